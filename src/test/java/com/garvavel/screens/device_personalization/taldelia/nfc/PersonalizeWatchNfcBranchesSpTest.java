/*
 * Drives the Sp NFC personalization screen down three side paths: a refused install, a SEID to
 * rewrite, and a card already on the watch. Each test resets the back end and the watch, logs in a
 * new user and reaches the screen through the reader-type picker with tapWatch. Unlike the
 * reader-box flow, a refused install ends in an on-screen hint rather than a dialog. The
 * confirmation for an existing card also uses its own message.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.models.CardModel;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;
import com.garvavel.utils.ByteUtils;

import org.junit.Test;

import java.util.Arrays;

import host.Nfc;
import standin.SecureElement;

import static com.garvavel.screens.device_personalization.WatchSteps.freshWatch;
import static com.garvavel.screens.device_personalization.WatchSteps.acceptCardTerms;
import static com.garvavel.screens.device_personalization.WatchSteps.answerDialog;
import static com.garvavel.screens.device_personalization.WatchSteps.awaitNext;
import static com.garvavel.screens.device_personalization.WatchSteps.card;
import static com.garvavel.screens.device_personalization.WatchSteps.doc;
import static com.garvavel.screens.device_personalization.WatchSteps.extras;
import static com.garvavel.screens.device_personalization.WatchSteps.logIn;
import static com.garvavel.screens.device_personalization.WatchSteps.personalizeOverNfc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Sp: the branches that the personalization over NFC rests on: an APDU refused by the watch, a SEID to patch, a card already on the watch. */
public class PersonalizeWatchNfcBranchesSpTest extends JobTest {

    /**
     * A SEID that DmUtils.requiresSeidUpdate accepts, as the patch test asserts before using it.
     */
    private static final String SEID_TO_PATCH =
            "0128FFFFFFFFFFFFFFFFFFFF200820000001FFFFFFFF8100FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    /**
     * Chooses the phone as reader on the picker and taps the watch on the next screen. The tap is
     * asserted so that a tap that fails shows up here and not as a timeout later.
     */
    private Activity tapWatch(String pan) {
        Activity picker = open(ReaderTypePickerActivity.class, extras(card(pan), null));
        click(picker, R.id.phone_button);
        Activity perso = next(0);
        assertTrue(Nfc.tapWatch(perso));
        return perso;
    }

    @Test
    public void refusedInstallApduEndsInTheErrorHint() {
        // a watch with a Mastercard security domain left from elsewhere: installing it again gets 6A80
        freshWatch(SecureElement.DEFAULT_SEID);
        // Sent to the watch before log-in, so the app's own install of the domain later collides
        // with it.
        SecureElement.get().transceive(ByteUtils.hexStringToBytes(
                "80E60C002007A000000151535008A00000015153504108A000000004535341018002C9000000"));
        // freshWatch resets Firestore, so the account is created only after it.
        logIn(newEmail());
        Activity perso = tapWatch("5555555555554444");

        // The screen shows this message without its square brackets, so they are stripped before
        // matching.
        String hint = perso.getString(R.string.se_personalization_error_nfc).replace("[", "").replace("]", "");
        assertTrue(settle(() -> shown(perso).contains(hint)));
        // Only the domain installed above remains; no card instance was left behind.
        assertEquals(Arrays.asList("A000000004535341"), SecureElement.get().getInstances());
        // The back end also gets no payment record for this domain and instance.
        assertFalse(doc("seids", SecureElement.DEFAULT_SEID + "/payment/A000000004535341-A0000000041010110001").exists());
    }

    @Test
    public void seidInThePatchedRangeIsRewrittenAndRegistered() {
        assertTrue(DmUtils.requiresSeidUpdate(SEID_TO_PATCH));
        freshWatch(SEID_TO_PATCH);
        logIn(newEmail());
        Activity perso = tapWatch("5555555555554444");
        acceptCardTerms(perso);
        awaitNext(perso);

        // Read after awaitNext, because the rewrite happens during personalization.
        String seid = SecureElement.get().getSeid();
        assertNotEquals(SEID_TO_PATCH, seid);
        // The new SEID lies outside the patch range, so a later run does not rewrite it again.
        assertFalse(DmUtils.requiresSeidUpdate(seid));
        assertTrue(doc("seids", seid).exists());
        assertFalse(doc("seids", SEID_TO_PATCH).exists());
    }

    @Test
    public void cardAlreadyOnTheWatchIsDeletedWhenTheUserAgrees() {
        freshWatch(SecureElement.DEFAULT_SEID);
        String uid = logIn(newEmail());
        // The first card goes on over the same NFC path and supplies the applet id that must then
        // be deleted.
        CardModel first = personalizeOverNfc("5555555555554444");
        String watch = uid + "/devices/se/list/" + SecureElement.DEFAULT_SEID + "/applets/";

        Activity perso = tapWatch("4012888888881881");
        // Answered before the card terms, which appear only after the user agrees to delete.
        answerDialog(R.string.se_personalization_card_already_exists_message_nfc, R.id.button_positive);
        acceptCardTerms(perso);
        awaitNext(perso);

        // Only the instance the second card installs remains on the watch.
        assertEquals(Arrays.asList("A0000000031010"), SecureElement.get().getInstances());
        assertFalse(doc("users", watch + first.getAppId()).exists());
        assertTrue(doc("users", watch + "A0000000031010").exists());
    }
}
