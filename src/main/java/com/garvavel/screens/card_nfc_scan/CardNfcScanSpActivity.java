/*
 * Reads a payment card tapped against the phone over NFC and returns it to the calling screen as
 * an activity result. NFC dispatch runs only between onResume and onPause, and a tapped tag
 * arrives through onNewIntent. There an AsyncTask connects over ISO-DEP, reads the card with the
 * EMV template library and closes the tag. onPostExecute then finishes with the card, finishes
 * cancelled when no card was read, or stays open after an exception.
 */
package com.garvavel.screens.card_nfc_scan;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.devnied.emvnfccard.model.EmvCard;
import com.github.devnied.emvnfccard.parser.EmvTemplate;
import com.github.devnied.emvnfccard.utils.AtrUtils;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.NFCUtils;

import fr.devnied.bitlib.BytesUtils;

import java.util.Collection;

import javax.inject.Inject;

public class CardNfcScanSpActivity extends BaseActivity implements CardNfcScanMvpView {

    /**
     * Boolean intent extra that selects the settings-menu theme and layout; when it is absent the
     * value is false.
     */
    public static final String EXTRA_FROM_SETTINGS = "FROM_SETTINGS";

    private static final String TAG = CardNfcScanSpActivity.class.getSimpleName();

    @Inject
    public CardNfcScanMvpPresenter<CardNfcScanMvpView> presenter;
    protected TextView tvTitle;
    boolean fromSettings;
    /**
     * Written on the background thread for each read and used to describe the card's ATS.
     */
    private byte[] lastAts;
    private NFCUtils nfcUtils;
    /**
     * Receives the connected IsoDep for each read and is given to the EMV template as its
     * provider.
     */
    private Provider provider = new Provider();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        if (fromSettings) {
            // setTheme must come before super.onCreate so the theme is in place when the window
            // and layout are created.
            setTheme(R.style.MenuThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_card_nfc_scan_settings_sp);
        } else {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_card_nfc_scan_sp);
        }
        // Injection comes before binding and attach; setUp runs last and creates nfcUtils, which
        // onResume needs.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void setUp() {
        setUpAnimation();
        currentAction = "card scanning via NFC";
        tvTitle = findViewById(R.id.top_navigation_title_view);
        // back_button gets its listener only when the title view exists, so any layout that has
        // that title must also contain back_button.
        if (tvTitle != null) {
            tvTitle.setText(R.string.card_nfc_scan_title);
            findViewById(R.id.back_button).setOnClickListener(v -> {
                supportFinishAfterTransition();
            });
        }

        nfcUtils = new NFCUtils(this);
    }

    @Override
    protected void onResume() {
        // Dispatch is enabled before super.onResume and disabled after super.onPause, so it is on
        // only while this screen is resumed.
        nfcUtils.enableDispatch();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcUtils.disableDispatch();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        showLoading(getString(R.string.card_nfc_scan_progress));
        final Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // An intent without a tag extra starts no read.
        if (mTag != null) {
            new AsyncTask<Void, Void, Object>() {

                private boolean mException;
                private EmvCard emvCard;
                private IsoDep tagComm;

                @Override
                protected Object doInBackground(final Void... params) {

                    tagComm = IsoDep.get(mTag);
                    // IsoDep.get returns null for a tag without ISO-DEP support; with no card and
                    // no exception flag, onPostExecute shows the error, returns RESULT_CANCELED
                    // and finishes.
                    if (tagComm==null) return null;
                    mException = false;
                    // Any Throwable from connecting or reading sets mException, and the finally
                    // block closes the connection on every path.
                    try {
                        // Open connection
                        tagComm.connect();

                        // This must run while the tag is connected, because getAts returns null
                        // for a disconnected tag.
                        lastAts = getAts(tagComm);
                        provider.setTagCom(tagComm);
                        EmvTemplate.Config config = EmvTemplate.Config();

                        emvCard = EmvTemplate.Builder() // Create Builder
                                .setProvider(provider) // Define provider
                                .setConfig(config)
                                .build() // Build template
                                .readEmvCard(); // Read card
                        if (emvCard != null) {
                            emvCard.setAtrDescription(extractAtsDescription(lastAts));
                        }

                    } catch (Throwable e) {
                        LogUtils.e(TAG, "Card read failed: ", e);
                        mException = true;
                    } finally {
                        NFCUtils.closeQuietly(tagComm);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final Object result) {
                    hideLoading();
                    // After a failure the loading indicator is hidden and an error message is
                    // shown, but the screen stays open, so the user can tap the card again.
                    if (!mException) {
                        // A read that finished without a card also closes the screen, but with
                        // RESULT_CANCELED after the error message.
                        if (emvCard!=null) {
                            LogUtils.i(TAG, "Card scanned");
                            AnalyticsAdapter.onScanCardViaNFC();
                            Intent intent = new Intent();
                            intent.putExtra("_card", emvCard);
                            setResult(RESULT_OK, intent);
                            supportFinishAfterTransition();
                        } else {
                            showMessage(getString(R.string.card_nfc_scan_error));
                            setResult(RESULT_CANCELED);
                            supportFinishAfterTransition();
                        }
                    } else {
                        showMessage(getString(R.string.card_nfc_scan_error));
                    }
                }
            }.execute();
        }
    }

    private void setUpAnimation() {
        // Window transitions are set only from Lollipop on; earlier versions keep the default
        // animations.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fadeTransition = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);
            // Title, toolbar and logo are kept out of the slide, and the title fades in instead.
            transition.excludeTarget(R.id.title_view, true);
            transition.excludeTarget(R.id.toolbar, true);
            transition.excludeTarget(R.id.logo_view, true);
            fadeTransition.addTarget(R.id.title_view);
            TransitionSet transitionSet = new TransitionSet().addTransition(transition).addTransition(fadeTransition);
            getWindow().setEnterTransition(transitionSet);

            // The return animation pairs a different slide with the same fade.
            transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            transition.excludeTarget(R.id.title_view, true);
            transition.excludeTarget(R.id.toolbar, true);
            transition.excludeTarget(R.id.logo_view, true);
            transitionSet = new TransitionSet().addTransition(transition).addTransition(fadeTransition);
            getWindow().setReturnTransition(transitionSet);
        }
    }

    /**
     * Get Ats
     *
     * @param pIso
     *            {@link IsoDep}
     * @return ats ATS in byte or null
     */
    private byte[] getAts(final IsoDep pIso) {
        byte[] ret = null;

        // Historical bytes are preferred, with the higher-layer response used when those are null.
        if (pIso.isConnected()) {
            ret = pIso.getHistoricalBytes();
            if (ret == null) {
                ret = pIso.getHiLayerResponse();
            }
        }
        return ret;
    }

    /**
     * Extract ats description
     *
     * @param pAts
     *            ats
     * @return description of ATS
     */
    private Collection<String> extractAtsDescription(final byte[] pAts) {
        // Converts the bytes to a string so AtrUtils can look up the matching ATS descriptions.
        return AtrUtils.getDescriptionFromAts(BytesUtils.bytesToString(pAts));
    }
}
