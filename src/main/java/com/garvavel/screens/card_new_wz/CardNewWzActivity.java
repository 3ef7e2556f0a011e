/*
 * Collects a new payment card's details (number, holder name, nickname, expiry month and year,
 * security code) from typing, picker dialogs, a camera scan or an NFC read, then validates them
 * and hands them to the presenter to create the card. Each change to the card number looks up a UI
 * card rule that picks the scheme logo, caps the input length and enables or disables the expiry
 * and security code fields. Validation and the values sent to the presenter follow that same rule.
 * Camera and NFC results return through onActivityResult under separate request codes, and
 * onCardEntityCreated forwards the created card to the reader code scanner screen.
 */
package com.garvavel.screens.card_new_wz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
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
import com.microblink.blinkcard.results.date.Date;
import com.microblink.blinkcard.uisettings.ActivityRunner;
import com.microblink.blinkcard.uisettings.BlinkCardUISettings;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.cards.UiCardRule;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardInfo;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanWzActivity;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.AutoAddTextWatcher;
import com.garvavel.widget.NumberPickerDialog;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class CardNewWzActivity extends NavActivity implements CardNewWzMvpView {

    /**
     * The camera recognizer and the bundle wrapping it are shared: scanCard hands the bundle to
     * the scan screen, and onActivityResult loads the returned intent into the same bundle so that
     * this recognizer's result holds the scanned data.
     */
    private BlinkCardRecognizer mRecognizer;
    private RecognizerBundle mRecognizerBundle;

    @BindView(R.id.card_name_edit_view)
    TextInputEditText etCardName;
    @BindView(R.id.card_number_view)
    TextInputEditText etCardNumber;
    @BindView(R.id.card_nickname_edit_view)
    TextInputEditText etCardNickName;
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
     * The current month (1 to 12) and calendar year, read once in setUp; the pickers use them as
     * defaults and bounds, and validation uses them for the expiry check.
     */
    int currentMonth;
    int currentYear;

    Drawable defaultCardLogo;
    Drawable visaLogo;
    Drawable mcLogo;
    Drawable msLogo;

    /**
     * Rule for the PAN typed so far, replaced on every change to the number; code that runs before
     * any change builds it on demand when it is still null.
     */
    UiCardRule uiCardRule;
    /**
     * Length filters cached by maximum PAN length, so the same filter array is reused whenever a
     * rule with that length comes back.
     */
    SparseArray<InputFilter[]> cardNumberFilters;

    /**
     * Device passed in by the launching screen; it is shown in the sub-header and passed on to the
     * next screen.
     */
    SeDevice seDevice;

    @Inject
    CardNewWzMvpPresenter<CardNewWzMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife binds the views, and the
        // presenter must be injected and attached before setUp, which reads the bound views.
        super.onCreate(savedInstanceState);

        mRecognizer = new BlinkCardRecognizer();
        mRecognizerBundle = new RecognizerBundle(mRecognizer);

        setContentView(R.layout.activity_card_new_wz);

        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        setCurrentPage(NAV_HOME);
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

        // Drawables are loaded once here so the text watcher can swap the number field's end icon
        // without reloading them on each keystroke.
        defaultCardLogo = ContextCompat.getDrawable(this, R.drawable.ic_card_generic_wz);
        visaLogo = ContextCompat.getDrawable(this, R.drawable.ic_visa);
        mcLogo = ContextCompat.getDrawable(this, R.drawable.ic_mastercard);
        msLogo = ContextCompat.getDrawable(this, R.drawable.ic_maestro);

        Intent intent = getIntent();
        seDevice = intent.getParcelableExtra("_se_device");

        if (seDevice != null && subHeaderText != null) {
            String headerText = String.format(Locale.US, getString(R.string.wz_create_card), seDevice.getName());
            subHeaderText.setText(headerText);
        }

        etCardNickName.setHint(getString(R.string.wz_card_nickname_hint).toUpperCase());
        etCardName.setHint(getString(R.string.wz_cardholder_name_hint).toUpperCase());
        etCardNumber.setHint(getString(R.string.wz_card_number_hint).toUpperCase());
        etYear.setHint(getString(R.string.card_year).toUpperCase());
        etMonth.setHint(getString(R.string.card_month).toUpperCase());
        etSecurityCode.setHint(getString(R.string.card_security_code_title).toUpperCase());

        // Room for separators between groups of four: ceil(19 / 4f) - 1 = 5 - 1 = 4, so the widest
        // limit is 19 digits + 4 spaces = 23 characters.
        int fillSymbolsCount = (int) Math.ceil(19 / 4f) - 1;
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(19 + fillSymbolsCount)};
        cardNumberFilters = new SparseArray<>();
        // A 16-digit rule gets 16 + 3 separators = 19 characters.
        cardNumberFilters.put(16, new InputFilter[]{new InputFilter.LengthFilter(19)});
        cardNumberFilters.put(19, filters);

        currentAction = "card data filling";
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        etCardName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.CARD_NAME_LENGTH_MAX)});
        etSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // The widest limit is the starting filter until a rule narrows it.
        etCardNumber.setFilters(filters);
        // The helper watcher is given a space separator and the positions 4, 8, 12 and 16.
        etCardNumber.addTextChangedListener(new AutoAddTextWatcher(etCardNumber,
                " ",
                new int[]{4, 8, 12, 16}));
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped so the rule and scheme lookups see only digits.
                String pan = s.toString().replaceAll("\\s+", "");

                uiCardRule = CardRules.getUiCardRule(pan);

                CardScheme scheme = CardRules.getCardSchemePrelim(pan);

                if (scheme == null) {
                    etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            null,
                            defaultCardLogo,
                            null);
                } else {
                    switch (scheme) {
                        case VISA:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    null,
                                    visaLogo,
                                    null);
                            break;
                        case MASTERCARD:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    null,
                                    mcLogo,
                                    null);
                            break;
                        case MAESTRO:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    null,
                                    msLogo,
                                    null);
                            break;
                        default:
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                                    null,
                                    defaultCardLogo,
                                    null);
                            break;
                    }
                }

                // An unseen maximum length gets a new filter, computed the same way as above (13
                // digits: ceil(3.25) - 1 = 3, so a limit of 16), and is cached. A cached one is
                // applied only when it differs from the field's current filters, so retyping under
                // the same rule leaves the filters alone.
                InputFilter[] filters = cardNumberFilters.get(uiCardRule.getMaxPanLength());
                if (filters == null) {
                    int fillSymbolsCount = (int) Math.ceil(uiCardRule.getMaxPanLength() / 4f) - 1;
                    filters = new InputFilter[]{new InputFilter.LengthFilter(uiCardRule.getMaxPanLength() + fillSymbolsCount)};
                    cardNumberFilters.put(uiCardRule.getMaxPanLength(), filters);
                    etCardNumber.setFilters(filters);
                } else if (!Arrays.equals(filters, etCardNumber.getFilters())) {
                    etCardNumber.setFilters(filters);
                }

                // The expiry and security code fields are enabled only when the current rule
                // requires them.
                toggleExpiryDateFields(uiCardRule.isExpRequired());
                toggleSecurityCodeField(uiCardRule.isCvvRequired());
            }
        });

        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        currentMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

        // A card passed in prefills the form. The watcher above is already attached, so setting
        // the number here also updates the logo, the filter and the field states.
        if (intent.hasExtra("_card")) {
            NewCardInfo card = intent.getParcelableExtra("_card");

            if (card != null) {
                etCardNumber.setText(card.getPan());
                etMonth.setText(String.valueOf(card.getExpMonth()));
                etYear.setText(String.valueOf(card.getExpYear()));
                etCardName.setText(card.getName());
            } else {
                LogUtils.d("Failed to extract card data from extras");
            }
        }

        etCardName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        });

        etCardNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        });

        etSecurityCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        });

        // The NFC scan button is made visible only when the device reports an NFC adapter.
        if (isNfcSupported()) {
            bNfcScan.setVisibility(View.VISIBLE);
        }

        etCardNumber.setOnEditorActionListener((v, actionId, event) -> {

            // On Next from the number field, focus moves to the first missing required input: the
            // month picker, then the year picker, then the security code.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (uiCardRule == null) {
                    uiCardRule = CardRules.getUiCardRule(etCardNumber.getText() == null ? "" : etCardNumber.getText().toString().replaceAll("\\s+", ""));
                }

                if (uiCardRule.isExpRequired() && TextUtils.isEmpty(etMonth.getText()
                        .toString())) {
                    showMonthPicker();
                } else if (uiCardRule.isExpRequired() && TextUtils.isEmpty(etYear.getText().toString())) {
                    showYearPicker();
                } else if (uiCardRule.isCvvRequired()) {
                    // Focus moves to the security code 100 ms later on the UI thread, with the
                    // cursor placed after any existing text.
                    etCardNumber.postDelayed(() -> {
                        etSecurityCode.requestFocus();
                        etSecurityCode.setFocusableInTouchMode(true);
                        if (etSecurityCode.getText() != null) {
                            etSecurityCode.setSelection(etSecurityCode.getText().length());
                        }
                    }, 100);
                }
            }

            // Returning false leaves the keyboard's own handling of the action in place.
            return false;
        });

        etSecurityCode.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the security code submits the form the same way as the Next button.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateCardFields();
            }

            return false;
        });

    }

    /**
     * Fills the form from predefined cards when any are found, otherwise shows a toast; returning
     * true marks the long click as handled.
     */
    private boolean onPredefinedCardsLongClick(View v) {
        Map<String, CardInfo> cards = Utils.getPredefinedCards(this);

        if (cards == null || cards.isEmpty()) {
            Toast.makeText(this, "No predefined cards found", Toast.LENGTH_SHORT).show();
        } else {
            showPredefinedCardList(cards);
        }

        return true;
    }

    public void showPredefinedCardList(Map<String, CardInfo> cards) {
        Set<String> keys = cards.keySet();

        // Keys become the dialog items, and the clicked position indexes the same array to fetch
        // the matching card from the map.
        String[] values = keys.toArray(new String[keys.size()]);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Pick a predefined card")
                .setItems(values, (dialog, position) -> {
                    CardInfo cardInfo = cards.get(values[position]);
                    if (cardInfo != null) {
                        etCardNumber.setText(cardInfo.getPan());
                        etCardName.setText(cardInfo.getName());
                        etMonth.setText(cardInfo.getExpMonth());
                        etYear.setText(cardInfo.getExpYear());
                        etSecurityCode.setText(cardInfo.getSecCode());
                    }
                })
                .setCancelable(true)
                .show();
    }

    @OnClick({R.id.card_month_view, R.id.card_year_view, R.id.next_button, R.id.scan_nfc_card_button,
            R.id.scan_card_button})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_nfc_card_button:
                checkNfcEnabled();
                break;
            case R.id.scan_card_button:
                // The scan starts only when hasPermission returns true for the camera permission.
                if (hasPermission(Manifest.permission.CAMERA, Constants.REQUEST_PERMISSION_CAMERA, R.string.permission_camera_rationale)) {
                    scanCard();
                }
                break;
            case R.id.next_button:
                validateCardFields();
                break;
            case R.id.card_month_view:
                showMonthPicker();
                break;
            case R.id.card_year_view:
                showYearPicker();
                break;
            default:

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.d("onActivityResult: " + resultCode);
        // Camera scan result: the recognizer is filled from the returned intent through the bundle
        // built in onCreate.
        if (requestCode == Constants.REQUEST_SCAN_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mRecognizerBundle.loadFromIntent(data);
                BlinkCardRecognizer.Result result = mRecognizer.getResult();
                if (result.getResultState() == Recognizer.Result.State.Valid) {
                    String pan = result.getCardNumber();
                    // The raw number is set as returned, and the number watchers react to it like
                    // typed input.
                    etCardNumber.setText(pan);

                    Date expiry = result.getExpiryDate().getDate();

                    if (expiry != null) {
                        // Months are zero-padded to two digits, matching the month picker's
                        // output.
                        etMonth.setText(String.format(Locale.US, "%02d", expiry.getMonth()));
                        etYear.setText(String.valueOf(expiry.getYear()));
                    }
                } else {
                    LogUtils.d("Failed to extract card data from scan result");
                }
            } else {
                LogUtils.d("Card scanning result is not ok");
            }
        } else if (requestCode == Constants.REQUEST_SCAN_CODE_NFC) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            EmvCard card = (EmvCard) data.getSerializableExtra("_card");

            if (card != null) {
                String pan = card.getCardNumber();
                String holderFirstName = card.getHolderFirstname();
                String holderLastName = card.getHolderLastname();

                // The holder name is filled only when both first and last names are present, so an
                // existing name is kept otherwise.
                if (!TextUtils.isEmpty(holderFirstName) && !TextUtils.isEmpty(holderLastName)) {
                    etCardName.setText(String.format("%s %s", holderFirstName, holderLastName));
                }

                java.util.Date expiry = card.getExpireDate();
                if (pan != null) {
                    String formattedPan = Utils.formatCardNumber(pan);
                    etCardNumber.setText(formattedPan);
                }

                if (expiry != null) {
                    // Calendar turns the expiry Date into a 1-based month (e.g. MONTH 0 becomes
                    // "01") and a four-digit year.
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.setTime(expiry);
                    int month = calendar.get(java.util.Calendar.MONTH) + 1;
                    etMonth.setText(String.format(Locale.US, "%02d", month));
                    etYear.setText(String.valueOf(calendar.get(java.util.Calendar.YEAR)));
                }
            } else {
                LogUtils.d("Failed to extract card data from NFC scan");
            }
        }
    }

    @Override
    public void onCardEntityCreated(Parcelable parcel, String provider) {
        Intent readerIntent = new Intent();

        readerIntent.putExtra("_card", parcel);
        readerIntent.putExtra("_provider", provider);
        readerIntent.putExtra("_se_device", seDevice);
        Intent intent = ReaderCodeScannerActivity.getStartIntent(this, readerIntent);


        // On API 21 and above the start carries transition options built from the header views.
        if (Build.VERSION.SDK_INT >= 21) {
            startActivity(intent, getOptionsCompat(userHeaderText, navGroup).toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void scanCard() {
        AnalyticsAdapter.onScanCard();

        // The settings wrap the shared bundle, so the scan screen works on the same recognizer
        // that onActivityResult later reads.
        BlinkCardUISettings settings = new BlinkCardUISettings(mRecognizerBundle);

        ActivityRunner.startActivityForResult(this, Constants.REQUEST_SCAN_CODE, settings);
    }

    private void validateCardFields() {
        // Null texts become empty strings, but a null nickname stays null and is passed on that
        // way.
        String name = etCardName.getText() == null ? "" : etCardName.getText()
                .toString()
                .trim();
        String pan = etCardNumber.getText() == null ? "" : etCardNumber.getText()
                .toString()
                .replace(" ", "");
        String cardNickName = etCardNickName.getText() == null ? null : etCardNickName.getText()
                .toString()
                .trim();
        String month = etMonth.getText() == null ? "" : etMonth.getText().toString();
        String year = etYear.getText() == null ? "" : etYear.getText().toString();
        String securityCode = etSecurityCode.getText() == null ? "" : etSecurityCode.getText()
                .toString();

        // Builds the rule here when the number was never edited, so the checks below always have
        // one.
        if (uiCardRule == null) {
            uiCardRule = CardRules.getUiCardRule(pan.replaceAll("\\s+", ""));
        }
        hideKeyboard();

        if (validateEditFields(pan, month, year, securityCode)) {
            // clear the entered security code from the field
            etSecurityCode.setText("");

            if (presenter.checkCardEligibility(pan)) {
                // Expiry and security code are sent only when the rule requires them, and null
                // otherwise.
                presenter.createCard(pan,
                        uiCardRule.isExpRequired() ? month : null,
                        uiCardRule.isExpRequired() ? year : null,
                        uiCardRule.isCvvRequired() ? securityCode : null,
                        name,
                        cardNickName);
            } else {
                AnalyticsAdapter.onCardInvalid();
                // The refusal message is formatted with the app name string.
                showMessage(String.format(getString(R.string.card_eligibility_check_error),
                        getString(R.string.app_name_sp)));
            }
        }
    }

    private void showMonthPicker() {
        hideKeyboard();
        String title = getString(R.string.card_month);

        NumberPickerDialog dialog = new NumberPickerDialog(false);
        // The chosen value is written zero-padded, e.g. 3 becomes "03", and the picker opens on
        // the current month.
        dialog.setValueChangeListener((picker, oldVal, newVal) -> etMonth.setText(String.format(Locale.US, "%02d", newVal)))
                .setTitle(title)
                .setMinNumber(1)
                .setMaxNumber(12)
                .doubleDigitsLeadingZeroes()
                .setDefaultNumber(currentMonth)
                .show(getSupportFragmentManager(), title);
    }

    private void showYearPicker() {
        hideKeyboard();
        String title = getString(R.string.card_year);

        NumberPickerDialog dialog = new NumberPickerDialog(false);
        // Years range from the current year to ten years ahead, so a past year cannot be picked
        // here, though typed-in or scanned values still go through the expiry check.
        dialog.setValueChangeListener((picker, oldVal, newVal) -> etYear.setText(String.valueOf(newVal)))
                .setTitle(title)
                .setMinNumber(currentYear)
                .setMaxNumber(currentYear + 10)
                .setDefaultNumber(currentYear)
                .show(getSupportFragmentManager(), title);
    }

    /**
     * Returns true only when all checks pass; otherwise it shows the first failing check's
     * message. The order is: empty number, fewer than 13 digits, missing month, missing year and
     * missing security code, each where the rule requires it, then the expiry check. A month or
     * year that equals the text "null" counts as missing.
     */
    private boolean validateEditFields(String pan, String month, String year, String securityCode) {
        String message;
        if (TextUtils.isEmpty(pan)) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_number_title));
        } else if (pan.length() < 13) {
            message = getString(R.string.card_invalid);
        } else if (uiCardRule.isExpRequired() && (TextUtils.isEmpty(month) || "null".equalsIgnoreCase(month))) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_month));
        } else if (uiCardRule.isExpRequired() && (TextUtils.isEmpty(year) || "null".equalsIgnoreCase(year))) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_year));
        } else if (uiCardRule.isCvvRequired() && TextUtils.isEmpty(securityCode)) {
            message = String.format(getString(R.string.empty_field), getString(R.string.card_security_code_title));
        } else if (uiCardRule.isExpRequired()) {
            // A year or month that does not parse as an integer shows the same empty-field message
            // and fails right away.
            int yearValue;
            try {
                yearValue = Integer.parseInt(year);
            } catch (Exception e) {
                showMessage(String.format(getString(R.string.empty_field), getString(R.string.card_year)));
                return false;
            }

            int monthValue;
            try {
                monthValue = Integer.parseInt(month);
            } catch (Exception e) {
                showMessage(String.format(getString(R.string.empty_field), getString(R.string.card_month)));
                return false;
            }

            // An earlier year, or a past month in the current year, counts as expired.
            if (yearValue < currentYear || (yearValue == currentYear && monthValue < currentMonth)) {
                message = getString(R.string.card_expired);
            } else {
                return true;
            }
        } else {
            return true;
        }

        showMessage(message);
        return false;
    }

    /**
     * A disabled field keeps its text; validateCardFields decides from the rule whether that text
     * is sent.
     */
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
     * When NFC is off, the system NFC settings screen opens instead of the scan, so the user has
     * to tap the button again after turning it on.
     */
    private void checkNfcEnabled() {
        if (!getNfcAdapter().isEnabled()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CardNfcScanWzActivity.class);
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptionsCompat activityOptionsCompat = getOptionsCompat(userHeaderText, navGroup);
                // The FROM_NEW_CARD flag is added only on this API 21+ path.
                intent.putExtra("FROM_NEW_CARD", true);
                startActivityForResult(intent, Constants.REQUEST_SCAN_CODE_NFC, activityOptionsCompat.toBundle());
            } else {
                startActivityForResult(intent, Constants.REQUEST_SCAN_CODE_NFC);
            }
        }
    }

    private NfcAdapter getNfcAdapter() {
        NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
        // Returns null when the NFC service or its default adapter is missing, which is how
        // isNfcSupported detects NFC.
        return nfcManager != null ? nfcManager.getDefaultAdapter() : null;
    }

    private void setUpAnimation() {
        // Window enter and return transitions need API 21; older versions keep the default
        // animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(slide);
            getWindow().setReturnTransition(fade);
        }
    }
}
