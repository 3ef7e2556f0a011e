/*
 * Turns the wizard's text fields into a NewCardInfo and passes it to the attached view. The scheme
 * is derived from the number first, and an unknown scheme stops with an error; an empty nickname
 * is built from the scheme and the last four digits.
 */
package com.garvavel.screens.card_new_wz;

import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CardNewWzPresenter <V extends CardNewWzMvpView > extends BasePresenter<V> implements CardNewWzMvpPresenter<V> {
    @Inject
    CardNewWzPresenter(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public boolean checkCardEligibility(String cardNumber) {
        // Delegates entirely to CardRules, with no checks of its own.
        return CardRules.checkStaticCardEligibility(cardNumber);
    }


    @Override
    public void createCard(String cardNumber, String month, String year, String securityCode, String cardName, String cardNickname) {
        NewCardInfo.Builder builder = new NewCardInfo.Builder().pan(cardNumber);

        // An unknown scheme ends the call here, so onCardEntityCreated is not invoked.
        CardScheme cScheme = CardRules.getCardScheme(cardNumber);
        if (cScheme == null) {
            LogUtils.d("Unsupported card type");
            showError("Unsupported card type");
            return;
        }

        builder.scheme(cScheme);

        if ((cardNickname == null) || cardNickname.isEmpty()) {
            // Example: a number ending in 1234 gives the scheme's name, a space and 1234; a null
            // or three-character number leaves end empty, and trim drops the space so only the
            // scheme's name remains.
            String end = ((StringUtils.isEmpty(cardNumber)) || (cardNumber.length() < 4)) ? "" : cardNumber.substring(cardNumber.length() - 4);
            cardNickname = (cScheme.name() + " " + end).trim();
            builder.nickname(cardNickname);
        } else
            builder.nickname(cardNickname);

        try {
            // A null or non-numeric year or month throws from Integer.valueOf before the language
            // calls run, so both of those are skipped and the card is still built.
            builder.expDate(Integer.valueOf(year), Integer.valueOf(month)).language(LocaleManager.getLocalePrefix()).languageExt(LocaleManager.getLocaleExt());
        } catch (Exception e) {
            LogUtils.d("Failed to process card expiration data");
        }

        if (!StringUtils.isEmpty(securityCode))
            builder.securityCode(securityCode);

        if ((cardName != null) && !cardName.isEmpty())
            builder.name(cardName);

        NewCardInfo info = builder.build();

        getMvpView().onCardEntityCreated(info, "CP");
    }
}
