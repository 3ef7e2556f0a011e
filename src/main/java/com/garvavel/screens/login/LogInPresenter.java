/*
 * Runs the login screen's sign-in chain as nested callbacks. Each step starts the next step from
 * its own success callback, so the call order is set by nesting and not by one combined stream.
 * setUp reacts to whoever is already signed in, and authenticate and authenticateWithFingerprint
 * each start a fresh login. Subscriptions placed in getCompositeSubscription share the base
 * presenter's CompositeSubscription. The controllers carry state from step to step: the TaldeLia
 * user id and the cached device management host device are stored by earlier steps and read back
 * by later ones.
 */
package com.garvavel.screens.login;

import com.taldelia.sdk.model.HostDeviceData;
import com.google.firebase.auth.FirebaseAuthException;
import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives sign-in through three back ends in a fixed order: Firebase credentials, then the TaldeLia
 * user, then host device registration on TaldeLia and device management, then the device
 * management user. Every failure path goes through handleAuthError, which logs out of all three
 * controllers.
 */
public class LogInPresenter<V extends LogInMvpView> extends BasePresenter<V>
        implements LogInMvpPresenter<V> {

    /**
     * Log tag used only by the setUp error callback; the other log calls in this class pass no
     * tag.
     */
    private static final String TAG = "LogIn";

    /**
     * Email of the last locally stored user. setUp fills it only when no Firebase user is signed
     * in, so otherwise it stays null and authenticate treats every email as a different user.
     */
    private String lastUserEmail;

    /**
     * Package-private and injected, so instances come from the generated factory; all four
     * dependencies go to the base presenter, which exposes them as fields.
     */
    @Inject
    LogInPresenter(CompositeSubscription compSub,
                   FirebaseController fbController,
                   DeviceMgmtController dmController,
                   TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void setUp() {
        // A signed-in user with an unverified email is reported to the view and then logged out of
        // all three controllers, while a verified user needs no action here. With nobody signed
        // in, the last user row in the local database is offered to the view.
        getCompositeSubscription().add(
                fbController.getFirebaseUserRx()
                        .subscribe(user -> {
                            if (user != null) {
                                if (!user.isEmailVerified()) {
                                    getMvpView().onFreshCreatedUserFound(user.getEmail());
                                    logOut();
                                }
                            } else {
                                // The getLast() argument is evaluated as soon as this branch runs,
                                // on the thread delivering the Firebase user, and may be null,
                                // which the check below skips.
                                Observable
                                        .just(App.getDatabase().userDao().getLast())
                                        .subscribe(model -> {
                                            if (model != null) {
                                                lastUserEmail = model.email;
                                                getMvpView().onLastUserFound(model.email);
                                            }
                                        });
                            }
                        }, e -> LogUtils.e(TAG, "Failed to get user"))
        );
    }

    /**
     * Logs in with the stored email and password of the last local user instead of typed input. A
     * null stored user makes the model.email read throw inside onNext, which RxJava 1 passes to
     * the error callback, so the view is told to skip the fingerprint check.
     */
    @Override
    public void authenticateWithFingerprint() {
        getCompositeSubscription().add(
                Observable
                        .just(App.getDatabase().userDao().getLast())
                        .subscribe(model -> fbController
                                .logIn(model.email, model.password)
                                .flatMap(fbController::getIdToken)
                                .subscribe(s -> postLoginCheck(s), e -> handleAuthError(e)),
                                e -> getMvpView().skipFingerprintCheck())
        );
    }

    @Override
    public void authenticate(String email, String password) {
        // The Firebase login result is exchanged for an ID token via flatMap. That token s is the
        // value postLoginCheck and every later step use to call TaldeLia.
        getCompositeSubscription().add(
                fbController.logIn(email, password)
                        .flatMap(fbController::getIdToken)
                        .subscribe(s -> {
                            fbController.isEmailVerified()
                                    .subscribe(b -> {
                                        if (b) {
                                            // Fingerprint login is disabled whenever the typed
                                            // email differs from the remembered one; for example,
                                            // with lastUserEmail still null every successful login
                                            // here disables it.
                                            if (!email.equals(lastUserEmail) && isViewAttached()) getMvpView().disableFingerprint();
                                            postLoginCheck(s);
                                        } else if (isViewAttached()) {
                                            getMvpView().onEmailNotVerified();
                                        }
                                    }, e -> handleAuthError(e));
                        }, e -> handleAuthError(e))
        );
    }

    /**
     * An empty token aborts through handleAuthError. A nickname saved as pending for this Firebase
     * user is first sent to device management, and the chain then continues to checkTaldeLia
     * whether or not that succeeds.
     */
    private void postLoginCheck(String fbToken) {
        if (!StringUtils.isEmpty(fbToken)) {
            String firebaseUserId = fbController.getFirebaseUserId();
            String pendingNickname = App.getPendingNickname(firebaseUserId);
            LogUtils.i("FID:" + firebaseUserId);
            if (!StringUtils.isEmpty(pendingNickname)) {
                LogUtils.d("Found pending user nickname, registering...");
                getCompositeSubscription().add(
                        dmController.setUserNickname(firebaseUserId, pendingNickname)
                                .subscribe(b -> {
                                    LogUtils.d("User nickname has been registered");
                                    // Cleared only on success, so a failed nickname registration
                                    // is attempted again at the next login.
                                    App.setPendingNickname(firebaseUserId, null);
                                    checkTaldeLia(fbToken);
                                }, e -> {
                                    LogUtils.e("Failed to register pending user nickname");
                                    checkTaldeLia(fbToken);
                                })
                );
            } else {
                checkTaldeLia(fbToken);
            }
        } else {
            handleAuthError(new Exception("Failed to retrieve user token"));
        }
    }

    /**
     * The Firebase user id is read now, before the async call, so every later step uses the same
     * id. An empty TaldeLia user id means no TaldeLia account exists yet.
     */
    private void checkTaldeLia(String fbToken) {
        LogUtils.d("Checking user (CP)...");
        String firebaseUserId = fbController.getFirebaseUserId();
        getCompositeSubscription().add(
                cpController.getUser(fbToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cpUserId -> {
                            // An empty id sends the user down the registration path, and an
                            // existing id goes on to the host device check.
                            if (StringUtils.isEmpty(cpUserId)) {
                                registerTaldeLiaUser(firebaseUserId, fbToken);
                            } else {
                                // Stored on the controller because updateHostDevice and
                                // updateFcmTokenCp read the TaldeLia user id back from it instead
                                // of taking it as a parameter.
                                cpController.setCpUserId(cpUserId);
                                checkAndRegisterHostDevice(firebaseUserId, fbToken, cpUserId);
                            }

                        }, e -> handleAuthError(e))
        );
    }

    /**
     * A new TaldeLia user is linked to the device management user before any host device is
     * registered. A new account therefore always goes through a fresh device registration.
     */
    private void registerTaldeLiaUser(String fbUserId, String fbToken) {
        LogUtils.d("Registering user (CP)...");
        getCompositeSubscription().add(
                cpController.registerUser(fbToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cpUserId -> {
                            if (StringUtils.isEmpty(cpUserId)) {
                                handleAuthError(new Exception("CP user registration failed"));
                            } else {
                                // Set before the device management link so later steps can read it
                                // from the controller.
                                cpController.setCpUserId(cpUserId);
                                LogUtils.d("Registering user (DM)...");
                                // The boolean result is not inspected; any successful emission
                                // moves on to device registration.
                                dmController.registerTaldeLiaUserId(fbUserId, cpUserId)
                                        .subscribe(b -> registerHostDevice(fbUserId, fbToken, cpUserId),
                                                e -> handleAuthError(e));

                            }
                        }, e -> handleAuthError(e))
        );
    }

    /**
     * Registration order is FCM token, then TaldeLia device, then device management device. The
     * TaldeLia result s is passed to DmUtils.thisDevice to build the device management record.
     */
    private void registerHostDevice(String fbUserId, String fbToken, String cpUserId) {
        LogUtils.d("Registering hostDevice (CP)...");
        getCompositeSubscription().add(
                fbController.getFcmToken()
                        .flatMap(s -> cpController
                                .registerHostDevice(fbToken, cpUserId, CpUtils.thisDevice(s)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            LogUtils.d("Registering hostDevice (DM)...");
                            dmController.registerHostDevice(fbUserId, DmUtils.thisDevice(s))
                                    .subscribe(hostDevice -> {
                                        // Caches the new record on the controller; the update
                                        // steps later read its TaldeLia device id from there.
                                        dmController.setHostDevice(hostDevice);
                                        finishCpAuth();
                                    }, e -> handleAuthError(e));
                        }, e -> handleAuthError(e))
        );
    }

    /**
     * A device management host device with no TaldeLia device id counts as unregistered and is
     * registered again. Otherwise it is cached, and then checked for drift against TaldeLia.
     */
    private void checkAndRegisterHostDevice(String fbUserId, String fbToken, String cpUserId) {
        LogUtils.d("Checking host device (DM)...");
        getCompositeSubscription().add(
                dmController.retrieveHostDevice(fbUserId, false)
                        .subscribe(hostDevice -> {
                            if (hostDevice == null || StringUtils.isEmpty(hostDevice.getCpDeviceId())) {
                                LogUtils.d("Registering hostDevice (CP)...");
                                // Same FCM token, TaldeLia, then device management sequence as
                                // registerHostDevice, repeated inline for a missing or incomplete
                                // record.
                                getCompositeSubscription().add(
                                        fbController.getFcmToken()
                                                .flatMap(s -> cpController
                                                        .registerHostDevice(fbToken, cpUserId, CpUtils.thisDevice(s)))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(s -> {
                                                    LogUtils.d("Registering hostDevice (DM)...");
                                                    getCompositeSubscription().add(
                                                            dmController.registerHostDevice(fbUserId, DmUtils.thisDevice(s))
                                                                    .subscribe(hostDevice1 -> {
                                                                        dmController.setHostDevice(hostDevice1);
                                                                        finishCpAuth();
                                                                    }, e -> handleAuthError(e))
                                                    );
                                                }, e -> handleAuthError(e))
                                );
                            } else {
                                // Cached before the drift check because checkDmHostDeviceAndToken
                                // compares against dmController.getHostDevice().
                                dmController.setHostDevice(hostDevice);
                                checkDmHostDeviceAndToken(fbToken, cpUserId, hostDevice.getCpDeviceId());
                            }
                        }, e -> handleAuthError(e))
        );
    }

    /**
     * An empty manufacturer in the TaldeLia device data is treated as a failed lookup. When the
     * devices differ, the full device update runs; it also sends the current token, so the
     * token-only update is skipped. The token-only update runs when the stored push token is
     * missing or differs.
     */
    private void checkDmHostDeviceAndToken(String fbToken, String cpUserId, String cpDeviceId) {
        LogUtils.d("Checking host devices (CP/DM) and push token...");
        getCompositeSubscription().add(
                fbController.getFcmToken()
                        .subscribe(currentFcmToken -> cpController
                                .getHostDevice(fbToken, cpUserId, cpDeviceId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(hostDeviceData -> {
                                    if (!StringUtils.isEmpty(hostDeviceData.getDeviceData()
                                            .getDeviceManufacturer())) {
                                        String lastPushToken = App.getLastPushToken();
                                        HostDevice dmHostDevice = dmController.getHostDevice();
                                        // Builds the expected record from the stored TaldeLia
                                        // device id with the same helper used at registration; if
                                        // compareHostDevices returns false, this freshly built
                                        // record is what gets sent.
                                        HostDevice cpHostDevice = DmUtils.thisDevice(cpDeviceId);
                                        if (!DmUtils.compareHostDevices(dmHostDevice, cpHostDevice)) {
                                            updateHostDevice(fbToken, currentFcmToken, cpHostDevice);
                                        } else if (StringUtils.isEmpty(lastPushToken) ||
                                                !currentFcmToken.equals(lastPushToken)) {
                                            updateFcmTokenCp(fbToken, currentFcmToken, hostDeviceData);
                                        } else {
                                            finishCpAuth();
                                        }
                                    } else {
                                        handleAuthError(new Throwable("Failed to retrieve CP host device data"));
                                    }
                                }, e -> handleAuthError(e)), e -> handleAuthError(e))
        );
    }

    /**
     * Each update is retried twice, so there are up to three attempts. A device management failure
     * is only logged and login still finishes, but a TaldeLia failure aborts the login.
     */
    private void updateHostDevice(String fbToken, String fcmToken, HostDevice hostDevice) {
        LogUtils.d("Updating Host Device (CP/DM)...");
        // All three ids come from controller state, so this needs checkTaldeLia to have stored the
        // TaldeLia user id and checkAndRegisterHostDevice to have cached the host device first.
        String firebaseUserId = fbController.getFirebaseUserId();
        String cpUserId = cpController.getCpUserId();
        // The TaldeLia device id is taken from the cached device management record, not from the
        // record passed in.
        String cpDeviceId = dmController.getHostDevice().getCpDeviceId();
        getCompositeSubscription().add(
                cpController
                        .updateHostDevice(fbToken, cpUserId, cpDeviceId, CpUtils.thisDevice(fcmToken))
                        .retry(2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(b ->
                                        dmController.registerHostDevice(firebaseUserId, hostDevice)
                                                .retry(2)
                                                .subscribe(hostDevice1 -> finishCpAuth(), e -> {
                                                    LogUtils.w("Failed to update DM host device");
                                                    finishCpAuth();
                                                }),
                                e -> {
                                    LogUtils.e("Failed to update CP host device");
                                    handleAuthError(e);
                                })
        );
    }

    /**
     * This mutates the fetched TaldeLia device data in place, so its other fields are sent back
     * unchanged. The push token is saved only after the update succeeds, so a failure causes a
     * retry at the next login.
     */
    private void updateFcmTokenCp(String fbToken, String fcmToken, HostDeviceData hostDeviceData) {
        LogUtils.d("Updating CP host device push token...");
        // Same controller-state preconditions as updateHostDevice: a stored TaldeLia user id and a
        // cached host device.
        String cpUserId = cpController.getCpUserId();
        String cpDeviceId = dmController.getHostDevice().getCpDeviceId();
        hostDeviceData.setPushRegistrationId(fcmToken);
        getCompositeSubscription().add(
                cpController
                        .updateHostDevice(fbToken, cpUserId, cpDeviceId, hostDeviceData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(b -> {
                                    App.setLastPushToken(fcmToken);
                                    finishCpAuth();
                                },
                                e -> {
                                    LogUtils.e("Failed to update CP host device push token");
                                    handleAuthError(e);
                                })
        );
    }

    /**
     * Final step of every successful path. It loads the device management user by Firebase id and
     * caches the nickname and flag before telling the view.
     */
    private void finishCpAuth() {
        LogUtils.d("Getting DM user...");
        getCompositeSubscription().add(
                dmController.getUser(fbController.getFirebaseUserId())
                        .subscribe(dmUser -> {
                            LogUtils.d("User retrieved");
                            dmController.setNickname(dmUser.getNickname());
                            // A null flag from the server counts as false, so the unboxing never
                            // sees null.
                            dmController.setFitpayEnabled(dmUser.getFitpayEnabled() != null && dmUser.getFitpayEnabled());
                            onLoginSuccess();
                        }, e -> {
                            LogUtils.e("Failed to retrieve DM user");
                            handleAuthError(e);
                        })
        );
    }

    /**
     * Signs out of Firebase, then calls cleanup on both other controllers; every abort path and
     * the verification exits use it.
     */
    private void logOut() {
        fbController.logOut();
        cpController.cleanup();
        dmController.cleanup();
    }

    @Override
    public void resendVerificationLetter() {
        // The view is told once per emitted result. Logout then follows on completion, or on error
        // through handleAuthError, so either outcome ends signed out.
        fbController.sendVerificationLetter()
                .subscribe(b -> {
                    if (isViewAttached()) getMvpView().onVerificationLetterResent();
                }, e -> handleAuthError(e), () -> logOut());
    }

    @Override
    public void onVerificationSkip() {
        // Skipping verification leaves no session behind: all three controllers are logged out.
        logOut();
    }

    private void onLoginSuccess() {
        LogUtils.d("Login/Auth completed");
        // Guarded because this runs from asynchronous callbacks that can arrive after the view has
        // detached.
        if (isViewAttached()) getMvpView().onLogInSuccess();
    }

    private void handleAuthError(Throwable throwable) {
        LogUtils.d("Login/Auth error");
        // A Firebase auth failure shows its error code, and any other throwable shows its message.
        // For example, new Exception("CP user registration failed") shows that text.
        String s = (throwable instanceof FirebaseAuthException)
                ? ((FirebaseAuthException) throwable).getErrorCode()
                : throwable.getMessage();
        // Logs out before showing the error, so a half-finished chain leaves no partial state in
        // the controllers.
        logOut();
        showError(s);
    }

}
