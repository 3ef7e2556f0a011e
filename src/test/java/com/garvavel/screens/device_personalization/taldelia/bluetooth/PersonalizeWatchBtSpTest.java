/*
 * Runs the Sp happy path over the reader box. The box is placed and its QR code handed to the
 * personalization screen, the card terms are accepted, and Next leads to the wallet. The test
 * checks the card returned to the wallet, the data stored on the watch, the back end's applet
 * record and what the wallet screen then shows.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.CardModel;
import com.garvavel.screens.wallet_sp.WalletSpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Bluetooth;
import host.Camera;
import host.Screens;
import standin.SecureElement;

import static com.garvavel.screens.device_personalization.WatchSteps.freshWatch;
import static com.garvavel.screens.device_personalization.WatchSteps.acceptCardTerms;
import static com.garvavel.screens.device_personalization.WatchSteps.awaitNext;
import static com.garvavel.screens.device_personalization.WatchSteps.card;
import static com.garvavel.screens.device_personalization.WatchSteps.doc;
import static com.garvavel.screens.device_personalization.WatchSteps.extras;
import static com.garvavel.screens.device_personalization.WatchSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the ACS reader box, found by its QR code, puts the new card on the watch inside it. */
public class PersonalizeWatchBtSpTest extends JobTest {

    @Test
    public void watchInTheReaderBoxGetsTheCardAndTheWalletShowsIt() {
        freshWatch(SecureElement.DEFAULT_SEID);
        String uid = logIn(newEmail());
        // Returns the QR payload the box would show, which the scan screen would have read.
        String qr = Bluetooth.placeReaderBox("ACR1255U-J1-0042", "00:1B:DC:42:10:7A");
        // as the QR scan screen opens it: the watch-details extras plus the scanned code
        Intent extras = extras(card("4012888888881881"), null).putExtra("_barcode", Camera.qrCode(qr));
        Activity perso = open(CpPersonalizationBTSpActivity.class, extras);

        // The screen asks for the card terms during personalization. Next becomes visible only
        // once the card is on the watch.
        acceptCardTerms(perso);
        awaitNext(perso);
        click(perso, R.id.next_button);

        // Robolectric records the wallet intent without launching it, so its extras can be read
        // directly.
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletSpActivity.class.getName(), wallet.getComponent().getClassName());
        CardModel card = wallet.getParcelableExtra("_card");
        assertEquals("ACTIVE", card.getState());
        // The card is bound to the watch's SEID, which the screen read through the box because the
        // extras carried none.
        assertEquals(SecureElement.DEFAULT_SEID, card.getDeviceId());
        assertNotNull(SecureElement.get().getStoredData("A0000000031010"));
        // The token id from the wallet card must equal the extReference on the user's applet
        // document for this SEID and applet.
        assertEquals(card.getId(), doc("users", uid + "/devices/se/list/" + card.getDeviceId() + "/applets/"
                + card.getAppId()).getString("extReference"));
        // the wallet then shows the card on the watch
        Activity walletScreen = Screens.start(wallet);
        // settle retries until the wallet has loaded. It checks for the PAN's last four digits and
        // the watch name from the extras.
        assertTrue(settle(() -> shown(walletScreen).contains("1881") && shown(walletScreen).contains("My watch")));
    }
}
