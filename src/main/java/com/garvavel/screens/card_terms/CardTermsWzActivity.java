/*
 * Shows card terms from a URL in a WebView and returns the user's accept or decline choice to the
 * calling activity. onCreate injects and attaches the presenter, binds the views and reads
 * "_card_terms_url" in setUp. The view callbacks onTermsRetrieved, onTermsAccepted and
 * onTermsDeclined load the page and close the screen. The accept button, the decline button and
 * the back key each show a progress message and hand the decision to the presenter. Both outcomes
 * finish with RESULT_OK, so the caller tells them apart by the boolean "_card_terms_key" extra.
 */
package com.garvavel.screens.card_terms;

import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity;

import javax.inject.Inject;

public class CardTermsWzActivity extends NavActivity implements CardTermsMvpView {

    @BindView(R.id.terms_web_view)
    WebView webView;

    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;

    @Inject
    CardTermsMvpPresenter<CardTermsMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_terms_wz);

        getActivityComponent().inject(this);

        // Runs after setContentView so that the bound views already exist in the layout.
        setUnbinder(ButterKnife.bind(this));

        setCurrentPage(NAV_HOME);
        // Navigation controls are disabled while the terms are on screen.
        navGroup.setEnabled(false);

        // The presenter is attached before setUp so that a view callback made during
        // presenter.setUp has a view to reach.
        presenter.onAttach(this);

        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it cannot simply close the screen. It counts as a decline,
        // and here the screen closes only through onTermsAccepted or onTermsDeclined(true).
        declineTerms();
    }

    @Override
    protected void setUp() {
        super.setUp();

        setUpAnimation();

        currentAction = "card terms loading";

        // Null when the caller sets no such extra; the value is passed to the presenter unchanged.
        String termsUrl = getIntent().getStringExtra("_card_terms_url");

        presenter.setUp(termsUrl);
    }

    @Override
    public void onTermsRetrieved(String termsUrl) {
        // JavaScript is turned on for the terms page. The background is made transparent here and
        // again once the page finishes loading.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                view.setBackgroundColor(Color.TRANSPARENT);
                // vProgress is checked because unbinding sets it to null, and page callbacks can
                // still arrive after the bindings are cleared.
                if (vProgress != null) {
                    vProgress.setVisibility(View.GONE);
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onError(description, null);
                if (vProgress != null) {
                    vProgress.setVisibility(View.GONE);
                }
            }

            public void onReceivedSslError(
                    WebView view, final SslErrorHandler handler, SslError error) {
                // On a certificate error the load is cancelled rather than continued, and the
                // error text is reported like any other load failure.
                handler.cancel();
                onError(error.toString(), null);
                if (vProgress != null) {
                    vProgress.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(termsUrl);
    }

    @Override
    public void onTermsAccepted() {
        hideLoading();

        Intent data = new Intent();
        // Accept and decline both use RESULT_OK. This extra is true here and false on decline, and
        // "_card_terms_ts_key" holds the decision time in epoch milliseconds.
        data.putExtra("_card_terms_key", true);
        data.putExtra("_card_terms_ts_key", System.currentTimeMillis());
        setResult(RESULT_OK, data);

        supportFinishAfterTransition();
    }

    @Override
    public void onTermsDeclined(boolean success) {
        hideLoading();

        // When success is false, the decline progress is replaced by a card-deletion progress
        // message and the screen stays open. When it is true, the screen returns false as the
        // choice.
        if (!success) {
            showLoading(getString(R.string.card_delete_progress));
        } else {
            Intent data = new Intent();
            data.putExtra("_card_terms_key", false);
            data.putExtra("_card_terms_ts_key", System.currentTimeMillis());
            setResult(RESULT_OK, data);

            supportFinishAfterTransition();
        }
    }

    @OnClick(R.id.accept_button)
    void acceptTerms() {
        showLoading(getString(R.string.card_terms_accept_progress));
        presenter.acceptTerms();
    }

    @OnClick(R.id.decline_button)
    void declineTerms() {
        // Also reached from the back key.
        showLoading(getString(R.string.card_terms_decline_progress));
        presenter.declineTerms();
    }

    private void setUpAnimation() {
        // Window enter and return transitions exist only from API 21, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition next = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(next);

            Transition close = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(close);
        }
    }
}
