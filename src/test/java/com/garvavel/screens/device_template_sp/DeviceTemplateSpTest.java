/*
 * Checks the Sp template and naming screens that follow the new-card screen.
 * DeviceSteps.templatesSp opens the template list. The chosen template and the typed name travel
 * on as the _se_device extra to the reader-type picker, together with the card and provider. A
 * second test covers the defaults when the user chooses nothing.
 */
package com.garvavel.screens.device_template_sp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.device_details_sp.DeviceDetailsSpActivity;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sp: after the new card, choose the watch's template and name the watch. */
public class DeviceTemplateSpTest extends JobTest {

    @Test
    public void chosenTemplateAndNameGoOnToTheReaderChoiceWithTheCard() {
        Activity templates = DeviceSteps.templatesSp();
        // Shown text joins items with line breaks, so this also checks the order: Night Black
        // first, Silver Classic second.
        assertTrue(shown(templates).contains("Night Black\nSilver Classic"));
        RecyclerView list = templates.findViewById(R.id.recycler_view);
        // Position 1 is Silver Classic, given the order checked above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(templates, R.id.btn_next);
        Activity details = next(0);
        assertEquals(DeviceDetailsSpActivity.class, details.getClass());
        // The name field's hint is the chosen template's name.
        assertEquals("Silver Classic", ((TextView) details.findViewById(R.id.se_name_edit_view)).getHint().toString());

        // A typed name replaces the hint as the watch's name.
        type(details, R.id.se_name_edit_view, "Wrist");
        click(details, R.id.next_button);
        Activity picker = next(0);
        assertEquals(ReaderTypePickerActivity.class, picker.getClass());
        Intent extras = picker.getIntent();
        SeDevice watch = extras.getParcelableExtra("_se_device");
        assertEquals("Wrist", watch.getName());
        assertEquals("SWATCH", watch.getManufacturer());
        assertEquals("WT200S-REF", watch.getModel());
        assertEquals("WT200S", watch.getSku());
        // The card entered on the earlier screen is handed on unchanged.
        assertEquals("4111111111111111", ((NewCardInfo) extras.getParcelableExtra("_card")).getPan());
        assertEquals("CP", extras.getStringExtra("_provider"));
    }

    @Test
    public void withoutChoicesTheFirstTemplateAndItsNameAreTaken() {
        // No template is clicked, so the first one, Night Black, is used.
        click(DeviceSteps.templatesSp(), R.id.btn_next);
        Activity details = next(0);
        // The name field is left empty, so the hint becomes the watch name.
        click(details, R.id.next_button);
        SeDevice watch = next(0).getIntent().getParcelableExtra("_se_device");
        assertEquals("Night Black", watch.getName());
        assertEquals("WT100B-REF", watch.getModel());
    }
}
