/*
 * Builds a NewCardInfo from the fields entered on the add-card screen and passes it to the view,
 * tagged with the provider "CP". Eligibility and scheme detection are delegated to CardRules. The
 * injected controllers and subscription are only handed on to BasePresenter.
 */
package com.garvavel.screens.card_new_sp;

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

/**
 * Cloud Payment add card screen presenter implementation.
 */
public class CardNewSpPresenter<V extends CardNewSpMvpView> extends BasePresenter<V>
        implements CardNewSpMvpPresenter<V> {

    @Inject
    CardNewSpPresenter(CompositeSubscription compSub,
                       FirebaseController fbController,
                       DeviceMgmtController dmController,
                       TaldeLiaController cpController) {

        super(compSub, fbController, dmController, cpController);
    }

    @Override
    public boolean checkCardEligibility(String cardPan) {
        // Only the static CardRules check is used, with no controller call.
        return CardRules.checkStaticCardEligibility(cardPan);
    }

    @Override
    public void createCard(String cardPan, String month, String year, String cvv, String name) {

        NewCardInfo.Builder builder = new NewCardInfo.Builder()
                .pan(cardPan);

        CardScheme cardScheme = CardRules.getCardScheme(cardPan);
        // With no known scheme, an error is shown and the view's onCardEntityCreated is never
        // called.
        if (cardScheme == null) {
            LogUtils.d("Unsupported card type");
            showError("Unsupported card type");
            return;
        }
        builder.scheme(cardScheme);

        // With year "27" and month "05", expDate gets 27 and 5. If either fails to parse (for
        // example "" or null), the exception is only logged and the card is still built, without
        // an expiry and without the language values that follow in the same chain.
        try {
            builder.expDate(Integer.valueOf(year), Integer.valueOf(month))
                    .language(LocaleManager.getLocalePrefix())
                    .languageExt(LocaleManager.getLocaleExt());
        } catch (Exception e) {
            LogUtils.d("Failed to process card expiration data");
        }

        // Optional values are set only when present: a cvv reported empty by StringUtils, or a
        // null or empty name, leaves those builder fields unset.
        if (!StringUtils.isEmpty(cvv)) builder.securityCode(cvv);
        if (name != null && !name.isEmpty()) builder.name(name);

        NewCardInfo card = builder.build();
        getMvpView().onCardEntityCreated(card, "CP");
    }
}
