/*
 * Tests Sp account deletion from the settings in the wallet menu, reusing deleteAccount,
 * assertDeleted and PASSWORD from the Wz test. uid, cp, dm, watch and card come from
 * WalletJobTest, and a user is already signed in when each test starts. A user with no cards must
 * end on Welcome and be removed everywhere assertDeleted checks. With two cards, both card
 * documents must vanish and the card platform must report the first card's token as deleted. Wrong
 * or empty passwords must keep the account.
 */
package com.garvavel.screens.settings_sp;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.taldelia.sdk.Constants;

import org.junit.Test;

import standin.cardplatform.CardPlatform;

import static com.garvavel.screens.account_info.AccountInfoSpTest.menuItem;
import static com.garvavel.screens.account_settings_wz.DeleteAccountWzTest.PASSWORD;
import static com.garvavel.screens.account_settings_wz.DeleteAccountWzTest.assertDeleted;
import static com.garvavel.screens.account_settings_wz.DeleteAccountWzTest.deleteAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sp: delete the account from the settings, for a user with no cards and with two cards. */
public class DeleteAccountSpTest extends WalletJobTest {

    @Test
    public void userWithNoCardsIsDeletedEverywhereAndSeesWelcome() {
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        deleteAccount(settings(), R.id.menu_delete_acc_view, PASSWORD);
        assertEquals(WelcomeActivity.class, next(0).getClass());
        assertDeleted(uid, email);
    }

    @Test
    public void userWithTwoCardsHasTheTokensTerminated() {
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        DocumentReference applet = card(watch("Green watch"), null);
        DocumentReference second = card(watch("Blue watch"), null);
        // The ids are read before deletion, because the documents and session that hold them are
        // gone afterwards.
        String tokenId = await(applet.get()).getString("extReference");
        String cpUserId = cp.getCpUserId();
        String hostDeviceId = dm.getHostDevice().getCpDeviceId();

        deleteAccount(settings(), R.id.menu_delete_acc_view, PASSWORD);
        assertEquals(WelcomeActivity.class, next(0).getClass());
        assertDeleted(uid, email);
        assertFalse(await(applet.get()).exists());
        assertFalse(await(second.get()).exists());
        // The token is looked up with the ids saved before deletion.
        assertEquals(Constants.TKN_STATUS_DELETED, CardPlatform.getTokenMetaData(cpUserId, hostDeviceId, tokenId)
                .getCardMetaDataResponse().getTokenInfo().getStatus());
    }

    @Test
    public void wrongOrEmptyPasswordKeepsTheAccount() {
        Activity settings = settings();
        deleteAccount(settings, R.id.menu_delete_acc_view, "not-my-password");
        assertTrue(dialogText().contains(settings.getString(R.string.firebase_error_wrong_password)));
        clickDialog(R.id.button_positive);

        deleteAccount(settings, R.id.menu_delete_acc_view, "");
        // An empty password gets password_invalid at the start of the dialog, not the Firebase
        // wrong-password text.
        assertTrue(dialogText().startsWith(settings.getString(R.string.password_invalid)));
        clickDialog(R.id.button_positive);
        assertNull(asked());
        // Neither failed attempt may leave the user signed out.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private static Activity settings() {
        Activity settings = menuItem(wallet(), R.id.menu_settings_view);
        assertEquals(SettingsSpActivity.class, settings.getClass());
        return settings;
    }
}
