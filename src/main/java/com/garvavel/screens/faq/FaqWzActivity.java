/*
 * FAQ step inside the navigation shell, with the settings page marked current. It reads the
 * locale's FAQ HTML from assets and fills in this variant's title, font and colour placeholders.
 * It shows the result in a transparent WebView over the screen background. A progress bar stays
 * visible until the page finishes or fails, and failures go to the base onError.
 */
package com.garvavel.screens.faq;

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

/**
 * Navigation-bar screen that shows the localized FAQ HTML over a transparent background, with a
 * spinner until loading ends.
 */
public class FaqWzActivity extends NavActivity {

    @BindView(R.id.data_loading_indicator)  ProgressBar vProgress;
    @BindView(R.id.faq_view)                WebView wvFaqBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_wz);
        // Views must be bound before setUp, which reaches the WebView and the progress bar.
        ButterKnife.bind(this);
        setCurrentPage(NAV_SETTINGS);
        setUp();
    }

    @Override
    protected void setUp() {
        // Base navigation setup runs before this screen's transitions and content.
        super.setUp();
        currentAction = "faq loading";
        setUpAnimation();
        displayFaq();
    }

    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= 21) {
            Transition sharedEnter = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_to_start_wz);
            Transition sharedExit = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(sharedEnter);
            getWindow().setReturnTransition(sharedExit);
        }
    }

    /**
     * Loads the FAQ HTML for the current locale, fills in the placeholders and shows it. The
     * spinner is hidden on success and on every error path.
     */
    private void displayFaq() {
        // The asset name is faq-<prefix>.html, using the prefix LocaleManager returns.
        String faqFileName = "faq-" + LocaleManager.getLocalePrefix() + ".html";
        String htmlContent = Utils.readFileFromAssets(this, faqFileName);

        String textColor = Utils.formatColorToWeb(this, R.color.colorTextDarkWz);
        // Uses this variant's app name, barlow_m font and dark text colour in place of the
        // standalone screen's values.
        htmlContent = htmlContent.replaceAll("#APP_TITLE", getString(R.string.app_name_wz))
                .replace("#FONT_PATH", "fonts/barlow_m.ttf")
                .replace("#TEXT_COLOR", textColor);

        WebSettings webSettings = wvFaqBody.getSettings();
        // Same 12-point font floor and fit-to-width, pinch-zoom settings as the standalone FAQ.
        webSettings.setDefaultFontSize(12);
        webSettings.setMinimumFontSize(12);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wvFaqBody.setWebChromeClient(new WebChromeClient());
        // A fully transparent ARGB colour, so the activity background shows behind the HTML.
        wvFaqBody.setBackgroundColor(0x00000000);
        wvFaqBody.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html",
                "UTF-8", null);
        wvFaqBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                vProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the spinner before reporting, so it does not keep spinning over an error.
                vProgress.setVisibility(View.GONE);
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
                vProgress.setVisibility(View.GONE);
                onError(error.toString(), null);
            }
        });
    }
}
