/*
 * Checks that a card's details hand the issuer's contacts to other apps, comparing each intent
 * with the CardMetaData the card platform holds for the token. Site, terms and privacy must each
 * start ACTION_VIEW. E-mail must start a chooser around an ACTION_SENDTO mailto. Call must start
 * ACTION_CALL with a tel number once the CALL_PHONE permission is granted. The second test leaves
 * out Browser.install(); there the site button starts nothing and the general error dialog with a
 * send-log option appears.
 */
package com.garvavel.screens.card_details_sp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;
import com.taldelia.sdk.model.CardMetaData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Browser;
import host.Screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sp: the card's details reach its issuer: call, e-mail, web site, terms, privacy policy. */
public class ContactIssuerSpTest extends WalletJobTest {

    @Test
    public void detailsCallMailAndOpenTheIssuersPages() throws Exception {
        Browser.install();
        DocumentReference applet = card(watch("My watch"), null);
        Activity details = openCard(wallet());
        CardMetaData issuer = issuer(applet);

        // Each button is compared with the matching platform field, so a button wired to the wrong
        // field fails even if its intent is well formed.
        assertEquals(issuer.getContactWebsite(), view(leave(details, R.id.card_site_button)));
        assertEquals(issuer.getTermsAndConditionsUrl(), view(leave(details, R.id.card_terms_button)));
        assertEquals(issuer.getPrivacyPolicyUrl(), view(leave(details, R.id.card_privacy_button)));

        Intent chooser = leave(details, R.id.card_email_button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + issuer.getContactEmail(), mail.getDataString());

        // the phone asks for the permission to call; the user allows it
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, leave(details, R.id.card_call_button).getAction());
        String[] callPhone = {Manifest.permission.CALL_PHONE};
        assertArrayEquals(callPhone, shadowOf(details).getLastRequestedPermission().requestedPermissions);
        // The grant is made on the shadow first, so a permission check done while handling the
        // result below passes; no system dialog answers in the test, so the result is delivered by
        // calling the callback directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(callPhone);
        details.onRequestPermissionsResult(2909, callPhone, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.idle(0);
        Intent call = asked();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + issuer.getContactNumber(), call.getDataString());
    }

    @Test
    public void withoutABrowserTheSiteCannotOpen() {
        card(watch("My watch"), null);
        Activity details = openCard(wallet());
        assertNull(leave(details, R.id.card_site_button));
        settle(() -> dialog() != null);
        // The dialog's first line must be the general error string; the rest of its text must
        // include the send-log label.
        assertEquals(details.getString(R.string.error_general), dialogText().split("\n")[0]);
        assertTrue(dialogText(), dialogText().contains(details.getString(R.string.send_log)));
    }

    /** The issuer's data the card platform holds for the card's token. */
    CardMetaData issuer(DocumentReference applet) {
        String tokenId = await(applet.get()).getString("extReference");
        return await(cp.getTokenMetaDataWithCache(idToken, cp.getCpUserId(), tokenId)).getCardMetaData();
    }

    /** Clicks a view; returns the intent the app hands to another app then, if any. */
    public static Intent leave(Activity activity, int id) {
        // Clearing queued intents first means asked() can only return something started by this
        // click, and null when the click starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, id);
        return asked();
    }

    /**
     * Asserts a view intent and returns its data so callers can compare it with the expected URL.
     */
    public static String view(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
