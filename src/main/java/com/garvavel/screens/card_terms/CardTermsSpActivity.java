/*
 * Shows a card's terms page in a web view and returns the user's accept or decline choice to the
 * caller as an activity result. onCreate injects and attaches the presenter. setUp reads the
 * address from the "_card_terms_url" extra and hands it to the presenter, which calls
 * onTermsRetrieved to load the page. The buttons and the back key show a progress message and go
 * through the presenter, which calls back onTermsAccepted or onTermsDeclined to set the result and
 * close. Both outcomes report RESULT_OK; the boolean "_card_terms_key" extra carries the choice,
 * alongside a timestamp.
 */
package com.garvavel.screens.card_terms;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;

import javax.inject.Inject;

public class CardTermsSpActivity extends BaseActivity implements CardTermsMvpView {

    @Inject
    CardTermsMvpPresenter<CardTermsMvpView> presenter;

    @BindView(R.id.terms_web_view)
    WebView webView;

    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_terms_sp);
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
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
        // Back does not simply close the screen: it counts as declining, so the caller still gets
        // a result with the terms flag false.
        declineTerms();
    }

    @Override
    protected void setUp() {
        setUpAnimation();
        currentAction = "card terms loading";
        Intent intent = this.getIntent();
        String tcsUrl = intent.getStringExtra("_card_terms_url");
        intent.getParcelableExtra("_card");
        presenter.setUp(tcsUrl);
    }

    @Override
    public void onTermsRetrieved(String termsUrl) {
        // One specific terms address is replaced with a different page before loading. The
        // comparison ignores case, and any other address loads unchanged.
        if ("https://www.americanexpress.com/us/content/cardmember-agreements/all-us.html"
                .equalsIgnoreCase(termsUrl)) {
            termsUrl = "https://www.americanexpress.com/us/credit-cards/personal-card-application/" +
                    "terms/preferred-rewards-green-charge-card/25330-10-0/";
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The client hides the progress bar once the page finishes or fails; the null checks cover
        // callbacks that arrive after unbind has cleared the field.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView pView, final String pUrl) {
                if (CardTermsSpActivity.this.vProgress != null) {
                    CardTermsSpActivity.this.vProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(final WebView pView, final int pErrorCode, final String pDescription,
                                        final String pFailingUrl) {
                onError(pDescription, null);
                if (CardTermsSpActivity.this.vProgress != null) {
                    CardTermsSpActivity.this.vProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(final WebView pView, final SslErrorHandler pHandler,
                                           final SslError pError) {
                // Cancelling the handler stops the load on any certificate error instead of
                // proceeding, and the error text goes to onError.
                pHandler.cancel();
                onError(pError.toString(), null);
                if (CardTermsSpActivity.this.vProgress != null) {
                    CardTermsSpActivity.this.vProgress.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(termsUrl);
    }

    @Override
    public void onTermsAccepted() {
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("_card_terms_key", true);
        // The timestamp records when the choice was made, in milliseconds since the epoch.
        intent.putExtra("_card_terms_ts_key", System.currentTimeMillis());
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onTermsDeclined(final boolean delete) {
        hideLoading();
        // With delete false, only a deletion progress message is shown and the screen stays open.
        // The presenter shown always passes true, so the branch that sets the result and closes is
        // the one taken.
        if (!delete) {
            showLoading(getString(R.string.card_delete_progress));
        } else {
            Intent intent = new Intent();
            intent.putExtra("_card_terms_key", false);
            intent.putExtra("_card_terms_ts_key", System.currentTimeMillis());
            setResult(RESULT_OK, intent);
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
        showLoading(getString(R.string.card_terms_decline_progress));
        presenter.declineTerms();
    }

    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enter transition and return transition from this activity
            Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fadeTransition = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);
            // The title, toolbar and logo are kept out of the slide and only the title fades, so
            // the header stays in place during entry and return.
            slideTransition.excludeTarget(R.id.title_view, true);
            slideTransition.excludeTarget(R.id.toolbar, true);
            slideTransition.excludeTarget(R.id.logo_view, true);
            fadeTransition.addTarget(R.id.title_view);
            TransitionSet enterTransition = new TransitionSet()
                    .addTransition(slideTransition)
                    .addTransition(fadeTransition);
            getWindow().setEnterTransition(enterTransition);
            Transition slideBackTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            slideBackTransition.excludeTarget(R.id.title_view, true);
            slideBackTransition.excludeTarget(R.id.toolbar, true);
            slideBackTransition.excludeTarget(R.id.logo_view, true);
            // The return reuses the entry fade, paired with a separate slide that has the same
            // exclusions.
            TransitionSet exitTransition = new TransitionSet()
                    .addTransition(slideBackTransition)
                    .addTransition(fadeTransition);
            getWindow().setReturnTransition(exitTransition);
        }
    }

}
