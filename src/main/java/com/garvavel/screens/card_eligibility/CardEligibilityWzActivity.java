/*
 * Runs the card eligibility check, either during registration or from a logged-in user's settings,
 * chosen by the LOGGED_IN_USER extra. The card number can be typed, filled from a camera scan, or
 * read over NFC. As digits change, the scheme logo updates, and the expiry fields are enabled only
 * for VISA. validateCardFieldsAndProceed checks the fields locally, stores the last four digits
 * and hands the number to the injected presenter, which answers through onCardEligible or
 * onCardNotEligible. Scan results return through onActivityResult under request codes 2906
 * (camera) and 2907 (NFC). The stored digits also hide notifications about the card being checked.
 */
package com.garvavel.screens.card_eligibility;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.devnied.emvnfccard.model.EmvCard;
import com.google.android.material.textfield.TextInputEditText;
import com.microblink.blinkcard.entities.recognizers.Recognizer;
import com.microblink.blinkcard.entities.recognizers.RecognizerBundle;
import com.microblink.blinkcard.entities.recognizers.blinkcard.BlinkCardRecognizer;
import com.microblink.blinkcard.uisettings.ActivityRunner;
import com.microblink.blinkcard.uisettings.BlinkCardUISettings;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.app.App;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanWzActivity;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.AutoAddTextWatcher;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.NumberPickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class CardEligibilityWzActivity extends NavActivity implements EligibilityMvpView {
    /**
     * When true the screen uses the user layout and theme, sets the progress page, and after a
     * successful check only closes the dialog instead of moving on to country selection.
     */
    public static final String EXTRA_LOGGED_IN_USER = "LOGGED_IN_USER";

    /**
     * Set by getActivityComponent().inject in onCreate; it must be in place before
     * presenter.onAttach runs there.
     */
    @Inject
    EligibilityMvpPresenter<EligibilityMvpView> presenter;

    @BindView(R.id.user_header_text)
    TextView userHeaderText;
    @BindView(R.id.card_number_view)
    TextInputEditText etCardNumber;
    @BindView(R.id.card_month_view)
    TextView etMonth;
    @BindView(R.id.card_year_view)
    TextView etYear;
    @BindView(R.id.scan_nfc_card_button)
    AppCompatButton bNfcScan;

    private boolean useLoggedInUser;
    private SparseArray<InputFilter[]> cardNumberFilters;
    /**
     * Last four digits of the number most recently sent for checking. It is cleared at the start
     * of every validation and set again only after local validation passes.
     */
    private String panLastFour;
    /**
     * Configured in onCreate not to extract CVV or IBAN. The same recognizer and bundle are handed
     * to the scanner and refilled from its result intent, so both must stay the same instances
     * between scan and result.
     */
    private BlinkCardRecognizer mRecognizer;
    private RecognizerBundle mRecognizerBundle;
    /**
     * Month as 1..12 and four-digit year, captured in setUp; used as picker defaults and bounds
     * and by the expiry check in validateEditFields.
     */
    int currentMonth;
    int currentYear;
    private Drawable defaultCardLogo;
    private Drawable visaLogo;
    private Drawable mcLogo;
    private Drawable msLogo;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Read before super.onCreate because the theme and layout below depend on it.
        useLoggedInUser = getIntent().getBooleanExtra(EXTRA_LOGGED_IN_USER, false);
        mRecognizer = new BlinkCardRecognizer();
        mRecognizer.setExtractCvv(false);
        mRecognizer.setExtractIban(false);
        mRecognizerBundle = new RecognizerBundle(mRecognizer);

        // inflate view based on context - registration or settings
        if (useLoggedInUser) {
            // The theme is set before super.onCreate and setContentView so it applies to the
            // window being created.
            setTheme(R.style.AppThemeWz);
            super.onCreate(savedInstance);
            setContentView(R.layout.activity_card_eligibility_user_wz);
            this.isAnonymous = false;
        } else {
            setTheme(R.style.AppThemeLogoWz);
            super.onCreate(savedInstance);
            setContentView(R.layout.activity_card_eligibility_wz);
            this.isAnonymous = true;
        }

        // Injection comes before binding and attaching: the presenter must exist for onAttach, and
        // ButterKnife needs the content view set above.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));

        // set progress to card eligibility step
        if (useLoggedInUser) {
            // Only the logged-in layout sets the progress indicator, to page 0.
            setCurrentPage(NAV_SETTINGS);
        }

        // The presenter is attached before setUp, so listeners installed there can already reach
        // it.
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
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.setUp();
        this.currentAction = "eligibility check";
        setUpAnimation();

        // card scheme logos
        defaultCardLogo = ContextCompat.getDrawable(this, R.drawable.ic_card_generic_sp);
        visaLogo = ContextCompat.getDrawable(this, R.drawable.ic_visa);
        mcLogo = ContextCompat.getDrawable(this, R.drawable.ic_mastercard);
        msLogo = ContextCompat.getDrawable(this, R.drawable.ic_maestro);
        // max card number digits plus the space separators
        int separatorCount = (int) Math.ceil(4.75) - 1;
        int vCardLength = separatorCount + 19;

        etYear.setHint(getString(R.string.card_year).toUpperCase());
        etMonth.setHint(getString(R.string.card_month).toUpperCase());
        this.etCardNumber.setHint(getString(R.string.wz_card_number_hint).toUpperCase());
        this.etCardNumber.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(vCardLength)
        });
        // add space separation on input
        this.etCardNumber.addTextChangedListener(new AutoAddTextWatcher(etCardNumber, " ", new int[]{4, 8, 12, 16}));
        // Strips all whitespace before asking CardRules for a preliminary scheme, so the inserted
        // separators never reach scheme detection. A null scheme or any scheme other than the
        // three listed shows the generic logo.
        this.etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardNr = s.toString().replaceAll("\\s+", "");
                CardScheme scheme = CardRules.getCardSchemePrelim(cardNr);
                if (scheme != null) {
                    switch (scheme) {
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
                            break;
                    }
                } else etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, defaultCardLogo, null);

                // Month and year are enabled only when the preliminary scheme is VISA; a null
                // scheme disables them too.
                toggleExpiryDateFields(CardScheme.VISA == scheme);
            }
        });
        // Calendar.MONTH counts from 0, so adding 1 gives the 1..12 values the picker uses; May
        // yields 5.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        this.etCardNumber.setOnEditorActionListener((v, actionId, event) -> {
            // on "next" action, ask for missing expiry or proceed with the check
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Uses the full getCardScheme rather than the preliminary one; a null text is
                // treated as an empty string.
                CardScheme scheme = CardRules.getCardScheme(this.etCardNumber.getText() != null ? this.etCardNumber.getText().toString().replaceAll("\\s+", "") : "");
                // With no scheme the action is not handled. For VISA, a missing month opens the
                // month picker first, then a missing year opens the year picker; the check starts
                // only when both are filled or the card is not VISA.
                if (scheme != null) {
                    // if card is VISA
                    if (scheme == CardScheme.VISA && TextUtils.isEmpty(etMonth.getText())) {
                        this.showMonthPicker();
                    }
                    // if card is VISA
                    else if (scheme == CardScheme.VISA && TextUtils.isEmpty(etYear.getText())) {
                        this.showYearPicker();
                    } else {
                        AnalyticsAdapter.onCardEligibilityCheckStarted();
                        validateCardFieldsAndProceed();
                    }
                } else return false;
            }
            // Returning false in every case leaves the keyboard's default handling of the action
            // in place.
            return false;
        });

        this.etCardNumber.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) this.hideKeyboard(view);
        });
        // check if device supports nfc technology
        if (isNfcSupported()) bNfcScan.setVisibility(View.VISIBLE);
    }

    /**
     * One handler for all bound clicks, switched on the view id.
     */
    @OnClick({R.id.card_month_view, R.id.card_year_view, R.id.scan_nfc_card_button, R.id.scan_card_button, R.id.check_card_button})
    void onClick(View view) {
        switch (view.getId()) {
            // view number picker to choose month
            case R.id.card_month_view:
                this.showMonthPicker();
                break;
            // view number picker to choose year
            case R.id.card_year_view:
                this.showYearPicker();
                break;
            // read card details with NFC
            case R.id.scan_nfc_card_button:
                this.checkNfcEnabled();
                break;
            // launch card scanner and read card number
            case R.id.scan_card_button:
                // scanCard runs only when hasPermission returns true for the camera, using request
                // code 2905; otherwise this click does nothing more.
                if (hasPermission(Manifest.permission.CAMERA, Constants.REQUEST_PERMISSION_CAMERA, R.string.permission_camera_rationale))
                    this.scanCard();
                break;
            // check card eligibility
            case R.id.check_card_button:
                AnalyticsAdapter.onCardEligibilityCheckStarted();
                validateCardFieldsAndProceed();
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables both expiry fields together, so they are never in different states.
     */
    private void toggleExpiryDateFields(boolean enabled) {
        this.etMonth.setEnabled(enabled);
        this.etYear.setEnabled(enabled);
    }

    @Override
    public void onNotificationReceived(String vMessage) {
        // don't show dialog if notification is for the card being checked
        this.showNotifications = StringUtils.isEmpty(this.panLastFour) || StringUtils.isEmpty(vMessage) || !vMessage.contains(this.panLastFour);
        // showNotifications is false only when both the stored digits and the message are
        // non-empty and the message contains them. For example, with panLastFour "1234", a message
        // mentioning "1234" is flagged; the flag is recomputed for each notification before super
        // handles it.
        super.onNotificationReceived(vMessage);
    }

    private void showMonthPicker() {
        this.hideKeyboard();
        String vTitle = getString(R.string.card_month);
        NumberPickerDialog pickerDialog = new NumberPickerDialog(false);
        // The picked month is written as two digits with Locale.US, e.g. 5 becomes "05", the same
        // format the NFC prefill uses.
        pickerDialog.setValueChangeListener((picker, oldVal, newVal) -> etMonth.setText(String.format(Locale.US, "%02d", newVal)));
        pickerDialog.setTitle(vTitle)
                .setMinNumber(1)
                .setMaxNumber(12)
                .doubleDigitsLeadingZeroes() // we want the number to display '05'
                .setDefaultNumber(this.currentMonth)
                .show(getSupportFragmentManager(), vTitle);
    }

    private void showYearPicker() {
        this.hideKeyboard();
        String vTitle = getString(R.string.card_year);
        NumberPickerDialog pickerDialog = new NumberPickerDialog(false);
        // The year picker spans the current year through ten years ahead, so a past year cannot be
        // picked here.
        pickerDialog.setValueChangeListener((picker, oldVal, newVal) -> etYear.setText(String.valueOf(newVal)));
        pickerDialog.setTitle(vTitle)
                .setMinNumber(this.currentYear)
                .setMaxNumber(this.currentYear + 10)
                .setDefaultNumber(this.currentYear)
                .show(getSupportFragmentManager(), vTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callback from camera scan result
        if (requestCode == Constants.REQUEST_SCAN_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // load recognizer result into its result object
                mRecognizerBundle.loadFromIntent(data);
                BlinkCardRecognizer.Result result = mRecognizer.getResult();
                if (result.getResultState() == Recognizer.Result.State.Valid) {
                    // load extracted data in fields
                    this.etCardNumber.setText(result.getCardNumber());
                } else {
                    LogUtils.d("Failed to extract card data from scan result");
                }
            } else {
                LogUtils.d("Card scanning result is not ok");
            }
        }
        // callback from nfc scan result
        else if (requestCode == Constants.REQUEST_SCAN_CODE_NFC) {
            if (resultCode == RESULT_OK) {
                // The NFC screen returns the card as a serializable EmvCard under the "_card"
                // extra.
                EmvCard emvCard = (EmvCard) data.getSerializableExtra("_card");

                if (emvCard != null && emvCard.getCardNumber() != null) {
                    this.etCardNumber.setText(Utils.formatCardNumber(emvCard.getCardNumber()));
                    // prefill expiry date fields
                    CardScheme scheme = CardRules.getCardScheme(emvCard.getCardNumber().replaceAll("\\s+", ""));
                    Date expiredDate = emvCard.getExpireDate();
                    // Expiry is prefilled only for VISA numbers with a known date; a card expiring
                    // in March gives month "03" and its four-digit year.
                    if (CardScheme.VISA == scheme && expiredDate != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(expiredDate);
                        etMonth.setText(String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1));
                        etYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                    }
                } else {
                    LogUtils.d("Failed to extract card data from NFC scan");
                }
            }
        }
    }

    private void scanCard() {
        ActivityRunner.startActivityForResult(this, Constants.REQUEST_SCAN_CODE, new BlinkCardUISettings(mRecognizerBundle));
    }

    private void validateCardFieldsAndProceed() {
        // Cleared first so a failed validation leaves no old digits that would still hide
        // notifications.
        this.panLastFour = null;
        String vCardNumber = this.etCardNumber.getText() == null ? "" : this.etCardNumber.getText().toString().replaceAll("\\s+", "");
        String vCardMonth = this.etMonth.getText() == null ? "" : this.etMonth.getText().toString();
        String vCardYear = this.etYear.getText() == null ? "" : this.etYear.getText().toString();
        CardScheme scheme = CardRules.getCardScheme(vCardNumber);
        Utils.hideKeyboard(getCurrentFocus());
        // Whether expiry is required uses the full scheme of the stripped number; only VISA needs
        // it.
        boolean expRequired = CardScheme.VISA == scheme;
        if (!validateEditFields(vCardNumber, vCardMonth, vCardYear, expRequired)) return;

        // Loading stays visible until the presenter calls onCardEligible or onCardNotEligible,
        // both of which hide it. Non-VISA cards are sent with empty month and year.
        showLoading(getString(R.string.card_eligibility_title));
        // validateEditFields has already rejected numbers shorter than 13 characters, so there are
        // always four characters to take.
        this.panLastFour = vCardNumber.substring(vCardNumber.length() - 4);

        // check card eligibility
        this.presenter.checkCardEligibility(vCardNumber, !expRequired ? "" : vCardMonth, !expRequired ? "" : vCardYear, useLoggedInUser);
    }

    @Override
    public void onCardEligible(String cardNumber, boolean allActMethodsSupported) {
        AnalyticsAdapter.onCardEligible();
        hideLoading();
        String vMessage = String.format(getString(R.string.card_eligibility_check_success), getString(R.string.app_name_wz));
        BaseDialogBuilder builder = new BaseDialogBuilder(this, App.inSwPayMode());
        builder.setCancelable(true)
                .setMessage(vMessage)
                .setPositiveButton(useLoggedInUser ? R.string.ok : R.string.next, (view, dialog) -> {
                    // Only the registration flow moves on, passing a NewCardInfo that holds just
                    // the number under "_card" to country selection.
                    if (!useLoggedInUser) {
                        NewCardInfo vNewCardInfo = new NewCardInfo.Builder().pan(cardNumber).build();
                        Intent intent = new Intent(CardEligibilityWzActivity.this, RegSelectCountryActivity.class);
                        intent.putExtra("_card", vNewCardInfo);
                        startActivity(intent);
                    }
                    dialog.cancel();
                });
        builder.show();
    }

    @Override
    public void onCardNotEligible() {
        AnalyticsAdapter.onCardNotEligible();
        hideLoading();
        String vMessage = String.format(getString(R.string.card_eligibility_check_error), getString(R.string.app_name_wz));
        BaseDialogBuilder builder = new BaseDialogBuilder(this, App.inSwPayMode());
        builder.setCancelable(true)
                .setMessage(vMessage)
                .setPositiveButton(R.string.retry, (view, dialog) -> dialog.cancel());
        // Cancel is offered only during registration; it clears the task and restarts at
        // WelcomeActivity, while Retry just closes the dialog.
        if (!useLoggedInUser) {
            builder.setNegativeButton(R.string.cancel, (view, dialog) -> {
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                dialog.cancel();
            });
        }
        builder.show();
    }

    private void setUpAnimation() {
        // Window enter and return transitions need API 21, so older devices open without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transitionEnter = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition transitionExit = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(transitionEnter);
            getWindow().setReturnTransition(transitionExit);
        }
    }

    /**
     * Rules run in order and the first failure shows its message: empty number, fewer than 13
     * digits, then for VISA an empty month, an empty year, or an expiry in a past year or a month
     * earlier in the current year. For example, month "03" in the current year while currentMonth
     * is 5 is expired; any later year passes whatever the month. A non-numeric month or year makes
     * parseInt throw, which shows card_invalid.
     */
    private boolean validateEditFields(String vCardNumber, String vCardMonth, String vCardYear, boolean hasExpiry) {
        try {
            String vMessage;
            if (TextUtils.isEmpty(vCardNumber)) {
                vMessage = String.format(getString(R.string.empty_field), getString(R.string.card_number_title));
            } else if (vCardNumber.length() < 13) {
                vMessage = getString(R.string.card_invalid);
            } else if (hasExpiry && TextUtils.isEmpty(vCardMonth)) {
                vMessage = String.format(getString(R.string.empty_field), getString(R.string.card_month));
            } else if (hasExpiry && TextUtils.isEmpty(vCardYear)) {
                vMessage = String.format(getString(R.string.empty_field), getString(R.string.card_year));
            } else if (hasExpiry && (Integer.parseInt(vCardYear) < this.currentYear || (Integer.parseInt(vCardYear) == this.currentYear && Integer.parseInt(vCardMonth) < this.currentMonth))) {
                vMessage = getString(R.string.card_expired);
            } else return true;
            showMessage(vMessage);
            return false;
        } catch (Exception e) {
            showMessage(getString(R.string.card_invalid));
            return false;
        }
    }

    /**
     * The NFC button is made visible in setUp only when this returns a non-null adapter.
     */
    private boolean isNfcSupported() {
        return (getNfcAdapter() != null);
    }

    private void checkNfcEnabled() {
        // When NFC is switched off the user is sent to the system NFC settings and no scan starts.
        if (!getNfcAdapter().isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            Intent intent = new Intent(this, CardNfcScanWzActivity.class);
            intent.putExtra("FROM_SETTINGS", useLoggedInUser);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The header text is shared into the NFC screen; the logged-in flow also shares
                // navGroup, each under its own transition name.
                Pair headerPair = new Pair<>(userHeaderText, userHeaderText.getTransitionName());
                ActivityOptionsCompat options = useLoggedInUser ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, headerPair, new Pair<View, String>(navGroup, navGroup.getTransitionName())) : ActivityOptionsCompat.makeSceneTransitionAnimation(this, headerPair);
                startActivityForResult(intent, Constants.REQUEST_SCAN_CODE_NFC, options.toBundle());
            } else {
                startActivityForResult(intent, Constants.REQUEST_SCAN_CODE_NFC);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private NfcAdapter getNfcAdapter() {
        // Null when the NFC service is unavailable, which makes isNfcSupported false.
        NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
        return nfcManager != null ? nfcManager.getDefaultAdapter() : null;
    }
}
