/*
 * Shows the locale-specific terms page in a WebView and lets the user accept or decline before
 * continuing. onCreate picks a theme and layout from App.inSwPayMode(), binds views, and calls
 * setUp, which hides both buttons, sets up the window transition, logs the locale prefix, and
 * starts the page load. The buttons become visible only when the WebView reports the page
 * finished, so accepting is possible only after the terms have rendered. Accepting stores a
 * preference flag and moves on to WelcomeActivity. Declining only shows a dismissible dialog.
 */
package com.garvavel.screens.terms;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatButton;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.app.App;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.Utils;
import com.garvavel.widget.BaseDialogBuilder;

public class TermsAndConditionsActivity extends BaseActivity {

    @BindView(R.id.tnc_body_view)
    WebView wvTermsBody;
    @BindView(R.id.accept_button)
    AppCompatButton btnAccept;
    @BindView(R.id.decline_button)
    AppCompatButton btnDecline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // layout and the window use it; both branches keep that order.
        if(App.inSwPayMode()) {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_term_and_conditions_sp);
        }else{
            setTheme(R.style.AppThemeWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_term_and_conditions_wz);
        }

        // Binding has to follow setContentView, because the views are looked up in the content
        // that was just set; setUp relies on the bound buttons and WebView.
        ButterKnife.bind(this);
        setUp();
    }

    /**
     * Finishes directly instead of calling the default back handling, so leaving this screen
     * records nothing about the terms.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Both buttons share this handler, which branches on the clicked view's id.
     */
    @OnClick({R.id.accept_button, R.id.decline_button})
    void onClick(View v){
        switch (v.getId()) {
            case R.id.accept_button:
                // apply() writes the "terms_accepted" flag asynchronously; finish() then removes
                // this screen so that back from WelcomeActivity does not return here.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(
                        "terms_accepted", true).apply();
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
                break;
            case R.id.decline_button:
                // Nothing is stored when declining; the dialog's single button just cancels it and
                // leaves the user on this screen to reconsider.
                BaseDialogBuilder dialog = new BaseDialogBuilder(this, App.inSwPayMode()).setCancelable(true)
                        .setMessage(getString(R.string.terms_and_conditions_decline_message))
                        .setPositiveButton(R.string.terms_and_conditions_go_back,
                                (buttonView, dialogToClose) -> dialogToClose.cancel());
                dialog.show();
                break;
        }
    }

    @Override
    protected void setUp() {
        // The buttons stay hidden until onPageFinished in displayTerms shows them, so the user
        // can't accept terms that have not been displayed.
        btnAccept.setVisibility(View.GONE);
        btnDecline.setVisibility(View.GONE);
        setUpAnimation();
        currentAction = "terms and conditions loading";
        AnalyticsAdapter.onInitialLanguageSet(LocaleManager.getLocalePrefix());
        displayTerms();
    }

    /**
     * Set up animation for this screen.
     */
    private void setUpAnimation() {
        // Window transitions exist only from Lollipop on, so older devices skip animation setup
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(App.inSwPayMode() ?
                    R.transition.slide_to_start_sp : R.transition.slide_to_start_wz);

            Window w = getWindow();
            w.setEnterTransition(slide);
            w.setExitTransition(slide);
        }
    }

    /**
     * Display terms on a web-view.
     */
    private void displayTerms() {
        // The asset name is built from the locale prefix; for a prefix "en" this reads
        // "app_terms-en.html".
        String terms = Utils.readFileFromAssets(this, "app_terms-" + LocaleManager.getLocalePrefix() + ".html");

        // The text color is the literal "fff" in one mode and a resource color formatted for the
        // web in the other; the value replaces the #TEXT_COLOR placeholder in the page.
        String webTextColor = App.inSwPayMode() ? "fff" :
                Utils.formatColorToWeb(this, R.color.colorTextDarkWz);

        // replaceAll treats "#APP_TITLE" as a regular expression, while the later calls replace
        // plain text; each placeholder is substituted for every occurrence.
        terms = terms.replaceAll("#APP_TITLE", getString(
                App.inSwPayMode() ? R.string.app_name_sp : R.string.app_name_wz))
        .replace("#FONT_PATH", App.inSwPayMode() ? "fonts/regular.ttf" : "fonts/barlow_m.ttf")
        .replace("#TEXT_COLOR", webTextColor);

        WebSettings settings = wvTermsBody.getSettings();
        settings.setDefaultFontSize(12);
        settings.setMinimumFontSize(12);
        // Overview mode together with a wide viewport fits the page to the screen width, and
        // built-in zoom allows pinch zoom without the on-screen zoom buttons.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A transparent background lets the themed activity background show behind the page.
        wvTermsBody.setBackgroundColor(Color.TRANSPARENT);
        wvTermsBody.setWebChromeClient(new WebChromeClient());
        // With the asset base URL, relative paths in the page such as "fonts/regular.ttf" resolve
        // against the app's assets folder.
        wvTermsBody.loadDataWithBaseURL("file:///android_asset/", terms,
                "text/html", "UTF-8", null);
        wvTermsBody.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                btnAccept.setVisibility(View.VISIBLE);
                btnDecline.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load rather than proceeding past the
                // certificate error, and the error is then reported through onError.
                handler.cancel();
                onError(error.toString(), null);
            }
        });
    }
}
