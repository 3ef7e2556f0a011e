/*
 * Loads the verification options for one card and starts verification with the option the user
 * picks, handling only the provider named "CP". setUp must come first, because it stores the
 * provider and, for CP, the card. retrieveVerificationList fetches an ID token and asks the CP
 * controller for the card's options. It keeps those of known types and records each displayed row
 * against its option, so startCardVerification can find the option again from the row the view
 * sends back. Selecting an option makes a second token-then-request call. Unless the OTP has
 * expired or its retries are used up, the card, option and response then go to the view.
 */
package com.garvavel.screens.card_verification_method;

import android.os.Parcelable;

import com.taldelia.sdk.model.IdvOptionData;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.models.CardModel;
import com.garvavel.models.CardVerificationMethod;
import com.garvavel.screens.base.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardVerificationMethodPresenter<V extends CardVerificationMethodMvpView> extends BasePresenter<V> implements CardVerificationMethodMvpPresenter<V> {
    /**
     * Set only when the provider is CP. Both network calls read its id, so they depend on setUp
     * having run with that provider.
     */
    private CardModel cpCard;
    private List<CardVerificationMethod> availableMethods;
    private Map<CardVerificationMethod, IdvOptionData> cpMethods;
    private String provider;

    @Inject
    CardVerificationMethodPresenter(CompositeSubscription compositeSubscription, FirebaseController firebaseController,
                                    DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compositeSubscription, firebaseController, dmController, cpController);
    }

    @Override
    public void setUp(Parcelable card, String provider) {
        this.provider = provider;

        // The match ignores case. For any other provider cpCard is not set, and neither
        // retrieveVerificationList nor startCardVerification makes a request.
        if ("CP".equalsIgnoreCase(provider)) {
            cpCard = (CardModel) card;
        }
    }

    @Override
    public void retrieveVerificationList() {
        // The list is created lazily and cleared on each call, so a repeated retrieval rebuilds it
        // instead of appending duplicates. The same instance is handed to the view, so clearing it
        // also empties any reference the view kept.
        if (availableMethods == null) {
            availableMethods = new ArrayList<>();
        }
        availableMethods.clear();

        if ("CP".equalsIgnoreCase(provider)) {
            retrieveVerificationMethodsCp();
        }
    }

    private void retrieveVerificationMethodsCp() {
        if (cpMethods == null) {
            cpMethods = new HashMap<>();
        }
        cpMethods.clear();

        // The token call feeds the options request, which runs on the io scheduler and delivers
        // its result on the main thread. The subscription joins the presenter's composite
        // subscription.
        getCompositeSubscription().add(fbController.getIdToken(false)
                .flatMap(token -> cpController.getIdvMethods(token, cpController.getCpUserId(), cpCard.getId(), dmController.getHostDevice().getCpDeviceId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    List<IdvOptionData> methods = response.getIdvOptions();
                    // A null or empty option list is handled the same way as a failed request.
                    if (methods == null || methods.isEmpty()) {
                        if (isViewAttached()) {
                            getMvpView().onVerificationNotAvailable();
                        }
                    } else {
                        for (IdvOptionData method : methods) {
                            // Options of unrecognized types are dropped. If none is known, the
                            // view still gets onVerificationMethodsRetrieved, with an empty list.
                            if (CpUtils.isKnownIdvMethod(method.getIdvType())) {
                                // Keyed by the listed row, so each row maps to its own option.
                                CardVerificationMethod row = new CardVerificationMethod(method.getIdvType(), method.getIdvValue());
                                cpMethods.put(row, method);
                                availableMethods.add(row);
                            }
                        }
                        if (isViewAttached()) {
                            getMvpView().onVerificationMethodsRetrieved(availableMethods);
                        }
                    }
                }, e -> {
                    if (isViewAttached()) {
                        getMvpView().onVerificationNotAvailable();
                    }
                }));

    }

    @Override
    public void startCardVerification(CardVerificationMethod method) {
        if ("CP".equalsIgnoreCase(provider)) {
            // Lookup by row fails to null when the options have not loaded; that is ignored
            // below.
            startCardVerificationCp(cpMethods.get(method));
        }
    }


    private void startCardVerificationCp(IdvOptionData method) {
        // A null option ends the call with no request and no view callback.
        if (method == null) {
            return;
        }

        // Failures go to showError with the exception's message rather than to a view callback.
        fbController.getIdToken(false)
                .flatMap(token -> cpController.selectIdvMethod(token, cpController.getCpUserId(), cpCard.getId(), method.getIdvId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(response -> {
                    // Either flag means the chosen option can no longer be used, so the view is
                    // told and no verification data is forwarded.
                    if (response.isOtpExpired() || response.isOtpRetriesExceeded()) {
                        if (isViewAttached()) {
                            getMvpView().onSelectedMethodUnavailable();
                        }
                        return;
                    }

                    List<Parcelable> verificationData = new ArrayList<>();
                    verificationData.add(cpCard);
                    verificationData.add(method);
                    verificationData.add(response.getSelectIdvOptionResponse());

                    if (isViewAttached()) {
                        getMvpView().onVerificationMethodSelected(verificationData, method.getIdvType(), method.getIdvValue(), provider);
                    }
                }, e -> showError(e.getMessage()));
    }

}
