/*
 * Shows the locale-specific terms page in a WebView inside the navigation-based screen, with the
 * account item marked as the current page. onCreate sets the layout, binds views, marks the page
 * and then calls setUp, which runs the parent setup first and then installs transitions and starts
 * the page load. A progress bar is visible while loading and is hidden when the page finishes or
 * when a load or certificate error is reported. There is no accept step here.
 */
package com.garvavel.screens.terms;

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
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvavel.R;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.utils.Utils;

public class TermsAndConditionsInfoWzActivity extends NavActivity {

    @BindView(R.id.tnc_body_view)
    WebView wvTermsBody;
    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_conditions_info_wz);
        ButterKnife.bind(this);
        // The current page is set before setUp, so the parent setup called from there already sees
        // the account item.
        setCurrentPage(NAV_ACCOUNT);
        setUp();
    }

    @Override
    protected void setUp() {
        // The parent setup runs first so that its shared navigation state is in place before this
        // screen's content loads.
        super.setUp();

        currentAction = "terms and conditions loading";

        setUpAnimation();
        displayTerms();
    }

    /**
     * Set up animation for this screen.
     */
    private void setUpAnimation(){
        // Enter and return transitions differ: opening uses slide_to_start_wz, and going back uses
        // slide_fade_to_start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideEnter = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition slideReturn = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);

            Window w = getWindow();
            w.setEnterTransition(slideEnter);
            w.setReturnTransition(slideReturn);
        }
    }


    /**
     * Display terms on a web-view.
     */
    private void displayTerms() {
        // With a locale prefix "en" this reads "app_terms-en.html" from assets.
        String terms = Utils.readFileFromAssets(this, "app_terms-" + LocaleManager.getLocalePrefix() + ".html");

        String webTextColor = Utils.formatColorToWeb(this, R.color.colorTextDarkWz);

        // replaceAll interprets "#APP_TITLE" as a regular expression, while the font path and text
        // color are plain-text replacements of every occurrence.
        terms = terms.replaceAll("#APP_TITLE", getString(R.string.app_name_wz))
                .replace("#FONT_PATH", "fonts/barlow_m.ttf")
                .replace("#TEXT_COLOR", webTextColor);

        WebSettings settings = wvTermsBody.getSettings();
        settings.setDefaultFontSize(12);
        settings.setMinimumFontSize(12);
        // Overview mode with a wide viewport fits the page width; pinch zoom works and the zoom
        // buttons stay hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        wvTermsBody.setWebChromeClient(new WebChromeClient());
        // A transparent background lets the screen background show behind the page text.
        wvTermsBody.setBackgroundColor(Color.TRANSPARENT);
        // Relative paths in the page, such as the font file, resolve against the assets folder
        // through this base URL.
        wvTermsBody.loadDataWithBaseURL("file:///android_asset/", terms,
                "text/html", "UTF-8", null);
        wvTermsBody.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                vProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The progress bar is hidden on both error paths as well as on success, so it
                // never stays spinning after a failed load.
                vProgress.setVisibility(View.GONE);
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling refuses to continue past the certificate error before hiding the
                // progress bar and reporting it.
                handler.cancel();
                vProgress.setVisibility(View.GONE);
                onError(error.toString(), null);
            }
        });
    }
}
