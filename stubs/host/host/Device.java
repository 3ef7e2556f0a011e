// Host part (Robolectric stands in for the phone): what the phone offers the app before it starts:
// Play services installed, NFC and Bluetooth on, a fingerprint enrolled with its keystore, the
// local device-templates feed server.
package host;

import android.content.pm.PackageInfo;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.FeedServer;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    private Device() {
    }

    public static void setUp() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.setLongVersionCode(Integer.MAX_VALUE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // Android creates the app's content providers before the app runs, in a new process with a
        // new Picasso; Robolectric does neither.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        FileProviders.install();
        Nfc.turnOn();
        Bluetooth.turnOn();
        Fingerprint.enrol();
        AndroidKeyStore.install();
        FeedServer.start();
    }
}
