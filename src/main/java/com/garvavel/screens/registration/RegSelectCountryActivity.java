/*
 * Runs the country step of registration: two spinners collect nationality and residence, and the
 * continue button opens RegActivity. Both spinners are filled from the same string array, each
 * with a trailing empty item that the adapters hide from the drop-down and show as a hint, so a
 * fresh spinner reads as "nothing chosen". The nationality listener shows the residence spinner
 * only for one particular entry, and the residence listener then records whether one particular
 * residence entry is picked. That flag travels to RegActivity as an extra, and theme, layouts and
 * transitions all switch on App.inSwPayMode().
 */
package com.garvavel.screens.registration;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.login.LogInActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegSelectCountryActivity extends BaseActivity {

    @BindView(R.id.logo_view)
    AppCompatImageView ivLogo;
    @BindView(R.id.next_button)
    AppCompatButton btnContinue;
    @BindView(R.id.nationality_spinner)
    Spinner spnNationality;
    @BindView(R.id.residence_spinner)
    Spinner spnResidence;
    @BindView(R.id.residence_title_view)
    TextView txtResidence;
    @BindView(R.id.user_header_text)
    TextView userHeaderText;
    /**
     * True only while the residence spinner sits on SPECIAL_RESIDENCE_INDEX; any new nationality
     * choice resets it to false first, and it is passed on as the "_special_country" extra.
     */
    boolean specialCountrySelected;

    /**
     * The nationality list has one extra leading item that the residence list lacks, so
     * nationality position 144 and residence position 143 both point at countries[143].
     */
    private static final int
            SPECIAL_NATIONALITY_INDEX = 144,
            SPECIAL_RESIDENCE_INDEX   = 143;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the layout would
        // inflate with the wrong theme.
        if (App.inSwPayMode()) {
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_country_sp);
        } else {
            setTheme(R.style.AppThemeWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_country_wz);
        }
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // setUp needs those bound fields.
        ButterKnife.bind(this);
        setUp();
    }

    /**
     * Closes this screen directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void setUp() {
        setUpAnimation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                                             WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Lists are built with room for their extra items: N countries give N+2 nationality
        // entries (leading opt-out, trailing blank) and N+1 residence entries (trailing blank
        // only).
        specialCountrySelected = false;
        final String[] countries = getResources().getStringArray(R.array.countries);
        final List<String> allCountries = new ArrayList<>(countries.length + 2);
        allCountries.add(getString(R.string.prefer_not_to_answer));
        allCountries.addAll(Arrays.asList(countries));
        // This empty string is the hint slot; it must stay last because getCount hides exactly the
        // final item.
        allCountries.add("");
        final List<String> residenceCountries = new ArrayList<>(countries.length + 1);
        residenceCountries.addAll(Arrays.asList(countries));
        residenceCountries.add("");

        // The hint text is uppercased for the non-SwPay layouts, and in SwPay mode the hint is
        // empty.
        final String natHint = App.inSwPayMode() ? "" : getString(R.string.wz_whats_your_nationality).toUpperCase();
        ArrayAdapter<String> adapterNat = new ArrayAdapter<String>(this, App.inSwPayMode() ?
                R.layout.item_country_selected_item_sp : R.layout.item_country_selected_item_wz) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // getCount is one less than the real size, so position == getCount() is the hidden
                // blank item; for N = 200 countries that is position 201, which shows the hint
                // instead of text.
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(natHint);
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                }
                return v;
            }

            // The trailing empty item is hidden from the list and only shown as the hint
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapterNat.setDropDownViewResource(App.inSwPayMode() ?
                R.layout.item_country_dropdown_sp : R.layout.item_country_dropdown_wz);
        adapterNat.addAll(allCountries);

        final String resHint = App.inSwPayMode() ? "" : getString(R.string.whats_your_residence_country).toUpperCase();
        ArrayAdapter<String> adapterRes = new ArrayAdapter<String>(this, App.inSwPayMode() ?
                R.layout.item_country_selected_item_sp : R.layout.item_country_selected_item_wz) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(resHint);
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                }
                return v;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        adapterRes.setDropDownViewResource(App.inSwPayMode() ?
                R.layout.item_country_dropdown_sp : R.layout.item_country_dropdown_wz);
        adapterRes.addAll(residenceCountries);

        // Continue stays disabled until a real item is chosen; the listeners below enable it.
        btnContinue.setEnabled(false);
        spnNationality.setAdapter(adapterNat);
        // Selecting position getCount() lands on the hidden blank item, so the spinner opens
        // showing only the hint.
        spnNationality.setSelection(adapterNat.getCount());
        spnResidence.setAdapter(adapterRes);
        spnResidence.setSelection(adapterRes.getCount());

        spnNationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cleared on every nationality change so that a stale residence choice cannot
                // carry over.
                specialCountrySelected = false;
                if (position == SPECIAL_NATIONALITY_INDEX) {
                    // Resetting residence to its hint forces a fresh residence pick, and continue
                    // stays disabled until that pick is made.
                    spnResidence.setSelection(adapterRes.getCount());
                    toggleResidenceViews(true);
                    btnContinue.setEnabled(false);
                } else {
                    toggleResidenceViews(false);
                    // Any other real nationality is enough to continue; only the hint position
                    // keeps the button off.
                    btnContinue.setEnabled(position != adapterNat.getCount());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spnResidence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Must run after the nationality reset so a later residence pick can set the flag
                // again.
                specialCountrySelected = position == SPECIAL_RESIDENCE_INDEX;
                btnContinue.setEnabled(position != adapterRes.getCount());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The residence title may be absent from the layout, so it is null-checked while the spinner,
     * which must exist, is not.
     */
    private void toggleResidenceViews(boolean show) {
        if (txtResidence != null) {
            txtResidence.setVisibility(show ?
                    View.VISIBLE : View.GONE);
        }
        spnResidence.setVisibility(show ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.next_button, R.id.log_in_button})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                Intent i = new Intent(this, RegActivity.class);
                i.putExtra("_special_country", specialCountrySelected);
                // Forwards the card details only when this screen was started with them.
                if (getIntent().hasExtra("_card"))
                    i.putExtra("_card", (NewCardInfo) getIntent().getParcelableExtra("_card"));
                showActivity(i);
                break;
            case R.id.log_in_button:
                i = new Intent(this, LogInActivity.class);
                showActivity(i);
                // Finishes after starting login so that this screen is not left behind it.
                finish();
                break;
        }
    }

    /**
     * On Lollipop and later, a shared-element transition uses the logo if this layout has one,
     * otherwise the header text, otherwise no shared element; older versions start plainly.
     */
    private void showActivity(final Intent i) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = null;
            if (ivLogo != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(RegSelectCountryActivity.this, ivLogo,
                                ivLogo.getTransitionName());
            } else if (userHeaderText != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(RegSelectCountryActivity.this, userHeaderText,
                                userHeaderText.getTransitionName());
            } else {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(RegSelectCountryActivity.this);
            }
            startActivity(i, options.toBundle());
        } else {
            startActivity(i);
        }
    }

    /**
     * The enter slide depends on the mode while the return transition is the same for both modes,
     * and transitions only exist from Lollipop on.
     */
    private void setUpAnimation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            final Transition enter = TransitionInflater.from(this).inflateTransition(App.inSwPayMode() ?
                    R.transition.slide_to_start_sp : R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(enter);
            final Transition exit = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(exit);
        }
    }
}
