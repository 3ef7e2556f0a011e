/*
 * Under the Wz brand, personalizes a card onto a watch in the reader box, then factory-resets it
 * from the settings. It checks that the watch's instances, both Firestore records and the card's
 * token are gone.
 */
package com.garvavel.screens.settings_wz;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.CardModel;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTWzActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import host.Bluetooth;
import host.Camera;
import standin.SecureElement;

import static com.garvavel.screens.device_personalization.WatchSteps.freshWatch;
import static com.garvavel.screens.device_personalization.WatchSteps.answerDialog;
import static com.garvavel.screens.device_personalization.WatchSteps.backTo;
import static com.garvavel.screens.device_personalization.WatchSteps.card;
import static com.garvavel.screens.device_personalization.WatchSteps.doc;
import static com.garvavel.screens.device_personalization.WatchSteps.extras;
import static com.garvavel.screens.device_personalization.WatchSteps.logIn;
import static com.garvavel.screens.device_personalization.WatchSteps.openOver;
import static com.garvavel.screens.device_personalization.WatchSteps.personalizeInReaderBox;
import static com.garvavel.screens.device_personalization.WatchSteps.tokenStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wz: factory reset of a watch with a card, in the reader box. */
public class ResetWatchWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void watchInTheReaderBoxIsReset() {
        freshWatch(SecureElement.DEFAULT_SEID);
        String uid = logIn(newEmail());
        // The same QR payload serves twice: it is handed to personalization as a barcode extra and
        // later shown to the reset's scanner. Both steps therefore address the same box.
        String qr = Bluetooth.placeReaderBox("ACR1255U-J1-0042", "00:1B:DC:42:10:7A");
        // Personalization starts directly on the Bluetooth personalization screen. The scanned
        // code is supplied as the _barcode extra instead of going through a scanner.
        CardModel card = personalizeInReaderBox(CpPersonalizationBTWzActivity.class,
                extras(card("5555555555554444"), null).putExtra("_barcode", Camera.qrCode(qr)));

        Activity settings = open(SettingsWzActivity.class, null);
        // Wz has its own reset button and confirmation string, distinct from the Sp ones.
        click(settings, R.id.reset_se_device_btn);
        answerDialog(R.string.wz_reset_device_confirmation, R.id.button_positive);
        // Wz offers no reader type picker: the confirmation goes straight to the QR scanner.
        Activity scanner = openOver(settings);
        Camera.grantPermission();
        Camera.showQrCode(scanner, qr);
        backTo(settings, scanner);
        // The success dialog must appear on the settings screen once the scanner is closed.
        answerDialog(R.string.wz_reset_watch_success, R.id.button_positive);

        assertTrue(SecureElement.get().getInstances().isEmpty());
        assertFalse(doc("users", uid + "/devices/se/list/" + SecureElement.DEFAULT_SEID).exists());
        assertFalse(doc("seids", SecureElement.DEFAULT_SEID).exists());
        assertEquals("DELETED", tokenStatus(card.getId()));
    }
}
