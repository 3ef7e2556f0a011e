/*
 * Shows the privacy menu screen: a title bar and three entries, each opening another screen, with
 * slide transitions on API 21 and later. onCreate runs in a fixed order: inflate the layout,
 * inject the presenter, bind views and click handlers, attach the presenter, then run setUp, which
 * needs the bound title view. onDestroy detaches the presenter before the base class tears down.
 */
package com.garvavel.screens.privacy;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.screens.base.BaseActivity;
import com.garvavel.screens.customer_service.CustomerServiceSpActivity;
import com.garvavel.screens.data_privacy.DataPrivacySpActivity;
import com.garvavel.screens.terms.TermsAndConditionsInfoSpActivity;

import javax.inject.Inject;

public class PrivacySpActivity extends BaseActivity implements PrivacySpMvpView {

    /**
     * Package-private so the injector in this package can assign it. It stays null until
     * getActivityComponent().inject(this) runs in onCreate.
     */
    @Inject PrivacySpMvpPresenter<PrivacySpMvpView> presenter;

    /**
     * Each menu click passes this view to showActivity along with the target screen class.
     */
    @BindView(R.id.toolbar) protected View vToolbar;
    @BindView(R.id.top_navigation_title_view) TextView tvTitle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_sp);
        getActivityComponent().inject(this);

        // Binding must follow setContentView, because the bound views come from that layout. The
        // returned unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);

        setUp();
    }

    @Override protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override protected void setUp() {
        setUpAnimation();
        tvTitle.setText(R.string.privacy_title);
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Finishing after the transition lets the return transition set in setUpAnimation play
        // before the screen closes.
        supportFinishAfterTransition();
    }

    @OnClick(R.id.menu_terms_view)
    public void onTermsClick() {
        showActivity(TermsAndConditionsInfoSpActivity.class, vToolbar);
    }

    @OnClick(R.id.menu_data_privacy_view)
    public void onDataPrivacyClick() {
        showActivity(DataPrivacySpActivity.class, vToolbar);
    }

    @OnClick(R.id.menu_customer_service_view)
    public void onCustomerServiceClick() {
        showActivity(CustomerServiceSpActivity.class, vToolbar);
    }

    private void setUpAnimation() {
        // Window enter and return transitions exist only from API 21, so older devices open and
        // close this screen without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition returnTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(enterTransition);
            getWindow().setReturnTransition(returnTransition);
        }
    }
}
