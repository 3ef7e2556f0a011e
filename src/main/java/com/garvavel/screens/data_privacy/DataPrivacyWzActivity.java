/*
 * Shows the localized data-privacy HTML page inside a NavActivity screen, marking NAV_SETTINGS as
 * the current navigation page and using a ProgressBar for loading. setUp only runs NavActivity's
 * setup, installs the transitions and sets currentAction. The page itself is configured and loaded
 * in onResume, so it runs after setUp and again on every return to the foreground. The progress
 * bar is hidden when the page finishes or fails, and failures are also passed to onError.
 */
package com.garvavel.screens.data_privacy;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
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

public class DataPrivacyWzActivity extends NavActivity {

    // Properties
    @BindView(R.id.data_privacy_body_view)   WebView tvDataPrivacyBody;
    @BindView(R.id.data_loading_indicator)   ProgressBar vProgress;

    // Initializing
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_privacy_wz);
        // Binding must precede setUp and onResume, which use the bound fields.
        ButterKnife.bind(this);
        setCurrentPage(NAV_SETTINGS);
        setUp();
    }
    @Override
    protected void setUp(){
        super.setUp();

        // Shared Transitions
        setUpAnimation();

        currentAction = "data privacy loading";

    }

    @Override
    protected void onResume() {
        // Android requires onResume overrides to call through to super.
        super.onResume();

        // Display HTML
        WebSettings webSettings = tvDataPrivacyBody.getSettings();
        webSettings.setDefaultFontSize(12);
        webSettings.setMinimumFontSize(12);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // If getLocalePrefix returned "en", the asset read would be data_privacy-en.html.
        String dpFileName = "data_privacy-" + LocaleManager.getLocalePrefix() +
                ".html";
        String htmlContent = Utils.readFileFromAssets(this,dpFileName);

        // Replace values
        String textColor = Utils.formatColorToWeb(this,R.color.colorTextDarkWz);
        // Fills the tokens with the wz app name, the barlow_m font and the colorTextDarkWz color;
        // the first argument of replaceAll is read as a regex.
        htmlContent = htmlContent.replaceAll("#APP_TITLE", getString(R.string.app_name_wz))
                .replace("#FONT_PATH", "fonts/barlow_m.ttf")
                .replace("#TEXT_COLOR", textColor);

        tvDataPrivacyBody.setWebChromeClient(new WebChromeClient());
        // Fully transparent ARGB, so the screen behind shows through areas where the page draws no
        // background.
        tvDataPrivacyBody.setBackgroundColor(0x00000000);
        // The asset base URL resolves relative paths such as fonts/barlow_m.ttf inside the assets
        // folder.
        tvDataPrivacyBody.loadDataWithBaseURL("file:///android_asset/", htmlContent,
                "text/html", "UTF-8", null);
        // Each resume installs a fresh client that replaces the previous one.
        tvDataPrivacyBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden on success and on both error paths, so the spinner stops whatever the
                // outcome.
                vProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                vProgress.setVisibility(View.GONE);
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // Cancels the load that has the certificate error instead of proceeding, then
                // hides the spinner and reports the error text.
                handler.cancel();
                vProgress.setVisibility(View.GONE);
                onError(error.toString(), null);
            }
        });

    }

    // Helpers
    private void setUpAnimation() {

        // Transitions need API 21; the enter slide is the wz variant.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition sharedEnter = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_to_start_wz);
            Transition sharedExit = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(sharedEnter);
            getWindow().setReturnTransition(sharedExit);
        }
    }
}
