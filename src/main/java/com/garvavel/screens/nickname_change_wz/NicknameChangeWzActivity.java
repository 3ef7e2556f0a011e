/*
 * Screen where the user enters a new nickname and confirms it. onCreate sets the layout, injects
 * the presenter, binds views, attaches the presenter and then runs setUp, which configures the
 * input field and transitions. Confirming by button or keyboard Done trims the text, rejects empty
 * input, checks the network, shows a loading message and asks the presenter to change the name.
 * When the presenter reports success, the screen hides loading, runs checkNickname and finishes
 * with its return transition.
 */
package com.garvavel.screens.nickname_change_wz;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.utils.Constants;

import javax.inject.Inject;

public class NicknameChangeWzActivity extends NavActivity implements NicknameChangeMvpView {
    
    @BindView(R.id.change_nickname_new_edit_view)
    TextInputEditText etNicknameNew;

    @Inject
    NicknameChangeMvpPresenter<NicknameChangeMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_change_wz);
        // Injection must come before onAttach, since presenter is null until then.
        getActivityComponent().inject(this);
        // Binding needs the content view set above; setUp later uses etNicknameNew, so the bind
        // must precede it.
        setUnbinder(ButterKnife.bind(this));

        setCurrentPage(NAV_ACCOUNT);
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onDestroy() {
        // Detaching first lets the presenter skip view callbacks that arrive after destruction.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setUpAnimation();

        currentAction = "nickname change";

        // Caps input at 14 characters and upper-cases letters as they are typed, so "nick" is
        // stored as "NICK".
        etNicknameNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.NICKNAME_LENGTH_MAX), new InputFilter.AllCaps()});
        etNicknameNew.setHint(getString(R.string.wz_nickname_new_hint).toUpperCase());
        etNicknameNew.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onChangeNicknameClick();
            }
            // Returning false leaves the keyboard's default Done handling in place after the click
            // logic runs.
            return false;
        });
        etNicknameNew.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus)
                hideKeyboard(v);
        });
    }

    @OnClick(R.id.confirm_button)
    public void onChangeNicknameClick() {
        // Trimming turns "  NICK  " into "NICK"; input of spaces only becomes empty and fails
        // validation.
        String newNickname = etNicknameNew.getText().toString().trim();

        hideKeyboard();
        // Validation runs first, so an empty name shows its message without the network check.
        if (validateEditFields(newNickname) && isNetworkConnected()) {
            showLoading(getString(R.string.wz_changing_nickname));
            presenter.changeNickname(newNickname);
        }
    }

    @Override
    public void onNickNameChanged() {
        hideLoading();
        checkNickname();
        supportFinishAfterTransition();
    }

    /**
     * Transitions need API 21; below that the window keeps its defaults.
     */
    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= 21) {
            Transition transition = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_to_start_wz);
            Transition transition2 = TransitionInflater.from(this)
                    .inflateTransition(R.transition.slide_fade_to_start);

            getWindow().setEnterTransition(transition);
            getWindow().setReturnTransition(transition2);
        }
    }

    private boolean validateEditFields(String newNickname) {
        if (newNickname == null || newNickname.isEmpty()) {
            showMessage(getString(R.string.wz_nickname_missing));
            return false;
        }
        return true;
    }
}
