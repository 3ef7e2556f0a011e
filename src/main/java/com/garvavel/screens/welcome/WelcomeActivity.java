/*
 * Entry screen that picks its theme and layout by App.inSwPayMode() and runs a presenter chain:
 * setUp requests card rules, rulesRetrieved requests the authorization check, and userAuthorized
 * or userNotAuthorized decides the next screen. Authorized users go to the wallet screen for the
 * current mode. Others go to a splash or terms screen until terms_accepted is set, after which the
 * three entry buttons appear. Every launch passes through showActivity, where
 * disableTransitionAnimation decides whether the logo shared-element transition runs.
 */
package com.garvavel.screens.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.app.App;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.card_eligibility.CardEligibilitySpActivity;
import com.garvavel.screens.card_eligibility.CardEligibilityWzActivity;
import com.garvavel.screens.login.LogInActivity;
import com.garvavel.screens.registration.RegSelectCountryActivity;
import com.garvavel.screens.splash_sp.SplashSpActivity;
import com.garvavel.screens.terms.TermsAndConditionsActivity;
import com.garvavel.screens.wallet_sp.WalletSpActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.utils.CountryUtils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class WelcomeActivity extends BaseActivity implements WelcomeMvpView{

    @Inject
    WelcomeMvpPresenter<WelcomeMvpView> presenter;

    @BindView(R.id.logo_view)
    AppCompatImageView ivLogo;

    @BindView(R.id.log_in_button)
    Button btnLogin;
    @BindView(R.id.sign_up_button)
    Button btnSignUp;
    @BindView(R.id.card_eligibility_button)
    Button btnCardCheck;

    @BindView(R.id.operation_progress)
    ProgressBar operationProgress;

    private SharedPreferences prefs;

    /**
     * When true, showActivity launches without a scene transition; it is set before launches that
     * also finish this activity.
     */
    private boolean disableTransitionAnimation = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout picks
        // it up; both branches must keep that order.
        if (App.inSwPayMode()){
            setTheme(R.style.AppThemeSp);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_welcome_sp);
        } else {
            setTheme(R.style.AppThemeLogoWz);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_welcome_wz);
        }

        // Injection and view binding happen before onAttach so the presenter sees a view whose
        // fields are already bound.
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
        setUpAnimation();
        // prefs is assigned before getCardRules starts the presenter chain, since
        // userNotAuthorized reads terms_accepted from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        presenter.getCardRules();
    }

    // FROM MVP VIEW //
    @Override
    public void rulesRetrieved() {
        // Authorization is checked only after card rules arrive, which keeps rules first in the
        // sequence.
        presenter.checkIfUserAuthorized();
    }

    @Override
    public void userAuthorized() {
        stopOperationProgress();

        btnLogin.setVisibility(View.INVISIBLE);
        btnCardCheck.setVisibility(View.INVISIBLE);
        btnSignUp.setVisibility(View.INVISIBLE);
        // This false is overwritten by showWalletScreen, which sets the flag true before
        // launching, so the wallet screen opens without the shared-element transition.
        disableTransitionAnimation = false;

        showWalletScreen();
        // finish removes the welcome screen from the back stack, so Back from the wallet does not
        // return here.
        finish();
    }

    @Override
    public void showOperationProgress() {
        operationProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void userNotAuthorized() {
        stopOperationProgress();

        // A missing terms_accepted key counts as false, so a first run goes to the splash screen
        // (SwPay mode) or the terms screen and this activity finishes. Otherwise the three entry
        // buttons become visible.
        if (!prefs.getBoolean("terms_accepted", false)) {
            disableTransitionAnimation = true;
            if (App.inSwPayMode()) {
                showActivity(SplashSpActivity.class);
            } else {
                showActivity(TermsAndConditionsActivity.class);
            }
            finish();
        } else {
            btnLogin.setVisibility(View.VISIBLE);
            btnCardCheck.setVisibility(View.VISIBLE);
            btnSignUp.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void stopOperationProgress() {
        operationProgress.setVisibility(View.GONE);
    }



    // --- LISTENERS --- //
    @OnClick(R.id.log_in_button)
    void onLogInClick(){
        AnalyticsAdapter.onLogIn();
        logIn();
    }

    @OnClick(R.id.sign_up_button)
    void onSignUpClick(){
        AnalyticsAdapter.onSignUp();

        // The popup view is inflated with no parent; a click anywhere on it logs an analytics
        // event and opens the sign-up link resource through an ACTION_VIEW intent.
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_go_to_curve_sp, null, false);
        popupView.setOnClickListener(view -> {
            AnalyticsAdapter.onCreateAccountCurvePopupClick(getString(R.string.reference_to_curve_sign_up));

            goToCurveSignUp();
        });

        // When the CountryUtils country check passes, a cancelable dialog shows the link view,
        // with Next continuing to country selection and Cancel closing it; otherwise sign-up goes
        // straight to country selection.
        if(CountryUtils.isCountryWithOnlyCurve()) {
            BaseDialogBuilder popup = new BaseDialogBuilder(this, App.inSwPayMode());

            popup.setCancelable(true)
                    .setMessage(getString(R.string.create_account_via_curve, CountryUtils.getCurveCountryName()))
                    .addView(popupView)
                    .setPositiveButton(R.string.next, (view, dialog) -> {
                        getStarted();
                        dialog.cancel();
                    })
                    .setNegativeButton(R.string.cancel, (view, dialog) -> dialog.cancel());

            AnalyticsAdapter.onCreateAccountCurvePopupOpen(getString(R.string.reference_to_curve_sign_up));

            popup.show();
        } else {
            getStarted();
        }
    }

    @OnClick(R.id.card_eligibility_button)
    void onCardEligibilityClick(){
        AnalyticsAdapter.onCardEligibilityCheckSelected();
        showActivity(App.inSwPayMode()? CardEligibilitySpActivity.class : CardEligibilityWzActivity.class);
    }


    // --- HELPER METHODS --- //

    private void showWalletScreen() {
        disableTransitionAnimation = true;

        Class walletActivity = App.inSwPayMode() ? WalletSpActivity.class : WalletWzActivity.class;
        showActivity(walletActivity);
    }

    private void logIn(){
        showActivity(LogInActivity.class);
    }

    private void getStarted(){
        showActivity(RegSelectCountryActivity.class);
    }

    /**
     * Scene transitions need API 21 and an unset flag. The logo is shared under its transition
     * name, or a plain scene transition is used when the layout has no logo_view. Otherwise the
     * activity starts with no options bundle.
     */
    private void showActivity(Class newActivity) {
        Intent intent = new Intent(this, newActivity);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !disableTransitionAnimation) {
            Bundle bundle = (ivLogo != null
                    ? ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivLogo, ivLogo.getTransitionName())
                    : ActivityOptionsCompat.makeSceneTransitionAnimation(this)).toBundle();
            startActivity(intent, bundle);
        } else {
            startActivity(intent);
        }
    }


    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean swPayMode = App.inSwPayMode();

            Transition transition = TransitionInflater.
                    from(this).
                    inflateTransition(swPayMode? R.transition.slide_to_start_sp : R.transition.slide_to_start_wz);


            // Outside SwPay mode the branding text and the progress bar are excluded, so they stay
            // in place while the rest slides in.
            if(!swPayMode) {
                transition.excludeTarget(R.id.branding_logo_text, true);
                transition.excludeTarget(R.id.operation_progress, true);
            }
            getWindow().setEnterTransition(transition);


            // A separate slide-and-fade transition is used when this screen is returned from,
            // whatever the mode.
            Transition t = TransitionInflater.
                    from(this).
                    inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(t);

        }
    }

    private void goToCurveSignUp(){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.reference_to_curve_sign_up)));
        startActivity(intent);
    }
}
