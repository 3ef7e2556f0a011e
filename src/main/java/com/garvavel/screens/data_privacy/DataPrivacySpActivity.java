/*
 * Shows a localized data-privacy HTML page in a WebView, with a title bar, a back button and a
 * footer image. onCreate binds views and calls setUp, which does all the work inline: it installs
 * transitions, sets the title and currentAction, hides the footer and shows a loading message. It
 * then reads the asset, replaces its placeholder tokens and loads the result. onPageFinished
 * dismisses the loading state and shows the footer, and the error callbacks forward a message to
 * onError.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Utils;

public class DataPrivacySpActivity extends BaseActivity {

    // Properties
    @BindView(R.id.top_navigation_title_view)   TextView tvTitle;
    @BindView(R.id.data_privacy_body_view)      WebView tvDataPrivacyBody;
    @BindView(R.id.data_privacy_footer_view)    ImageView ivFooter;

    // Initializing
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_privacy_sp);
        // Binding must come before setUp, which uses all three bound views.
        ButterKnife.bind(this);
        setUp();
    }
    @Override
    protected void setUp(){

        // Shared Transitions
        setUpAnimation();

        currentAction = "data privacy loading";
        tvTitle.setText(R.string.data_privacy_title);

        // Hidden until the page finishes, so it does not show under an empty body.
        ivFooter.setVisibility(View.GONE);

        // Opens a loading state with the data-privacy progress text; onPageFinished below closes
        // it with hideLoading.
        showLoading(getString(R.string.data_privacy_progress));
        // The name uses an underscore after "data": if getLocalePrefix returned "en", the asset
        // read would be data_privacy-en.html.
        String dpFileName = "data_privacy-" + LocaleManager.getLocalePrefix() + ".html";
        String htmlContent = Utils.readFileFromAssets(this,dpFileName);

        // Replace values
        String textColor = Utils.formatColorToWeb(this,R.color.colorPrimarySp);
        // replaceAll treats "#APP_TITLE" as a regex and its replacement's $ and \ as special; the
        // other two tokens are replaced literally, every occurrence each.
        htmlContent = htmlContent.replaceAll("#APP_TITLE", getString(R.string.app_name_sp))
                .replace("#FONT_PATH", "fonts/regular.ttf")
                .replace("#TEXT_COLOR", textColor);

        // Display HTML
        WebSettings webSettings = tvDataPrivacyBody.getSettings();
        // Font size fixed at 12 as default and minimum, page fitted to screen width, pinch zoom
        // enabled and zoom buttons hidden.
        webSettings.setDefaultFontSize(12);
        webSettings.setMinimumFontSize(12);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        tvDataPrivacyBody.setWebChromeClient(new WebChromeClient());
        // Relative paths in the HTML, such as fonts/regular.ttf, resolve against the assets folder
        // through this base URL.
        tvDataPrivacyBody.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html",
                "UTF-8", null);
        tvDataPrivacyBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading state opened before the load and reveals the footer.
                hideLoading();
                ivFooter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Refuses the load that has the certificate problem instead of proceeding, then
                // reports the error text.
                handler.cancel();
                onError(error.toString(), null);
            }
        });

    }

    // Action Handling
    @OnClick(R.id.back_button)
    public void onBackClick(){
        // Closes the screen after the return transition set in setUpAnimation, where supported.
        supportFinishAfterTransition();
    }

    // Helpers
    private void setUpAnimation() {

        // Transitions need API 21; older devices skip this block.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition sharedEnter = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_to_start_sp);
            Transition sharedExit = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(sharedEnter);
            getWindow().setReturnTransition(sharedExit);
        }
    }
}
