// Host part (Robolectric stands in for the phone): an e-mail app installed on the phone, which
// takes shared files (ACTION_SEND, ACTION_SEND_MULTIPLE) and mailto: letters (ACTION_SENDTO), so
// that the app's share and send-report intents find a handler as they do on a phone.
package host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public final class MailApp {

    public static final ComponentName COMPOSER = new ComponentName("org.example.mail", "org.example.mail.Compose");

    private MailApp() {
    }

    public static void install() throws PackageManager.NameNotFoundException {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(COMPOSER);
        pm.clearIntentFilterForActivity(COMPOSER);
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
            IntentFilter share = new IntentFilter(action);
            share.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                share.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            pm.addIntentFilterForActivity(COMPOSER, share);
        }
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        pm.addIntentFilterForActivity(COMPOSER, mailto);
    }
}
