package com.garvavel.screens.device_personalization;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.cards.CardRules;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.login.LogInActivity;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import host.ForResult;
import host.Nfc;
import host.Screens;
import standin.SecureElement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the watch job tests share: a logged-in user, the card and watch the earlier screens hand on. */
public final class WatchSteps {

    public static final String PASSWORD = "Secret-123";

    private WatchSteps() {
    }

    /** A factory-fresh watch that the back end has not seen (other tests use the same SEID). */
    public static void freshWatch(String seid) {
        FirebaseFirestore.reset();
        SecureElement.reset(seid);
    }

    /** Logs a verified user in on the log-in screen; the wallet it then asks for is left unopened. */
    public static String logIn(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        for (FirebaseAuth.Letter letter : FirebaseAuth.sentLetters()) {
            if (letter.email.equals(email)) FirebaseAuth.getInstance().applyActionCode(letter.code);
        }
        FirebaseAuth.getInstance().signOut();
        Activity logIn = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class));
        ((TextView) logIn.findViewById(R.id.email_edit_view)).setText(email);
        ((TextView) logIn.findViewById(R.id.password_edit_view)).setText(PASSWORD);
        logIn.findViewById(R.id.log_in_button).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return FirebaseController.getInstance().getFirebaseUserId();
    }

    /** The card as the new-card screen's presenter builds it from the entered fields. */
    public static NewCardInfo card(String pan) {
        return new NewCardInfo.Builder().pan(pan).scheme(CardRules.getCardScheme(pan))
                .expDate(2031, 8).language(LocaleManager.getLocalePrefix()).languageExt(LocaleManager.getLocaleExt())
                .securityCode("123").name("Alex Muster").build();
    }

    /** The extras the Sp watch-details screen hands on: the card, its provider and the named watch. */
    public static Intent extras(NewCardInfo card, String seid) {
        SeDevice watch = SeDevice.Builder.newDevice().seid(seid).name("My watch").manufacturer("SWATCH")
                .model("SO27").sku("SO27B100").image(null).os("EMBEDDED_OS").osVersion("3.1").type("WATCH").build();
        return new Intent().putExtra("_card", card).putExtra("_provider", "CP").putExtra("_se_device", watch);
    }

    /** The reader box's QR code as the scanner screen's detector reports it ("_barcode"). */
    public static Barcode barcode(String qr) {
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.valueFormat = Barcode.TEXT;
        barcode.rawValue = qr;
        barcode.displayValue = qr;
        return barcode;
    }

    /** Lets the app and its background work run until the condition holds (at most about a minute). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Screens.idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("the app did not get there", condition.getAsBoolean());
    }

    /** Waits for the card terms screen the personalization screen opens, accepts them and returns. */
    public static void acceptCardTerms(Activity perso) {
        // the terms screen's request code (2902) in both brands
        await(() -> shadowOf(perso).peekNextStartedActivityForResult() != null
                && shadowOf(perso).peekNextStartedActivityForResult().requestCode == 2902);
        Activity terms = openOver(perso);
        terms.findViewById(R.id.accept_button).performClick();
        backTo(perso, terms);
    }

    /** Waits until the screen offers its Next button (the card is on the watch). */
    public static void awaitNext(Activity perso) {
        await(() -> perso.findViewById(R.id.next_button).getVisibility() == View.VISIBLE);
    }

    /** Waits for the dialog whose text has the message in it and clicks the given button in it. */
    public static void answerDialog(int message, int button) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(shown -> shown.contains(text)));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Screens.idle(0);
    }

    /**
     * Puts a card on the watch as job 38 does (watch details, phone as reader, tap, card terms)
     * and returns the card the screen hands to the wallet.
     */
    public static CardModel personalizeOverNfc(String pan) {
        Activity picker = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ReaderTypePickerActivity.class)
                .putExtras(extras(card(pan), null)));
        picker.findViewById(R.id.phone_button).performClick();
        Screens.idle(0);
        Activity perso = Screens.startNext();
        Nfc.tapWatch(perso);
        acceptCardTerms(perso);
        awaitNext(perso);
        perso.findViewById(R.id.next_button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("_card");
    }

    /** Like personalizeOverNfc, for a watch in the reader box; the screen is the one the QR scan opens. */
    public static CardModel personalizeInReaderBox(Class<? extends Activity> screen, Intent extras) {
        Activity perso = Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras));
        acceptCardTerms(perso);
        awaitNext(perso);
        perso.findViewById(R.id.next_button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("_card");
    }

    /** Opens the screen the caller started for a result, over the caller (which Android pauses). */
    public static Activity openOver(Activity caller) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(caller);
        return ForResult.open(caller);
    }

    /** The opened screen has finished: its result goes back to the caller, which resumes. */
    public static void backTo(Activity caller, Activity opened) {
        await(opened::isFinishing);
        ForResult.returnResult(caller, opened);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        Screens.idle(0);
    }

    /** The card platform's status of a token, read through the app's own controller. */
    public static String tokenStatus(String tokenId) {
        AtomicReference<String> status = new AtomicReference<>();
        TaldeLiaController cp = TaldeLiaController.getInstance();
        cp.getTokenStatus(null, cp.getCpUserId(), tokenId).subscribe(r -> status.set(r.getStatus()));
        await(() -> status.get() != null);
        return status.get();
    }

    /** A document of the back end, e.g. doc("seids", seid). */
    public static DocumentSnapshot doc(String collection, String documentPath) {
        return FirebaseFirestore.getInstance().collection(collection).document(documentPath).get().getResult();
    }
}
