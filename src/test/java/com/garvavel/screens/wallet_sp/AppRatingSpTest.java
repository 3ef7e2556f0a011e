/*
 * Checks when the app's rating prompt appears: a dialog containing a RatingBar. A card approved at
 * once brings it at the end of personalization. A card that needs verification brings it only
 * after the wallet gets a completed verification back. The appRating preference records that the
 * prompt was shown, and once it is true no prompt follows. The helpers chain personalization, Next
 * to the wallet, and verification.
 */
package com.garvavel.screens.wallet_sp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.screens.card_verification.VerificationJobTest;
import com.garvavel.screens.device_personalization.WatchSteps;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.ForResult;
import host.Nfc;
import host.Screens;
import standin.SecureElement;
import standin.cardplatform.CardPlatform;

import static com.garvavel.screens.device_personalization.WatchSteps.acceptCardTerms;
import static com.garvavel.screens.device_personalization.WatchSteps.awaitNext;
import static com.garvavel.screens.device_personalization.WatchSteps.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the app asks for a rating once the new card that needed verification is verified. */
public class AppRatingSpTest extends VerificationJobTest {

    @Test
    public void verifiedNewCardBringsTheRatingPrompt() {
        Activity wallet = walletAfterPersonalization();
        verify(wallet);
        assertTrue(ratingShown());
        // appRating is set together with the prompt.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(wallet).getBoolean("appRating", false));
    }

    @Test
    public void noPromptWhenTheVerificationIsLeft() {
        Activity wallet = walletAfterPersonalization();
        Activity methods = ForResult.open(wallet);
        // Backing out leaves the methods screen without a verification, and its result is still
        // handed to the wallet.
        methods.onBackPressed();
        ForResult.returnResult(wallet, methods);
        assertFalse(ratingShown());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(wallet).getBoolean("appRating", false));
    }

    @Test
    public void noSecondPromptOnceAsked() {
        // commit() writes synchronously, so the flag is set before the app reads it. The
        // application context reaches the same default preferences as the activities.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("appRating", true).commit();
        verify(walletAfterPersonalization());
        assertFalse(ratingShown());
    }

    @Test
    public void cardApprovedAtOnceBringsThePromptAtThePersonalizationsEnd() {
        // PAN's issuer approves at once, so the prompt must be up before Next is clicked.
        Activity perso = personalized(PAN);
        assertTrue(ratingShown());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(perso).getBoolean("appRating", false));
    }

    /** The card's verification that the wallet opens: code by SMS, entered; the result handed back to the wallet. */
    private static void verify(Activity wallet) {
        Activity methods = ForResult.open(wallet);
        RecyclerView list = methods.findViewById(R.id.recycler_view);
        // Waits until the methods list has rows, so picking row 0 does not hit an empty list.
        settle(() -> list.getChildCount() > 0);
        Activity verify = pick(methods, 0);
        enter(verify, CardPlatform.lastOtp());
        // Results go back innermost first: verification to methods, then methods to wallet,
        // because each screen needs its child's result before returning its own.
        ForResult.returnResult(methods, verify);
        ForResult.returnResult(wallet, methods);
    }

    /** The watch personalized over the phone's NFC with a new card, up to its Next button. */
    private static Activity personalized(String pan) {
        // Each personalization starts from an empty secure element, so cards of earlier tests do
        // not remain.
        SecureElement.reset();
        Activity picker = open(ReaderTypePickerActivity.class, extras(WatchSteps.card(pan), null));
        click(picker, R.id.phone_button);
        Activity perso = next(0);
        Nfc.tapWatch(perso);
        acceptCardTerms(perso);
        awaitNext(perso);
        return perso;
    }

    /** Personalization with a card that needs verification, and its Next button: the wallet it opens. */
    private static Activity walletAfterPersonalization() {
        Activity perso = personalized(PAN_TO_VERIFY);
        // the card still needs verification: no prompt yet
        assertFalse(ratingShown());
        // Clears earlier queued starts, so asked() returns the screen the Next click asked for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(perso, R.id.next_button);
        // The asked-for intent is started by hand; it must be the Sp wallet.
        Activity wallet = Screens.start(asked());
        assertEquals(WalletSpActivity.class, wallet.getClass());
        return wallet;
    }

    private static boolean ratingShown() {
        // A dialog counts only if a RatingBar is in its view tree, so other dialogs such as
        // progress ones do not count.
        return dialog() != null && find(dialog().getWindow().getDecorView()) != null;
    }

    /**
     * Depth-first search from the given view. It returns the first RatingBar in pre-order; for
     * example, a decor view holding a text view then a layout holding a RatingBar returns that
     * RatingBar. It returns null when there is none.
     */
    private static RatingBar find(View view) {
        if (view instanceof RatingBar) return (RatingBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
