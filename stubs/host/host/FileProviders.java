// Host part (Robolectric stands in for Android): the app's FileProvider ("<package>.provider" in
// the manifest), created as Android creates it when the app's process starts, so that the files
// the app shares can be opened by the app that receives them. Each test's app is a new process
// with its own folders, so the roots that FileProvider keeps from an earlier process are dropped.
package host;

import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

public final class FileProviders {

    private FileProviders() {
    }

    public static void install() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        String authority = RuntimeEnvironment.getApplication().getPackageName() + ".provider";
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA));
    }
}
