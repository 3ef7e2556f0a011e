package com.garvavel.network.push;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the card platform's push of a token state change, shown on the open wallet. */
public class TokenStatePushSpTest extends WalletJobTest {

    @Test
    public void suspendedTokenIsToldOnTheWallet() {
        DocumentReference applet = card(watch("My watch"), null);
        String tokenId = await(applet.get()).getString("extReference");
        Activity wallet = wallet();

        // the issuer suspends the card; the platform pushes the change to this phone
        await(cp.suspendToken(idToken, cp.getCpUserId(), tokenId));
        push("{\"action\":\"tokenStateChange\",\"tokenId\":\"" + tokenId + "\"}");
        settle(() -> notification() != null);
        assertEquals(wallet.getString(R.string.card_suspended, "0009"), notification());
    }

    @Test
    public void otherPushesShowNothing() {
        DocumentReference applet = card(watch("My watch"), null);
        String tokenId = await(applet.get()).getString("extReference");
        wallet();

        push("{\"action\":\"tokenCreated\",\"tokenId\":\"" + tokenId + "\"}");
        push("{\"action\":\"tokenStateChange\"}");
        push("not json");
        // well past the time a shown change takes
        settle(() -> notification() != null, 50);
        assertNull(notification());
    }

    /** Delivers a push with the card platform's payload to the app's messaging service. */
    static void push(String payload) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("cpsCallbackNotification", payload);
        Robolectric.buildService(FirebasePushService.class, intent).create().startCommand(0, 1);
    }

    /** The text of the notification panel showing, or null. */
    static String notification() {
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return panel == null || !panel.isShowing() ? null
                : ((TextView) panel.getContentView().findViewById(R.id.notification_text)).getText().toString();
    }
}
