package com.garvavel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import host.Device;
import host.Screens;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the host as the start command sets it up, and the app started from the
 * manifest. Sp is the default brand; a Wz test class calls {@link #brandWz()} in its @BeforeClass,
 * which runs before the app is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static void brandWz() {
        System.setProperty("garvavel.brand", "wz");
    }

    @AfterClass
    public static void brandDefault() {
        System.clearProperty("garvavel.brand");
    }

    @Before
    public void setUpHost() throws Exception {
        Device.setUp();
    }

    /** Starts one of the app's screens as the program would, with the given extras. */
    protected static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return screen.cast(Screens.start(intent));
    }

    /** The screen the app opened next (after letting it run for the given time), or null. */
    protected static Activity next(long millis) {
        Screens.idle(millis);
        return Screens.startNext();
    }

    protected static String newEmail() {
        return "user-" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
    }

    /** Creates an account and clicks its verification letter, as a user would. */
    public static void verifiedAccount(String email, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        for (FirebaseAuth.Letter letter : FirebaseAuth.sentLetters()) {
            if (letter.email.equals(email)) {
                FirebaseAuth.getInstance().applyActionCode(letter.code);
            }
        }
        FirebaseAuth.getInstance().signOut();
        Screens.idle(0);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.idle(0);
    }

    protected static String shown(Activity activity) {
        return String.join("\n", Screens.texts(activity.getWindow().getDecorView()));
    }

    /** The dialog showing now, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog showing now, or "". */
    public static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? "" : String.join("\n", Screens.texts(dialog.getWindow().getDecorView()));
    }

    public static void clickDialog(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        Screens.idle(0);
    }

    /** Lets the app's background work run until it asks for a screen or answers with a dialog (one with buttons). */
    public static void settle() {
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || (dialog() != null && dialog().findViewById(R.id.button_positive) != null));
    }

    /** Lets the main looper and the app's background threads run until the condition holds (~10 s at most); whether it does. */
    public static boolean settle(BooleanSupplier until) {
        return settle(until, 200);
    }

    public static boolean settle(BooleanSupplier until, int rounds) {
        for (int i = 0; i < rounds && !until.getAsBoolean(); i++) {
            // simulated time too, so that posted frames (layout) and delayed work run
            Screens.idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // a frame more, so that views changed last are laid out
        Screens.idle(50);
        return until.getAsBoolean();
    }
}
