/*
 * Callbacks a presenter uses to drive its screen: loading, messages, keyboard, connectivity,
 * in-app notifications and errors.
 */
package com.garvavel.screens.base;

public interface MvpView {

    void showLoading(String msg);
    void hideLoading();
    void hideKeyboard();
    void showMessage(String message);
    boolean isNetworkConnected();
    void onNotificationReceived(String message);
    void onServerError(String description);
    void onError(String description, String errorDescription);
    void onFatalServerError(String description);

}
