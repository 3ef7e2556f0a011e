package com.garvavel.screens.wallet_sp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.config.devices.Brand;
import com.garvavel.config.devices.BrandsConfig;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.SeApplet;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.launcher.AppLauncherActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.taldelia.sdk.Constants;
import com.taldelia.sdk.model.ConfirmProvisioningRequest;
import com.taldelia.sdk.model.EligibilityCheckRequest;
import com.taldelia.sdk.model.EligibilityCheckResponse;
import com.taldelia.sdk.model.RiskData;
import com.taldelia.sdk.model.SsdData;
import com.taldelia.sdk.model.TokenizeRequest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/**
 * Base of the wallet and card job tests. The set-up goes through the program's own controllers
 * where its screens belong to other jobs: a verified user signed in and registered on the card
 * platform with this phone as host device (as the log-in presenter does it), watches, and cards on
 * them as personalization leaves them (SE device, payment applet with the token id, the token on
 * the card platform). The wallet itself is reached from the program's start.
 */
public abstract class WalletJobTest extends JobTest {

    /** A VISA card whose issuer approves tokens at once (sixth BIN digit 5). */
    protected static final String PAN = "4532750000000009";

    protected final FirebaseController fb = FirebaseController.getInstance();
    protected final DeviceMgmtController dm = DeviceMgmtController.getInstance();
    protected final TaldeLiaController cp = TaldeLiaController.getInstance();
    protected String uid;
    protected String idToken;

    @Before
    public void signIn() throws Exception {
        String email = newEmail();
        verifiedAccount(email, "Wallet-pass-1");
        await(fb.logIn(email, "Wallet-pass-1"));
        idToken = await(fb.getIdToken(true));
        uid = fb.getFirebaseUserId();
        String cpUserId = await(cp.registerUser(idToken));
        cp.setCpUserId(cpUserId);
        await(dm.registerTaldeLiaUserId(uid, cpUserId));
        String cpDeviceId = await(fb.getFcmToken()
                .flatMap(push -> cp.registerHostDevice(idToken, cpUserId, CpUtils.thisDevice(push))));
        dm.setHostDevice(await(dm.registerHostDevice(uid, DmUtils.thisDevice(cpDeviceId))));
    }

    /** A watch of the configured brand and of the feed's first template, registered for the user. */
    protected SeDevice watch(String name) {
        Brand brand = BrandsConfig.getBrands().get(0);
        SeDevice watch = SeDevice.Builder.newDevice()
                .seid(UUID.randomUUID().toString().replace("-", "").toUpperCase())
                .name(name).manufacturer(brand.getManufacturer()).model("WT100B").sku("WT100B")
                .os(brand.getOsName()).osVersion(brand.getOsVersion()).type(Constants.FF_WATCH).build();
        await(dm.registerSeDevice(uid, watch));
        return watch;
    }

    /**
     * Puts a VISA card on the watch as personalization does: payment applet, eligibility,
     * tokenization with the terms accepted, confirmation, token id on the applet. actCode, when
     * given, is what the back end puts on the applet for the watch's activation. Returns the
     * applet's record.
     */
    protected DocumentReference card(SeDevice watch, String actCode) {
        return card(watch, actCode, PAN);
    }

    /** Same with another VISA PAN (e.g. 4111111111111111, whose issuer asks for verification). */
    protected DocumentReference card(SeDevice watch, String actCode, String pan) {
        NewCardInfo card = new NewCardInfo.Builder().pan(pan).expDate(Calendar.getInstance().get(Calendar.YEAR) + 3, 12)
                .securityCode("123").build();
        String cpUserId = cp.getCpUserId();
        EligibilityCheckResponse eligible = await(cp.checkEligibility(idToken, cpUserId,
                EligibilityCheckRequest.Builder.builder().plainFundingAccountDataVts(CpUtils.getPfaDataVts(card))
                        .paymentScheme("VISA").consumerEntryMode("KEYENTERED").panSource("MANUAL")
                        .deviceId(dm.getHostDevice().getCpDeviceId())
                        .paymentDeviceData(CpUtils.getPdd(watch, watch.getSeid())).build()));
        String aid = eligible.getAppletInstanceAids().get(0).getAid();
        SeApplet applet = new SeApplet();
        applet.setAid(aid);
        applet.setType("PAYMENT");
        applet.setNickname("My card");
        await(dm.registerAppletSeDevice(uid, watch.getSeid(), applet));
        await(cp.triggerProvisioning(idToken, cpUserId, eligible.getTokenId(), TokenizeRequest.Builder.builder()
                .presentationType(CpUtils.getDefaultPresentationTypes())
                .deviceId(dm.getHostDevice().getCpDeviceId())
                .riskData(RiskData.Builder.builder().email("holder@mail.example").cvv2("123").build())
                .ssdData(SsdData.Builder.builder().appletInstanceAids(Collections.singletonList(aid)).build())
                .tcAcceptedTime(CpUtils.getEpochTimestamp(System.currentTimeMillis()))
                .tcResourceUrl(eligible.getTcResourceUrl()).build()));
        ConfirmProvisioningRequest confirm = new ConfirmProvisioningRequest();
        confirm.setResult(Constants.PROVISIONING_SUCCESS);
        await(cp.confirmProvisioning(idToken, cpUserId, eligible.getTokenId(), confirm));
        await(dm.registerToken(uid, watch.getSeid(), aid, eligible.getTokenId()));
        DocumentReference record = FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("devices").document("se").collection("list").document(watch.getSeid())
                .collection("applets").document(aid);
        if (actCode != null) {
            record.update("actCode", actCode);
        }
        return record;
    }

    /** The token's state on the card platform. */
    protected String tokenState(DocumentReference applet) {
        String tokenId = await(applet.get()).getString("extReference");
        return await(cp.getTokenStatus(idToken, cp.getCpUserId(), tokenId)).getStatus();
    }

    /** The app from its start, as a signed-in user who accepted the app terms: on to the wallet. */
    protected static Activity wallet() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("terms_accepted", true).commit();
        Activity screen = open(AppLauncherActivity.class, null);
        for (int i = 0; i < 4 && !(screen instanceof WalletSpActivity || screen instanceof WalletWzActivity); i++) {
            settle(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .peekNextStartedActivity() != null);
            screen = next(0);
        }
        settle(() -> !busy());
        return screen;
    }

    /** Sp: taps the wallet's first card and returns its details screen, loaded. */
    protected static Activity openCard(Activity wallet) {
        ((androidx.recyclerview.widget.RecyclerView) wallet.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity details = host.ForResult.open(wallet);
        settle(() -> !busy());
        return details;
    }

    /** The pull-to-refresh gesture's end: the layout calls its refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle(() -> !busy());
    }

    /** Clicks a button of the dialog on top and lets the app's work finish. */
    public static void clickDialog(int buttonId) {
        JobTest.clickDialog(buttonId);
        settle(() -> !busy());
    }

    /** A progress dialog (one without buttons) is showing. */
    protected static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.button_positive) == null && d.findViewById(R.id.button_verify) == null) {
                return true;
            }
        }
        return false;
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The screen the app asked for last, not started. */
    protected static Intent asked() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the observable to its end, letting the main looper run, and returns its last value. */
    protected static <T> T await(Observable<T> observable) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        observable.subscribe(value::set, e -> {
            error.set(e);
            done.set(true);
        }, () -> done.set(true));
        settle(done::get);
        if (error.get() != null) throw new IllegalStateException(error.get());
        return value.get();
    }

    /** Same for a Task of the back end stand-in. */
    protected static <T> T await(com.google.android.gms.tasks.Task<T> task) {
        settle(task::isComplete);
        return task.getResult();
    }
}
