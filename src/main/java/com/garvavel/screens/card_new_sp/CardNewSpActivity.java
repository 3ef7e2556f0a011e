/*
 * Lets the user enter a payment card by typing, by camera scan or by NFC read, checks the fields
 * and hands the card to the presenter. A text watcher on the number field re-derives a UiCardRule
 * on each edit; that rule sets the brand logo, the length limit and which expiry and CVV fields
 * are enabled. Validation and card creation read the same rule. Scan and NFC results come back
 * through onActivityResult and only refill the fields, so the user still confirms with Next. Once
 * the presenter reports a created card, onCardEntityCreated moves on to the device template
 * screen.
 */
package com.garvavel.screens.card_new_sp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.devnied.emvnfccard.model.EmvCard;
import com.google.android.material.textfield.TextInputEditText;
import com.microblink.blinkcard.entities.recognizers.Recognizer;
import com.microblink.blinkcard.entities.recognizers.RecognizerBundle;
import com.microblink.blinkcard.entities.recognizers.blinkcard.BlinkCardRecognizer;
import com.microblink.blinkcard.fragment.overlay.blinkcard.scanlineui.ScanLineOverlayStrings;
import com.microblink.blinkcard.results.date.Date;
import com.microblink.blinkcard.uisettings.ActivityRunner;
import com.microblink.blinkcard.uisettings.BlinkCardUISettings;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.cards.UiCardRule;
import com.garvavel.models.CardInfo;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.card_nfc_scan.CardNfcScanSpActivity;
import com.garvavel.screens.device_template_sp.DeviceTemplateSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.AutoAddTextWatcher;
import com.garvavel.widget.NumberPickerDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Each card-number, expiry and CVV check needs uiCardRule to be non-null. It is set by the number
 * watcher, or lazily by the editor action and validateCardFields when no edit has happened yet.
 */
public class CardNewSpActivity extends MenuActivity implements CardNewSpMvpView {

    @Inject
    CardNewSpMvpPresenter<CardNewSpMvpView> presenter;

    @BindView(R.id.card_name_edit_view)
    TextInputEditText etCardName;
    @BindView(R.id.card_number_view)
    TextInputEditText etCardNumber;
    @BindView(R.id.card_month_view)
    TextView etMonth;
    @BindView(R.id.card_year_view)
    TextView etYear;
    @BindView(R.id.card_cvv_view)
    TextInputEditText etSecurityCode;
    @BindView(R.id.next_button)
    AppCompatButton bNext;
    @BindView(R.id.scan_nfc_card_button)
    AppCompatButton bNfcScan;

    /**
     * Holds the rule for the digits currently typed, with no spaces. It stays null until the
     * number text first changes.
     */
    UiCardRule uiCardRule;
    /**
     * Caches one length-filter array per maximum PAN length, so the same array instance is reused
     * whenever that length comes back.
     */
    SparseArray<InputFilter[]> cardNumberFilters;
    Drawable defaultCardLogo;
    Drawable visaLogo;
    Drawable mcLogo;
    Drawable msLogo;
    /**
     * Holds the month as 1 to 12, because Calendar.MONTH counts from zero. It serves as the picker
     * default and as the lower bound in the expiry check.
     */
    int currentMonth;
    int currentYear;
    private BlinkCardRecognizer mRecognizer;
    private RecognizerBundle mRecognizerBundle;

    /**
     * The recognizer and its bundle are built before setUp, because scanCard and onActivityResult
     * both use them. Injection must come before presenter.onAttach, and view binding must come
     * before setUp, which touches every bound view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecognizer = new BlinkCardRecognizer();

        // CVV is not extracted from the scan
        mRecognizer.setExtractCvv(false);
        // IBAN is not extracted from the scan
        mRecognizer.setExtractIban(false);

        // bundle recognizers into RecognizerBundle
        mRecognizerBundle = new RecognizerBundle(mRecognizer);

        setContentView(R.layout.activity_card_new_sp);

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
    protected void setUp() {
        super.setUp();

        setUpAnimation();

        defaultCardLogo = ContextCompat.getDrawable(this, R.drawable.ic_card_generic_sp);
        visaLogo = ContextCompat.getDrawable(this, R.drawable.ic_visa);
        mcLogo = ContextCompat.getDrawable(this, R.drawable.ic_mastercard);
        msLogo = ContextCompat.getDrawable(this, R.drawable.ic_maestro);

        // Each limit counts digits plus separator spaces, one space per group of four after the
        // first. For 19 digits that is 19 + ceil(19/4) - 1 = 19 + 5 - 1 = 23 characters.
        InputFilter[] defaultFilter =
                new InputFilter[]{new InputFilter.LengthFilter(19 + (int) Math.ceil(19 / 4.0F) - 1)
                };

        cardNumberFilters = new SparseArray<>();
        // let's set up default filters (19-digit PAN) and add them in sparsearray
        cardNumberFilters.put(16, new InputFilter[]{new InputFilter.LengthFilter(16 + (int) Math.ceil(16 / 4) - 1)});
        cardNumberFilters.put(19, defaultFilter);

        currentAction = "card data filling";

        getWindow().setSoftInputMode(242);

        etCardName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.CARD_NAME_LENGTH_MAX)});

        etSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        etCardNumber.setFilters(defaultFilter);

        // This watcher inserts spaces into the number. The watcher below strips all whitespace
        // before it looks up rules, so card rules only ever see digits.
        etCardNumber.addTextChangedListener(new AutoAddTextWatcher(etCardNumber, " ", new int[]{4, 8, 12, 16}));

        etCardNumber.addTextChangedListener(new TextWatcher() {
            // Runs after every edit: it picks the logo from the preliminary scheme, fits the
            // length filter to the rule's maximum PAN length, and enables or disables the expiry
            // and CVV fields.
            public void afterTextChanged(Editable s) {
                String cardNumber = s.toString().replaceAll("\\s+", "");

                uiCardRule = CardRules.getUiCardRule(cardNumber);

                CardScheme prelimScheme = CardRules.getCardSchemePrelim(cardNumber);
                if (prelimScheme == null) {
                    etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, defaultCardLogo, null);
                } else {
                    switch (prelimScheme) {
                        case VISA:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, visaLogo, null);
                            break;
                        case MASTERCARD:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mcLogo, null);
                            break;
                        case MAESTRO:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, msLogo, null);
                            break;
                        default:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, defaultCardLogo, null);
                    }
                }

                // The comparison sees the cached array as equal only when it is the one already
                // installed. So setFilters runs only when the maximum length changes, not on every
                // keystroke.
                InputFilter[] inputFilters = cardNumberFilters.get(uiCardRule.getMaxPanLength());
                if (inputFilters == null) {
                    // An unseen maximum length gets a new filter built with the same
                    // digits-plus-spaces formula, and that filter is cached under its length.
                    InputFilter[] newFilters = new InputFilter[]{new InputFilter.LengthFilter(uiCardRule.getMaxPanLength()
                            + (int) Math.ceil(uiCardRule.getMaxPanLength() / 4.0F) - 1)};
                    cardNumberFilters.put(uiCardRule.getMaxPanLength(), newFilters);
                    etCardNumber.setFilters(newFilters);
                } else if (!Arrays.equals(inputFilters, etCardNumber.getFilters())) {
                    etCardNumber.setFilters(inputFilters);
                }

                toggleExpiryDateFields(uiCardRule.isExpRequired());

                toggleSecurityCodeField(uiCardRule.isCvvRequired());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Both values are read once, when the screen is set up, so pickers and the expiry check
        // use that moment's date.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Intent intent = getIntent();
        // A card passed in by the caller fills the number, expiry and name. Setting the number
        // also fires the watcher, which sets up the rule, logo and field states.
        if (intent.hasExtra("_card")) {
            NewCardInfo newCardInfo = intent.getParcelableExtra("_card");
            if (newCardInfo != null) {
                etCardNumber.setText(newCardInfo.getPan());
                etMonth.setText(String.valueOf(newCardInfo.getExpMonth()));
                etYear.setText(String.valueOf(newCardInfo.getExpYear()));
                etCardName.setText(newCardInfo.getName());
            } else {
                LogUtils.d("Failed to extract card data from extras");
            }
        }

        // Hide keyboard when a field loses focus
        etCardName.setOnFocusChangeListener((view, hadFocus) -> {
            if (!hadFocus) {
                hideKeyboard(view);
            }
        });
        etCardNumber.setOnFocusChangeListener((view, hadFocus) -> {
            if (!hadFocus) {
                hideKeyboard(view);
            }
        });
        etSecurityCode.setOnFocusChangeListener((view, hadFocus) -> {
            if (!hadFocus) {
                hideKeyboard(view);
            }
        });

        // The NFC button is only made visible when the device has an NFC adapter; otherwise it
        // keeps its layout visibility.
        if (isNfcSupported()) {
            bNfcScan.setVisibility(View.VISIBLE);
        }

        // On Next from the number field, the first missing required step is opened: the month
        // picker, then the year picker, then focus on the CVV field. Returning false lets the
        // default IME handling still run.
        etCardNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (uiCardRule == null) {
                    String cardNumber = (etCardNumber.getText() == null ? "" :
                            etCardNumber.getText().toString()).replaceAll("\\s+", "");
                    uiCardRule = CardRules.getUiCardRule(cardNumber);
                }

                if (uiCardRule.isExpRequired() && TextUtils.isEmpty(etMonth.getText().toString())) {
                    showMonthPicker();
                } else if (uiCardRule.isExpRequired() && TextUtils.isEmpty(etYear.getText().toString())) {
                    showYearPicker();
                } else if (uiCardRule.isCvvRequired()) {
                    // The focus change is posted 100 ms later, not done at once inside the editor
                    // callback. The caret is then placed after any existing CVV text.
                    etCardNumber.postDelayed(() -> {
                        etSecurityCode.requestFocus();
                        etSecurityCode.setFocusableInTouchMode(true);
                        if (etSecurityCode.getText() != null) {
                            etSecurityCode.setSelection(etSecurityCode.getText().length());
                        }
                    }, 100);
                }
            }
            return false;
        });

        etSecurityCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateCardFields();
            }
            return false;
        });
    }

    /**
     * Returns true whether or not cards exist, so the long click is always consumed.
     */
    private boolean onPredefinedCardsLongClick(View view) {
        Map<String, CardInfo> cardMap = Utils.getPredefinedCards(this);
        if (cardMap != null && !cardMap.isEmpty()) {
            showPredefinedCardList(cardMap);
        } else {
            Toast.makeText(this, "No predefined cards found", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * The dialog items are the map keys in set iteration order. The clicked index maps back
     * through the same keys array to its CardInfo.
     */
    public void showPredefinedCardList(final Map<String, CardInfo> cardMap) {
        Set<String> ks = cardMap.keySet();
        String[] keys = ks.toArray(new String[ks.size()]);

        new AlertDialog.Builder(this)
                .setTitle("Pick a predefined card")
                .setItems(keys, (dialog, which) -> {
                    CardInfo cardInfo = cardMap.get(keys[which]);
                    if (cardInfo != null) {
                        etCardNumber.setText(cardInfo.getPan());
                        etCardName.setText(cardInfo.getName());
                        etMonth.setText(cardInfo.getExpMonth());
                        etYear.setText(cardInfo.getExpYear());
                        etSecurityCode.setText(cardInfo.getSecCode());
                    }
                }).setCancelable(true).show();
    }

    /**
     * One handler covers five bound views, keyed by view id. Camera scanning starts only when
     * hasPermission reports the camera permission is held.
     */
    @OnClick({R.id.next_button, R.id.scan_card_button, R.id.scan_nfc_card_button,
            R.id.card_month_view, R.id.card_year_view})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                validateCardFields();
                break;
            case R.id.scan_card_button:
                if (hasPermission(Manifest.permission.CAMERA, Constants.REQUEST_PERMISSION_CAMERA, R.string.permission_camera_rationale)) {
                    scanCard();
                }
                break;
            case R.id.scan_nfc_card_button:
                checkNfcEnabled();
                break;
            case R.id.card_month_view:
                showMonthPicker();
                break;
            case R.id.card_year_view:
                showYearPicker();
                break;
        }
    }

    /**
     * Two request codes are handled. Both paths only overwrite fields the result actually supplies
     * and leave the rest as typed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.d("onActivityResult: " + resultCode);

        if (requestCode == Constants.REQUEST_SCAN_CODE) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // load resulting data into BlinkCardRecognizerResult instance
                mRecognizerBundle.loadFromIntent(data);

                BlinkCardRecognizer.Result result = mRecognizer.getResult();
                if (result.getResultState() == Recognizer.Result.State.Valid) {

                    etCardName.setText(result.getOwner());

                    etCardNumber.setText(result.getCardNumber());

                    // CVV extraction is switched off in onCreate, so whatever getCvv returns here
                    // still goes into the field.
                    etSecurityCode.setText(result.getCvv());

                    // The scanned date is written as a zero-padded month, for example 3 becomes
                    // "03", plus a four-digit year, and is skipped when no date was read.
                    Date expiryDate = result.getExpiryDate().getDate();
                    if (expiryDate != null) {
                        etMonth.setText(String.format(Locale.US, "%02d", expiryDate.getMonth()));
                        etYear.setText(String.valueOf(expiryDate.getYear()));
                    }
                } else {
                    LogUtils.d("Failed to extract card data from scan result");
                }
            } else {
                LogUtils.d("Card scanning result is not ok");
            }
        } else if (requestCode == Constants.REQUEST_SCAN_CODE_NFC) {
            if (resultCode == Activity.RESULT_OK) {
                EmvCard emvCard = (EmvCard) data.getSerializableExtra("_card");
                if (emvCard != null) {
                    String pan = emvCard.getCardNumber();
                    String firstName = emvCard.getHolderFirstname();
                    String lastName = emvCard.getHolderLastname();
                    // The holder name is only set when both first and last name are present. A
                    // card with one part missing leaves the name field unchanged.
                    if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                        String holderName = String.format("%s %s", firstName, lastName);
                        etCardName.setText(holderName);
                    }
                    java.util.Date expiryDate = emvCard.getExpireDate();
                    if (pan != null) {
                        pan = Utils.formatCardNumber(pan);
                        etCardNumber.setText(pan);
                    }
                    if (expiryDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(expiryDate);
                        // Calendar months count from zero, so one is added. An expiry in March
                        // gives MONTH 2, which is written as "03".
                        etMonth.setText(String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1));
                        etYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
                    }
                } else {
                    LogUtils.d("Failed to extract card data from NFC scan");
                }
            }
        }
    }

    /**
     * Wraps the created card and its provider in an intent and hands that intent to
     * DeviceTemplateSpActivity.getStartIntent. The shared logo transition is used when ivLogo
     * exists, and a plain scene transition is used otherwise.
     */
    @Override
    public void onCardEntityCreated(Parcelable card, String provider) {
        Intent in = new Intent();
        in.putExtra("_card", card);
        in.putExtra("_provider", provider);

        Intent intent = DeviceTemplateSpActivity.getStartIntent(this, in);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = ivLogo == null ? ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle()
                    : ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    ivLogo, ivLogo.getTransitionName()).toBundle();
            startActivity(intent, bundle);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The scan settings wrap the same recognizer bundle, so the result for REQUEST_SCAN_CODE can
     * be read back through mRecognizer in onActivityResult.
     */
    private void scanCard() {
        AnalyticsAdapter.onScanCard();

        BlinkCardUISettings settings = new BlinkCardUISettings(mRecognizerBundle);

        ScanLineOverlayStrings strings = new ScanLineOverlayStrings.Builder(this)
                .setFrontSideInstructions(getString(R.string.blinkcard_instruction))
                .build();

        settings.setStrings(strings);

        // start recognition
        ActivityRunner.startActivityForResult(this, Constants.REQUEST_SCAN_CODE, settings);
    }

    /**
     * Reads every field as a string, with null text treated as empty, and strips spaces from the
     * number. It then validates and, when the card is eligible, asks the presenter to create it.
     */
    private void validateCardFields() {
        String name = etCardName.getText() == null ? "" : etCardName.getText().toString();
        String cardNumber = (etCardNumber.getText() == null ? "" : etCardNumber.getText().toString()).replaceAll("\\s+", "");
        String month = etMonth.getText() == null ? "" : etMonth.getText().toString();
        String year = etYear.getText() == null ? "" : etYear.getText().toString();
        String securityCode = etSecurityCode.getText() == null ? "" : etSecurityCode.getText().toString();

        // Covers a submit that comes before any number edit has set the rule.
        if (uiCardRule == null) {
            uiCardRule = CardRules.getUiCardRule(cardNumber.replaceAll("\\s+", ""));
        }

        hideKeyboard();

        boolean valid = validateEditFields(cardNumber, month, year, securityCode);

        if (valid) {
            // The CVV field is cleared once the fields pass, even if the eligibility check then
            // fails. The local securityCode copy still goes to createCard.
            etSecurityCode.setText("");
            if (presenter.checkCardEligibility(cardNumber)) {
                // Expiry and CVV are passed as null when the current rule does not require them,
                // so disabled fields never send stale text.
                presenter.createCard(cardNumber, uiCardRule.isExpRequired() ? month : null,
                        uiCardRule.isExpRequired() ? year : null,
                        uiCardRule.isCvvRequired() ? securityCode : null, name);
            } else {
                AnalyticsAdapter.onCardInvalid();
                showMessage(String.format(getString(R.string.card_eligibility_check_error), getString(R.string.app_name_sp)));
            }
        }
    }

    /**
     * Offers months 1 to 12, starting on the current month, and writes the choice zero-padded, so
     * 7 becomes "07".
     */
    private void showMonthPicker() {
        hideKeyboard();

        final String key = getString(R.string.card_month);
        new NumberPickerDialog(true)
                .setValueChangeListener((picker, oldValue, newValue) -> etMonth.setText(String.format(Locale.US, "%02d", newValue)))
                .setTitle(key).setMinNumber(1)
                .setMaxNumber(12)
                .doubleDigitsLeadingZeroes()
                .setDefaultNumber(currentMonth)
                .show(getSupportFragmentManager(), key);
    }

    /**
     * Offers years from the current year through ten years later, so an already expired year
     * cannot be picked here. Typed, scanned or passed-in years still go through the expiry check.
     */
    private void showYearPicker() {
        hideKeyboard();

        final String key = getString(R.string.card_year);
        new NumberPickerDialog(true)
                .setValueChangeListener((picker, oldValue, newValue) -> etYear.setText(String.valueOf(newValue)))
                .setTitle(key)
                .setMinNumber(currentYear)
                .setMaxNumber(currentYear + 10)
                .setDefaultNumber(currentYear)
                .show(getSupportFragmentManager(), key);
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown. The order is empty number,
     * fewer than 13 digits, month, year, CVV, then expiry. A literal "null" in a date field counts
     * as empty.
     */
    private boolean validateEditFields(String cardNumber, String month, String year, String securityCode) {
        String message;
        if (TextUtils.isEmpty(cardNumber)) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_number_title));
        } else if (cardNumber.length() < 13) {
            message = getString(R.string.card_invalid);
        } else if (uiCardRule.isExpRequired() && (TextUtils.isEmpty(month)
                || "null".equalsIgnoreCase(month))) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_month));
        } else if (uiCardRule.isExpRequired() && (TextUtils.isEmpty(year) || "null".equalsIgnoreCase(year))) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_year));
        } else if (uiCardRule.isCvvRequired() && TextUtils.isEmpty(securityCode)) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_security_code_title));
        } else if (!uiCardRule.isExpRequired()) {
            return true;
        } else {
            int y;
            try {
                // A year that is not a number gets the same empty-year message as a blank one and
                // returns at once.
                y = Integer.parseInt(year);
            } catch (Exception e) {
                showMessage(String.format(getString(R.string.empty_field), getString(R.string.card_year)));
                return false;
            }
            int m;
            try {
                m = Integer.parseInt(month);
            } catch (Exception e) {
                showMessage(String.format(getString(R.string.empty_field), getString(R.string.card_month)));
                return false;
            }

            // A card counts as expired when its year has passed, or when its year is the current
            // year and its month has passed. The year picker offers only the current year through
            // current year plus 10.
            if (y < currentYear || (y == currentYear && m < currentMonth)) {
                message = getString(R.string.card_expired);
            } else {
                return true;
            }
        }

        showMessage(message);
        return false;
    }

    private void toggleExpiryDateFields(boolean enabled) {
        etMonth.setEnabled(enabled);
        etYear.setEnabled(enabled);
    }

    private void toggleSecurityCodeField(boolean enabled) {
        etSecurityCode.setEnabled(enabled);
    }

    private boolean isNfcSupported() {
        return getNfcAdapter() != null;
    }

    /**
     * If NFC is off, the system NFC settings screen opens and no scan starts. Otherwise the NFC
     * scan screen opens for REQUEST_SCAN_CODE_NFC, and its card comes back in onActivityResult.
     */
    private void checkNfcEnabled() {
        NfcAdapter nfcAdapter = getNfcAdapter();
        if (!nfcAdapter.isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            Intent intent = new Intent(this, CardNfcScanSpActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ivLogo != null) {
                startActivityForResult(intent, Constants.REQUEST_SCAN_CODE_NFC,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivLogo,
                                ivLogo.getTransitionName()).toBundle());
            } else {
                startActivityForResult(intent, Constants.REQUEST_SCAN_CODE_NFC);
            }
        }
    }

    /**
     * Returns null when the NFC system service is absent; the manager may also report no default
     * adapter.
     */
    private NfcAdapter getNfcAdapter() {
        final NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        if (manager != null) {
            return manager.getDefaultAdapter();
        }
        return null;
    }

    /**
     * The title, toolbar and logo are left out of both slides, so they stay put while the rest of
     * the screen slides. The logo can then act as the shared element, and the fade applies only to
     * the title.
     */
    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);

            slide.excludeTarget(R.id.title_view, true);
            slide.excludeTarget(R.id.toolbar, true);
            slide.excludeTarget(R.id.logo_view, true);
            fade.addTarget(R.id.title_view);

            TransitionSet enterTransitionSet = new TransitionSet()
                    .addTransition(slide)
                    .addTransition(fade);

            getWindow().setEnterTransition(enterTransitionSet);

            // Leaving the screen uses a different slide but the same fade, again excluding the
            // title, toolbar and logo.
            Transition returnSlide = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);

            returnSlide.excludeTarget(R.id.title_view, true);
            returnSlide.excludeTarget(R.id.toolbar, true);
            returnSlide.excludeTarget(R.id.logo_view, true);

            TransitionSet returnSet = new TransitionSet()
                    .addTransition(returnSlide)
                    .addTransition(fade);

            getWindow().setReturnTransition(returnSet);
        }
    }
}
