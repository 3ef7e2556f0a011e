/*
 * Checks account deletion from the Wz account tab. Afterwards the Firebase login, the Firestore
 * "users" document with its "devices" subcollection, and the locally stored user must all be gone,
 * and Welcome must be shown. With two cards, both card documents must vanish and the card platform
 * must report the token deleted. A wrong password must leave everything in place behind an error
 * dialog. deleteAccount and assertDeleted are public static for reuse; the sign-in check in
 * assertDeleted only proves deletion when the account really had PASSWORD.
 */
package com.garvavel.screens.account_settings_wz;

import android.app.Activity;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.taldelia.sdk.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.cardplatform.CardPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wz: delete the account from the account tab, for a user with no cards and with two cards. */
public class DeleteAccountWzTest extends WalletJobTest {

    /**
     * deleteAccount with this value is expected to succeed, so it must match the password of the
     * signed-in test user.
     */
    public static final String PASSWORD = "Wallet-pass-1";

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void userWithNoCardsIsDeletedEverywhereAndSeesWelcome() {
        // The email is read first, because the current user is null once the account is deleted.
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        Activity account = accountTab();
        deleteAccount(account, R.id.delete_acc_btn, PASSWORD);
        assertEquals(WelcomeActivity.class, next(0).getClass());
        assertDeleted(uid, email);
    }

    @Test
    public void userWithTwoCardsHasTheTokensTerminated() {
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        DocumentReference applet = card(watch("Red watch"), null);
        DocumentReference second = card(watch("Blue watch"), null);
        // The card document's extReference is the token id; together with the platform user id and
        // host device id read here, it lets the static CardPlatform call below query the token
        // after the account is gone.
        String tokenId = await(applet.get()).getString("extReference");
        String cpUserId = cp.getCpUserId();
        String hostDeviceId = dm.getHostDevice().getCpDeviceId();
        // Precondition: the token starts ACTIVE, so the DELETED status asserted later is a change
        // caused by the account deletion.
        assertEquals(Constants.TKN_STATUS_ACTIVE, tokenState(applet));

        deleteAccount(accountTab(), R.id.delete_acc_btn, PASSWORD);
        assertEquals(WelcomeActivity.class, next(0).getClass());
        assertDeleted(uid, email);
        assertFalse(await(applet.get()).exists());
        assertFalse(await(second.get()).exists());
        assertEquals(Constants.TKN_STATUS_DELETED, CardPlatform.getTokenMetaData(cpUserId, hostDeviceId, tokenId)
                .getCardMetaDataResponse().getTokenInfo().getStatus());
    }

    @Test
    public void wrongPasswordKeepsTheAccount() {
        Activity account = accountTab();
        deleteAccount(account, R.id.delete_acc_btn, "not-my-password");
        // The dialog text must carry the Firebase error code for a wrong password.
        assertTrue(dialogText(), dialogText().contains("ERROR_WRONG_PASSWORD"));
        clickDialog(R.id.button_positive);
        // After the error is dismissed nothing more may be started, in particular no Welcome
        // screen.
        assertNull(asked());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(await(FirebaseFirestore.getInstance().collection("users").document(uid).get()).exists());
    }

    private static Activity accountTab() {
        Activity wallet = wallet();
        click(wallet, R.id.nav_account);
        Activity account = next(0);
        assertEquals(AccountSettingsWzActivity.class, account.getClass());
        return account;
    }

    /** The delete button, yes to the question, the password in its dialog, OK; waits for the outcome. */
    public static void deleteAccount(Activity screen, int deleteButton, String password) {
        click(screen, deleteButton);
        // The first positive button answers the yes/no question; a second dialog with the password
        // field then replaces it, which is why dialog() is looked up again on each following line.
        clickDialog(R.id.button_positive);
        ((TextView) dialog().findViewById(R.id.password_edit_view)).setText(password);
        dialog().findViewById(R.id.button_positive).performClick();
        // Either outcome ends the wait: success starts an activity (Welcome), while failure leaves
        // a dialog shown once the work is no longer busy.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || (dialog() != null && !busy()));
    }

    /** The Firebase account, its back-end data and the stored credentials are gone. */
    public static void assertDeleted(String uid, String email) {
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD).isSuccessful());
        assertFalse(await(FirebaseFirestore.getInstance().collection("users").document(uid).get()).exists());
        // The devices subcollection is checked on its own, because deleting a Firestore document
        // does not remove its subcollections.
        assertTrue(await(FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("devices").get()).isEmpty());
        // A null last user means no stored log-in remains in the local database.
        assertNull(App.getDatabase().userDao().getLast());
    }
}
