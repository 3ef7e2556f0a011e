package com.garvavel.screens.device_personalization;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvavel.JobTest;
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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import host.ForResult;
import host.Nfc;
import host.Screens;
import standin.SecureElement;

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
        JobTest.verifiedAccount(email, PASSWORD);
        Activity logIn = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class));
        ((TextView) logIn.findViewById(R.id.email_edit_view)).setText(email);
        ((TextView) logIn.findViewById(R.id.password_edit_view)).setText(PASSWORD);
        logIn.findViewById(R.id.log_in_button).performClick();
        JobTest.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return FirebaseController.getInstance().getFirebaseUserId();
    }

    /** The card as the new-card screen's presenter builds it from the entered fields. */
    public static NewCardInfo card(String pan) {
        return new NewCardInfo.Builder().pan(pan).scheme(CardRules.getCardScheme(pan))
                .expDate(Calendar.getInstance().get(Calendar.YEAR) + 3, 8)
                .language(LocaleManager.getLocalePrefix()).languageExt(LocaleManager.getLocaleExt())
                .securityCode("123").name("Alex Muster").build();
    }

    /** The extras the Sp watch-details screen hands on: the card, its provider and the named watch. */
    public static Intent extras(NewCardInfo card, String seid) {
        SeDevice watch = SeDevice.Builder.newDevice().seid(seid).name("My watch").manufacturer("SWATCH")
                .model("WT100B-REF").sku("WT100B").image(null).os("EMBEDDED_OS").osVersion("3.1").type("WATCH").build();
        return new Intent().putExtra("_card", card).putExtra("_provider", "CP").putExtra("_se_device", watch);
    }

    /** Waits for the card terms screen the personalization screen opens, accepts them and returns. */
    public static void acceptCardTerms(Activity perso) {
        // the terms screen's request code (2902) in both brands
        JobTest.settle(() -> shadowOf(perso).peekNextStartedActivityForResult() != null
                && shadowOf(perso).peekNextStartedActivityForResult().requestCode == 2902);
        Activity terms = openOver(perso);
        terms.findViewById(R.id.accept_button).performClick();
        backTo(perso, terms);
    }

    /** Waits until the screen offers its Next button (the card is on the watch). */
    public static void awaitNext(Activity perso) {
        JobTest.settle(() -> perso.findViewById(R.id.next_button).getVisibility() == View.VISIBLE);
    }

    /** Waits for the dialog whose text has the message in it and clicks the given button in it. */
    public static void answerDialog(int message, int button) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        JobTest.settle(() -> JobTest.dialogText().contains(text));
        JobTest.clickDialog(button);
    }

    /**
     * Puts a card on the watch as the personalization over NFC does (watch details, phone as reader, tap, card terms)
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
        JobTest.settle(opened::isFinishing);
        ForResult.returnResult(caller, opened);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        Screens.idle(0);
    }

    /** The card platform's status of a token, read through the app's own controller. */
    public static String tokenStatus(String tokenId) {
        AtomicReference<String> status = new AtomicReference<>();
        TaldeLiaController cp = TaldeLiaController.getInstance();
        cp.getTokenStatus(null, cp.getCpUserId(), tokenId).subscribe(r -> status.set(r.getStatus()));
        JobTest.settle(() -> status.get() != null);
        return status.get();
    }

    /** A document of the back end, e.g. doc("seids", seid). */
    public static DocumentSnapshot doc(String collection, String documentPath) {
        return FirebaseFirestore.getInstance().collection(collection).document(documentPath).get().getResult();
    }
}
