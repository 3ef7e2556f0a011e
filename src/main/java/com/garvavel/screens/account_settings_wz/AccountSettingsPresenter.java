/*
 * Carries out sign-out and account deletion for the settings screen through the Firebase, dm and
 * cp controllers held by BasePresenter. deleteAccount chains the remote steps into one Rx
 * sequence, registers it in the composite subscription, and reports to the view only while a view
 * is attached. Both the success path and critical failures reuse signOut.
 */
package com.garvavel.screens.account_settings_wz;

import com.google.firebase.auth.FirebaseAuthException;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountSettingsPresenter<V extends AccountSettingsMvpView> extends BasePresenter<V>
                                                                        implements AccountSettingsMvpPresenter<V> {

    @Inject
    AccountSettingsPresenter(
        CompositeSubscription compSub,
        FirebaseController fbController,
        DeviceMgmtController dmController,
        TaldeLiaController cpController)
    {
        super(compSub, fbController, dmController, cpController);
    }

    // -------------------------------------------------------
    // Main methods
    // -------------------------------------------------------

    @Override
    public void signOut() {
        fbController.logOut();
        cpController.cleanup();
        dmController.cleanup();
    }

    @Override
    public void deleteAccount(String password) {
        // The steps run strictly in order: re-login with the current email and the given password,
        // fetch the ID token, get the user's tokens from dm, terminate each token with cp, delete
        // the user in dm, then delete it in Firebase. concatMap terminates the tokens one at a
        // time in list order, and each termination gets 30 seconds before a timeout error; the
        // later steps run once, after the last token (or at once with none). Any
        // failure skips all later steps and goes to the error handler. The email is read when
        // deleteAccount is called, not when the chain runs.
        getCompositeSubscription().add(
            fbController.reLogIn(fbController.getFirebaseUser().getEmail(), password)
            .flatMap(anonymous -> fbController.getIdToken(false))
            .flatMap(token -> dmController.getTokens(fbController.getFirebaseUserId()))
            .flatMap(tokens ->
                Observable.from(tokens).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .concatMap(token -> cpController.terminateToken(fbController.getCachedIdToken(), cpController.getCpUserId(), token).timeout(30, TimeUnit.SECONDS))
                    .lastOrDefault(true))
            .flatMap(anonymous -> dmController.deleteUser(fbController.getFirebaseUserId()))
            .flatMap(anonymous -> fbController.deleteUser()).subscribe(
                anonymous -> {
                    LogUtils.i("Account has been successfully deleted");
                    // Local user rows are removed only after every remote deletion has succeeded.
                    App.getDatabase().userDao().deleteAll();
                    signOut();

                    // The view may have detached while the requests ran, so it is checked before
                    // each callback.
                    if (isViewAttached()) {
                        getMvpView().onAccountDeleted();
                    }
                },
                throwable -> {
                    String errorCode;
                    boolean isCritical;

                    // A Firebase auth failure, such as a rejected password at re-login, keeps the
                    // session and is non-critical. Any other error signs the user out and is
                    // flagged critical, which makes the view return to the welcome screen. A
                    // throwable with no message gives a null errorCode.
                    if (throwable instanceof FirebaseAuthException) {
                        final FirebaseAuthException exception = (FirebaseAuthException) throwable;
                        errorCode = exception.getErrorCode();
                        isCritical = false;
                    } else {
                        errorCode = throwable.getMessage();
                        isCritical = true;
                        signOut();
                    }

                    LogUtils.e(String.format(Locale.US,"Failed to delete account: %s, isCritical: %b", throwable.getMessage(), isCritical));

                    if (isViewAttached()) {
                        getMvpView().onAccountDeleteFailed(errorCode, isCritical);
                    }
                }));
    }
}
