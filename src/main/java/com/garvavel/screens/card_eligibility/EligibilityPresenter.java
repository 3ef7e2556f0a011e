/*
 * Decides whether a payment card is eligible. Local rules on the card number run first, then a
 * remote eligibility precheck, and the outcome goes to the attached view. checkCardEligibility
 * parses the expiry and stores the card in fields. It moves on to checkCardEligibilityCp only for
 * VISA, Maestro or Mastercard, and the later steps read those fields, not parameters. The remote
 * path builds a request for the scheme and gets a Firebase ID token, either for the current user
 * or after logging in a dedicated account, then sends the precheck. Each remote outcome ends in
 * one of three handlers: they log out the dedicated account if it was used and notify the view
 * only while it is attached.
 */
package com.garvavel.screens.card_eligibility;

import android.text.TextUtils;

import com.taldelia.sdk.model.EligibilityCheckRequest;
import com.taldelia.sdk.model.PaymentDeviceData;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.config.devices.BrandsConfig;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.Calendar;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EligibilityPresenter<V extends EligibilityMvpView> extends BasePresenter<V>
        implements EligibilityMvpPresenter<V> {
    /**
     * Set by checkCardEligibility and read later by the request builder and the three outcome
     * handlers.
     */
    private CardScheme cardScheme;
    /**
     * fbToken is stored by the first step of the logged-in chain so that a later flatMap can pass
     * it to precheckEligibility.
     */
    private String cardNumber, fbToken;
    private int expMonth, expYear;
    private boolean useCurrentUser, allActMethodsSupported;

    @Inject
    EligibilityPresenter(CompositeSubscription compSub, FirebaseController fbController,
                         DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void onAttach(V view) {
        super.onAttach(view);
    }

    @Override
    public void checkCardEligibility(String pan, String expMonth, String expYear, boolean loggedInUser) {
        // Only the last four digits reach the log. A pan shorter than four characters makes
        // substring throw here, before any check runs.
        LogUtils.i("Check card eligibility: " + pan.substring(pan.length() - 4));
        try {
            // An empty month becomes 12, and an unparseable one such as "1a" is caught and also
            // becomes 12. Any integer that parses is kept as it is.
            this.expMonth = TextUtils.isEmpty(expMonth) ? 12 : Integer.parseInt(expMonth);
        } catch (Exception e) {
            LogUtils.e("Failed to process card expiry month, default (12) will be used instead");
            this.expMonth = 12;
        }
        try {
            // An empty or unparseable year becomes the current calendar year plus two. A parsed
            // value is kept as it is, so "27" stays 27.
            this.expYear = TextUtils.isEmpty(expYear) ?
                    Calendar.getInstance().get(Calendar.YEAR) + 2 : Integer.parseInt(expYear);
        } catch (Exception e) {
            LogUtils.e("Failed to process card expiry year, default value will be used instead");
            this.expYear = Calendar.getInstance().get(Calendar.YEAR) + 2;
        }
        // Reset on every call, so a card rejected below never reports a true flag left over from
        // an earlier call.
        allActMethodsSupported = false;
        if (CardRules.checkStaticCardEligibility(pan)) {
            LogUtils.i("Static check passed: true");
            this.cardNumber = pan;
            this.useCurrentUser = loggedInUser;
            LogUtils.d("Logged-in user: " + useCurrentUser);
            this.cardScheme = CardRules.getCardScheme(pan);
            // Only these three schemes get the remote check, and only this path sets the flag to
            // true. Any other scheme is reported as not eligible with no network call.
            if (cardScheme == CardScheme.VISA ||
                    cardScheme == CardScheme.MAESTRO || cardScheme == CardScheme.MASTERCARD) {
                allActMethodsSupported = true;
                checkCardEligibilityCp();
            } else if (isViewAttached()) {
                getMvpView().onCardNotEligible();
            }
        } else {
            LogUtils.i("Static check passed: false");
            if (isViewAttached()) {
                getMvpView().onCardNotEligible();
            }
        }
    }

    /**
     * Builds the precheck request from the stored fields. It returns null for any scheme other
     * than VISA, Mastercard or Maestro.
     */
    private EligibilityCheckRequest getEcRequestCp() {
        // Only eligibility is checked, so a fixed dummy security code is sent
        NewCardInfo cardInfo = new NewCardInfo.Builder()
                .pan(cardNumber)
                .expDate(expYear, expMonth)
                .securityCode("123")
                .build();

        PaymentDeviceData paymentDeviceData = new PaymentDeviceData();
        // The manufacturer comes from a fixed brand entry in BrandsConfig, whatever the card is.
        paymentDeviceData.setDeviceManufacturer(BrandsConfig.getBrand("SWATCH").getManufacturer());

        if (cardScheme == CardScheme.VISA) {
            return EligibilityCheckRequest.Builder.builder()
                    .plainFundingAccountDataVts(CpUtils.getPfaDataVts(cardInfo))
                    .paymentScheme("VISA")
                    .paymentDeviceData(paymentDeviceData)
                    .build();
        } else if (cardScheme == CardScheme.MASTERCARD || cardScheme == CardScheme.MAESTRO) {
            // Maestro uses the same request as Mastercard: MDES account data and the "MASTERCARD"
            // scheme.
            return EligibilityCheckRequest.Builder.builder()
                    .plainFundingAccountDataMdes(CpUtils.getPfaDataMdes(cardInfo))
                    .paymentScheme("MASTERCARD")
                    .paymentDeviceData(paymentDeviceData)
                    .build();
        } else {
            LogUtils.w("Unknown card scheme");
        }

        return null;
    }

    private void checkCardEligibilityCp() {
        EligibilityCheckRequest ecRequest = getEcRequestCp();
        // A null request, which means an unexpected scheme, ends the check as not eligible.
        if (ecRequest == null) {
            if (isViewAttached()) {
                getMvpView().onCardNotEligible();
            }
            return;
        }
        if (useCurrentUser) {
            // The user ID is read once, before the chain is subscribed, and the lambda uses that
            // captured value.
            final String cpUserId = cpController.getCpUserId();
            // Each step starts only after the previous one emits: token, then host device, then
            // validation, then precheck. An error in any step skips straight to the error handler.
            getCompositeSubscription().add(this.fbController.getIdToken(false).flatMap(fbToken -> {
                this.fbToken = fbToken;
                return this.getHostDevice();
            }).flatMap(hostDevice -> {
                // The host device must exist and carry a device ID for the remote service, or the
                // chain fails into onEcError. A valid device is stored in dmController, so the
                // next getHostDevice call reuses it.
                if (hostDevice != null && !StringUtils.isEmpty(hostDevice.getCpDeviceId())) {
                    dmController.setHostDevice(hostDevice);
                    return Observable.just(hostDevice);
                } else
                    return Observable.error(new Throwable("HostDevice configuration error"));
            }).flatMap(hostDevice -> this.cpController.precheckEligibility(fbToken, cpUserId,
                    hostDevice.getCpDeviceId(), ecRequest)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(data -> {
                        // observeOn puts these handlers on the main thread, where the view is
                        // updated. Only the exact string "true" counts as eligible; any other
                        // value, including null, is treated as not eligible.
                        if ("true".equals(data.getEligibilityResult()))
                            onCardEligibleCp();
                        else
                            onCardNotEligibleCp();
                    }, e -> {
                        LogUtils.e("EC check failed: " + e.getMessage());
                        // The view gets null as the error text; the failure message goes only to
                        // the log.
                        onEcError(null);
                    }));
        } else {
            // Without a logged-in user, a dedicated eligibility-check account is used
            getCompositeSubscription().add(this.fbController.logIn(
                    "eligibility.check@mail.example", "PASSWORD_PLACEHOLDER")
                    .flatMap(fbUser -> this.fbController.getIdToken(false))
                    .flatMap(fbToken -> this.cpController.precheckEligibility(fbToken, ecRequest)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(data -> {
                        // This precheck is sent with just the token and the request, without a
                        // user or device ID, and the outcome is read the same way.
                        if ("true".equals(data.getEligibilityResult()))
                            onCardEligibleCp();
                        else
                            onCardNotEligibleCp();
                    }, e -> {
                        LogUtils.e("EC check failed: " + e.getMessage());
                        // Through onEcError this failure also logs out the dedicated account.
                        onEcError(null);
                    }));
        }
    }

    private Observable<HostDevice> getHostDevice() {
        // Uses the host device cached in dmController if there is one; otherwise it retrieves one
        // for the current Firebase user.
        return dmController.getHostDevice() != null ?
                Observable.just(dmController.getHostDevice()) :
                dmController.retrieveHostDevice(fbController.getFirebaseUserId(), true);
    }

    private void onCardEligibleCp() {
        // When the dedicated account was used, it is logged out before the view is told, so it
        // does not stay signed in after the check.
        if (!useCurrentUser)
            fbController.logOut();
        if (isViewAttached()) {
            // Passes the card number stored at the start of the check, along with the flag, which
            // is true here because only supported schemes reach this path.
            getMvpView().onCardEligible(cardNumber, allActMethodsSupported);
        }
    }

    private void onCardNotEligibleCp() {
        if (!useCurrentUser)
            fbController.logOut();
        if (isViewAttached()) {
            getMvpView().onCardNotEligible();
        }
    }

    /**
     * Both callers pass null, so the view always receives a null message from here.
     */
    private void onEcError(String error) {
        if (!useCurrentUser)
            fbController.logOut();
        if (isViewAttached()) {
            getMvpView().onError(error, null);
        }
    }
}
