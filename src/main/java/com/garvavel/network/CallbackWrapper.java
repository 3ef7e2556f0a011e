package com.garvavel.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a Retrofit callback to ApiCallback: a 2xx response goes to onSuccess with its body, any
 * other response to onFailure with its HTTP code, and a failed call to onFailure with code 0.
 */
public class CallbackWrapper<T> implements Callback<T> {

    private final ApiCallback<T> callback;

    public CallbackWrapper(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(response.body());
        } else {
            callback.onFailure(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onFailure(0, t.getMessage());
    }
}
