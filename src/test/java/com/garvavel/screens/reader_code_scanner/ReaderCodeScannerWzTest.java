/*
 * Tests the Wz reader-box scanner on its two paths. After a new card is entered for the watch
 * named WRIST, scanning must start Bluetooth personalization and then close the scanner. That
 * start carries the barcode, that watch and the entered card. From the watch reset in settings,
 * the scanner opens directly for a result, with no reader choice as in Sp, and must return the
 * barcode with RESULT_OK.
 */
package com.garvavel.screens.reader_code_scanner;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.device_personalization.taldelia.bluetooth.CpPersonalizationBTWzActivity;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Bluetooth;
import host.Camera;
import host.ForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wz: scan the reader box's QR code, after a new card for a watch and for a watch reset. */
public class ReaderCodeScannerWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void readerCodeLeadsToBluetoothPersonalizationOfTheNewCard() {
        Camera.grantPermission();
        // The watch name given here is the one the personalization intent must carry later.
        Activity wallet = DeviceSteps.watchWz(DeviceSteps.logIn(newEmail()), "WRIST");
        click(wallet, R.id.nc_add_card_img);
        Activity newCard = next(0);
        DeviceSteps.enterCard(newCard);
        Activity scanner = next(0);
        assertEquals(ReaderCodeScannerActivity.class, scanner.getClass());

        Camera.showQrCode(scanner, Bluetooth.placeReaderBox("ACR1255U-J1 042", "00:11:22:AA:BB:CC"));
        Intent perso = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CpPersonalizationBTWzActivity.class.getName(), perso.getComponent().getClassName());
        assertEquals("ACR1255U-J1 042@@00:11:22:AA:BB:CC", ((Barcode) perso.getParcelableExtra("_barcode")).displayValue);
        assertEquals("WRIST", ((SeDevice) perso.getParcelableExtra("_se_device")).getName());
        // Here the card extra is checked by its PAN, while the Sp test checks only that it is
        // present.
        assertEquals("4111111111111111", ((NewCardInfo) perso.getParcelableExtra("_card")).getPan());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void resetScannerHandsTheReaderCodeBackToTheSettings() {
        Camera.grantPermission();
        click(DeviceSteps.logIn(newEmail()), R.id.nav_settings);
        Activity settings = next(0);
        click(settings, R.id.reset_se_device_btn);
        clickDialog(R.id.button_positive);
        // Confirming the reset goes straight to the scanner, whereas the Sp reset first opens a
        // reader choice.
        Activity scanner = ForResult.open(settings);
        assertEquals(ResetReaderCodeScannerActivity.class, scanner.getClass());

        Camera.showQrCode(scanner, Bluetooth.placeReaderBox("ACR1255U-J1 042", "00:11:22:AA:BB:CC"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Barcode code = shadowOf(scanner).getResultIntent().getParcelableExtra("_barcode");
        assertEquals("ACR1255U-J1 042@@00:11:22:AA:BB:CC", code.displayValue);
    }
}
