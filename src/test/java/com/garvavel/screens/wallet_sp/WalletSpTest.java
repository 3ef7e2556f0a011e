package com.garvavel.screens.wallet_sp;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.screens.card_details_sp.CardDetailsSpActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sp: the wallet's card list, its empty state, pull to refresh, the watch templates feed. */
public class WalletSpTest extends WalletJobTest {

    @Test
    public void emptyWalletThenPullToRefreshShowsTheCardOnTheWatch() throws Exception {
        SeDevice watch = watch("My watch");
        Activity wallet = wallet();
        assertEquals(WalletSpActivity.class, wallet.getClass());
        assertTrue(visible(wallet, R.id.hint_view));

        card(watch, null);
        pullToRefresh(wallet.findViewById(R.id.card_swipe_refresh));
        RecyclerView list = wallet.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(visible(wallet, R.id.hint_view));
        assertTrue(shown(wallet), shown(wallet).contains("•••• 0009\nMy watch"));

        // a refresh that changes no row closes its progress dialog too
        pullToRefresh(wallet.findViewById(R.id.card_swipe_refresh));
        assertFalse(busy());

        // the card's watch picture is the one of its template in the feed
        list.getChildAt(0).performClick();
        Intent details = asked();
        assertEquals(CardDetailsSpActivity.class.getName(), details.getComponent().getClassName());
        CardModel card = details.getParcelableExtra("_card");
        assertTrue(card.getDeviceImageUrl(), card.getDeviceImageUrl().endsWith("/feed/images/watch_black.png"));
    }
}
