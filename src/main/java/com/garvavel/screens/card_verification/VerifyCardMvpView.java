/*
 * Callbacks a verification screen receives: the chosen method, success, and each kind of failure,
 * namely an invalid code, an expired code and exceeded retries.
 */
package com.garvavel.screens.card_verification;

import com.garvavel.screens.base.MvpView;

public interface VerifyCardMvpView extends MvpView {

    void onValidateMethodChosen(String methodName);

    void onCardValidated();
    void onRetriesExceeded(String errorCode);
    void onValidationError();
    void onOtpExpiredError();
    void onOtpInvalidRetriesExceededError();
}
