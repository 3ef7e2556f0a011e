/*
 * An Android screen inside the navigation shell that lists card verification methods from an
 * injected presenter and acts on the one chosen. It follows the same path as the Sp screen:
 * inject, bind, attach, then setUp reads "_extras" and "_provider" from the intent and hands them
 * to the presenter, and onResume requests the list while online. Picking a method opens
 * VerifyCardWzActivity for a result, places a call or opens a browser. Closing goes through
 * supportFinishAfterTransition, so the return transition plays.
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
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvavel.R;
import com.garvavel.models.CardVerificationMethod;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.card_verification.VerifyCardWzActivity;
import com.garvavel.utils.LogUtils;
import com.garvavel.widget.BaseDialogBuilder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CardVerificationMethodWzActivity extends NavActivity implements CardVerificationMethodMvpView,
        CardVerificationAdapter.AdapterCallback {

    /**
     * onActivityResult acts only on this code.
     */
    private static final int REQ_CODE_OTP = 2901;
    private static final int REQ_CODE_PHONE = 2909;

    /**
     * Set by the activity component in onCreate before onAttach and setUp use it.
     */
    @Inject
    CardVerificationMethodMvpPresenter<CardVerificationMethodMvpView> presenter;

    @BindView(R.id.data_loading_indicator)
    ProgressBar vProgress;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CardVerificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_verification_methods_wz);
        getActivityComponent().inject(this);
        setUnbinder(ButterKnife.bind(this));
        // The home page is marked in the navigation and the nav group is disabled while this
        // screen is shown; navGroup must be bound first, so this follows ButterKnife.bind.
        setCurrentPage(NAV_HOME);
        navGroup.setEnabled(false);
        presenter.onAttach(this);
        setUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (online) {
            presenter.retrieveVerificationList();
        }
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
        // Same adapter as the Sp screen, but with false as the third argument.
        adapter = new CardVerificationAdapter(this, this, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        Parcelable extras = intent.getParcelableExtra("_extras");
        String provider = intent.getStringExtra("_provider");

        if (extras == null || provider == null || provider.isEmpty()) {
            // Missing extras or a null or empty provider closes the screen; the close is only
            // scheduled, so presenter.setUp still runs.
            supportFinishAfterTransition();
        }

        presenter.setUp(extras, provider);
    }

    @Override
    public void onVerificationMethodsRetrieved(List<CardVerificationMethod> methods) {
        // The adapter receives the list even when the indicator is skipped because the activity is
        // finishing.
        if (!isFinishing()) {
            vProgress.setVisibility(View.GONE);
        }
        adapter.setItems(methods);
    }

    @Override
    public void onVerificationMethodSelected(List<Parcelable> extras, String method, String methodData, String provider) {
        hideLoading();
        // Case-insensitive matching with the constant first, so a null method falls through every
        // branch.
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
            // Closes even if opening the browser failed, since openBrowser reports that only
            // through onError.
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
        BaseDialogBuilder builder = new BaseDialogBuilder(this, false);
        builder.setMessage(R.string.card_verification_retries_exceeded)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (view, dialog) -> {
                    dialog.cancel();
                    adapter.setItems(Collections.emptyList());
                    vProgress.setVisibility(View.VISIBLE);
                    presenter.retrieveVerificationList();
                });
        // The dialog is shown only while not finishing; otherwise RESULT_CANCELED is set and the
        // screen closes.
        if (!isFinishing()) {
            hideDialog();
            dialog = builder.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideLoading();
        // Only an OK result from the OTP screen is passed back as RESULT_OK; any other result
        // keeps the list open.
        if (resultCode == Activity.RESULT_OK
            && requestCode == REQ_CODE_OTP) {
            setResult(Activity.RESULT_OK);
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onListLoaded() {
        // Intentionally empty: no message on this screen
    }

    @Override
    public void onListItemClick(View view) {
        // Clicks for which the adapter has no item, such as during an update, are logged and
        // ignored.
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        CardVerificationMethod v = adapter.getItem(position);
        if (v == null) {
            LogUtils.e("Selected verification method is unavailable, "
                       + "index: " + position + ", total" + adapter.getItemCount());
            return;
        }
        LogUtils.d("Verification method selected: " + v.getType());
        showLoading(getString(R.string.card_verification_code_send_progress));
        presenter.startCardVerification(v);
    }

    @Override
    public void onListEmpty() {
        // With an empty list, the screen closes with its return transition and without setting a
        // result.
        hideKeyboard();
        supportFinishAfterTransition();
    }

    private void showOtpScreen(List<Parcelable> extras, String provider) {
        Intent otpIntent = new Intent(this, VerifyCardWzActivity.class);
        otpIntent.putExtra("_extras", extras.toArray(new Parcelable[extras.size()]));
        otpIntent.putExtra("_provider", provider);
        // On API 21 and up, scene transition options built from navGroup and userHeaderText are
        // passed, so those views can animate into the OTP screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(otpIntent, REQ_CODE_OTP,
                    getOptionsCompat(navGroup, userHeaderText).toBundle());
        } else {
            startActivityForResult(otpIntent, REQ_CODE_OTP);
        }
    }

    private boolean call(String phone) {
        // With CALL_PHONE granted, it dials and returns true; otherwise it requests the permission
        // on API 23 and up and returns false, so the screen stays open.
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
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
        // Failures such as no app able to handle the URI go to onError.
        try {
            startActivity(intent);
        } catch (Exception e) {
            onError("Cannot open a site", null);
        }
    }

    private void setUpAnimation() {
        // Enter and return window transitions apply only on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transitions when the activity is first created.
            Transition enterTransition = TransitionInflater.from(this)
                                                           .inflateTransition(R.transition.slide_to_start_wz);
            getWindow().setEnterTransition(enterTransition);
            // Transitions when the activity finishes and returns.
            Transition exitTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setReturnTransition(exitTransition);
        }
    }

}
