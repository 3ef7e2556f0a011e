/*
 * Generic result callback that receives either a typed response or an error code with a message.
 */
package com.garvavel.network;

public interface ApiCallback<T> {

    void onSuccess(T response);

    void onFailure(int errorCode, String errorMessage);
}
