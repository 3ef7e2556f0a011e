// Host part: starts the program as Android would, under Robolectric (the host). App comes from the
// manifest, then the launcher activity; each screen the app opens by itself is started in turn and
// printed with the texts it shows. The brand is the setting -Dgarvavel.brand=sp|wz.
package host;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.screens.launcher.AppLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.setUp();
        System.out.println("Brand: " + System.getProperty("garvavel.brand", "sp"));
        Activity launcher = Screens.start(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), AppLauncherActivity.class.getName()));
        Screens.follow(launcher, 10, 10_000);
    }
}
