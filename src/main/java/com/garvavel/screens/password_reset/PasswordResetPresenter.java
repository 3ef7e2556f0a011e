/*
 * Starts a password reset through the Firebase controller and sends the outcome back to the
 * attached view. The request's subscription joins the composite held by the base presenter. A true
 * emission reaches the view as onPasswordResetLinkSent. Any error goes to showError as a text
 * built by showAuthError.
 */
package com.garvavel.screens.password_reset;

import com.google.firebase.auth.FirebaseAuthException;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class PasswordResetPresenter<V extends PasswordResetMvpView> extends BasePresenter<V>
        implements PasswordResetMvpPresenter<V> {

    @Inject
    PasswordResetPresenter(CompositeSubscription compSub,
                           FirebaseController fbController,
                           DeviceMgmtController dmController,
                           TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void resetPassword(String email) {
        // The subscription is added to the composite, so it is cancelled on detach.
        getCompositeSubscription().add(fbController.resetPassword(email).subscribe(sent -> {
            // A false emission is dropped with no message. The attach check stops a result that
            // arrives after the activity has gone from touching a missing view.
            if (sent && isViewAttached()) {
                getMvpView().onPasswordResetLinkSent();
            }
        }, error -> {
            showAuthError(error);
        }));
    }

    private void showAuthError(Throwable throwable) {
        // Firebase auth failures show their error code instead of the message. Other throwables
        // show getMessage(), which can be null.
        showError(throwable instanceof FirebaseAuthException ?
                ((FirebaseAuthException) throwable).getErrorCode() : throwable.getMessage());
    }
}
