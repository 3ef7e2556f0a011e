/*
 * Fetches device templates over HTTP and delivers them to the attached view. The constructor
 * builds a Retrofit client for the templates feed. loadTemplates enqueues an asynchronous call
 * and, on success, forwards the array only if a view is still attached; failures go to the base
 * class's error display. onDetach drops the client, so the presenter is single-use after detach.
 */
package com.garvavel.screens.device_template_sp;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.network.ApiCallback;
import com.garvavel.network.CallbackWrapper;
import com.garvavel.network.SwatchClient;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.Constants;
import com.garvavel.utils.JsonUtils;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.subscriptions.CompositeSubscription;

public class DeviceTemplateSpPresenter<V extends DeviceTemplateSpMvpView> extends BasePresenter<V>
        implements DeviceTemplateSpMvpPresenter<V> {

    /**
     * Nulled on detach, so loadTemplates must not be called after onDetach.
     */
    private SwatchClient swatchClient;

    @Inject
    DeviceTemplateSpPresenter(CompositeSubscription compSub,
                              FirebaseController fbController,
                              DeviceMgmtController dmController,
                              TaldeLiaController cpController) {
        // The four dependencies are passed straight to the base presenter; this class adds only
        // the templates client.
        super(compSub, fbController, dmController, cpController);
        // The Retrofit client is built per presenter against the feed's base URL, a setting (the
        // system property Constants.TEMPLATES_FEED_URL, this default when unset), and uses the
        // app's shared Gson configuration.
        swatchClient = new Retrofit.Builder()
                .baseUrl(System.getProperty(Constants.TEMPLATES_FEED_URL, "https://static.vendor.example/feed/pay/"))
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .build()
                .create(SwatchClient.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the client after super.onDetach means a later loadTemplates throws instead of
        // sending a request.
        swatchClient = null;
    }

    @Override
    public void loadTemplates() {
        // The wrapper adapts the HTTP response to the success and failure callbacks; the request
        // runs asynchronously and its result is delivered later.
        swatchClient.getDeviceTemplates().enqueue(new CallbackWrapper<>(new ApiCallback<SeDeviceTemplate[]>() {
            @Override
            public void onSuccess(SeDeviceTemplate[] results) {
                // The result is dropped when the view detached while the request was in flight.
                if (isViewAttached())
                    getMvpView().onTemplatesRetrieved(results);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Errors are shown through the base class even when no view check is made here.
                showError(errorMessage);
            }
        }));
    }
}
