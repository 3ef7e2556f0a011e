/*
 * Lets the user check whether a payment card is eligible. The number can be typed, scanned with
 * the camera through BlinkCard, or read over NFC, and an expiry month and year are collected for
 * Visa only. As the user types, digits are grouped in fours and a scheme logo is shown. The check
 * button and the keyboard's next action both go through validateCardFieldsAndProceed, which
 * validates locally and then asks the injected presenter. The presenter answers through
 * onCardEligible or onCardNotEligible, whose dialogs lead to registration, a bank list page or a
 * Curve page. The presenter is attached in onCreate before setUp runs and is detached in
 * onDestroy.
 */
package com.garvavel.screens.card_eligibility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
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
import com.garvavel.app.App;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.card_nfc_scan.CardNfcScanSpActivity;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.welcome.WelcomeActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.CountryUtils;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.NFCUtils;
import com.garvavel.utils.StringUtils;
import com.garvavel.utils.Utils;
import com.garvavel.widget.AutoAddTextWatcher;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.NumberPickerDialog;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class CardEligibilitySpActivity extends BaseActivity implements EligibilityMvpView {

    /**
     * Boolean intent extra. When true, the user layout is used, the Curve-only changes in setUp
     * are skipped, and the eligible dialog only closes instead of starting registration.
     */
    public static final String EXTRA_LOGGED_IN_USER = "LOGGED_IN_USER";

    @BindView(R.id.card_number_view)
    TextInputEditText etCardNumber;
    @BindView(R.id.card_month_view)
    TextView etMonth;
    @BindView(R.id.card_year_view)
    TextView etYear;
    @BindView(R.id.check_card_button)
    AppCompatButton bCheckCardButton;
    @BindView(R.id.scan_nfc_card_button)
    AppCompatButton bNfcScan;
    /**
     * Month in the range 1 to 12 and the full year, both set in setUp. They give the picker
     * defaults, the year range, and the reference point for the expiry check.
     */
    int currentMonth;
    int currentYear;
    /**
     * Found with findViewById rather than bound, so they are null when the loaded layout lacks
     * them. A null tvTitle also leaves the back button unwired.
     */
    protected AppCompatImageView ivLogo;
    protected TextView tvTitle;
    @BindView(R.id.toolbar)
    protected View vToolbar;
    private boolean useLoggedInUser;
    private Drawable defaultCardLogo;
    private Drawable visaLogo;
    private Drawable mcLogo;
    private Drawable msLogo;
    /**
     * The bundle wraps this recognizer, so loading a scan result intent into the bundle is what
     * fills mRecognizer.getResult().
     */
    private BlinkCardRecognizer mRecognizer;
    private RecognizerBundle mRecognizerBundle;
    // Last four digits of the card being checked; notifications mentioning them are not shown
    private String panLastFour;

    @Inject
    EligibilityMvpPresenter<EligibilityMvpView> presenter;

    @BindView(R.id.no_eligible_card_title)
    TextView tvNoEligibleCardTitle;
    @BindView(R.id.curve_group)
    Group gCurveGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before setContentView because it selects which layout is inflated.
        useLoggedInUser = getIntent().getBooleanExtra(EXTRA_LOGGED_IN_USER, false);
        mRecognizer = new BlinkCardRecognizer();
        mRecognizer.setExtractCvv(false);
        mRecognizer.setExtractIban(false);
        mRecognizerBundle = new RecognizerBundle(mRecognizer);
        // Both branches apply the same theme before super.onCreate; only the layout resource
        // differs.
        if (useLoggedInUser) {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_card_eligibility_user_sp);
        } else {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_card_eligibility_sp);
        }
        // The order matters. Injection supplies the presenter, binding fills the @BindView fields,
        // and only then can attach and setUp use them.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter drops its view reference while the
        // activity still exists.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        // Label stored in the base class field for this screen.
        currentAction = "eligibility check";
        setUpAnimation();
        ivLogo = findViewById(R.id.logo_view);
        tvTitle = findViewById(R.id.top_navigation_title_view);
        defaultCardLogo = ContextCompat.getDrawable(this, R.drawable.ic_card_generic_sp);
        visaLogo = ContextCompat.getDrawable(this, R.drawable.ic_visa);
        mcLogo = ContextCompat.getDrawable(this, R.drawable.ic_mastercard);
        msLogo = ContextCompat.getDrawable(this, R.drawable.ic_maestro);
        if (tvTitle != null) {
            tvTitle.setText(R.string.card_eligibility_title);

            ImageView bBackButton = findViewById(R.id.back_button);
            bBackButton.setOnClickListener(v -> CardEligibilitySpActivity.this.supportFinishAfterTransition());
        }

        // Worked example: 19 digits give gap = ceil(19 / 4) = ceil(4.75) = 5, so the limit is 19 +
        // 5 - 1 = 23. That fits 19 digits plus the four separators at positions 4, 8, 12 and 16.
        double maxLength = 19.0d;
        int gap = (int) Math.ceil(maxLength / 4);
        InputFilter filter = new InputFilter.LengthFilter((int) (maxLength + gap - 1));

        SparseArray<InputFilter[]> lengths = new SparseArray<>();
        lengths.put(16, new InputFilter[]{new InputFilter.LengthFilter(19)});
        lengths.put(19, new InputFilter[]{filter});
        etCardNumber.setFilters(new InputFilter[]{filter});
        int[] separatorPositions = {4, 8, 12, 16};
        // Separator watcher, passed a single space and the digit positions after which groups
        // break.
        etCardNumber.addTextChangedListener(new AutoAddTextWatcher(etCardNumber, " ", separatorPositions));
        etCardNumber
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Whitespace is stripped so the grouping spaces do not affect detection.
                        // The preliminary lookup works on partial numbers, and a null result shows
                        // the generic logo.
                        CardScheme cardScheme = CardRules.getCardSchemePrelim(s.toString().replaceAll("\\s+", ""));
                        if (cardScheme == null) {
                            etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, defaultCardLogo, null);
                        } else {
                            switch (cardScheme) {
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

                        // The expiry pickers are enabled only for a Visa preliminary match. A null
                        // or any other scheme disables them.
                        toggleExpiryDateFields(CardScheme.VISA == cardScheme);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
        // Calendar.MONTH is zero-based, so May gives 4 + 1 = 5.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The keyboard's "next" action opens the missing expiry pickers or starts the check
        etCardNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Uses the full scheme lookup on the digits only. When no scheme matches it
                // returns false and opens no picker.
                CardScheme cardScheme =
                        CardRules.getCardScheme(etCardNumber.getText() != null ? etCardNumber.getText().toString().replaceAll("\\s+", "") : "");
                if (cardScheme == null) {
                    return false;
                }
                if (cardScheme == CardScheme.VISA && TextUtils.isEmpty(etMonth.getText().toString())) {
                    showMonthPicker();
                } else if (cardScheme == CardScheme.VISA && TextUtils.isEmpty(etYear.getText().toString())) {
                    showYearPicker();
                } else {
                    AnalyticsAdapter.onCardEligibilityCheckStarted();
                    validateCardFieldsAndProceed();
                }
            }
            // Returning false leaves the editor's default handling of the action in place.
            return false;
        });

        etCardNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        });

        // The NFC button is made visible only when NFC is reported available; otherwise it keeps
        // its layout visibility.
        if (NFCUtils.isNfcAvailable(this)) {
            bNfcScan.setVisibility(View.VISIBLE);
        }

        if (CountryUtils.isCountryWithOnlyCurve() && !useLoggedInUser) {
            // Country in Curve Only list, set the view for it
            // Text and the curve button changed
            tvNoEligibleCardTitle.setVisibility(View.GONE);
            gCurveGroup.setVisibility(View.VISIBLE);
            // A vertical bias of 0 pushes the check button to the start of its vertical constraint
            // range.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bCheckCardButton.getLayoutParams();
            params.verticalBias = 0;
            bCheckCardButton.setLayoutParams(params);
        }
    }

    @OnClick({R.id.check_card_button, R.id.card_month_view, R.id.card_year_view, R.id.scan_card_button, R.id.scan_nfc_card_button, R.id.no_eligible_card_title, R.id.go_to_curve_button})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_card_button:
                AnalyticsAdapter.onCardEligibilityCheckStarted();
                validateCardFieldsAndProceed();
                break;

            case R.id.card_month_view:
                showMonthPicker();
                break;
            case R.id.card_year_view:
                showYearPicker();
                break;
            case R.id.scan_card_button:
                // The camera scan starts only when hasPermission returns true for the camera
                // permission; otherwise this click does nothing more.
                if (hasPermission(Manifest.permission.CAMERA, Constants.REQUEST_PERMISSION_CAMERA, R.string.permission_camera_rationale)) {
                    scanCard();
                }
                break;

            case R.id.scan_nfc_card_button:
                checkNfcEnabled();
                break;
            case R.id.no_eligible_card_title:
                AnalyticsAdapter.onEligibilityLearnMore();
                // Opens the bank list page chosen for the device locale by getBanksUriToDisplay.
                goToParticipationBankSite(getBanksUriToDisplay());
                break;

            case R.id.go_to_curve_button:
                AnalyticsAdapter.onGoToCurve();
                goToCurve();
                break;
        }
    }

    /**
     * Enables or disables both expiry fields together, so they never disagree.
     */
    private void toggleExpiryDateFields(boolean enabled) {
        etMonth.setEnabled(enabled);
        etYear.setEnabled(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    //Override for not to show the notification in this case
    @Override
    public void onNotificationReceived(String message) {
        // Set before the base call, which reads it. For example, with panLastFour "1234", a
        // message containing "1234" is hidden, while any message is shown when no check has set
        // the digits.
        showNotifications = StringUtils.isEmpty(panLastFour) || StringUtils.isEmpty(message) || !message.contains(panLastFour);
        super.onNotificationReceived(message);
    }

    private void showMonthPicker() {
        hideKeyboard();
        String title = getString(R.string.card_month);
        // Offers 1 to 12, defaulting to the current month. The chosen value is written with two
        // digits, for example 3 becomes "03".
        NumberPickerDialog dialog = new NumberPickerDialog(true)
                .setValueChangeListener((picker, oldVal, newVal) -> etMonth.setText(String.format(Locale.US, "%02d", newVal)))
                .setTitle(title)
                .setMinNumber(1)
                .setMaxNumber(12)
                .doubleDigitsLeadingZeroes()
                .setDefaultNumber(currentMonth);
        dialog.show(getSupportFragmentManager(), title);
    }

    private void showYearPicker() {
        hideKeyboard();
        String title = getString(R.string.card_year);
        // Offers years from the current year to ten years after it, defaulting to the current
        // year.
        NumberPickerDialog dialog = new NumberPickerDialog(true)
                .setValueChangeListener((picker, oldVal, newVal) -> etYear.setText(String.valueOf(oldVal)))
                .setTitle(title)
                .setMinNumber(currentYear)
                .setMaxNumber(currentYear + 10)
                .setDefaultNumber(currentYear);
        dialog.show(getSupportFragmentManager(), title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two results arrive here: the camera scan under REQUEST_SCAN_CODE and the NFC scan under
        // REQUEST_SCAN_CODE_NFC.
        if (requestCode == Constants.REQUEST_SCAN_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Loading into the bundle updates mRecognizer, which is why its result is read
                // next.
                mRecognizerBundle.loadFromIntent(data);
                BlinkCardRecognizer.Result result = mRecognizer.getResult();
                if (result.getResultState() == Recognizer.Result.State.Valid) {
                    etCardNumber.setText(result.getCardNumber());
                    // The expiry is filled whenever the scanner found a date, for any scheme.
                    // Validation ignores it unless the number is Visa.
                    Date date = result.getExpiryDate().getDate();
                    if (date != null) {
                        etMonth.setText(String.format(Locale.US, "%02d", date.getMonth()));
                        etYear.setText(String.valueOf(date.getYear()));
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
            // The NFC screen returns the card as a serializable extra under "_card".
            EmvCard emvCard = (EmvCard) data.getSerializableExtra("_card");
            if (emvCard == null || emvCard.getCardNumber() == null) {
                LogUtils.d("Failed to extract card data from NFC scan");
            } else {
                etCardNumber.setText(Utils.formatCardNumber(emvCard.getCardNumber()));
                // Unlike the camera path, the expiry is copied only for Visa. The Calendar month
                // is zero-based, so a January date becomes "01".
                CardScheme cardScheme = CardRules.getCardScheme(emvCard.getCardNumber().replaceAll("\\s+", ""));
                java.util.Date date = emvCard.getExpireDate();
                if (CardScheme.VISA == cardScheme && date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    etMonth.setText(String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1));
                    etYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                }
            }
        }
    }

    private void scanCard() {
        // Settings are built from the same bundle, so the scan activity returns results for
        // mRecognizer to onActivityResult.
        BlinkCardUISettings settings = new BlinkCardUISettings(mRecognizerBundle);
        settings.setStrings(new ScanLineOverlayStrings.Builder(this)
                .setFrontSideInstructions(getString(R.string.blinkcard_instruction)).build());
        ActivityRunner.startActivityForResult(this, Constants.REQUEST_SCAN_CODE, settings);
    }

    private void validateCardFieldsAndProceed() {
        // Cleared first, so a failed validation leaves no stale digits suppressing notifications.
        panLastFour = null;
        String cardNumber = etCardNumber.getText() == null ? "" : etCardNumber.getText().toString().replaceAll("\\s+", "");
        String month = etMonth.getText() == null ? "" : etMonth.getText().toString();
        String year = etYear.getText() == null ? "" : etYear.getText().toString();
        CardScheme cardScheme = CardRules.getCardScheme(cardNumber);
        Utils.hideKeyboard(getCurrentFocus());
        // Expiry is required only when the full scheme lookup says Visa.
        boolean showExp = CardScheme.VISA == cardScheme;
        if (validateEditFields(cardNumber, month, year, showExp)) {
            showLoading(getString(R.string.card_eligibility_title));
            // Validation has already required at least 13 digits, so this substring is in range.
            // For example, 4111111111111111 gives "1111".
            panLastFour = cardNumber.substring(cardNumber.length() - 4);
            // Month and year are sent only for Visa; other schemes send empty strings for both.
            presenter.checkCardEligibility(cardNumber, !showExp ? "" : month, showExp ? year : "", useLoggedInUser);
        }
    }

    @Override
    public void onCardEligible(String pan, boolean countryUsesAllMethodsOfAct) {
        AnalyticsAdapter.onCardEligible();
        hideLoading();
        String mainText = String.format(getString(R.string.card_eligibility_check_success), getString(R.string.app_name_sp));
        String alternativeActText;
        // The home-and-store text needs both NFC on the device and the country flag; otherwise the
        // store-only text is used.
        if (NFCUtils.isNfcAvailable(this) && countryUsesAllMethodsOfAct) {
            alternativeActText = getString(R.string.card_eligible_home_and_store);
        } else {
            alternativeActText = getString(R.string.card_eligible_store_only);
        }
        BaseDialogBuilder builder = new BaseDialogBuilder(this, App.inSwPayMode());
        builder.setCancelable(true)
                .setMessage(mainText + "\n" + alternativeActText)
                .setPositiveButton(useLoggedInUser ? R.string.ok : R.string.next, (view, dialog) -> {
                    if (!useLoggedInUser) {
                        NewCardInfo card = new NewCardInfo.Builder()
                                .pan(pan)
                                .build();
                        Intent regActivity = new Intent(CardEligibilitySpActivity.this, RegSelectCountryActivity.class);
                        regActivity.putExtra("_card", card);
                        startActivity(regActivity);
                    }
                    dialog.cancel();
                });
        builder.show();
    }

    @Override
    public void onCardNotEligible() {
        AnalyticsAdapter.onCardNotEligible();
        hideLoading();
        String message;
        String banksUriToDisplay = getBanksUriToDisplay();

        BaseDialogBuilder builder = new BaseDialogBuilder(this, App.inSwPayMode());
        builder.setCancelable(true);
        // Curve-only countries get Curve sign-up and a cancel button. Other countries get try
        // again and the bank list link.
        if (CountryUtils.isCountryWithOnlyCurve()) {
            message = getString(R.string.card_eligibility_check_error_in_curve_country_only, getString(R.string.app_name_sp));
            builder.setNegativeButton(R.string.card_eligibility_curve_button_title, (view, dialog) -> {
                goToCurveSignUp();
                dialog.cancel();
            })
                    .setPositiveButton(R.string.cancel, (view, dialog) -> {
                        // Cancel clears the whole task and starts over at WelcomeActivity.
                        Intent startIntent = new Intent(CardEligibilitySpActivity.this, WelcomeActivity.class);
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(startIntent);
                        dialog.cancel();
                    });
        } else {
            message = getString(R.string.card_eligibility_check_error, getString(R.string.app_name_sp));
            builder.setPositiveButton(R.string.try_again, (view, dialog) -> dialog.cancel())
                    .setNegativeButton(R.string.card_eligibility_check_eligible_card, (view, dialog) -> {
                        AnalyticsAdapter.onEligibilityFailedPopupClick();
                        goToParticipationBankSite(banksUriToDisplay);
                        dialog.cancel();
                    });
        }
        builder.setMessage(message);
        // Logged with the locale's bank URI before the dialog is shown, on both branches.
        AnalyticsAdapter.onEligibilityFailedPopupOpen(banksUriToDisplay);
        builder.show();
    }

    private void setUpAnimation() {
        // Enter and return transitions are set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition returning = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(returning);
        }
    }

    /**
     * Returns true only when all checks pass; otherwise exactly one message, the first failing
     * rule, is shown. Expiry is treated as past for an earlier year, or for the current year with
     * an earlier month, e.g. 03 of this year in May fails, while any later year passes. A
     * non-numeric month or year makes parseInt throw, which is reported as an invalid card.
     */
    private boolean validateEditFields(String cardNumber, String month, String year, boolean needExpiry) {
        String message;
        try {
            if (TextUtils.isEmpty(cardNumber)) {
                message = String.format(getString(R.string.empty_field), getString(R.string.card_number_title));
            } else if (cardNumber.length() < 13) {
                message = getString(R.string.card_invalid);
            } else if (needExpiry && TextUtils.isEmpty(month)) {
                message = String.format(getString(R.string.empty_field), getString(R.string.card_month));
            } else if (needExpiry && TextUtils.isEmpty(year)) {
                message = String.format(getString(R.string.empty_field), getString(R.string.card_year));
            } else if (needExpiry && (Integer.parseInt(year) < currentYear ||
                    (Integer.parseInt(year) == currentYear &&
                    Integer.parseInt(month) < currentMonth))) {
                message = getString(R.string.card_expired);
            } else {
                return true;
            }
        } catch (Exception e) {
            message = getString(R.string.card_invalid);
        }
        showMessage(message);
        return false;
    }

    private void checkNfcEnabled() {
        NfcAdapter adapter = getNfcAdapter();
        // When NFC is off, only the system NFC settings open, and no scan result comes back.
        if (!adapter.isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } else {
            Intent nfcIntent = new Intent(CardEligibilitySpActivity.this, CardNfcScanSpActivity.class);
            // Passes useLoggedInUser to the NFC screen under the "FROM_SETTINGS" key.
            nfcIntent.putExtra("FROM_SETTINGS", useLoggedInUser);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptionsCompat options;
                // Prefers the logo as the shared element, then the toolbar, and otherwise uses a
                // plain scene transition.
                if (ivLogo != null) {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivLogo, ivLogo.getTransitionName());
                } else if (vToolbar != null) {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, vToolbar, vToolbar.getTransitionName());
                } else {
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                }
                startActivityForResult(nfcIntent, Constants.REQUEST_SCAN_CODE_NFC, options.toBundle());
            } else {
                startActivityForResult(nfcIntent, Constants.REQUEST_SCAN_CODE_NFC);
            }
        }
    }

    private NfcAdapter getNfcAdapter() {
        NfcManager manager = (NfcManager) getSystemService(Context.NFC_SERVICE);
        // Returns null when the NFC system service is unavailable.
        return manager != null ? manager.getDefaultAdapter() : null;
    }

    private String getBanksUriToDisplay() {
        // Uses the system locale, not the app's configuration. For example, "de_AT" selects the
        // Austrian German page, while a pair not listed, such as "de_BE", falls to the default.
        Locale systemLocale = Resources.getSystem().getConfiguration().locale;
        String localeKey = systemLocale.getLanguage() + "_" + systemLocale.getCountry();
        final int resourceId;
        switch (localeKey) {
            case "it_IT":
                resourceId = R.string.localised_reference_italian;
                break;

            case "de_DE":
                resourceId = R.string.localised_reference_german_germany;
                break;

            case "nl_NL":
                resourceId = R.string.localised_reference_dutch;
                break;

            case "ar_AE":
                resourceId = R.string.localised_reference_arabic_united_arab_emirates;
                break;

            case "de_AT":
                resourceId = R.string.localised_reference_german_austria;
                break;

            case "de_CH":
                resourceId = R.string.localised_reference_german_switzerland;
                break;

            case "fr_CH":
                resourceId = R.string.localised_reference_french_switzerland;
                break;

            case "fr_FR":
                resourceId = R.string.localised_reference_french_french;
                break;

            case "en_GB":
                resourceId = R.string.localised_reference_english_united_kingdom;
                break;

            case "pl_PL":
                resourceId = R.string.localised_reference_polish;
                break;

            case "pt_PT":
                resourceId = R.string.localised_reference_portuguese;
                break;

            default:
                resourceId = R.string.localised_reference_default;
                break;
        }
        return getString(resourceId);
    }

    private void goToCurve() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.reference_to_curve))));
    }

    private void goToCurveSignUp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.reference_to_curve_sign_up))));
    }

    /**
     * Opens the given URI string with any app that handles ACTION_VIEW.
     */
    private void goToParticipationBankSite(String banksUri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banksUri)));
    }

}
