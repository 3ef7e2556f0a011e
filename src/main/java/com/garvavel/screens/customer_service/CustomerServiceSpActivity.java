/*
 * Shows a localized customer-service HTML page from the app's assets in a WebView, with a title
 * bar, a back button and a footer image. onCreate inflates the layout, binds the annotated views
 * through ButterKnife and then calls setUp. setUp sets the title and the inherited currentAction
 * label, loads the page and installs the window transitions. Placeholder tokens in the HTML are
 * replaced before loading. The footer stays hidden until the WebViewClient reports that the page
 * finished, and load or certificate failures go to the inherited onError.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.controllers.LocaleManager;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.Utils;

public class CustomerServiceSpActivity extends BaseActivity {

    // Properties
    @BindView(R.id.top_navigation_title_view)   TextView tvTitle;
    @BindView(R.id.csi_body_view)     WebView wvCustSvcBody;
    @BindView(R.id.csi_footer_view)   ImageView ivFooter;

    // Initializing
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_sp);
        // Binding must come before setUp, because setUp dereferences tvTitle, wvCustSvcBody and
        // ivFooter, which stay null until bound.
        ButterKnife.bind(this);
        setUp();
    }
    @Override
    protected void setUp(){
        tvTitle.setText(R.string.customer_service_title);
        currentAction = "terms and conditions loading";
        displayCustomerService();
        setUpAnimation();
    }

    // Action Handling
    @OnClick(R.id.back_button)
    public void onBackClick(){
        // Closes the screen after playing the return transition that setUpAnimation installed, on
        // platforms that support it.
        supportFinishAfterTransition();
    }

    // Helpers
    private void setUpAnimation() {

        // Window enter and return transitions need API 21, so older devices skip this block and
        // keep the default animations.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition sharedEnter = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_to_start_sp);
            Transition sharedExit = TransitionInflater.from(this).
                    inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(sharedEnter);
            getWindow().setReturnTransition(sharedExit);
        }
    }

    private void displayCustomerService(){

        // Kept hidden while the page loads so it does not show under an empty body; onPageFinished
        // makes it visible again.
        ivFooter.setVisibility(View.GONE);

        // Get file content
        String csiFileName = "customer-service-" +
                LocaleManager.getLocalePrefix() + ".html";
        // The asset name depends on the locale: if getLocalePrefix returned "en", this would read
        // customer-service-en.html.
        String htmlContent = Utils.readFileFromAssets(this,csiFileName);

        // Replace values
        String textColor = Utils.formatColorToWeb(this,R.color.colorPrimarySp);
        // replaceAll takes its first argument as a regex and treats $ and \ in the replacement as
        // special, while the two replace calls are literal; each call substitutes every occurrence
        // of its token.
        htmlContent = htmlContent.replaceAll("#APP_TITLE", getString(R.string.app_name_sp))
                .replace("#FONT_PATH", "fonts/regular.ttf")
                .replace("#TEXT_COLOR", textColor);

        // Display HTML
        WebSettings webSettings = wvCustSvcBody.getSettings();
        // Default and minimum font size are both 12, so the page text never renders smaller than
        // that.
        webSettings.setDefaultFontSize(12);
        webSettings.setMinimumFontSize(12);
        // Wide viewport together with overview mode scales the page to fit the screen width on
        // first display.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        wvCustSvcBody.setWebChromeClient(new WebChromeClient());
        // The asset base URL lets relative paths in the HTML, such as the substituted
        // fonts/regular.ttf, resolve to files in the assets folder; the history URL is left null.
        wvCustSvcBody.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html",
                "UTF-8", null);
        wvCustSvcBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reveals the footer hidden at the start of displayCustomerService and dismisses
                // the base class's loading state.
                ivFooter.setVisibility(View.VISIBLE);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The description from this four-argument callback is passed to onError, with null
                // as the second argument.
                onError(description, null);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling refuses the load that has the certificate problem instead of
                // proceeding, and the error text is then reported.
                handler.cancel();
                onError(error.toString(), null);
            }
        });

    }

}
