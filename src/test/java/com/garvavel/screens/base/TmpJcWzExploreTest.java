package com.garvavel.screens.base;

import android.app.Activity;

import com.garvavel.JobTest;
import com.garvavel.R;
import com.garvavel.screens.login.LogInActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;

import host.Screens;

@Config(shadows = host.ShadowPrintWebView.class)
public class TmpJcWzExploreTest extends JobTest {

    @BeforeClass
    public static void brand() {
        brandWz();
    }

    static Activity waitNext() {
        Activity a = null;
        for (int i = 0; i < 100 && a == null; i++) {
            Screens.idle(100);
            try { Thread.sleep(50); } catch (InterruptedException e) { }
            a = Screens.startNext();
        }
        return a;
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host.MailApp.install();
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        String email = newEmail();
        verifiedAccount(email, "Secret123!");
        Activity login = open(LogInActivity.class, null);
        type(login, R.id.email_edit_view, email);
        type(login, R.id.password_edit_view, "Secret123!");
        click(login, R.id.log_in_button);
        Activity wallet = waitNext();
        Screens.print(wallet);
        for (int id : new int[]{R.id.nav_settings, R.id.nav_device, R.id.nav_account}) {
            click(wallet, id);
            Activity a = waitNext();
            if (a != null) Screens.print(a);
        }
    }
}
