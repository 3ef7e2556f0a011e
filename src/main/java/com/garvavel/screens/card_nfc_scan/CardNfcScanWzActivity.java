/*
 * Reads a payment card over NFC and hands the parsed card back to the calling screen as an
 * activity result. Launch extras decide whether the navigation bar shows and which page it marks.
 * setUp builds the NFC helper, which onResume switches on and onPause switches off. Each tag
 * intent arriving in onNewIntent starts a background task that connects over IsoDep, stores the
 * card's answer bytes, points the shared Provider at the connection and lets the EMV parser send
 * its commands through it. The task's outcome is turned into a result or an error message on the
 * UI thread.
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
import android.view.View;

import butterknife.ButterKnife;

import com.github.devnied.emvnfccard.model.EmvCard;
import com.github.devnied.emvnfccard.parser.EmvTemplate;
import com.github.devnied.emvnfccard.utils.AtrUtils;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.NFCUtils;

import fr.devnied.bitlib.BytesUtils;

import java.util.Collection;

import javax.inject.Inject;

public class CardNfcScanWzActivity extends NavActivity implements CardNfcScanMvpView {

    private static final String TAG = CardNfcScanWzActivity.class.getSimpleName();
    public static final String EXTRA_FROM_SETTINGS = "FROM_SETTINGS";
    public static final String EXTRA_FROM_NEW_CARD = "FROM_NEW_CARD";

    /**
     * Both flags are set once in onCreate from the launch extras; settings takes precedence when
     * both are true.
     */
    boolean fromSettings;
    boolean fromNewCard;

    @Inject
    public CardNfcScanMvpPresenter<CardNfcScanMvpView> presenter;

    private NFCUtils nfcUtils;
    /**
     * One Provider instance is reused for every scan, and each background read rebinds it to the
     * newly connected tag before the parser uses it.
     */
    private Provider provider = new Provider();
    /**
     * Holds the answer bytes of the most recently connected card, written on the background thread
     * and used to attach a description to the parsed card; it is null when the tag exposed neither
     * form.
     */
    private byte[] lastAts;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTINGS, false);
        fromNewCard = getIntent().getBooleanExtra(EXTRA_FROM_NEW_CARD, false);
        setContentView(R.layout.activity_card_nfc_scan_wz);
        // Injection must run before presenter.onAttach below, or presenter would still be null
        // there.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // For example, FROM_SETTINGS true marks the settings page and FROM_NEW_CARD alone marks
        // home. With neither extra the user is treated as anonymous and the navigation group is
        // hidden.
        if (fromSettings) {
            isAnonymous = false;
            setCurrentPage(NAV_SETTINGS);
        } else if (fromNewCard) {
            isAnonymous = false;
            setCurrentPage(NAV_HOME);
        } else {
            isAnonymous = true;
            navGroup.setVisibility(View.GONE);
        }
        presenter.onAttach(this);

        setUp();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        currentAction = "card scanning via NFC";
        nfcUtils = new NFCUtils(this);
    }

    @Override
    protected void onResume() {
        // Dispatch is on only between onResume and onPause, so tag intents reach onNewIntent only
        // while this screen is in front.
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

        /*
         * This method gets called, when a new Intent gets associated with the current activity instance.
         * Instead of creating a new activity, onNewIntent will be called.
         *
         * In our case this method gets called, when the user attaches a Tag to the device.
         */
        final Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (mTag != null) {
            new AsyncTask<Void, Void, Object>() {

                private boolean mException;
                private IsoDep tagComm;
                private EmvCard emvCard;

                @Override
                protected Object doInBackground(final Void... params) {
                    tagComm = IsoDep.get(mTag);
                    // For a tag that does not speak ISO-DEP, mException stays false and emvCard
                    // stays null, so onPostExecute shows the error message, sets RESULT_CANCELED
                    // and closes.
                    if (tagComm == null) {
                        return null;
                    }

                    mException = false;
                    try {
                        // open connection
                        tagComm.connect();
                        // get ATS
                        lastAts = getAts(tagComm);
                        // set provider tag com
                        provider.setTagCom(tagComm);
                        // Create Emv template
                        EmvTemplate.Config config = EmvTemplate.Config();
                        EmvTemplate parser = EmvTemplate.Builder() //
                                .setProvider(provider) //
                                .setConfig(config) //
                                .build();
                        // Read card
                        emvCard = parser.readEmvCard();
                        // The ATS description is attached only when parsing produced a card.
                        if (emvCard != null) {
                            emvCard.setAtrDescription(extractAtsDescription(lastAts));
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, "Card read failed: ", e);
                        mException = true;
                    } finally {
                        // The connection is closed whether or not the read succeeded, so a later
                        // tap can connect again.
                        NFCUtils.closeQuietly(tagComm);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final Object result) {
                    hideLoading();
                    // After any exception an error message is shown and the activity stays open,
                    // so the user can present the card again.
                    if (!mException) {
                        // On success the parsed card is returned under the "_card" extra with
                        // RESULT_OK, and the activity closes with its return transition.
                        if (emvCard != null) {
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
        // Window transitions need API 21; on older devices the activity opens without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // enter transition and return transition from this activity
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(enterTransition);
            Transition exitTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(exitTransition);
        }
    }

    /**
     * Get ATS
     */
    private byte[] getAts(final IsoDep pIso) {
        // Type A cards report historical bytes and type B cards report a higher-layer response, so
        // whichever is non-null is used. A disconnected tag, or one offering neither, gives null.
        byte[] ret = null;
        if (pIso.isConnected()) {
            ret = pIso.getHistoricalBytes();
            if (ret == null) {
                ret = pIso.getHiLayerResponse();
            }
        }
        return ret;
    }

    /**
     * Get ATS description
     */
    private Collection<String> extractAtsDescription(final byte[] pAts) {
        // Hex-encodes the bytes and looks up matching descriptions in the library's ATR table.
        return AtrUtils.getDescriptionFromAts(BytesUtils.bytesToString(pAts));
    }
}
