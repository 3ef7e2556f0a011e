// Host part (Robolectric stands in for Android): an activity started for a result, and its result
// handed back to the caller's onActivityResult once it has finished, as Android does.
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class ForResult {

    private static final Map<Activity, Intent> REQUESTS = new WeakHashMap<>();

    private ForResult() {
    }

    /** Starts the activity that the caller asked for last with startActivityForResult; null if none. */
    public static Activity open(Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        if (request == null) {
            return null;
        }
        // The same start is also queued among the plain starts: it is handled here.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (last != null && last.filterEquals(request.intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(cls, request.intent).setup().get();
            REQUESTS.put(opened, request.intent);
            shadowOf(Looper.getMainLooper()).idle();
            return opened;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the opened activity's result to the caller; false while it has not finished. */
    public static boolean returnResult(Activity caller, Activity opened) {
        if (!opened.isFinishing() || !REQUESTS.containsKey(opened)) {
            return false;
        }
        shadowOf(caller).receiveResult(REQUESTS.remove(opened), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
