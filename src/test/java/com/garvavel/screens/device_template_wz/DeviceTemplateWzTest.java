/*
 * Drives the Wz template screen end to end, with brandWz run once before the class so every test
 * sees that brand. templates() logs a new user in and walks from the wallet's Devices tab through
 * the brand pager to the template list, then waits for its feed; each test works on the screen it
 * returns. One test picks the second template, names it and saves. It then checks the single
 * stored watch document and the wallet the screen returns to. The other test checks the two
 * dialogs that stop a save without a template or without a name.
 */
package com.garvavel.screens.device_template_wz;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Wz: pick a template of the feed, name the watch, register it; the wallet then shows it. */
public class DeviceTemplateWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    /** The template screen as the wallet's Devices tab and the brand pager lead to it, its feed loaded. */
    private Activity templates() {
        Activity wallet = DeviceSteps.logIn(newEmail());
        click(wallet, R.id.nav_device);
        click(next(0), R.id.brand_next_button);
        Activity templates = next(0);
        // The adapter fills after the screen opens, so settle polls until at least one row exists;
        // without it pick would find no view holder to click.
        settle(() -> list(templates).getAdapter().getItemCount() > 0);
        return templates;
    }

    private static RecyclerView list(Activity templates) {
        return templates.findViewById(R.id.device_list_rv);
    }

    private static void pick(Activity templates, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this only works for rows already on screen, as the feed's three are.
        list(templates).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void registersTheNamedWatchWhichThenShowsInTheWallet() {
        Activity templates = templates();
        assertTrue(shown(templates).contains("Night Black\nSilver Classic"));
        assertEquals(3, list(templates).getAdapter().getItemCount());
        // Position 1 is the second row; the model and sku asserted below are the values stored for
        // that template.
        pick(templates, 1);
        type(templates, R.id.device_name_edit, "my watch");
        click(templates, R.id.device_save_button);
        settle(() -> dialogText().contains("registered"));

        List<DocumentSnapshot> watches = DeviceSteps.watches();
        assertEquals(1, watches.size());
        DocumentSnapshot watch = watches.get(0);
        // The name was typed as "my watch" and is stored upper-cased, and seid repeats the
        // document's own id.
        assertEquals("MY WATCH", watch.getString("name"));
        assertEquals("SWATCH", watch.getString("manufacturer"));
        assertEquals("WT200S-REF", watch.getString("model"));
        assertEquals("WT200S", watch.getString("sku"));
        assertEquals(watch.getId(), watch.getString("seid"));

        // Closing the success dialog finishes the template screen and starts the wallet with the
        // _update extra set to true; the wallet then has to show the new watch by its stored name.
        clickDialog(R.id.button_positive);
        assertTrue(templates.isFinishing());
        Activity wallet = next(0);
        assertEquals(WalletWzActivity.class, wallet.getClass());
        assertTrue(wallet.getIntent().getBooleanExtra("_update", false));
        settle(() -> shown(wallet).contains("MY WATCH"));
        assertTrue(shown(wallet).contains("MY WATCH"));
    }

    @Test
    public void aTemplateAndANameAreNeeded() {
        Activity templates = templates();
        type(templates, R.id.device_name_edit, "my watch");
        click(templates, R.id.device_save_button);
        // With a name but no template, save stops at the first dialog; closing it leaves the
        // screen open for the second check.
        assertTrue(dialogText().startsWith("Please select device first"));
        clickDialog(R.id.button_positive);

        pick(templates, 0);
        // Typing an empty string clears the name, so with a template now picked the dialog is
        // about the name, and neither attempt writes a watch.
        type(templates, R.id.device_name_edit, "");
        click(templates, R.id.device_save_button);
        assertTrue(dialogText().startsWith("Please enter device name"));
        assertTrue(DeviceSteps.watches().isEmpty());
    }
}
