// Host part (Robolectric stands in for Android): what the phone's camera sees. Robolectric's camera
// gives no frames, so showQrCode hands the reader-code screen a detected QR code as the vision
// detector's MultiProcessor does for a new item in a frame (through the screen's
// BarcodeTrackerFactory); scanCard runs the card camera screen (the BlinkCard stand-in) that the
// caller opened, with the card the user holds (standin.ContactlessCard) in view, and hands its
// result back to the caller.
package host;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;

import com.garvavel.screens.reader_code_scanner.barcode.BarcodeTrackerFactory;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class Camera {

    private Camera() {
    }

    /** The user allows the app to use the camera. */
    public static void grantPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A QR code with this text comes into view of the reader-code screen's camera. */
    public static void showQrCode(Activity scanner, String text) {
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(0, qrCode(text));
        MultiProcessor<Barcode> processor = new MultiProcessor.Builder<>(new BarcodeTrackerFactory(scanner)).build();
        processor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A QR code with this text as the vision detector reports it (the scanner screen hands it on as "_barcode"). */
    public static Barcode qrCode(String text) {
        Barcode barcode = new Barcode();
        barcode.format = Barcode.QR_CODE;
        barcode.valueFormat = Barcode.TEXT;
        barcode.rawValue = text;
        barcode.displayValue = text;
        return barcode;
    }

    /**
     * Runs the card camera screen that the caller started for a result; true once its result is
     * back with the caller.
     */
    public static boolean scanCard(Activity caller) {
        Activity camera = ForResult.open(caller);
        return camera != null && ForResult.returnResult(caller, camera);
    }
}
