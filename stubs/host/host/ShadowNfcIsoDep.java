// Host part (Robolectric stands in for Android): the phone's NFC radio behind
// android.nfc.tech.IsoDep, in place of Robolectric's own ShadowIsoDep. A tag made by host.Nfc
// stands for a device held to the phone (the watch's secure element or a contactless card):
// connect() powers it in the field and transceive() passes each APDU to it.
package host;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(IsoDep.class)
public class ShadowNfcIsoDep extends ShadowBasicTagTechnology {

    /** A device in the phone's NFC field. */
    public interface Device {
        void powerOn();

        byte[] transceive(byte[] apdu);
    }

    private static final Map<String, Device> IN_FIELD = new ConcurrentHashMap<>();

    @RealObject
    private IsoDep realIsoDep;
    private int timeout;

    static void enterField(Tag tag, Device device) {
        IN_FIELD.put(key(tag), device);
    }

    static void leaveField(Tag tag) {
        IN_FIELD.remove(key(tag));
    }

    @Implementation
    protected void connect() throws IOException {
        Device device = IN_FIELD.get(key(realIsoDep.getTag()));
        if (device == null) {
            throw new TagLostException("Tag was lost.");
        }
        super.connect();
        device.powerOn();
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) {
            throw new IllegalStateException("Call connect() first!");
        }
        Device device = IN_FIELD.get(key(realIsoDep.getTag()));
        if (device == null) {
            throw new TagLostException("Tag was lost.");
        }
        return device.transceive(data.clone());
    }

    @Implementation
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Implementation
    protected int getTimeout() {
        return timeout;
    }

    private static String key(Tag tag) {
        StringBuilder sb = new StringBuilder();
        for (byte b : tag.getId()) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
