/*
 * Retrofit GET for a JSON file, resolved against the client's base URL and parsed into an array of
 * device templates.
 */
package com.garvavel.network;

import com.garvavel.models.SeDeviceTemplate;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SwatchClient {

    @GET("swatchpayv2.json")
    Call<SeDeviceTemplate[]> getDeviceTemplates();
}
