/*
 * FAQ screen that reads a per-locale HTML file from assets and fills in the app title, font path
 * and text colour. It renders the result in a WebView. The footer image is hidden while loading
 * and shown once the page finishes, and load and TLS errors go to the base onError. Back finishes
 * with the slide return transition.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Utils;

/**
 * Screen that shows the localized FAQ HTML from assets, with a back button that plays the return
 * transition.
 */
public class FaqSpActivity extends BaseActivity {

    @BindView(R.id.top_navigation_title_view)   TextView tvTitle;
    @BindView(R.id.faq_body_view)     WebView wvFaqBody;
    @BindView(R.id.faq_footer_view)   ImageView ivFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_sp);
        ButterKnife.bind(this);
        setUp();
    }

    @Override
    protected void setUp() {
        tvTitle.setText(R.string.faq_title);
        currentAction = "faq loading";
        displayFaq();
        setUpAnimation();
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        supportFinishAfterTransition();
    }

    private void setUpAnimation() {
        // API 21 is the minimum for window enter and return transitions; below it the screen opens
        // and closes without them.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition sharedEnter = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_to_start_sp);
            Transition sharedExit = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(sharedEnter);
            getWindow().setReturnTransition(sharedExit);
        }
    }

    /**
     * Loads the FAQ HTML for the current locale, fills in its placeholders and shows it. The footer
     * stays hidden until the page has finished rendering.
     */
    private void displayFaq() {
        ivFooter.setVisibility(View.GONE);

        // The asset name is faq-<prefix>.html, so each prefix LocaleManager can return needs a
        // matching asset.
        String faqFileName = "faq-" + LocaleManager.getLocalePrefix() + ".html";
        String htmlContent = Utils.readFileFromAssets(this, faqFileName);

        String textColor = Utils.formatColorToWeb(this, R.color.colorPrimarySp);
        // replaceAll treats #APP_TITLE as a regular expression, which matches it literally, and
        // replaces every occurrence; replace does the same for the other two placeholders without
        // regex.
        htmlContent = htmlContent.replaceAll("#APP_TITLE", getString(R.string.app_name_sp))
                .replace("#FONT_PATH", "fonts/regular.ttf")
                .replace("#TEXT_COLOR", textColor);

        WebSettings webSettings = wvFaqBody.getSettings();
        // Default and minimum font sizes are both set to 12.
        webSettings.setDefaultFontSize(12);
        webSettings.setMinimumFontSize(12);
        // Overview mode with a wide viewport fits the page to the screen width at load; pinch zoom
        // works, but the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wvFaqBody.setWebChromeClient(new WebChromeClient());
        // The asset base URL lets relative paths in the page, such as fonts/regular.ttf, load from
        // the app's assets.
        wvFaqBody.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html",
                "UTF-8", null);
        wvFaqBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Rendering has completed here, so the footer is revealed and loading is cleared
                // together.
                ivFooter.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling the handler refuses the load on any TLS certificate error, which is
                // then reported.
                handler.cancel();
                onError(error.toString(), null);
            }
        });
    }
}
