package com.garvavel;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import host.Device;
import host.Screens;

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
    protected static void verifiedAccount(String email, String password) {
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
}
