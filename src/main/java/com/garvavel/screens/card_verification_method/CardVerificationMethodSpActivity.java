/*
 * An Android screen that lists card verification methods supplied by an injected presenter and
 * acts on the one the user picks. onCreate injects the presenter, binds the views, attaches itself
 * to the presenter and calls setUp. setUp builds the list and passes the "_extras" parcelable and
 * "_provider" string from the launching intent to the presenter. While online, each onResume asks
 * the presenter for the list, which comes back through the view callbacks; a tap on an item goes
 * back to presenter.startCardVerification. The chosen method's type decides whether it opens the
 * OTP screen for a result, places a phone call or opens a browser.
 */
package com.garvavel.screens.card_verification_method;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvavel.R;
import com.garvavel.models.CardVerificationMethod;
import com.garvavel.screens.card_verification.VerifyCardSpActivity;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.utils.LogUtils;
import com.garvavel.widget.BaseDialogBuilder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CardVerificationMethodSpActivity extends MenuActivity implements CardVerificationMethodMvpView,
        CardVerificationAdapter.AdapterCallback {

    /**
     * Request code for the OTP screen; onActivityResult acts only on this code, so results of
     * other launches just hide the loading indicator.
     */
    private static final int REQ_CODE_OTP = 2901;
    /**
     * Request code sent with the CALL_PHONE permission request in call.
     */
    private static final int REQ_CODE_PHONE = 2909;

    /**
     * Filled by the activity component in onCreate; it must be set and attached before setUp runs,
     * because setUp calls presenter.setUp.
     */
    @Inject
    CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> presenter;

    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in setUp with this activity as both context and click callback, so taps arrive in
     * onListItemClick.
     */
    private CardVerificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_verification_methods_sp);
        // Injection comes before onAttach, and view binding comes before setUp, since setUp uses
        // both recyclerView and presenter.
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // online is inherited state; offline, no request is made, so the list is fetched again on
        // each return to the screen only while online.
        if (online) {
            presenter.retrieveVerificationList();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before the base class tears down, the reverse of the attach in onCreate.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        adapter = new CardVerificationAdapter(this, this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        Parcelable extras = intent.getParcelableExtra("_extras");
        String provider = intent.getStringExtra("_provider");

        // Without extras, or with a null or empty provider, the screen asks to finish; finish()
        // only schedules the close, so the method keeps running to the end.
        if (extras == null || provider == null || provider.isEmpty()) {
            finish();
        }

        presenter.setUp(extras, provider);
    }

    @Override
    public void onVerificationMethodsRetrieved(List<CardVerificationMethod> methods) {
        // The indicator is left alone once the activity is finishing, but the adapter still
        // receives the list.
        if (!isFinishing()) {
            vProgress.setVisibility(View.GONE);
        }
        adapter.setItems(methods);
    }

    @Override
    public void onVerificationMethodSelected(List<Parcelable> extras, String method, String methodData, String provider) {
        hideLoading();
        // The constant comes first in each comparison, so a null method matches no branch and only
        // the loading indicator is hidden; matching ignores case, so "otp_over_sms" also opens the
        // OTP screen.
        if ("OUTBOUND_CALL".equalsIgnoreCase(method)
            || "OTP_OVER_EMAIL".equalsIgnoreCase(method)
            || "OTP_OVER_SMS".equalsIgnoreCase(method)) {

            showOtpScreen(extras, provider);
        } else if ("CUSTOMER_CALL".equalsIgnoreCase(method)) {
            // Open call screen
            if (call(methodData)) {
                // Finish only when launching other activity
                supportFinishAfterTransition();
            }
        } else if ("VISIT_WEBSITE".equalsIgnoreCase(method)) {
            // Open browser
            openBrowser(methodData);
            // The browser case closes the screen even if openBrowser failed, because openBrowser
            // reports failure only through onError.
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onVerificationNotAvailable() {
        hideLoading();
        BaseDialogBuilder builder = new BaseDialogBuilder(this, false);
        builder.setMessage(R.string.no_verification_methods)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    dialog.cancel();
                    setResult(Activity.RESULT_CANCELED);
                    supportFinishAfterTransition();
                });
        // The dialog is shown only while the activity is alive, after hideDialog clears any dialog
        // already held in the dialog field; if the activity is finishing, the cancelled result is
        // set directly instead.
        if (!isFinishing()) {
            hideDialog();
            dialog = builder.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onSelectedMethodUnavailable() {
        hideLoading();
        BaseDialogBuilder builder = new BaseDialogBuilder(this, true);
        builder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    dialog.cancel();
                    adapter.setItems(Collections.emptyList());
                    vProgress.setVisibility(View.VISIBLE);
                    presenter.retrieveVerificationList();
                });
        if (!isFinishing()) {
            hideDialog();
            dialog = builder.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            // Same fallback as in onVerificationNotAvailable when the dialog cannot be shown.
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideLoading();
        // Only a successful OTP result closes this screen with RESULT_OK; a cancelled OTP screen
        // leaves the list open for another choice.
        if (resultCode == Activity.RESULT_OK
            && requestCode == REQ_CODE_OTP) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onListLoaded() {
        // Shows the popup message each time the presenter reports that the list has loaded.
        showMessage(getString(R.string.card_verification_popup));
    }

    @Override
    public void onListItemClick(View view) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter updates;
        // clicks for which the adapter returns no item are logged and ignored below.
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        CardVerificationMethod v = adapter.getItem(position);
        if (v == null) {
            LogUtils.e("Selected verification method is unavailable, "
                       + "index: " + position + ", total" + adapter.getItemCount());
            return;
        }
        LogUtils.d("Verification method selected: " + v.getType());
        // The loading indicator stays up until a presenter callback or an activity result hides
        // it.
        showLoading(getString(R.string.card_verification_code_send_progress));
        presenter.startCardVerification(v);
    }

    @Override
    public void onListEmpty() {
        // With nothing to show, the keyboard is hidden and the screen closes without setting a
        // result.
        hideKeyboard();
        finish();
    }

    private void showOtpScreen(List<Parcelable> extras, String provider) {
        Intent otpIntent = new Intent(this, VerifyCardSpActivity.class);
        // The list is copied into an exactly sized array, for example three items into
        // Parcelable[3], which the intent can carry as a Parcelable array extra.
        otpIntent.putExtra("_extras", extras.toArray(new Parcelable[extras.size()]));
        // The provider goes on to the OTP screen under the "_provider" key.
        otpIntent.putExtra("_provider", provider);
        startActivityForResult(otpIntent, REQ_CODE_OTP);
    }

    private boolean call(String phone) {
        // With CALL_PHONE granted, it dials at once and returns true. Otherwise, on API 23 and up,
        // it requests the permission and returns false, so the caller keeps the screen open; below
        // API 23 it does nothing and returns false.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, REQ_CODE_PHONE);
        }
        return hasPermission;
    }

    private void openBrowser(String site) {
        // Any exception from startActivity, such as no app able to handle the URI, is reported
        // through onError instead of escaping.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
        try {
            startActivity(intent);
        } catch (Exception e) {
            onError("Cannot open a site", null);
        }
    }

    private void setUpAnimation() {
        // Window content transitions exist only from API 21, so older devices open and close
        // without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transitions when the activity is first created.
            Transition enterTransition = TransitionInflater.from(this)
                                                           .inflateTransition(R.transition.slide_to_start_sp);
            Transition fastFadeTransition = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);
            // The title, toolbar and logo are left out of the slide, and the title alone gets the
            // fast fade, so the header does not slide with the content.
            enterTransition.excludeTarget(R.id.title_view, true);
            enterTransition.excludeTarget(R.id.toolbar, true);
            enterTransition.excludeTarget(R.id.logo_view, true);
            fastFadeTransition.addTarget(R.id.title_view);
            TransitionSet enterTransitionSet = new TransitionSet().addTransition(enterTransition)
                                                                  .addTransition(fastFadeTransition);
            getWindow().setEnterTransition(enterTransitionSet);

            // Transitions when the activity finishes and returns.
            Transition exitTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            exitTransition.excludeTarget(R.id.title_view, true);
            exitTransition.excludeTarget(R.id.toolbar, true);
            exitTransition.excludeTarget(R.id.logo_view, true);

            // The same fade instance is reused in the return set, so the title fades in the same
            // way on entry and on return.
            TransitionSet exitTransitionSet = new TransitionSet().addTransition(exitTransition)
                                                                 .addTransition(fastFadeTransition);
            getWindow().setReturnTransition(exitTransitionSet);
        }
    }

}
