/*
 * Lets the user type a card verification code, hands it to the injected presenter, and then closes
 * with a result code that depends on which presenter callback arrives. onCreate injects the
 * presenter, binds the views and attaches the presenter before setUp reads the intent extras and
 * passes them, with the provider name, to presenter.setUp. The confirm button or the keyboard's
 * done action runs activateCard, which checks the field and connectivity, shows a loading
 * indicator and calls presenter.validateCard. On success the screen finishes with RESULT_OK. A
 * wrong code leaves it open, and the expiry and retry-limit cases show a dialog that cannot be
 * cancelled before finishing.
 */
package com.garvavel.screens.card_verification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.widget.BaseDialogBuilder;

import javax.inject.Inject;

public class VerifyCardWzActivity extends NavActivity implements VerifyCardMvpView {

    @Inject
    VerifyCardMvpPresenter<VerifyCardMvpView> presenter;
    @BindView(R.id.verification_code_edit_view)
    TextInputEditText etCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_verification_wz);

        // This must run before presenter.onAttach, because the presenter field stays null until
        // the injector fills it.
        getActivityComponent().inject(this);
        // Binding fills etCode and wires the confirm button, and setUp reads etCode, so binding
        // must come first. The unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_HOME);
        navGroup.setEnabled(false);

        // The presenter is attached before setUp because setUp calls presenter.setUp. It is
        // detached in onDestroy before the base teardown.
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

        etCode.setHint(getString(R.string.card_verification_enter_code_hint).toUpperCase());

        Intent cardIntent = getIntent();
        // getParcelableArrayExtra and getStringExtra return null when the key is absent, and both
        // values go to the presenter unchecked.
        Parcelable[] verificationData = cardIntent.getParcelableArrayExtra("_extras");
        String provider = cardIntent.getStringExtra("_provider");
        presenter.setUp(verificationData, provider);

        // Returning false leaves the done event unconsumed, so the editor's default handling still
        // runs after activateCard.
        etCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activateCard();
            }
            return false;
        });
    }

    @OnClick(R.id.confirm_button)
    public void activateCard() {
        // getText() can return null on an EditText, so it is checked before toString(). An empty
        // code gets the same message.
        if (etCode.getText() == null) {
            showMessage(getString(R.string.card_verification_enter_code_error));
            return;
        }

        String code = etCode.getText().toString();

        if (TextUtils.isEmpty(code)) {
            showMessage(getString(R.string.card_verification_enter_code_error));
            return;
        }

        // Without a network the method returns before the loading indicator appears, so no request
        // is made and the typed code stays in the field.
        if (!isNetworkConnected()) {
            return;
        }

        // Loading stays visible until a callback acts: the error callbacks call hideLoading, and
        // success finishes the activity.
        showLoading(getString(R.string.card_verification_progress));
        hideKeyboard();

        presenter.validateCard(code);
    }

    @Override
    public void onValidateMethodChosen(String verificationMethod) {
        //not implemented
    }

    @Override
    public void onCardValidated() {
        LogUtils.d("Card validated");
        // supportFinishAfterTransition lets the return transition from setUpAnimation play before
        // the activity closes.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void onValidationError() {
        AnalyticsAdapter.onCardVerificationFailed();
        hideLoading();
        showMessage(getString(R.string.card_verification_enter_code_error));
    }

    @Override
    public void onOtpExpiredError() {
        AnalyticsAdapter.onCardVerificationFailed();
        hideLoading();
        // setCancelable(false) leaves the OK button as the only way out, and that button sets the
        // result before finishing.
        BaseDialogBuilder dlgBuilder = new BaseDialogBuilder(this, false);
        dlgBuilder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        (view, dialog) -> {
                            setResult(Constants.RESULT_OTP_EXPIRED);
                            supportFinishAfterTransition();
                            dialog.cancel();
                        });
        // A finishing activity cannot host a new dialog, so in that case the same result is set
        // and the activity finishes directly. Otherwise hideDialog runs before the new dialog is
        // stored in the inherited dialog field.
        if (!isFinishing()) {
            hideDialog();
            dialog = dlgBuilder.show();
        } else {
            setResult(Constants.RESULT_OTP_EXPIRED);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onOtpInvalidRetriesExceededError() {
        // This follows the same flow as onOtpExpiredError and differs only in the result code
        // returned to the caller.
        AnalyticsAdapter.onCardVerificationFailed();
        hideLoading();
        BaseDialogBuilder dlgBuilder = new BaseDialogBuilder(this, false);
        dlgBuilder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        (view, dialog) -> {
                            setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
                            supportFinishAfterTransition();
                            dialog.cancel();
                        });
        if (!isFinishing()){
            hideDialog();
            dialog = dlgBuilder.show();
        } else {
            setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
            supportFinishAfterTransition();
        }
    }

    /**
     * The key argument is not used here. Both the OK button and the finishing branch close with
     * result 44.
     */
    @Override
    public void onRetriesExceeded(String key) {

        // Unlike the two callbacks above, this one does not report the failure to analytics.
        hideLoading();
        BaseDialogBuilder dlgBuilder = new BaseDialogBuilder(this, false);
        dlgBuilder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        (view, dialog) -> {
                            setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
                            supportFinishAfterTransition();
                            dialog.cancel();
                        });
        if (!isFinishing()){
            hideDialog();
            dialog = dlgBuilder.show();
        } else {
            setResult(Constants.RESULT_OTP_INVALID_RETRIES_EXCEEDED);
            supportFinishAfterTransition();
        }
    }


    /**
     * Window enter and return transitions exist only from Lollipop onward, so older devices open
     * and close this screen without them.
     */
    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(enterTransition);
            Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(returnTransition);
        }
    }

}
