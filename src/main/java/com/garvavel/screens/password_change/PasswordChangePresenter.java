/*
 * Changes the password in three chained steps. It reads the last user record from the local
 * database, logs in again with that record's email and the current password, then sets the new
 * password. The view hears about it only when the change emits true and the view is still
 * attached. Login and change failures go through showAuthError, and a failure in the outer step
 * shows its plain message.
 */
package com.garvavel.screens.password_change;

import com.google.firebase.auth.FirebaseAuthException;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class PasswordChangePresenter<V extends PasswordChangeMvpView> extends BasePresenter<V>
        implements PasswordChangeMvpPresenter<V> {

    @Inject
    PasswordChangePresenter(CompositeSubscription compositeSubscription, FirebaseController firebaseController,
                            DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compositeSubscription, firebaseController, dmController, cpController);
    }

    @Override
    public void changePassword(String passwordCurrent, String passwordNew) {
        // Each nested subscribe starts the next step only after the previous one emits. getLast()
        // runs on the calling thread while just() is being built, before anything subscribes.
        Observable.just(App.getDatabase().userDao().getLast()).subscribe(userModel ->
                fbController.reLogIn(userModel.email, passwordCurrent).subscribe(success ->
                                fbController.changePassword(passwordNew).subscribe(passwordChanged -> {
                                    if (passwordChanged && isViewAttached()) getMvpView().onPasswordChanged();
                                }, this::showAuthError)
                        , this::showAuthError)
                , throwable -> showError(throwable.getMessage()));
    }

    /**
     * A FirebaseAuthException shows its error code. Any other throwable shows its message.
     */
    private void showAuthError(Throwable throwable) {
        showError(throwable instanceof FirebaseAuthException ?
                ((FirebaseAuthException) throwable).getErrorCode() : throwable.getMessage());
    }
}
