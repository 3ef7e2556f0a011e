/*
 * Verifies a card with a one-time code for the "CP" provider. setUp stores the card, the chosen
 * verification method and the selection response from the extras, then tells the view which method
 * type was chosen. validateCard sends the code with an ID token and maps the reply to one view
 * callback. For any other provider, both methods do nothing. Every view call is guarded by
 * isViewAttached, because replies can arrive after the view has detached.
 */
package com.garvavel.screens.card_verification;

import android.os.Parcelable;

import com.taldelia.sdk.model.ExecuteIdvOptionRequest;
import com.taldelia.sdk.model.IdvOptionData;
import com.taldelia.sdk.model.SelectIdvOptionResponse;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.models.CardModel;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyCardPresenter<V extends VerifyCardMvpView> extends BasePresenter<V>
        implements VerifyCardMvpPresenter<V> {

    /**
     * Set only by setUp for the "CP" provider; validateCard reads cpCard and cpMethod, so setUp
     * must run first.
     */
    private CardModel cpCard;
    private IdvOptionData cpMethod;
    private SelectIdvOptionResponse cpSelectMethodData;

    private String provider;

    @Inject
    VerifyCardPresenter(CompositeSubscription compSub, FirebaseController fbController,
                        DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public void setUp(Parcelable[] extras, String provider) {
        this.provider = provider;

        // Case is ignored, so "cp" also matches; a null provider matches nothing.
        if ("CP".equalsIgnoreCase(provider)) {
            // extras must hold at least three items in this order: card, method, selection
            // response. A shorter array or a different order throws here.
            cpCard = (CardModel) extras[0];
            cpMethod = (IdvOptionData) extras[1];
            cpSelectMethodData = (SelectIdvOptionResponse) extras[2];

            if (isViewAttached()) {
                getMvpView().onValidateMethodChosen(cpMethod.getIdvType());
            }
        }
    }

    @Override
    public void validateCard(String code) {
        if ("CP".equalsIgnoreCase(provider)) {
            validateCardCp(code);
        }
    }

    private void validateCardCp(String otp) {
        // The request body is built from the entered code and the method's type.
        ExecuteIdvOptionRequest request = new ExecuteIdvOptionRequest(otp, cpMethod.getIdvType());

        // The ID token is fetched first and passed into the request along with the user id, card
        // id and method id. The request runs on the io scheduler and its result is handled on the
        // main thread.
        fbController
                .getIdToken(false)
                .flatMap(
                        token -> cpController.executeIdvMethod(
                                token, cpController.getCpUserId(), cpCard.getId(), cpMethod.getIdvId(), request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(
                        response -> {
                            // The flags are checked in this order, so a response with both the
                            // invalid and the expired flag set is reported as invalid.
                            if (response.isOtpInvalid()) {
                                if (isViewAttached()) {
                                    getMvpView().onValidationError();
                                }
                            } else if (response.isOtpExpired()) {
                                if (isViewAttached()) {
                                    getMvpView().onOtpExpiredError();
                                }
                            } else if (response.isOtpInvalidRetriesExceeded()) {
                                if (isViewAttached()) {
                                    getMvpView().onOtpInvalidRetriesExceededError();
                                }
                            } else {
                                // A response with none of the three flags counts as accepted; the
                                // token status is then fetched once, limited by take(1).
                                fbController
                                        .getIdToken(false)
                                        .flatMap(
                                                token -> cpController.getTokenStatus(
                                                        token, cpController.getCpUserId(), cpCard.getId())
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread()))
                                        .take(1)
                                        .subscribe(
                                                response1 -> {
                                                    // The status value is not read. Both this branch and
                                                    // the error branch report the card as validated; the
                                                    // error branch also logs the failure.
                                                    if (isViewAttached()) {
                                                        getMvpView().onCardValidated();
                                                    }
                                                },
                                                throwable -> {
                                                    LogUtils.e("Failed to retrieve card status: " + throwable.getMessage());
                                                    if (isViewAttached()) {
                                                        getMvpView().onCardValidated();
                                                    }
                                                });
                            }
                        },
                        throwable -> {
                            // Any failure of the token fetch or of the request is shown as a
                            // validation error, the same as an invalid code.
                            if (isViewAttached()) {
                                getMvpView().onValidationError();
                            }
                        });
    }
}
