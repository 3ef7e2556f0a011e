/*
 * Variant of the detailed account screen that sits inside NavActivity navigation, marked as the
 * account page, showing HTML from the "_extras" extra in a transparent WebView with a
 * save-and-share PDF action. onCreate binds views, injects the presenter, selects the page,
 * attaches the presenter, clears contentLoaded and calls setUp, which runs the parent's setUp
 * before configuring and loading the WebView. contentLoaded records that loading has ended, by
 * finishing or by failing, and onResume uses it to hide the progress indicator again. Saving runs
 * through onSaveAsPdfClick, onPdfCreated and openFile.
 */
package com.garvavel.screens.account_info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity;

import java.io.File;

import javax.inject.Inject;

public class AccountDetailedInfoWzActivity extends NavActivity implements AccountDetailedInfoMvpView {

    @Inject
    AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView> presenter;

    @BindView(R.id.account_data_view)
    WebView webView;
    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;
    @SuppressLint("ObsoleteSdkInt")
    @BindView(R.id.account_info_save)
    AppCompatButton bSaveAccInfo;

    /**
     * Written by the WebViewClient callbacks in setUp and read in onResume.
     */
    boolean contentLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detailed_info_wz);
        getActivityComponent().inject(this);
        // Binding follows setContentView so the view lookups can find their targets.
        setUnbinder(ButterKnife.bind(this));
        // Marks this screen as NAV_ACCOUNT in the navigation before setUp runs.
        setCurrentPage(NAV_ACCOUNT);
        presenter.onAttach(this);

        // Reset before setUp starts the load; one of the client callbacks sets it to true when
        // loading ends.
        contentLoaded = false;

        setUp();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the onAttach call in onCreate and runs before the base class's own teardown.
        presenter.onDetach();

        super.onDestroy();
    }

    @Override
    protected void setUp() {
        // The parent's setup runs first, before this screen configures its WebView.
        super.setUp();
        setUpAnimation();
        String contentData = getIntent().getStringExtra("_extras");
        WebSettings settings = webView.getSettings();
        // Default and minimum size are both 12, so no text renders below that size.
        settings.setDefaultFontSize(12);
        settings.setMinimumFontSize(12);
        // Wide viewport is enabled while overview mode is left at its default; pinch zoom works
        // and the on-screen zoom buttons are hidden.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());
        // A transparent background lets the layout behind the WebView show through around the
        // page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The asset base URL makes relative references in the HTML resolve against the app's
        // assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", contentData, "text/html", "UTF-8", null);
        // Each callback both marks loading as ended and hides the bar, so onResume can repeat the
        // hiding later.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                contentLoaded = true;
                vProgress.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
                contentLoaded = true;
                vProgress.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of proceeding with the bad certificate, and
                // the error text is reported.
                handler.cancel();
                onError(error.toString(), null);
                contentLoaded = true;
                vProgress.setVisibility(View.GONE);
            }
        });

        // createPrintDocumentAdapter(String), used by the save action, exists only from API 21, so
        // the button is hidden on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bSaveAccInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The bar is hidden only after loading has ended; while the page is still loading, it is
        // left as it is.
        if (contentLoaded) {
            vProgress.setVisibility(View.GONE);
        }
    }

    /** Views events */

    @OnClick(R.id.account_info_save)
    public void onSaveAsPdfClick() {
        // currentAction is a base-class field; it is set here even when the method returns early
        // below.
        currentAction = "account info pdf saving";

        // App-specific external storage; it is null when unavailable, and the method then returns
        // without showing progress or a message.
        File filesDir = getExternalFilesDir(null);
        if (filesDir == null) {
            return;
        }

        showLoading(getString(R.string.account_info_save_progress));

        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter("AccountInfo");

        File path = new File(filesDir.getPath());
        // With a timestamp of 1234 the name is AccountInfo_1234.pdf, and on success the full path
        // becomes dirPath + "/" + name.
        String fileName = "AccountInfo_" + System.currentTimeMillis() + ".pdf";
        // A4 at 600 by 600 dpi with no margins; the two "pdf" strings are the resolution's id and
        // label.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // On success the emitted value is ignored and the file is opened by its rebuilt path; on
        // error, loading is hidden and the exception message is reported.
        new PdfPrint(attributes).print(adapter, path, fileName)
                .subscribe(b -> onPdfCreated(path + "/" + fileName),
                        e -> {hideLoading(); onError(e.getMessage(), null);});
    }

    /** Helpers */

    private void onPdfCreated(String filePath) {
        hideLoading();

        openFile(filePath, "application/pdf");
    }

    private void openFile(String filePath, String mimeType) {
        File file = new File(filePath);
        // A missing file makes the method return quietly; loading has already been hidden by the
        // caller.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A null from resolveActivity means no app accepts the share, so a message is shown
        // instead of letting startActivity throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } else {
            showMessage(getString(R.string.no_applications_to_handle));
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setUpAnimation() {
        // Window transitions need API 21; older versions keep the default animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transitionInActivity = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition transitionOutActivity = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(transitionInActivity);
            getWindow().setReturnTransition(transitionOutActivity);
        }
    }
}
