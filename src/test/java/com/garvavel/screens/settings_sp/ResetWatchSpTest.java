/*
 * Tests a factory reset of a watch that holds a card, reached from the settings' reset. The reset
 * is answered yes and a reader type is picked: the phone's NFC or the reader box. A shared set-up
 * builds the watch and card and stops at the picker's choice. A shared check then requires the
 * watch, its two Firestore records and the card's token all to be gone.
 */
package com.garvavel.screens.settings_sp;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.CardModel;

import org.junit.Test;

import host.Bluetooth;
import host.Camera;
import host.Nfc;
import standin.SecureElement;

import static com.garvavel.screens.device_personalization.WatchSteps.freshWatch;
import static com.garvavel.screens.device_personalization.WatchSteps.answerDialog;
import static com.garvavel.screens.device_personalization.WatchSteps.backTo;
import static com.garvavel.screens.device_personalization.WatchSteps.doc;
import static com.garvavel.screens.device_personalization.WatchSteps.logIn;
import static com.garvavel.screens.device_personalization.WatchSteps.openOver;
import static com.garvavel.screens.device_personalization.WatchSteps.personalizeOverNfc;
import static com.garvavel.screens.device_personalization.WatchSteps.tokenStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sp: factory reset of a watch with a card, over the phone's NFC and over the reader box. */
public class ResetWatchSpTest extends JobTest {

    /**
     * Written by resetPickingReader and read by assertWatchAndRecordsCleared, so the check is only
     * valid after the set-up ran in the same test.
     */
    private String uid;
    private CardModel card;

    /** A watch with a card on it, and the settings' reset, answered yes, up to the reader type picker. */
    private Activity resetPickingReader(int readerButton) {
        freshWatch(SecureElement.DEFAULT_SEID);
        uid = logIn(newEmail());
        // The card is personalized onto the watch first, so the reset has an applet, records and a
        // token to remove.
        card = personalizeOverNfc("5555555555554444");
        Activity settings = open(SettingsSpActivity.class, null);
        click(settings, R.id.menu_factory_reset_view);
        answerDialog(R.string.reset_watch_confirmation, R.id.button_positive);
        // The confirmation opens the reader type picker over the settings screen.
        Activity picker = openOver(settings);
        click(picker, readerButton);
        // After the pick, control returns to the settings screen, which drives the reset from
        // there; readerButton decides whether it waits for an NFC tap or a reader box.
        backTo(settings, picker);
        return settings;
    }

    private void assertWatchAndRecordsCleared() {
        assertTrue(SecureElement.get().getInstances().isEmpty());
        // The same SEID appears in two records, one under the user's device list and one top-level
        // under seids; both must be removed.
        assertFalse(doc("users", uid + "/devices/se/list/" + SecureElement.DEFAULT_SEID).exists());
        assertFalse(doc("seids", SecureElement.DEFAULT_SEID).exists());
        // The card platform keeps the token but marks it DELETED.
        assertEquals("DELETED", tokenStatus(card.getId()));
    }

    @Test
    public void watchHeldToThePhoneIsReset() {
        Activity settings = resetPickingReader(R.id.phone_button);
        // The tap must be accepted by the settings screen itself, not by a separate screen.
        assertTrue(Nfc.tapWatch(settings));
        answerDialog(R.string.reset_watch_success, R.id.button_positive);
        assertWatchAndRecordsCleared();
    }

    @Test
    public void watchInTheReaderBoxIsReset() {
        Activity settings = resetPickingReader(R.id.device_box_button);
        // The reader box path opens a QR scanner over the settings, which needs the camera
        // permission before a code is shown.
        Activity scanner = openOver(settings);
        Camera.grantPermission();
        // placeReaderBox returns the QR payload that identifies the placed box, and the scanner
        // reads it.
        Camera.showQrCode(scanner, Bluetooth.placeReaderBox("ACR1255U-J1-0042", "00:1B:DC:42:10:7A"));
        backTo(settings, scanner);
        answerDialog(R.string.reset_watch_success, R.id.button_positive);
        assertWatchAndRecordsCleared();
    }
}
