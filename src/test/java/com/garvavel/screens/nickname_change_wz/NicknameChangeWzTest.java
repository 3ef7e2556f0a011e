/*
 * Tests the Wz nickname change, reached from the account tab of a newly signed-in user. A typed
 * nickname is checked in two places: the Firestore users document and the device management
 * controller. A blank one must raise a warning dialog while the screen stays open. brand()
 * switches the whole class to the Wz build before any test runs.
 */
package com.garvavel.screens.nickname_change_wz;

import android.app.Activity;

import com.garvavel.R;
import com.garvavel.SignedInJobTest;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wz: change nickname from the account settings; the back end's user keeps it. */
public class NicknameChangeWzTest extends SignedInJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void newNicknameIsStoredInCapitals() {
        Activity screen = nicknameChange();
        // Padded lower-case input; the expected "NIGHT OWL" shows that the value is trimmed and
        // upper-cased before it is stored.
        type(screen, R.id.change_nickname_new_edit_view, " Night Owl ");
        click(screen, R.id.confirm_button);
        // Waiting for the screen to finish marks the save as done before the stored values are
        // read.
        settle(screen::isFinishing);
        assertTrue(screen.isFinishing());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("NIGHT OWL", FirebaseFirestore.getInstance().collection("users").document(uid)
                .get().getResult().getString("nickname"));
        assertEquals("NIGHT OWL", DeviceMgmtController.getInstance().getNickname());
    }

    @Test
    public void anEmptyNicknameIsAnswered() {
        Activity screen = nicknameChange();
        // Whitespace only, so the input counts as empty once trimmed.
        type(screen, R.id.change_nickname_new_edit_view, "   ");
        click(screen, R.id.confirm_button);
        assertTrue(dialogText().contains(screen.getString(R.string.wz_nickname_missing)));
        assertFalse(screen.isFinishing());
    }

    private static Activity nicknameChange() {
        click(signedIn(newEmail()), R.id.nav_account);
        Activity screen = clickNext(next(0), R.id.change_nickname_btn);
        assertEquals(NicknameChangeWzActivity.class, screen.getClass());
        return screen;
    }
}
