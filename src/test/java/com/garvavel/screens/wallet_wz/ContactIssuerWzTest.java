/*
 * Checks that the Wz wallet's card section reaches the issuer's contacts, as given by the card
 * metadata that cp returns for the token. The site, terms and privacy buttons must each start a
 * view of the matching URL. The e-mail button must start an intent wrapping, in EXTRA_INTENT, a
 * mailto: intent. Without permission, the call button first starts a permission request. Only
 * after CALL_PHONE is granted and the result is reported does an ACTION_CALL to the tel: number
 * follow.
 */
package com.garvavel.screens.wallet_wz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garvavel.R;
import com.garvavel.screens.wallet_sp.WalletJobTest;
import com.google.firebase.firestore.DocumentReference;
import com.taldelia.sdk.model.CardMetaData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.Browser;
import host.Screens;

import static com.garvavel.screens.card_details_sp.ContactIssuerSpTest.leave;
import static com.garvavel.screens.card_details_sp.ContactIssuerSpTest.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wz: the wallet's card section reaches the issuer: call, e-mail, web site, terms, privacy policy. */
public class ContactIssuerWzTest extends WalletJobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    @Test
    public void walletCallsMailsAndOpensTheIssuersPages() throws Exception {
        // Browser.install registers a handler for http and https views, so the link intents
        // resolve as on a phone.
        Browser.install();
        DocumentReference applet = card(watch("My watch"), null);
        Activity wallet = wallet();
        settle(() -> ((TextView) wallet.findViewById(R.id.card_number_view)).length() > 0);
        String tokenId = await(applet.get()).getString("extReference");
        // The expected values come from the same metadata the wallet shows, so the test depends on
        // no fixed issuer data.
        CardMetaData issuer = await(cp.getTokenMetaDataWithCache(idToken, cp.getCpUserId(), tokenId)).getCardMetaData();

        assertEquals(issuer.getContactWebsite(), view(leave(wallet, R.id.card_site_button)));
        assertEquals(issuer.getTermsAndConditionsUrl(), view(leave(wallet, R.id.card_terms_button)));
        assertEquals(issuer.getPrivacyPolicyUrl(), view(leave(wallet, R.id.card_privacy_button)));
        Intent mail = leave(wallet, R.id.card_email_button).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + issuer.getContactEmail(), mail.getDataString());

        // While CALL_PHONE is not granted, the call button must start the system permission
        // request rather than a call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, leave(wallet, R.id.card_call_button).getAction());
        String[] callPhone = {Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(callPhone);
        // The grant is set in the shadow first and the result is then delivered by hand; the test
        // relies on the wallet using request code 2909 for this request.
        wallet.onRequestPermissionsResult(2909, callPhone, new int[]{PackageManager.PERMISSION_GRANTED});
        // The idle call comes before the started intent is read, so work queued by the permission
        // result can finish first.
        Screens.idle(0);
        Intent call = asked();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + issuer.getContactNumber(), call.getDataString());
    }
}
