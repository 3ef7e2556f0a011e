/*
 * Fetches device templates and registers a device for the screen, calling back only while a view
 * is attached. The constructor builds a Retrofit client whose base URL comes from a system
 * property, with a built-in default. getTemplates uses that client for one brand key and answers
 * every other key with an empty array. registerDevice reads the brand's manufacturer and OS data,
 * builds a device record and adds the registration subscription to the composite passed in at
 * construction. onDetach drops the client, so getTemplates must not run on the network path after
 * detach.
 */
package com.garvavel.screens.device_template_wz;

import com.garvavel.config.devices.Brand;
import com.garvavel.config.devices.BrandsConfig;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.network.ApiCallback;
import com.garvavel.network.CallbackWrapper;
import com.garvavel.network.SwatchClient;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.Constants;
import com.garvavel.utils.JsonUtils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.subscriptions.CompositeSubscription;

public class DeviceTemplateWzPresenter<V extends DeviceTemplateWzMvpView> extends BasePresenter<V>
		implements DeviceTemplateWzMvpPresenter<V> {

	private SwatchClient swatchClient;

	@Inject
	DeviceTemplateWzPresenter(CompositeSubscription compositeSubscription,
			FirebaseController firebaseController,
			DeviceMgmtController dmController,
			TaldeLiaController cpController) {
		super(compositeSubscription, firebaseController, dmController, cpController);

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(System.getProperty(Constants.TEMPLATES_FEED_URL, "https://static.feeds.example/feed/pay/"))
				.addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
				.build();
		swatchClient = retrofit.create(SwatchClient.class);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.swatchClient = null;
	}

	@Override
	public void getTemplates(String deviceBrand) {
		// Matching is exact and case-sensitive, and a null key throws. Example: "SWATCH" starts
		// the network call, while any other key goes straight to onTemplatesRetrieved with an
		// empty array, which makes the adapter call onListEmpty.
		switch (deviceBrand) {
			case "SWATCH":
				Call<SeDeviceTemplate[]> call = swatchClient.getDeviceTemplates();
				call.enqueue(new CallbackWrapper<>(new ApiCallback<SeDeviceTemplate[]>() {
					@Override
					public void onSuccess(SeDeviceTemplate[] results) {
						// The call finishes asynchronously, so the view may have detached in the
						// meantime.
						if (isViewAttached()) getMvpView().onTemplatesRetrieved(results);
					}

					@Override
					public void onFailure(int responseCode, String errorMessage) {
						// Errors go through the inherited showError rather than a view callback,
						// so onTemplatesRetrieved is not called on failure.
						showError(errorMessage);
					}
				}));
				break;
			default:
				if (isViewAttached()) getMvpView().onTemplatesRetrieved(new SeDeviceTemplate[] { });
				break;
		}
	}

	@Override
	public void registerDevice(String deviceBrand, String seDeviceName, String deviceModel, String sku, String tokenImage) {
		Brand brand = BrandsConfig.getBrand(deviceBrand);
		// All four brand values go into the device record, so if any is missing the request is
		// skipped and the view gets onError.
		if (brand == null || brand.getManufacturer() == null || brand.getOsName() == null || brand.getOsVersion() == null) {
			if (isViewAttached())
				getMvpView().onError(null, "Failed to retrieve device information");
			return;
		}

		getCompositeSubscription().add(dmController.registerSeDevice(fbController.getFirebaseUserId(),
				SeDevice.Builder.newDevice()
						.seid(DmUtils.getNewDeviceName())
						.name(seDeviceName)
						.manufacturer(brand.getManufacturer())
						.model(deviceModel)
						.sku(sku)
						.image(tokenImage)
						.os(brand.getOsName())
						.osVersion(brand.getOsVersion())
						.type("WATCH")
						.build())
				.subscribe(result -> {
					// The result value is ignored; success only triggers onDeviceRegistered.
					if (isViewAttached()) getMvpView().onDeviceRegistered();
				}, error -> {
					// Only the throwable's message reaches the view, through onServerError.
					if (isViewAttached()) getMvpView().onServerError(error.getMessage());
				}));
	}
}
