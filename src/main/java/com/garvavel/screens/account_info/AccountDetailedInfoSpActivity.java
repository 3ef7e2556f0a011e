/*
 * Screen that shows account details as HTML taken from the "_extras" intent extra, rendered in a
 * WebView with asset-relative paths, and lets the user save that page as an A4 PDF and share it.
 * onCreate inflates the layout, injects the presenter, binds views, attaches the presenter and
 * then calls setUp. setUp configures the WebView, starts the load and hides the progress indicator
 * once loading finishes or fails. The save button runs onSaveAsPdfClick, whose success path goes
 * through onPdfCreated to openFile, which offers the file to a share chooser.
 */
package com.garvavel.screens.account_info;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;

import java.io.File;

import javax.inject.Inject;

public class AccountDetailedInfoSpActivity extends BaseActivity implements AccountDetailedInfoMvpView {

    @Inject
    AccountDetailedInfoMvpPresenter<AccountDetailedInfoMvpView> presenter;

    @BindView(R.id.top_navigation_title_view)
    TextView tvTitle;
    @BindView(R.id.account_data_view)
    WebView webView;
    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;
    @SuppressLint("ObsoleteSdkInt")
    @BindView(R.id.account_info_save)
    AppCompatButton bSaveAccInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind and setUp, since both look up views in it.
        setContentView(R.layout.activity_account_detailed_info_sp);
        // Injection has to come before onAttach below, which would otherwise be called on a null
        // presenter.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);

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
        setUpAnimation();
        tvTitle.setText(R.string.account_info_title);

        // The HTML to display; getStringExtra returns null when the extra is absent.
        String contentData = getIntent().getStringExtra("_extras");
        WebSettings settings = webView.getSettings();
        // Default and minimum size are both 12, so no text renders below that size.
        settings.setDefaultFontSize(12);
        settings.setMinimumFontSize(12);
        // Wide viewport with overview mode lays the page out at full width and zooms out to fit;
        // pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());
        // The asset base URL makes relative references in the HTML, such as stylesheets or images,
        // resolve against the app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", contentData, "text/html", "UTF-8", null);

        // Each of the three callbacks hides the progress bar, so it goes away whether the load
        // finishes, fails, or hits a certificate error.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                vProgress.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
                vProgress.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of proceeding with the bad certificate; the
                // error text is then reported through onError.
                handler.cancel();
                onError(error.toString(), null);
                vProgress.setVisibility(View.GONE);
            }
        });

        // createPrintDocumentAdapter(String), used by the save action, exists only from API 21, so
        // the button is hidden on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bSaveAccInfo.setVisibility(View.GONE);
        }
    }

    /** Views events */

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Finishes the activity, playing the return transition set in setUpAnimation where one is
        // available.
        supportFinishAfterTransition();
    }

    @OnClick(R.id.account_info_save)
    public void onSaveAsPdfClick() {
        // currentAction is a base-class field; it is set here even when the method returns early
        // below.
        currentAction = "account info pdf saving";

        // App-specific external storage; it is null when that storage is unavailable, and the
        // method then returns without showing progress or any message.
        File filesDir = getExternalFilesDir(null);
        if (filesDir == null) {
            return;
        }

        // Loading is shown only after the directory is known, and both subscribe callbacks below
        // hide it again.
        showLoading(getString(R.string.account_info_save_progress));

        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter("AccountInfo");

        // A File for the same directory, used both as the PDF destination and to rebuild the full
        // path on success.
        File path = new File(filesDir.getPath());
        // A millisecond timestamp keeps names apart between saves: with a value of 1234 the name
        // is AccountInfo_1234.pdf, and the success callback joins it as dirPath + "/" + name, e.g.
        // /files/AccountInfo_1234.pdf.
        String fileName = "AccountInfo_" + System.currentTimeMillis() + ".pdf";
        // A4 at 600 by 600 dpi with no margins; the two "pdf" strings are the resolution's id and
        // label.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The success callback ignores the emitted value b and opens the file by its rebuilt path;
        // the error callback hides loading and reports the exception message.
        new PdfPrint(attributes).print(adapter, path, fileName)
                        .subscribe(b -> onPdfCreated(path + "/" + fileName),
                                e -> {hideLoading(); onError(e.getMessage(), null);});
    }

    /** Helpers */

    private void onPdfCreated(String filePath) {
        // Ends the progress shown in onSaveAsPdfClick before the share flow starts.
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
        // resolveActivity returns null when no installed app accepts ACTION_SEND for this type,
        // which avoids the ActivityNotFoundException startActivity would throw.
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
            // The enter transition is specific to this screen, while the return transition is the
            // shared slide-fade.
            Transition transitionInActivity = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition transitionOutActivity = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(transitionInActivity);
            getWindow().setReturnTransition(transitionOutActivity);
        }
    }
}
