// Host part (Robolectric stands in for Android): Retrofit hands its callbacks to the main thread on
// a phone (its Android platform, which it picks only on the Dalvik VM); under the JVM it would call
// them on OkHttp's thread, where the app's screens can't be updated.
package host;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
