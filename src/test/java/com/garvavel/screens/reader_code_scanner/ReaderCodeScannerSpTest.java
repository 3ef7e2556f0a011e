/*
 * Tests the Sp QR scanner for the Bluetooth reader box, reached in two ways. From the reader
 * choice after naming a watch, a valid code must start Bluetooth personalization and close the
 * scanner. That start carries the barcode, the watch and the card; codes of any other shape must
 * be ignored. From a watch reset in settings, the scanner is opened for a result and must hand the
 * barcode back instead. Bluetooth.placeReaderBox supplies the code text and Camera.showQrCode
 * feeds it to the screen.
 */
package com.garvavel.screens.reader_code_scanner;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTSpActivity;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Bluetooth;
import host.Camera;
import host.ForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: scan the reader box's QR code, after the reader choice and for a watch reset. */
public class ReaderCodeScannerSpTest extends JobTest {

    private static Activity scanner() {
        // Camera permission is granted before the scanner opens, in each test.
        Camera.grantPermission();
        click(DeviceSteps.readerPickerSp(), R.id.device_box_button);
        return next(0);
    }

    @Test
    public void readerCodeLeadsToBluetoothPersonalizationWithTheReader() {
        Activity scanner = scanner();
        String qr = Bluetooth.placeReaderBox("ACR1255U-J1 042", "00:11:22:AA:BB:CC");
        Camera.showQrCode(scanner, qr);
        Intent perso = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CpPersonalizationBTSpActivity.class.getName(), perso.getComponent().getClassName());
        // The accepted text is the reader name and address joined by "@@", just as placeReaderBox
        // was given them.
        assertEquals("ACR1255U-J1 042@@00:11:22:AA:BB:CC", ((Barcode) perso.getParcelableExtra("_barcode")).displayValue);
        assertEquals("Wrist", ((SeDevice) perso.getParcelableExtra("_se_device")).getName());
        assertTrue(perso.hasExtra("_card"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void codesNotOfTheFormNameAtAtAddressAreNotTaken() {
        Activity scanner = scanner();
        // Neither a link nor a code with three "@@"-separated parts is taken; only the exact
        // name@@address shape leads anywhere.
        Camera.showQrCode(scanner, "https://shop.example/reader");
        Camera.showQrCode(scanner, "ACR1255U-J1@@00:11:22:AA:BB:CC@@extra");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void resetScannerHandsTheReaderCodeBackToTheSettings() {
        Camera.grantPermission();
        Activity settings = DeviceSteps.settingsSp(DeviceSteps.logIn(newEmail()));
        click(settings, R.id.menu_factory_reset_view);
        clickDialog(R.id.button_positive);
        // Confirming the reset opens the reader choice for a result. Picking the box and returning
        // that result makes settings open the scanner, again for a result.
        Activity picker = ForResult.open(settings);
        click(picker, R.id.device_box_button);
        ForResult.returnResult(settings, picker);
        Activity scanner = ForResult.open(settings);
        assertEquals(ResetReaderCodeScannerActivity.class, scanner.getClass());

        Camera.showQrCode(scanner, Bluetooth.placeReaderBox("ACR1255U-J1 042", "00:11:22:AA:BB:CC"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Barcode code = shadowOf(scanner).getResultIntent().getParcelableExtra("_barcode");
        assertEquals("ACR1255U-J1 042@@00:11:22:AA:BB:CC", code.displayValue);
    }
}
