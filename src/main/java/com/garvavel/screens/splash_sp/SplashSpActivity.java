package com.garvavel.screens.splash_sp;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.terms.TermsAndConditionsActivity;

import javax.inject.Inject;

/**
 * First-run splash of the Sp mode: shows the logo while the presenter waits, then goes on to the
 * app terms.
 */
public class SplashSpActivity extends BaseActivity implements SplashSpMvpView {

    @Inject
    SplashSpMvpPresenter<SplashSpMvpView> presenter;

    @BindView(R.id.logo_view)
    @Nullable
    AppCompatImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeSp);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_sp);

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
        presenter.loadApp();
    }

    @Override
    public void onAppLoaded() {
        startActivity(new Intent(this, TermsAndConditionsActivity.class));
        finish();
    }
}
