package com.garvavel.screens.device_template_wz;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.garvavel.DeviceSteps;
import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.garvavel.DeviceSteps.dialogText;
import static com.garvavel.DeviceSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34 (Wz): pick a template of the feed, name the watch, register it; the wallet then shows it. */
public class DeviceTemplateWzTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    private Activity wallet;

    /** The template screen as the wallet's Devices tab and the brand pager lead to it, its feed loaded. */
    private Activity templates() {
        wallet = DeviceSteps.logIn(newEmail());
        long t0=System.currentTimeMillis();
        click(wallet, R.id.nav_device);
        System.out.println("T a " + (System.currentTimeMillis()-t0));
        Activity b = next(0);
        System.out.println("T b " + (System.currentTimeMillis()-t0));
        click(b, R.id.brand_next_button);
        System.out.println("T c " + (System.currentTimeMillis()-t0));
        Activity templates = next(0);
        System.out.println("T d " + (System.currentTimeMillis()-t0));
        for (int i = 0; i < 30 && list(templates).getAdapter().getItemCount() == 0; i++) { long a=System.currentTimeMillis(); host.Screens.idle(0); System.out.println("T idle " + (System.currentTimeMillis()-a)); try { Thread.sleep(50);} catch (Exception e) {} }
        System.out.println("T e " + (System.currentTimeMillis()-t0));
        host.Screens.idle(0);
        System.out.println("T f " + (System.currentTimeMillis()-t0));
        return templates;
    }

    private static RecyclerView list(Activity templates) {
        return templates.findViewById(R.id.device_list_rv);
    }

    private static void pick(Activity templates, int position) {
        list(templates).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void registersTheNamedWatchWhichThenShowsInTheWallet() {
        long t0=System.currentTimeMillis();
        Activity templates = templates();
        System.out.println("T templates " + (System.currentTimeMillis()-t0));
        assertTrue(shown(templates).contains("Night Black\nSilver Classic"));
        assertEquals(3, list(templates).getAdapter().getItemCount());
        pick(templates, 1);
        type(templates, R.id.device_name_edit, "my watch");
        click(templates, R.id.device_save_button);
        settle(() -> dialogText().contains("registered"));
        System.out.println("T reg " + (System.currentTimeMillis()-t0));

        List<DocumentSnapshot> watches = DeviceSteps.watches();
        assertEquals(1, watches.size());
        DocumentSnapshot watch = watches.get(0);
        assertEquals("MY WATCH", watch.getString("name"));
        assertEquals("SWATCH", watch.getString("manufacturer"));
        assertEquals("WT200S-REF", watch.getString("model"));
        assertEquals("WT200S", watch.getString("sku"));
        assertEquals(watch.getId(), watch.getString("seid"));

        DeviceSteps.clickDialog(R.id.button_positive);
        assertTrue(templates.isFinishing());
        // The wallet below is brought back (the screens above it cleared) with the update request.
        Intent toWallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletWzActivity.class.getName(), toWallet.getComponent().getClassName());
        assertTrue((toWallet.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(wallet, toWallet);
        settle(() -> shown(wallet).contains("MY WATCH"));
        host.Screens.print(wallet); RecyclerView rv = wallet.findViewById(R.id.devices_rv); rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(240, android.view.View.MeasureSpec.EXACTLY)); System.out.println("RV w " + rv.getWidth() + " lr " + rv.isLayoutRequested() + " lm " + rv.getLayoutManager() + " root " + wallet.getWindow().getDecorView().getWidth() + " attached " + rv.isAttachedToWindow() + " wfocus " + wallet.hasWindowFocus()); android.view.View v = rv; while (v != null) { System.out.println("RV chain " + v.getClass().getSimpleName() + " lr=" + v.isLayoutRequested() + " vis=" + v.getVisibility() + " w=" + v.getWidth()); v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null; } try { Object vri = wallet.getWindow().getDecorView().getParent(); for (String fn : new String[]{"mStopped","mLayoutRequested","mTraversalScheduled","mAppVisible","mAdded","mFirst","mPausedForTransition","mReportNextDraw","mIsInTraversal"}) { java.lang.reflect.Field fl = vri.getClass().getDeclaredField(fn); fl.setAccessible(true); System.out.println("RV vri " + fn + "=" + fl.get(vri)); } System.out.println("RV winvis " + wallet.getWindow().getDecorView().getWindowVisibility()); java.lang.reflect.Method m = vri.getClass().getDeclaredMethod("requestLayout"); m.invoke(vri); for (String fn : new String[]{"mLayoutRequested","mTraversalScheduled"}) { java.lang.reflect.Field fl = vri.getClass().getDeclaredField(fn); fl.setAccessible(true); System.out.println("RV vri2 " + fn + "=" + fl.get(vri)); } host.Screens.idle(50); System.out.println("RV after " + rv.getChildCount()); for (String fn : new String[]{"mLayoutRequested","mTraversalScheduled","mWidth","mHeight"}) { java.lang.reflect.Field fl = vri.getClass().getDeclaredField(fn); fl.setAccessible(true); System.out.println("RV vri3 " + fn + "=" + fl.get(vri)); } System.out.println("RV lr " + rv.isLayoutRequested() + " decor lr " + wallet.getWindow().getDecorView().isLayoutRequested()); } catch (Exception ex) { ex.printStackTrace(); } System.out.println("RV " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight()+ " vis " + rv.isShown()); System.out.println("DLG " + dialogText());
        assertTrue(shown(wallet).contains("MY WATCH"));
    }

    @Test
    public void aTemplateAndANameAreNeeded() {
        Activity templates = templates();
        type(templates, R.id.device_name_edit, "my watch");
        click(templates, R.id.device_save_button);
        assertTrue(dialogText().startsWith("Please select device first"));
        DeviceSteps.clickDialog(R.id.button_positive);

        pick(templates, 0);
        type(templates, R.id.device_name_edit, "");
        click(templates, R.id.device_save_button);
        assertTrue(dialogText().startsWith("Please enter device name"));
        assertTrue(DeviceSteps.watches().isEmpty());
    }
}
