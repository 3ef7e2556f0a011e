/*
 * Lets the user pick a device template for the brand passed in the launching intent, type a name
 * and register the device. onCreate injects the presenter, binds views and attaches the presenter
 * before setUp, which wires the list and requests templates only when a network is available and
 * the brand extra is non-empty. The presenter answers through onTemplatesRetrieved and
 * onDeviceRegistered, and the adapter reports taps through onListItemClick, which records
 * selectedTemplate. onContinue sends that selection, the brand and the typed name to the
 * presenter. A successful registration opens the wallet screen and finishes this one.
 */
package com.garvavel.screens.device_template_wz;

import android.os.Bundle;
import android.text.InputFilter;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.wallet_wz.WalletWzActivity;
import com.garvavel.utils.StringUtils;
import com.garvavel.widget.BaseDialogBuilder;
import com.garvavel.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class DeviceTemplateWzActivity extends NavActivity implements DeviceTemplateWzMvpView,
		DeviceTemplateWzAdapterAlt.AdapterCallback {

	@Inject
	DeviceTemplateWzMvpPresenter<DeviceTemplateWzMvpView> presenter;

	@BindView(R.id.data_loading_indicator)
	ProgressBar vProgress;
	@BindView(R.id.device_list_rv)
	RecyclerView deviceList;
	@BindView(R.id.device_name_edit)
	EditText deviceNameEdit;

	private String selectedBrand;
	private SeDeviceTemplate selectedTemplate;
	private DeviceTemplateWzAdapterAlt deviceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_new_template_wz);

		// Injection has to come before onAttach below, because presenter stays null until the
		// component fills it.
		getActivityComponent().inject(this);
		setUnbinder(ButterKnife.bind(this));
		setCurrentPage(NAV_DEVICE);
		presenter.onAttach(this);

		setUp();
	}

	@Override
	protected void onDestroy() {
		// Pairs with onAttach in onCreate, so presenter callbacks guarded by isViewAttached stop
		// reaching this activity once it is being destroyed.
		presenter.onDetach();
		super.onDestroy();
	}

	@Override
	protected void setUp() {
		super.setUp();
		// ADJUST_PAN keeps the layout size fixed when the keyboard opens, and STATE_HIDDEN keeps
		// the keyboard closed when the screen is entered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setUpAnimation();

		// device name setup
		deviceNameEdit.setHint(getString(R.string.wz_device_name_hint).toUpperCase());
		// The AllCaps filter uppercases typed text to match the uppercased hint, so the name later
		// passed to registerDevice is in capitals.
		deviceNameEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		// device list setup
		deviceAdapter = new DeviceTemplateWzAdapterAlt(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this,
				DividerItemDecoration.VERTICAL, ContextCompat.getDrawable(this, R.drawable.list_item_divider_wz));
		itemDecoration.setStartMargin(0);
		deviceList.setLayoutManager(layoutManager);
		deviceList.addItemDecoration(itemDecoration);
		deviceList.setAdapter(deviceAdapter);

		// onContinue reuses this value as the registration brand. If it is missing or there is no
		// network, no request is sent, the list stays empty and vProgress stays visible, since
		// only onTemplatesRetrieved hides it.
		selectedBrand = getIntent().getStringExtra("_se_device_brand_key");
		if (isNetworkConnected() && !StringUtils.isEmpty(selectedBrand)) {
			presenter.getTemplates(selectedBrand);
		}
	}

	@OnClick(R.id.device_save_button)
	protected void onContinue() {
		// Stays null until the user taps a row; replacing the list does not reset it.
		if (selectedTemplate == null) {
			showMessage("Please select device first");
			return;
		}
		final String deviceName = deviceNameEdit.getText().toString();
		// Only emptiness is tested, so a name made only of spaces passes.
		if (deviceName.isEmpty()) {
			showMessage("Please enter device name");
			return;
		}

		showLoading(getString(R.string.wz_registering_device));
		// Arguments follow registerDevice's order: the template's reference number becomes the
		// device model and its original image URL the token image.
		presenter.registerDevice(selectedBrand, deviceName,
				selectedTemplate.getReferenceNumber(), selectedTemplate.getSku(), selectedTemplate.getImageOriginal());
	}

	private void setUpAnimation() {
		// Window enter and return transitions need API 21 or later, so older devices open the
		// screen without them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Transition slide = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
			Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);

			getWindow().setEnterTransition(slide);
			getWindow().setReturnTransition(fade);
		}
	}

	// region =============================  DeviceTemplateWzMvpView Impl ================================================

	@Override
	public void onTemplatesRetrieved(SeDeviceTemplate[] devices) {
		hideLoading();
		List<SeDeviceTemplate> deviceLists = new ArrayList<>();
		// The array is copied into a new ArrayList the adapter then holds. An empty array makes
		// setItems call onListEmpty.
		deviceLists.addAll(Arrays.asList(devices));
		deviceAdapter.setItems(deviceLists);
		// Skips touching the view if the activity is already finishing when the asynchronous
		// result arrives.
		if (!isFinishing()) vProgress.setVisibility(View.GONE);
	}

	@Override
	public void onDeviceRegistered() {
		hideLoading();
		// Clears any dialog already showing before the inherited dialog field is replaced. The new
		// dialog cannot be cancelled, so only OK leaves it.
		hideDialog();
		dialog = new BaseDialogBuilder(this, false)
				.setMessage(R.string.wz_device_registered)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, (v, d) -> {
					dialog.dismiss();
					Bundle args = new Bundle();
					// The wallet screen receives _update set to true in its argument bundle.
					args.putBoolean("_update", true);
					showActivityToFront(WalletWzActivity.class, args, userHeaderText, navGroup);
					// Finishes this screen with its return transition once the wallet screen is in
					// front.
					supportFinishAfterTransition();
				})
				.show();
	}

	//endregion

	//region ======================  DeviceTemplateWzAdapterAlt.AdapterCallback Impl =====================================

	@Override
	public void onListItemClick(View view) {
		// Maps the tapped row view back to its adapter position. The adapter has already updated
		// its own highlight before calling here.
		int position = deviceList.getChildViewHolder(view).getAdapterPosition();
		selectedTemplate = deviceAdapter.getItem(position);
	}

	@Override
	public void onListEmpty() {
		// Reached from setItems when the new list has no items, so the loading state ends even
		// with nothing to show.
		hideLoading();
	}

	//endregion
}
