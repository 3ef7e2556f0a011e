/*
 * Callbacks through which the method-choice presenter delivers the method list, reports that
 * verification or the chosen method is unavailable, and passes on the data needed to continue
 * verification.
 */
package com.garvavel.screens.card_verification_method;

import android.os.Parcelable;

import com.garvavel.models.CardVerificationMethod;
import com.garvavel.screens.base.MvpView;

import java.util.List;

public interface CardVerificationMethodMvpView extends MvpView {

    void onVerificationMethodsRetrieved(List<CardVerificationMethod> methods);

    void onVerificationNotAvailable();

    void onSelectedMethodUnavailable();

    void onVerificationMethodSelected(List<Parcelable> data, String methodType, String methodData, String provider);
}
