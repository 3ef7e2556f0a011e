/*
 * Checks the Wz path from the wallet's Devices tab to the brand pager, and from the pager's Next
 * button to the template screen. The test also checks that the brand shown there is handed on.
 */
package com.garvavel.screens.device_brand_wz;

import android.app.Activity;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: the wallet's Devices tab opens the brand pager; Next goes on with the brand shown. */
public class DeviceBrandWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void devicesTabOffersTheConfiguredBrandAndGoesOnToItsTemplates() {
        Activity wallet = DeviceSteps.logIn(newEmail());
        click(wallet, R.id.nav_device);
        // The Devices tab is expected to open the brand pager as the next started screen.
        Activity brands = next(0);
        assertEquals(DeviceBrandWzActivity.class, brands.getClass());
        assertTrue(shown(brands).contains("SWATCH"));

        // No brand is chosen by hand, so Next goes on with the one the pager shows first.
        click(brands, R.id.brand_next_button);
        Activity templates = next(0);
        assertEquals(DeviceTemplateWzActivity.class, templates.getClass());
        // The template screen gets the brand only through this extra, so the key must match on
        // both sides.
        assertEquals("SWATCH", templates.getIntent().getStringExtra("_se_device_brand_key"));
    }
}
