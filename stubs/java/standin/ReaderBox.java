// Stand-in for an ACR1255U-J1 Bluetooth reader box (a device) with the watch in it: it checks the
// master key that the app authenticates with against its own, powers the watch's secure element
// (standin.SecureElement) and passes APDUs to it. Boxes are placed in range by their Bluetooth
// address; the com.acs.bluetooth stand-in finds them there.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReaderBox {

    private static final Map<String, ReaderBox> IN_RANGE = new ConcurrentHashMap<>();

    private final String address;
    /** The box's master key, as set at the factory. */
    private final byte[] masterKey = "ACR1255U-J1 Auth".getBytes(StandardCharsets.US_ASCII);
    private boolean cardPowered;

    public ReaderBox(String address) {
        this.address = address.toUpperCase();
    }

    public static void place(ReaderBox box) {
        IN_RANGE.put(box.address, box);
    }

    /** The box in range at this address, or null. */
    public static ReaderBox at(String address) {
        return address == null ? null : IN_RANGE.get(address.toUpperCase());
    }

    public boolean authenticate(byte[] key) {
        return MessageDigest.isEqual(masterKey, key);
    }

    /** Powers the card and returns its ATR. */
    public synchronized byte[] powerOnCard() {
        cardPowered = true;
        return SecureElement.get().powerOn();
    }

    public synchronized void powerOffCard() {
        cardPowered = false;
    }

    /** The card's response APDU, or null while the card is not powered. */
    public synchronized byte[] transmit(byte[] apdu) {
        if (!cardPowered) {
            return null;
        }
        return SecureElement.get().transceive(apdu);
    }
}
