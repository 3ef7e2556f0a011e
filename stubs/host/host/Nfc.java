// Host part (Robolectric stands in for Android): the phone's NFC. turnOn() gives the phone an NFC
// adapter that is switched on; tapWatch/tapCard hold the watch (standin.SecureElement) or the
// contactless card (standin.ContactlessCard) to the phone: Android makes a tag for it and hands it
// to the activity that has foreground dispatch on, through onNewIntent with ACTION_TECH_DISCOVERED.
// Needs robolectric.properties: shadows=host.ShadowNfcIsoDep host.ShadowNfcForegroundDispatch
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.security.SecureRandom;
import java.util.Arrays;

import standin.ContactlessCard;
import standin.SecureElement;

import static org.robolectric.Shadows.shadowOf;

public final class Nfc {

    private static final SecureRandom RANDOM = new SecureRandom();

    private Nfc() {
    }

    /** The phone has NFC and it is on. Call before the app first asks for the NFC adapter. */
    public static void turnOn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** The user switches NFC off (or on) in the phone's settings. */
    public static void setEnabled(boolean enabled) {
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled);
    }

    /** Holds the watch to the phone; false if the activity does not take NFC tags now. */
    public static boolean tapWatch(Activity activity) {
        return tap(activity, new ShadowNfcIsoDep.Device() {
            @Override
            public void powerOn() {
                SecureElement.get().powerOn();
            }

            @Override
            public byte[] transceive(byte[] apdu) {
                return SecureElement.get().transceive(apdu);
            }
        });
    }

    /** Holds the contactless card (ContactlessCard.get()) to the phone; false as tapWatch. */
    public static boolean tapCard(Activity activity) {
        ContactlessCard card = ContactlessCard.get();
        return tap(activity, new ShadowNfcIsoDep.Device() {
            @Override
            public void powerOn() {
                card.powerOn();
            }

            @Override
            public byte[] transceive(byte[] apdu) {
                return card.transceive(apdu);
            }
        });
    }

    private static boolean tap(Activity activity, ShadowNfcIsoDep.Device device) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        ShadowNfcForegroundDispatch nfc = Shadow.extract(adapter);
        if (nfc.getDispatchActivity() != activity || !activity.isResumed() || !takesIsoDep(nfc.getTechLists())) {
            return false;
        }
        // ISO-DEP tags get a new random identifier on each tap.
        byte[] id = new byte[7];
        RANDOM.nextBytes(id);
        Tag tag = Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        ShadowNfcIsoDep.enterField(tag, device);
        Intent intent = new Intent(shadowOf(nfc.getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, id);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Foreground dispatch with tech lists takes a tag whose techs include one of the lists. */
    private static boolean takesIsoDep(String[][] techLists) {
        if (techLists == null) {
            return true;
        }
        for (String[] techs : techLists) {
            if (Arrays.asList(IsoDep.class.getName()).containsAll(Arrays.asList(techs))) {
                return true;
            }
        }
        return false;
    }
}
