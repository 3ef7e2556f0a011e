/*
 * Runs the Sp NFC happy path. The reader-type picker leads to the NFC personalization screen, the
 * watch is tapped, and the card terms are accepted. Next then hands the card to the wallet. The
 * test checks the card's state and device, the instance on the watch, the back end's records and
 * the wallet's list.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.models.CardModel;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Nfc;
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

/** Sp: the phone's NFC puts the new card on the watch's secure element. */
public class PersonalizeWatchNfcSpTest extends JobTest {

    @Test
    public void watchHeldToThePhoneGetsTheCardAndTheWalletShowsIt() {
        // Resets the back end and the watch before the user exists, so the account is not wiped.
        freshWatch(SecureElement.DEFAULT_SEID);
        String uid = logIn(newEmail());
        Activity picker = open(ReaderTypePickerActivity.class, extras(card("5555555555554444"), null));
        click(picker, R.id.phone_button);
        Activity perso = next(0);
        // Choosing the phone as reader must lead to the NFC screen, not the reader-box one.
        assertEquals(CpPersonalizationNfcSpActivity.class, perso.getClass());

        // The tap must reach the screen before the card terms can be asked for.
        assertTrue(Nfc.tapWatch(perso));
        acceptCardTerms(perso);
        awaitNext(perso);
        click(perso, R.id.next_button);

        // The wallet intent is recorded but not launched, so its extras can be read directly.
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletSpActivity.class.getName(), wallet.getComponent().getClassName());
        CardModel card = wallet.getParcelableExtra("_card");
        assertEquals("ACTIVE", card.getState());
        String seid = SecureElement.DEFAULT_SEID;
        assertEquals(seid, card.getDeviceId());
        // the Mastercard domain and instance are installed and personalized on the watch ...
        assertTrue(SecureElement.get().getInstances().contains("A0000000041010110001"));
        assertNotNull(SecureElement.get().getStoredData("A0000000041010110001"));
        // ... and the back end knows the applet on this SEID and its token
        assertTrue(doc("seids", seid + "/payment/" + card.getAppId()).exists());
        assertEquals(card.getId(), doc("users", uid + "/devices/se/list/" + seid + "/applets/" + card.getAppId())
                .getString("extReference"));
        // the wallet then lists the card on the watch
        Activity walletScreen = Screens.start(wallet);
        // settle retries until the wallet has loaded the card, its last four digits and the watch
        // name from the extras.
        assertTrue(settle(() -> shown(walletScreen).contains("4444") && shown(walletScreen).contains("My watch")));
    }
}
