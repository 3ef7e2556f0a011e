// Host part (Robolectric stands in for the phone): a fingerprint sensor with one enrolled finger,
// behind a secure lock screen (a fingerprint needs one), and a finger laid on the sensor.
package host;

import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.robolectric.Shadows.shadowOf;

public final class Fingerprint {

    private Fingerprint() {
    }

    public static void enrol() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
    }

    /** Lays a finger on the sensor while an app listens: the enrolled one is recognised, another is not. */
    public static void touch(boolean enrolledFinger) {
        if (enrolledFinger) {
            sensor().authenticationSucceeds();
        } else {
            sensor().authenticationFails();
        }
        Screens.idle(0);
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }
}
