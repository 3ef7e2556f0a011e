// Host part (Robolectric stands in for Android): NfcAdapter as Robolectric's ShadowNfcAdapter
// serves it, plus which activity has foreground dispatch on right now (Robolectric keeps only the
// last activity that enabled it), so that host.Nfc hands a tag to that activity alone.
package host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;

@Implements(NfcAdapter.class)
public class ShadowNfcForegroundDispatch extends ShadowNfcAdapter {

    private Activity dispatchActivity;

    @Implementation
    protected static NfcAdapter getDefaultAdapter(Context context) {
        return ShadowNfcAdapter.getDefaultAdapter(context);
    }

    @Implementation
    protected static NfcAdapter getNfcAdapter(Context context) {
        return ShadowNfcAdapter.getNfcAdapter(context);
    }

    @Implementation
    protected void enableForegroundDispatch(Activity activity, PendingIntent intent, IntentFilter[] filters, String[][] techLists) {
        super.enableForegroundDispatch(activity, intent, filters, techLists);
        dispatchActivity = activity;
    }

    @Implementation
    protected void disableForegroundDispatch(Activity activity) {
        super.disableForegroundDispatch(activity);
        if (dispatchActivity == activity) {
            dispatchActivity = null;
        }
    }

    Activity getDispatchActivity() {
        return dispatchActivity;
    }
}
