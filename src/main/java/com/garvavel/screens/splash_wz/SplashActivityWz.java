package com.garvavel.screens.splash_wz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.welcome.WelcomeActivity;

import javax.inject.Inject;

/**
 * Splash of the Wz mode: plays the splash video while the presenter's timer runs, then goes on to
 * the welcome screen.
 */
public class SplashActivityWz extends BaseActivity implements SplashVideoMvpView {

    @Inject
    SplashVideoMvpPresenter<SplashVideoMvpView> presenter;

    @BindView(R.id.splash_video_view)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeWz);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_wz);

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
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video_wz));
        videoView.start();
        presenter.loadApp();
    }

    @Override
    public void onAppLoaded() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
