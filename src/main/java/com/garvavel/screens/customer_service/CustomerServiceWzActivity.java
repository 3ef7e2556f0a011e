/*
 * Shows the localized customer-service HTML page inside a NavActivity screen, marking NAV_ACCOUNT
 * as the current navigation page and using a ProgressBar in place of a footer. onCreate binds
 * views, sets the current page and calls setUp. setUp runs NavActivity's setup, sets
 * currentAction, installs the transitions and loads the page. Every WebViewClient callback hides
 * the progress bar, and the two error callbacks also pass a message to the inherited onError.
 */
package com.garvavel.screens.customer_service;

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

public class CustomerServiceWzActivity extends NavActivity{

    // Properties
    @BindView(R.id.data_loading_indicator)  ProgressBar vProgress;
    @BindView(R.id.cs_view)                 WebView wvCsBody;

    // Initializing
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_wz);
        // Binding must precede setUp, which uses wvCsBody and vProgress.
        ButterKnife.bind(this);
        setCurrentPage(NAV_ACCOUNT);
        setUp();
    }
    @Override
    protected void setUp(){
        super.setUp();

        // Shared Transitions
        currentAction = "customer service info loading";
        setUpAnimation();

        displayCustomerService();
    }

    private void setUpAnimation() {
        // Transitions need API 21; this screen enters with the wz slide and returns with
        // slide_fade_to_start.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition sharedEnter = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_to_start_wz);
            Transition sharedExit = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(sharedEnter);
            getWindow().setReturnTransition(sharedExit);
        }
    }

    private void displayCustomerService(){

        // Get file content
        String csiFileName = "customer-service-" +
                LocaleManager.getLocalePrefix() + ".html";
        // If getLocalePrefix returned "en", the asset read would be customer-service-en.html.
        String htmlContent = Utils.readFileFromAssets(this,csiFileName);

        // Replace values
        String textColor = Utils.formatColorToWeb(this,R.color.colorTextDarkWz);
        // This variant fills the tokens with the wz app name, the barlow_m font and the
        // colorTextDarkWz color; replaceAll reads its first argument as a regex.
        htmlContent = htmlContent.replaceAll("#APP_TITLE", getString(R.string.app_name_wz))
                .replace("#FONT_PATH", "fonts/barlow_m.ttf")
                .replace("#TEXT_COLOR", textColor);

        // Display HTML
        WebSettings webSettings = wvCsBody.getSettings();
        // Fixed 12 size as default and minimum, fit-to-width display, and pinch zoom without
        // on-screen buttons.
        webSettings.setDefaultFontSize(12);
        webSettings.setMinimumFontSize(12);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wvCsBody.setWebChromeClient(new WebChromeClient());
        // 0x00000000 is fully transparent ARGB, so the layout behind the WebView shows through
        // wherever the page draws no background.
        wvCsBody.setBackgroundColor(0x00000000);
        // The asset base URL makes relative paths such as fonts/barlow_m.ttf resolve inside the
        // assets folder.
        wvCsBody.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html",
                "UTF-8", null);
        wvCsBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden on success and on both error paths, so it does not
                // keep spinning whatever the outcome.
                vProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                vProgress.setVisibility(View.GONE);
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancels the load that has the certificate error instead of proceeding, then
                // hides the spinner and reports the error text.
                handler.cancel();
                vProgress.setVisibility(View.GONE);
                onError(error.toString(), null);
            }
        });

    }

}
