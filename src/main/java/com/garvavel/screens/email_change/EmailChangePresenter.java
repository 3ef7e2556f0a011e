/*
 * Sends the new address and password to FirebaseController and reports the outcome to whichever
 * view is attached. The resulting subscription is registered through the base presenter's
 * subscribe, alongside the presenter's other work. Failures are turned into a display string and
 * passed to the base showError.
 */
package com.garvavel.screens.email_change;

import com.google.firebase.auth.FirebaseAuthException;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for both e-mail change screens. FirebaseController confirms the password, changes the
 * address and the stored user row.
 */
public class EmailChangePresenter<V extends EmailChangeMvpView> extends BasePresenter<V>
        implements EmailChangeMvpPresenter<V> {

    @Inject
    EmailChangePresenter(CompositeSubscription compositeSubscription, FirebaseController firebaseController,
                         DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compositeSubscription, firebaseController, dmController, cpController);
    }

    @Override
    public void changeEmail(String newEmail, String password) {
        subscribe(fbController.changeEmail(newEmail, password).subscribe(emailChanged -> {
            // Only a true result reaches the view, and only while a view is attached; a detached
            // screen gets no callback.
            if (emailChanged && isViewAttached()) getMvpView().onEmailChanged();
        }, this::showAuthError));
    }

    /**
     * Firebase auth failures are shown by their error code, and any other throwable by its
     * message.
     */
    private void showAuthError(Throwable throwable) {
        showError(throwable instanceof FirebaseAuthException ?
                ((FirebaseAuthException) throwable).getErrorCode() : throwable.getMessage());
    }
}
