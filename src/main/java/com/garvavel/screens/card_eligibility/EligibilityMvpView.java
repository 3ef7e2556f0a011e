/*
 * View contract for card eligibility: a card is reported as eligible, with its number and a flag,
 * or as not eligible.
 */
package com.garvavel.screens.card_eligibility;

import com.garvavel.screens.base.MvpView;

public interface EligibilityMvpView extends MvpView {
    void onCardNotEligible();

    /**
     * allActMethodsSupported gets the presenter's all-activation-methods flag.
     */
    void onCardEligible(String pan, boolean allActMethodsSupported);
}
