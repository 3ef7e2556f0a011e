/*
 * Lets the user type a verification code for a card, then closes with a result code that tells the
 * caller how verification ended. onCreate injects and attaches the presenter, and setUp passes the
 * "_extras" array and "_provider" name from the intent to it. The confirm button or the keyboard's
 * Done action sends the code. On success the view callbacks finish with RESULT_OK. On an invalid
 * code they show a message. For the other failures they show a dialog whose OK button finishes
 * with an expired or retries-exceeded result.
 */
package com.garvavel.screens.card_verification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class VerifyCardSpActivity extends MenuActivity implements VerifyCardMvpView {

    @BindView(R.id.verification_code_edit_view)
    TextInputEditText etCode;

    @Inject
    VerifyCardMvpPresenter<VerifyCardMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_verification_sp);

        getActivityComponent().inject(this);

        setUnbinder(ButterKnife.bind(this));

        // Attached before setUp because presenter.setUp calls onValidateMethodChosen when a view
        // is attached.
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

        currentAction = "card validation";

        Intent intent = getIntent();
        // Each is null when the caller leaves that extra out; both are passed to the presenter as
        // read.
        Parcelable[] params = intent.getParcelableArrayExtra("_extras");
        String provider = intent.getStringExtra("_provider");
        presenter.setUp(params, provider);

        etCode.setOnEditorActionListener(((view, actionId, keyEvent) -> {
            // Done on the keyboard submits the same way as the confirm button. Returning false
            // leaves the event unconsumed, so the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activateCard();
            }
            return false;
        }));
    }

    @OnClick(R.id.confirm_button)
    public void activateCard() {
        // getText can return null, so it is checked before toString. A null or empty entry shows
        // the same prompt and sends nothing.
        if (etCode.getText() == null) {
            showMessage(getString(R.string.card_verification_enter_code_error));
            return;
        }

        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showMessage(getString(R.string.card_verification_enter_code_error));
            return;
        }

        // Without a connection, this method shows no progress and sends no request.
        if (isNetworkConnected()) {
            showLoading(getString(R.string.card_verification_progress));
            hideKeyboard();
            presenter.validateCard(code);
        }
    }

    @Override
    public void onValidateMethodChosen(String methodName) {
        // Not needed in this case
    }

    @Override
    public void onCardValidated() {
        LogUtils.d("Card validated");
        // No result data is attached; the caller receives only RESULT_OK.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void onValidationError() {
        AnalyticsAdapter.onCardVerificationFailed();

        // The screen stays open so the user can enter another code.
        hideLoading();
        showMessage(getString(R.string.card_verification_enter_code_error));
    }

    @Override
    public void onOtpExpiredError() {
        AnalyticsAdapter.onCardVerificationFailed();

        hideLoading();
        hideLoading();

        // The dialog cannot be cancelled, so OK is the only way out, and OK sets the result before
        // finishing.
        BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
        builder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog1) -> {
                    setResult(Constants.RESULT_OTP_EXPIRED);
                    supportFinishAfterTransition();
                    dialog1.cancel();
                });

        // No dialog is shown on a finishing activity; the result is set directly instead.
        // hideDialog first closes any earlier dialog, so the dialog field holds only the new one.
        if (!isFinishing()) {
            hideDialog();
            dialog = builder.show();
        } else {
            setResult(Constants.RESULT_OTP_EXPIRED);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onOtpInvalidRetriesExceededError() {
        AnalyticsAdapter.onCardVerificationFailed();

        hideLoading();

        // Same dialog flow as for an expired code, but with the retries-exceeded result code.
        BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
        builder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog1) -> {
                    setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
                    supportFinishAfterTransition();
                    dialog1.cancel();
                });

        if (!isFinishing()) {
            hideDialog();
            dialog = builder.show();
        } else {
            setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onRetriesExceeded(String errorCode) {
        hideLoading();

        // Same dialog flow, also ending with the retries-exceeded result.
        BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
        builder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog1) -> {
                    // Result code 44 tells the caller that the retry limit was hit, as in the
                    // finishing path below.
                    setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
                    supportFinishAfterTransition();
                    dialog1.cancel();
                });

        if (!isFinishing()) {
            hideDialog();
            dialog = builder.show();
        } else {
            setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
            supportFinishAfterTransition();
        }
    }

    private void setUpAnimation() {
        // Window transitions need API 21; below that, the default animations apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition next = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fadeNext = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);
            // The title, toolbar and logo are kept out of the slide, and the fade targets only the
            // title. As a result, the title is animated only by the fade, and the toolbar and logo
            // take part in neither transition.
            next.excludeTarget(R.id.title_view, true);
            next.excludeTarget(R.id.toolbar, true);
            next.excludeTarget(R.id.logo_view, true);
            fadeNext.addTarget(R.id.title_view);
            TransitionSet enterTransitionSet = new TransitionSet();
            enterTransitionSet.addTransition(next);
            enterTransitionSet.addTransition(fadeNext);
            getWindow().setEnterTransition(enterTransitionSet);

            Transition close = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            close.excludeTarget(R.id.title_view, true);
            close.excludeTarget(R.id.toolbar, true);
            close.excludeTarget(R.id.logo_view, true);
            // The return set reuses the same fade, so the title fades on the way out while the
            // closing slide skips the same three views.
            TransitionSet returnTransitionSet = new TransitionSet();
            returnTransitionSet.addTransition(close);
            returnTransitionSet.addTransition(fadeNext);
            getWindow().setReturnTransition(returnTransitionSet);
        }
    }
}
