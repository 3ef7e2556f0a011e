/*
 * Runs the Wz reader-box flow for a watch registered under a temporary id before its real SEID is
 * known. After personalization through the box, the user's device record moves to the watch's real
 * SEID and keeps the chosen name. The test also checks the card on the watch, the token link on
 * the back end and the wallet screen.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.screens.wallet_wz.WalletWzActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import host.Bluetooth;
import host.Camera;
import host.Screens;
import standin.SecureElement;

import static com.garvavel.screens.device_personalization.WatchSteps.freshWatch;
import static com.garvavel.screens.device_personalization.WatchSteps.acceptCardTerms;
import static com.garvavel.screens.device_personalization.WatchSteps.awaitNext;
import static com.garvavel.screens.device_personalization.WatchSteps.card;
import static com.garvavel.screens.device_personalization.WatchSteps.doc;
import static com.garvavel.screens.device_personalization.WatchSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wz: the registered watch, in the ACS reader box, gets the new card. */
public class PersonalizeWatchBtWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        // Applied once before the test, so the Wz personalization and wallet screens are used.
        brandWz();
    }

    @Test
    public void watchInTheReaderBoxGetsTheCardAndReplacesItsTemporaryRecord() {
        freshWatch(SecureElement.DEFAULT_SEID);
        String uid = logIn(newEmail());
        // the watch as the Wz template screen registers it, under a temporary id
        SeDevice watch = SeDevice.Builder.newDevice().seid(DmUtils.getNewDeviceName()).name("Blue one")
                .manufacturer("SWATCH").model("WT100B-REF").sku("WT100B").os("EMBEDDED_OS").osVersion("3.1").type("WATCH").build();
        AtomicBoolean registered = new AtomicBoolean();
        // Registration is asynchronous. The emitted boolean is stored, and settle waits until it
        // is true.
        DeviceMgmtController.getInstance().registerSeDevice(uid, watch).subscribe(registered::set);
        settle(registered::get);
        String qr = Bluetooth.placeReaderBox("ACR1255U-J1-0042", "00:1B:DC:42:10:7A");
        // as the QR scan screen opens it with the new-card screen's extras
        Intent extras = new Intent().putExtra("_card", card("5555555555554444")).putExtra("_provider", "CP")
                .putExtra("_se_device", watch).putExtra("_barcode", Camera.qrCode(qr));
        // The SeDevice extra carries the temporary id, so the screen must replace it with the SEID
        // it reads through the box.
        Activity perso = open(CpPersonalizationBTWzActivity.class, extras);

        acceptCardTerms(perso);
        awaitNext(perso);
        click(perso, R.id.next_button);

        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletWzActivity.class.getName(), wallet.getComponent().getClassName());
        CardModel card = wallet.getParcelableExtra("_card");
        // The name given at registration carries over to the card the wallet receives.
        assertEquals("Blue one", card.getDeviceName());
        // Installed data for the Mastercard domain and instance the test's PAN uses.
        assertNotNull(SecureElement.get().getStoredData("A0000000041010110001"));
        String devices = uid + "/devices/se/list/";
        // The device record now sits under the real SEID.
        assertTrue(doc("users", devices + SecureElement.DEFAULT_SEID).exists());
        // The record under the temporary id is gone, not kept beside the new one.
        assertFalse(doc("users", devices + watch.getSeid()).exists());
        // The token link is stored under the real SEID's applet document.
        assertEquals(card.getId(), doc("users", devices + SecureElement.DEFAULT_SEID + "/applets/" + card.getAppId())
                .getString("extReference"));
        // the wallet then shows the card on the watch
        Activity walletScreen = Screens.start(wallet);
        // The wallet shows the registered name, not the default one.
        assertTrue(settle(() -> shown(walletScreen).contains("Blue one")));
    }
}
