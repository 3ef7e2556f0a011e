package com.garvavel.screens.card_terms;

import com.garvavel.screens.base.MvpView;

/**
 * MVP View interface for the card terms screen.
 */

public interface CardTermsMvpView extends MvpView {

    /**
     * Called with the URL the view should load.
     */
    void onTermsRetrieved(final String termsUrl);

    void onTermsAccepted();

    /**
     * delete true finishes with a declined result; false shows the delete progress instead.
     */
    void onTermsDeclined(final boolean delete);

}
