/*
 * Tests the Sp reader choice in its two roles. After naming the watch, the phone button must start
 * NFC personalization and the box button the code scanner, each carrying the watch and card
 * extras. Opened for a result from the watch reset in settings, the same choice must instead
 * finish with a reader type of BOX or PHONE. On that path, the phone choice first insists that NFC
 * is on. resetPicker returns settings and picker together, so tests can drive both sides of the
 * result.
 */
package com.garvavel.screens.reader_type_picker;

import android.app.Activity;
import android.content.Intent;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.screens.device_personalization.taldelia.nfc.CpPersonalizationNfcSpActivity;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;
import com.garvavel.screens.reader_code_scanner.ResetReaderCodeScannerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.ForResult;
import host.Nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sp: the reader choice after naming the watch (the phone's NFC or the Bluetooth box),
 * and the same choice when resetting a watch from the settings.
 */
public class ReaderTypePickerSpTest extends JobTest {

    @Test
    public void phoneLeadsToNfcPersonalizationAndBoxToTheCodeScanner() {
        Activity picker = DeviceSteps.readerPickerSp();
        click(picker, R.id.phone_button);
        // The NFC screen is checked from the started intent alone; the same picker is then clicked
        // again for the box path.
        Intent nfc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CpPersonalizationNfcSpActivity.class.getName(), nfc.getComponent().getClassName());
        assertEquals("Wrist", ((SeDevice) nfc.getParcelableExtra("_se_device")).getName());
        assertTrue(nfc.hasExtra("_card"));

        click(picker, R.id.device_box_button);
        Activity scanner = next(0);
        assertEquals(ReaderCodeScannerActivity.class, scanner.getClass());
        assertEquals("Wrist", ((SeDevice) scanner.getIntent().getParcelableExtra("_se_device")).getName());
        assertTrue(scanner.getIntent().hasExtra("_card"));
    }

    /** Settings' watch reset, confirmed; the reader choice it opens for a result. */
    private static Activity[] resetPicker() {
        Activity settings = DeviceSteps.settingsSp(DeviceSteps.logIn(newEmail()));
        click(settings, R.id.menu_factory_reset_view);
        clickDialog(R.id.button_positive);
        Activity picker = ForResult.open(settings);
        assertEquals(ResetReaderTypePickerActivity.class, picker.getClass());
        // Index 0 is settings and index 1 is the picker; the tests rely on this order.
        return new Activity[]{settings, picker};
    }

    @Test
    public void resetWithTheBoxGoesOnToTheCodeScanner() {
        Activity[] screens = resetPicker();
        click(screens[1], R.id.device_box_button);
        assertEquals("BOX", shadowOf(screens[1]).getResultIntent().getStringExtra("_reader_type"));
        // returnResult hands the picker's result back to settings, which must then open the reset
        // scanner.
        assertTrue(ForResult.returnResult(screens[0], screens[1]));
        assertEquals(ResetReaderCodeScannerActivity.class, ForResult.open(screens[0]).getClass());
    }

    @Test
    public void resetWithThePhoneNeedsNfcOn() {
        Activity[] screens = resetPicker();
        Nfc.setEnabled(false);
        click(screens[1], R.id.phone_button);
        assertTrue(dialogText().startsWith(screens[1].getString(R.string.enable_nfc_message)));
        // Declining the NFC prompt keeps the picker open.
        clickDialog(R.id.button_negative);
        assertFalse(screens[1].isFinishing());

        Nfc.setEnabled(true);
        click(screens[1], R.id.phone_button);
        assertEquals(Activity.RESULT_OK, shadowOf(screens[1]).getResultCode());
        assertEquals("PHONE", shadowOf(screens[1]).getResultIntent().getStringExtra("_reader_type"));
        assertTrue(screens[1].isFinishing());
    }
}
