// Host part (Robolectric stands in for the phone): a web browser installed on the phone, which
// takes http and https links (ACTION_VIEW), so that the app's "open a site" intents find a handler
// as they do on a phone.
package host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

public final class Browser {

    public static final ComponentName BROWSER = new ComponentName("org.example.browser", "org.example.browser.Open");

    private Browser() {
    }

    public static void install() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(BROWSER);
        pm.clearIntentFilterForActivity(BROWSER);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        pm.addIntentFilterForActivity(BROWSER, links);
    }
}
