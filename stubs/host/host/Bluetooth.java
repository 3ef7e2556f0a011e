// Host part (Robolectric stands in for Android): the phone's Bluetooth. turnOn() switches it on
// and grants the app's Bluetooth permission as the user would; placeReaderBox puts an ACR1255U-J1
// reader box (standin.ReaderBox, with the watch in it) in range: a GATT connection to its address
// comes up as Android reports it, through the GATT callback on the main looper.
package host;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import standin.ReaderBox;

import static org.robolectric.Shadows.shadowOf;

public final class Bluetooth {

    private Bluetooth() {
    }

    public static void turnOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter()).setEnabled(true);
    }

    /**
     * @param address upper-case, e.g. "00:11:22:AA:BB:CC"
     * @return the text of the QR code on the box, "name@@address"
     */
    public static String placeReaderBox(String name, String address) {
        ReaderBox.place(new ReaderBox(address));
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(gatt ->
                new Handler(Looper.getMainLooper()).post(gatt::connect));
        return name + "@@" + address;
    }

    private static BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter();
    }
}
