/*
 * Drives the settings screen by running watch resets through a Bluetooth or NFC reset controller,
 * forwarding locale changes to FirebaseController and deleting the account through one Rx chain.
 * The reset controllers are kept in fields so abortWatchReset, which onDetach also calls, can stop
 * them. Account deletion re-authenticates, terminates every token that DeviceMgmtController
 * returns through TaldeLiaController, then deletes the user in DeviceMgmtController and in
 * Firebase. Results reach the view only while it is attached.
 */
package com.garvavel.screens.settings_sp;

import android.nfc.Tag;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.screens.device_reset.ResetDeviceCallback;
import com.garvavel.screens.device_reset.ResetDeviceControllerBt;
import com.garvavel.screens.device_reset.ResetDeviceControllerNfc;
import com.garvavel.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsSpPresenter<V extends SettingsSpMvpView> extends BasePresenter<V> implements SettingsSpMvpPresenter<V> {

    /**
     * Latest Bluetooth reset controller, replaced on each resetWatchBt call and kept so it can be
     * aborted.
     */
    private ResetDeviceControllerBt resetDeviceControllerBt;
    /**
     * Latest NFC reset controller, overwritten on each resetWatchNfc call and aborted by
     * abortWatchReset.
     */
    private ResetDeviceControllerNfc resetDeviceControllerNfc;

    /**
     * Dagger builds this through SettingsSpPresenter_Factory; all four dependencies go straight to
     * BasePresenter, which the fbController, dmController and cpController references used below
     * come from.
     */
    @Inject
    SettingsSpPresenter(CompositeSubscription compSub,
                        FirebaseController fbController,
                        DeviceMgmtController dmController,
                        TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void onDetach() {
        // Any running reset is aborted before the base class detaches the view.
        abortWatchReset();
        super.onDetach();
    }

    public void resetWatchBt(Barcode barcode, ResetDeviceCallback callback) {
        // Each call aborts the previous controller before replacing it.
        if (resetDeviceControllerBt != null) {
            resetDeviceControllerBt.abort();
        }
        resetDeviceControllerBt = new ResetDeviceControllerBt(callback);
        // The barcode's displayValue is passed to the controller to locate the reader.
        resetDeviceControllerBt.discoverReader(barcode.displayValue);
    }

    @Override
    public void resetWatchNfc(Tag tag, ResetDeviceCallback callback) {
        resetDeviceControllerNfc = new ResetDeviceControllerNfc(callback);
        resetDeviceControllerNfc.prepareNfc(tag);
    }

    /**
     * The Bluetooth controller is checked first, then the NFC controller; each one that has been
     * set is aborted here.
     */
    public void abortWatchReset() {
        if (resetDeviceControllerBt != null) {
            resetDeviceControllerBt.abort();
        }
        if (resetDeviceControllerNfc != null) {
            resetDeviceControllerNfc.abort();
        }
    }

    @Override
    public void updateLocale(String refLang) {
        fbController.updateFirebaseLocale(refLang);
    }

    @Override
    public void deleteAccount(String password) {
        LogUtils.i("Starting account delete procedure...");
        // The email is read from the current Firebase user when this method runs, before
        // subscription; re-login with it and the given password must succeed before any deletion
        // step starts.
        getCompositeSubscription().add(fbController.reLogIn(fbController.getFirebaseUser().getEmail(), password)
                .flatMap(state -> fbController.getIdToken(false))
                .flatMap(token -> dmController.getTokens(fbController.getFirebaseUserId()))
                .flatMap(tokens -> {
                    // Tokens are terminated one after another (concatMap), each within 30 seconds;
                    // a single failure or timeout aborts the whole deletion. The chain goes on once,
                    // after the last token is terminated.
                    if (tokens != null && !tokens.isEmpty()) {
                        // lastOrDefault(true) folds the per-token results into one emission, so
                        // the chain continues once after the last termination, and true is emitted
                        // if the stream completes empty.
                        return Observable.from(tokens)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .concatMap(tokenId -> cpController.terminateToken(fbController.getCachedIdToken(), cpController.getCpUserId(), tokenId)
                                        .timeout(30, TimeUnit.SECONDS))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .lastOrDefault(true);
                    }
                    // A null or empty token list skips termination and moves straight on to
                    // deleting the user.
                    return Observable.just(true);
                })
                .flatMap(state -> dmController.deleteUser(fbController.getFirebaseUserId()))
                .flatMap(state -> fbController.deleteUser())
                .subscribe(state -> {
                    LogUtils.i("Account has been successfully deleted");
                    // Local user rows are removed before sign-out so no cached profile outlives
                    // the deleted account.
                    App.getDatabase().userDao().deleteAll();
                    signOut();
                    // The chain can finish after the view detaches, so the callback is guarded.
                    if (isViewAttached()) {
                        getMvpView().onAccountDeleted();
                    }
                }, e -> {
                    String errorCode;
                    boolean isCritical;
                    // FirebaseAuthInvalidCredentialsException is a FirebaseAuthException subtype,
                    // so this branch and the last one both report the Firebase error code as
                    // non-critical and leave the session in place.
                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        isCritical = false;
                        errorCode = ((FirebaseAuthInvalidCredentialsException) e).getErrorCode();
                    } else if (!(e instanceof FirebaseAuthException)) {
                        isCritical = true;
                        errorCode = e.getMessage();
                        signOut();
                    } else {
                        isCritical = false;
                        errorCode = ((FirebaseAuthException) e).getErrorCode();
                    }
                    // Locale.US keeps the log text independent of the device locale.
                    LogUtils.e(String.format(Locale.US, "Failed to delete account: %s, isCritical: %b", e.getMessage(), isCritical));
                    if (isViewAttached()) {
                        getMvpView().onAccountDeleteFailed(errorCode, isCritical);
                    }
                }));
    }

    /**
     * Used on success and on critical failure; it logs out of Firebase and then calls cleanup on
     * both other controllers.
     */
    private void signOut() {
        fbController.logOut();
        cpController.cleanup();
        dmController.cleanup();
    }
}
