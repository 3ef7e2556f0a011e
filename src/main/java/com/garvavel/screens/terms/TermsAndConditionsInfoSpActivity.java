/*
 * Shows the locale-specific terms page in a WebView as an informational screen with a title bar
 * and back button, without any accept step. onCreate sets the layout, binds views and calls setUp,
 * which sets the title, starts the page load, and then installs the enter and return transitions.
 * While the page loads, a loading indicator is shown and the footer image is hidden;
 * onPageFinished reverses both. Back goes through supportFinishAfterTransition so that the return
 * transition set here can play.
 */
package com.garvavel.screens.terms;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Utils;

public class TermsAndConditionsInfoSpActivity extends BaseActivity {

    @BindView(R.id.top_navigation_title_view)
    TextView tvTitle;
    @BindView(R.id.tnc_body_view)
    WebView wvTermsBody;
    @BindView(R.id.tnc_footer_view)
    ImageView ivFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_conditions_info_sp);
        ButterKnife.bind(this);
        setUp();
    }

    @OnClick(R.id.back_button)
    public void onBackClick(){
        // Finishing after the transition lets the slide_fade_to_start return transition run
        // instead of closing at once.
        supportFinishAfterTransition();
    }

    @Override
    protected void setUp() {
        tvTitle.setText(R.string.terms_and_conditions_title);
        currentAction = "terms and conditions loading";
        displayTerms();
        setUpAnimation();
    }

    /**
     * Set up animation for this screen.
     */
    private void setUpAnimation(){
        // The enter transition and the return transition are separate, so opening slides in while
        // going back slides and fades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideEnter = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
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
        // The loading message and the hidden footer stay in place until onPageFinished shows the
        // footer and hides the loading state.
        showLoading(getString(R.string.terms_and_conditions_progress));
        ivFooter.setVisibility(View.GONE);
        // For a locale prefix "en" this reads the asset "app_terms-en.html"; the three
        // placeholders are then filled with this mode's title, font and primary color.
        String terms = Utils.readFileFromAssets(this, "app_terms-" + LocaleManager.getLocalePrefix() + ".html");

        String webTextColor = Utils.formatColorToWeb(this, R.color.colorPrimarySp);

        // replaceAll treats "#APP_TITLE" as a regular expression, while the other two calls
        // replace plain text; every occurrence is substituted.
        terms = terms.replaceAll("#APP_TITLE", getString(R.string.app_name_sp))
                .replace("#FONT_PATH", "fonts/regular.ttf")
                .replace("#TEXT_COLOR", webTextColor);

        WebSettings settings = wvTermsBody.getSettings();
        settings.setDefaultFontSize(12);
        settings.setMinimumFontSize(12);
        // Overview mode plus a wide viewport fits the page to the screen width; pinch zoom is
        // allowed but the zoom buttons are hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        wvTermsBody.setWebChromeClient(new WebChromeClient());
        // The asset base URL lets the relative font path in the page resolve inside the app's
        // assets folder.
        wvTermsBody.loadDataWithBaseURL("file:///android_asset/", terms,
                "text/html", "UTF-8", null);
        wvTermsBody.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                ivFooter.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The handler is cancelled, so the load does not continue past a certificate
                // error, and the error text is reported.
                handler.cancel();
                onError(error.toString(), null);
            }
        });
    }
}
