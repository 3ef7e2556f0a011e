package com.garvavel.screens.card_verification;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.firestore.DocumentReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import host.ForResult;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the card verification job tests: a watch with a card whose issuer asks for verification
 * (token INACTIVE), put there through the program's controllers as personalization does, and the
 * screen where the user starts its verification.
 */
public abstract class VerificationJobTest extends WalletJobTest {

    /** A VISA card whose issuer asks for additional verification (sixth BIN digit below 5). */
    protected static final String PAN_TO_VERIFY = "4111111111111111";

    /** The unverified card's applet record. */
    protected DocumentReference applet;
    /** The screen that opened the verification methods (Sp: card details; Wz: the wallet). */
    protected Activity caller;

    /**
     * From the program's start to the verification methods, as the user goes: Sp taps the card in
     * the wallet, then the card in its details; Wz presses the wallet's Verify button. Returns the
     * methods screen with its list loaded (or its answer shown).
     */
    protected Activity methods() {
        applet = card(watch("My watch"), null, PAN_TO_VERIFY);
        Activity wallet = wallet();
        if (wallet instanceof WalletWzActivity) {
            settle(() -> visible(wallet, R.id.card_verify_btn));
            caller = wallet;
            click(wallet, R.id.card_verify_btn);
        } else {
            caller = openCard(wallet);
            click(caller, R.id.card_image);
        }
        Activity methods = ForResult.open(caller);
        RecyclerView list = methods.findViewById(R.id.recycler_view);
        settle(() -> list.getChildCount() > 0 || dialog() != null);
        return methods;
    }

    /** Taps a row of the methods list; returns the screen the app opens for it (the code entry), or null. */
    protected static Activity pick(Activity methods, int row) {
        // screens asked for earlier and left aside (e.g. the wallet's) are not what this row opens
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((RecyclerView) methods.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        settle(() -> !busy());
        ShadowActivity.IntentForResult asked = shadowOf(methods).peekNextStartedActivityForResult();
        return asked != null && asked.intent.getComponent() != null ? ForResult.open(methods) : null;
    }

    /** Types the code on the code entry screen and confirms it; lets the check finish. */
    protected static void enter(Activity verify, String code) {
        type(verify, R.id.verification_code_edit_view, code);
        click(verify, R.id.confirm_button);
        settle(() -> !busy());
    }
}
