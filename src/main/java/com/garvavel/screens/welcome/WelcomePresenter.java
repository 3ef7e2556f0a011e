/*
 * Drives the welcome screen, first loading card rules and then scheme rules into CardRules, then
 * running sign-in as a chain of asynchronous RxJava steps where each success calls the next step.
 * Sign-in goes through the Firebase authorization check, an optional pending nickname upload, the
 * ID token, the DM host device, the CP user id, a comparison of this device and its FCM token
 * against what DM and local storage hold, and finally the DM user. Data passes between steps
 * through shared controller state: the host device, the CP user id and the cached ID token. Every
 * subscription is added to the CompositeSubscription from BasePresenter, and view calls are
 * guarded by isViewAttached.
 */
package com.garvavel.screens.welcome;

import com.taldelia.sdk.model.HostDeviceData;
import com.garvavel.app.App;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.UiCardRule;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.screens.base.BasePresenter;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static com.garvavel.utils.LogUtils.d;
import static com.garvavel.utils.LogUtils.e;
import static com.garvavel.utils.LogUtils.i;
import static com.garvavel.utils.LogUtils.w;
import static com.garvavel.utils.StringUtils.isEmpty;

public class WelcomePresenter<V extends WelcomeMvpView>
        extends BasePresenter<V> implements WelcomeMvpPresenter<V> {

    private final static String TAG = "WelcomePresenter";

    @Inject
    WelcomePresenter(final CompositeSubscription compSub,
                     final FirebaseController fbController,
                     final DeviceMgmtController dmController,
                     final TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    /**
     * Shows progress, then asks DM for the card rules. Both the success and the error callback go
     * on to getSchemeRules, so a failed or empty fetch never stops rule loading; it only leaves
     * whatever CardRules already held.
     */
    public void getCardRules() {
        d("Retrieving rules...");
        if (isViewAttached()) {
            getMvpView().showOperationProgress();
        }

        getCompositeSubscription().add(
                dmController.getPreTokCardRules()
                        .subscribe(cardRules -> {
                            if (cardRules.size() != 0) {
                                for (UiCardRule cardRule: cardRules) {
                                    // Each rule's pattern is compiled before the list is handed to
                                    // CardRules, so stored rules are ready to use.
                                    cardRule.compilePattern();
                                }
                                CardRules.setUiCardRules(cardRules);
                            }
                            getSchemeRules();
                        }, throwable -> {
                            e("Failed to retrieve card rules, continuing...");
                            getSchemeRules();
                        })
        );
    }

    /**
     * Second half of rule loading. Both outcomes end in rulesRetrieved, so the view always gets
     * the signal. An empty list keeps the previous scheme rules rather than clearing them.
     */
    private void getSchemeRules() {
        getCompositeSubscription().add(
                dmController.getSchemeRules()
                        .subscribe(schemeRules -> {
                            if (schemeRules.size() != 0) {
                                CardRules.setSchemeCardRules(schemeRules);
                            }
                            d("Rules retrieved");
                            if (isViewAttached()) {
                                getMvpView().rulesRetrieved();
                            }
                        }, throwable -> {
                            e("Failed to retrieve scheme rules, continuing...");
                            if (isViewAttached()) {
                                getMvpView().rulesRetrieved();
                            }
                        })
        );
    }

    /**
     * Entry point of sign-in. Every branch ends in userNotAuthorized, or it leads into
     * checkTaldeLia, which will later report success or an error.
     */
    public void checkIfUserAuthorized() {

        getCompositeSubscription().add(
                fbController.isUserAuthorized()
                        .subscribe(isAuthorized -> {
                            // With no view attached the chain stops here: no nickname upload and
                            // no checkTaldeLia.
                            if (isViewAttached()) {

                                if (isAuthorized) {

                                    // Two fixed accounts are signed out of every controller and
                                    // treated as not authorized instead of going on.
                                    if (("review.account.a@mail.example".equals(fbController.getFirebaseUser().getEmail())) ||
                                            ("review.account.b@mail.example".equals(fbController.getFirebaseUser().getEmail()))) {
                                        logOut();
                                        userNotAuthorized();
                                    } else {
                                        final String firebaseUserId = fbController.getFirebaseUserId();
                                        i("FID:" + firebaseUserId);
                                        final String pendingNickname = App.getPendingNickname(firebaseUserId);

                                        // A stored nickname is sent to DM before going on. The
                                        // local copy is cleared only when the call succeeds, so a
                                        // failed call leaves it to be tried on the next sign-in.
                                        // Both outcomes still go on to checkTaldeLia.
                                        if (!isEmpty(pendingNickname)) {
                                            d("Found pending user nickname, registering...");
                                            getCompositeSubscription().add(
                                                    dmController.setUserNickname(firebaseUserId, pendingNickname)
                                                            .subscribe(result -> {
                                                                d("User nickname has been registered");
                                                                App.setPendingNickname(firebaseUserId, null);
                                                                checkTaldeLia();
                                                            }, throwable -> {
                                                                e("Failed to register pending user nickname");
                                                                checkTaldeLia();
                                                            })
                                            );
                                        } else {
                                            checkTaldeLia();
                                        }


                                    }

                                } else {
                                    userNotAuthorized();
                                }
                            }
                        }, throwable -> {
                            // A failed authorization check is handled the same as a negative one.
                            userNotAuthorized();
                        })
        );
    }

    /**
     * Gets the ID token, looks up the DM host device for the Firebase user, then asks CP for the
     * user id. Any error anywhere in the chain ends in userNotAuthorized, not in a fatal error.
     */
    private void checkTaldeLia() {
        d("Checking CP...");

        getCompositeSubscription().add(
                fbController.getIdToken(true)
                        .flatMap(idToken -> {
                            d("FB user token retrieved, checking CP host device...");
                            // The emitted idToken is not passed on; the CP call later reads
                            // fbController.getCachedIdToken instead.
                            return dmController.retrieveHostDevice(fbController.getFirebaseUserId(), true);
                        })
                        .flatMap(hostDevice -> {
                            // Must be stored here, because checkDmHostDeviceAndPushToken and both
                            // update methods read the CP device id from
                            // dmController.getHostDevice().
                            dmController.setHostDevice(hostDevice);
                            d("Host device retrieved, checking CP userId...");
                            return cpController.getUser(fbController.getCachedIdToken())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        })
                        .flatMap(cpUserId -> {
                            // An empty CP user id becomes false, which leads to userNotAuthorized
                            // rather than to an error.
                            if (isEmpty(cpUserId)) {
                                d("CP userId is not available (user is not registered?)");
                                return Observable.just(false);
                            } else {
                                d("CP userId retrieved");
                                cpController.setCpUserId(cpUserId);
                                return Observable.just(true);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result) {
                                checkDmHostDeviceAndPushToken(fbController.getCachedIdToken());
                            } else {
                                userNotAuthorized();
                            }
                        }, throwable -> {
                            userNotAuthorized();
                        })
        );
    }


    /**
     * Precondition: checkTaldeLia has already stored the CP user id and the DM host device. From
     * here on, failures go to handleAuthError (fatal), except a missing CP device id.
     */
    private void checkDmHostDeviceAndPushToken(final String fbToken) {
        d("Checking host devices (CP/DM) and push token...");
        String cpUserId = cpController.getCpUserId();
        String cpDeviceId = dmController.getHostDevice().getCpDeviceId();
        // Without a CP device id no network call is made and the user is treated as not
        // authorized.
        if (isEmpty(cpDeviceId)) {
            d("CP deviceId is not available (host device is not registered on CP?)");
            userNotAuthorized();
            return;
        }

        // The FCM token is fetched first; the CP host device is fetched inside its callback so
        // both values are in scope for the decision below.
        getCompositeSubscription().add(
                fbController.getFcmToken()
                        .subscribe(fcmToken ->

                                getCompositeSubscription().add(cpController.getHostDevice(fbToken, cpUserId, cpDeviceId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((HostDeviceData hostDeviceDtoCp) -> {

                                            // CP data with an empty manufacturer is treated as a
                                            // failed retrieval.
                                            if (isEmpty(hostDeviceDtoCp.getDeviceData().getDeviceManufacturer())) {
                                                handleAuthError("Failed to retrieve CP host device data");
                                                return;
                                            }

                                            final String lastPushToken = App.getLastPushToken();

                                            final HostDevice hostDeviceDm = dmController.getHostDevice();
                                            final HostDevice hostDeviceCurrent = DmUtils.thisDevice(cpDeviceId);

                                            // Three outcomes. If the DM device differs from this
                                            // device, both CP and DM are re-registered. If they
                                            // match and the stored push token is non-empty and
                                            // equal to the FCM token, login finishes directly.
                                            // Otherwise only the CP push token is updated. For
                                            // example, a matching device on first sign-in has no
                                            // stored token, so it goes to updatePushTokenCp.
                                            if (!DmUtils.compareHostDevices(hostDeviceDm, hostDeviceCurrent)) {
                                                updateHostDevices(fcmToken, hostDeviceCurrent);
                                            } else {
                                                if ((!isEmpty(lastPushToken)) &&
                                                        (fcmToken.equals(lastPushToken))) {
                                                    finishCpAuth();
                                                } else {
                                                    updatePushTokenCp(hostDeviceDtoCp, fcmToken);
                                                }
                                            }

                                        }, throwable -> {
                                            handleAuthError(throwable);
                                        }))
                        , throwable -> {
                            handleAuthError(throwable);
                        })
        );
    }


    /**
     * Last step of every successful path. It loads the DM user, stores the nickname and flag on
     * dmController, then reports success. A failure here is fatal.
     */
    private void finishCpAuth() {
        d("Getting DM user...");
        getCompositeSubscription().add(
                dmController.getUser(fbController.getFirebaseUserId())
                        .subscribe(dmUser -> {
                            d("User retrieved");
                            dmController.setNickname(dmUser.getNickname());
                            // A null Boolean counts as false, which also avoids an unboxing
                            // exception.
                            dmController.setFitpayEnabled(dmUser.getFitpayEnabled() != null && dmUser.getFitpayEnabled());
                            onLoginSuccess();
                        }, throwable -> {
                            e("Failed to retrieve DM user");
                            handleAuthError(throwable);
                        })
        );
    }


    private void userNotAuthorized() {
        d("Login/Auth failed");
        if (isViewAttached()) {
            getMvpView().userNotAuthorized();
        }
    }

    private void onLoginSuccess() {
        d("Login/Auth completed");
        if (isViewAttached()) {
            getMvpView().userAuthorized();
        }
    }

    /**
     * Both overloads stop the progress indicator before reporting the fatal error, unlike
     * userNotAuthorized and onLoginSuccess.
     */
    private void handleAuthError(final Throwable throwable) {
        d("Login/Auth error");
        if (isViewAttached()) {
            getMvpView().stopOperationProgress();
            getMvpView().onFatalServerError(throwable.getMessage());
        }
    }


    private void handleAuthError(final String msg) {
        d("Login/Auth error");
        if (isViewAttached()) {
            getMvpView().stopOperationProgress();
            getMvpView().onFatalServerError(msg);
        }
    }

    // Re-registers this device (with the given push token) on CP, then on DM
    private void updateHostDevices(final String fcmToken, final HostDevice hostDeviceDm) {
        d("Updating Host Devices (CP/DM)...");
        // The parameter named hostDeviceDm receives the current device from DmUtils.thisDevice;
        // cpDeviceId below still comes from the stored DM host device.
        String idToken = fbController.getCachedIdToken();
        String fbUserId = fbController.getFirebaseUserId();
        String cpUserId = cpController.getCpUserId();
        String cpDeviceId = dmController.getHostDevice().getCpDeviceId();

        final HostDeviceData data = CpUtils.thisDevice(fcmToken);

        getCompositeSubscription().add(
                cpController.updateHostDevice(idToken, cpUserId, cpDeviceId, data)
                        .subscribeOn(Schedulers.io())
                        .retry(2)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resultCp -> {

                            // DM registration starts only after CP succeeds. Its failure is only
                            // logged, and finishCpAuth still runs.
                            getCompositeSubscription().add(
                                    dmController.registerHostDevice(fbUserId, hostDeviceDm)
                                            .retry(2)
                                            .subscribe(hostDevice -> {
                                                finishCpAuth();
                                            }, throwable -> {
                                                w("Failed to update DM host device");
                                                finishCpAuth();
                                            })
                            );

                        }, throwable -> {
                            e("Failed to update CP host device");
                            handleAuthError(throwable);
                        })
        );
    }

    // Sets the new push token on the CP host device and remembers it locally
    private void updatePushTokenCp(final HostDeviceData dataCp, final String fcmToken) {
        d("Updating CP host device push token...");
        final String idToken = fbController.getCachedIdToken();
        final String cpUserId = cpController.getCpUserId();
        final String cpDeviceId = dmController.getHostDevice().getCpDeviceId();
        // The CP data fetched earlier is modified in place, so every other field is sent back
        // unchanged and only the push id is replaced.
        dataCp.setPushRegistrationId(fcmToken);

        getCompositeSubscription().add(
                cpController.updateHostDevice(idToken, cpUserId, cpDeviceId, dataCp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // The token is stored only after CP accepts it, so after a failure the
                            // next sign-in sees a mismatch and tries the update again.
                            App.setLastPushToken(fcmToken);
                            finishCpAuth();
                        }, throwable -> {
                            e("Failed to update CP host device push token");
                            handleAuthError(throwable);
                        })
        );
    }

    /**
     * Signs out of Firebase and clears the CP and DM controller state together, so no controller
     * keeps data from the dropped account.
     */
    private void logOut() {
        fbController.logOut();
        cpController.cleanup();
        dmController.cleanup();
    }
}
