/*
 * Lets the user name a device picked from a template, then routes to the next setup step. setUp
 * reads the template parcel from the intent, finishing at once if the extras or the template are
 * missing, uses the template name as the field's hint and loads its picture after a delay. The
 * next button sends the typed name, or the hint when empty, to the presenter, which calls back
 * onSeValidated. That builds a device parcel, adds it to the original extras and starts either the
 * reader-type picker or the code scanner. The main-thread handler holds the delayed image load and
 * is cleared in onStop.
 */
package com.garvavel.screens.device_details_sp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.garvavel.R;
import com.garvavel.analytics.AnalyticsAdapter;
import com.garvavel.models.SeDeviceTemplate;
import com.garvavel.screens.menu_sp.MenuActivity;
import com.garvavel.screens.reader_code_scanner.ReaderCodeScannerActivity;
import com.garvavel.screens.reader_type_picker.ReaderTypePickerActivity;
import com.garvavel.utils.Constants;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.NFCUtils;

import javax.inject.Inject;

public class DeviceDetailsSpActivity extends MenuActivity implements DeviceDetailsSpMvpView {
    @Inject
    DeviceDetailsSpMvpPresenter<DeviceDetailsSpMvpView> presenter;

    @BindView(R.id.se_name_edit_view)
    TextView tvNameView;

    @BindView(R.id.picture_view)
    ImageView ivPictureView;

    /**
     * Non-null whenever setUp returns normally, which onSeValidated relies on.
     */
    private SeDeviceTemplate pickedTemplate;

    /**
     * onSeValidated adds the built device to this same Bundle and forwards all of it.
     */
    private Bundle extras;

    /**
     * Holds the delayed image load; onStop drops its pending callbacks so the load does not run
     * after the screen stops.
     */
    private android.os.Handler handler;

    /**
     * Copies every extra of payload, so callers must include "_watch_template_key" or setUp closes
     * the screen.
     */
    public static Intent getStartIntent(Context context, Intent payload) {
        return new Intent(context, DeviceDetailsSpActivity.class).putExtras(payload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_details_sp);

        // Injection must come before presenter.onAttach, and binding before setUp, which writes to
        // tvNameView.
        getActivityComponent().inject(this);


        setUnbinder(ButterKnife.bind(this));

        presenter.onAttach(this);

        // The handler must exist before setUp posts the image load to it.
        handler = new android.os.Handler(Looper.getMainLooper());

        setUp();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            // Null removes every pending callback, including a not-yet-run image load; setUp runs
            // only from onCreate, so a screen stopped within 300 ms and restarted shows no
            // picture.
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();

        extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras there is nothing to name, so the screen closes with its exit
            // transition instead of showing an empty form.
            supportFinishAfterTransition();
            return;
        }

        pickedTemplate = getIntent().getParcelableExtra("_watch_template_key");

        if (pickedTemplate == null) {
            supportFinishAfterTransition();
            return;
        }

        final String name = pickedTemplate.getName();
        final String seImage = pickedTemplate.getImageOriginal();

        // The template name is only a hint, so an untouched field still yields it as the device
        // name.
        tvNameView.setHint(name);
        // The length filter applies to typed text only, not to the hint.
        tvNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.WATCH_NAME_LENGTH_MAX)});

        // Load the device picture 300 ms later, from cache first and from the network if that fails.
        final Picasso picasso = Picasso.get();
        handler.postDelayed(() ->
                picasso
                        .load(seImage)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(ivPictureView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // The first attempt is offline-only, so a picture found in no
                                // cache lands here and triggers a second load that may use the
                                // network.
                                LogUtils.e("Failed to load SE device image from cache, retrying live...", e);

                                // The try keeps an exception thrown while starting the retry from
                                // escaping the callback; it is logged instead.
                                try {
                                    picasso.load(seImage)
                                            .into(ivPictureView, new Callback() {

                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    LogUtils.e("Failed to load live SE device image", e);
                                                }
                                            });
                                } catch (Exception ex) {
                                    LogUtils.e("Failed to load live SE device image", ex);
                                }
                            }
                        }), 300);


        tvNameView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        });
    }

    @Override
    public void onSeValidated() {
        // The name is re-read from the field, with the same hint fallback as onNextButtonClick;
        // the analytics event fires only for a typed name.
        String watchName = tvNameView.getText().toString();

        if (TextUtils.isEmpty(watchName)) {
            watchName = tvNameView.getHint().toString();  // Use hint as name
        } else {
            AnalyticsAdapter.onNewWatchNameSet();
        }

        Intent intent = new Intent();
        // Defaults to "CP" when absent; the presenter builds the same device for any value, but
        // the value still picks the next screen below.
        final String provider = extras.getString("_provider", "CP");

        extras.putParcelable("_se_device",
                presenter.getSeDevice(
                        watchName,
                        pickedTemplate.getReferenceNumber(),
                        pickedTemplate.getSku(),
                        pickedTemplate.getImageOriginal(), provider));

        intent.putExtras(extras);

        boolean nfcIsAvailable = NFCUtils.isNfcAvailable(this);

        // "CP" with NFC goes to the reader-type picker; any other provider, or no NFC, goes
        // straight to the code scanner.
        if (nfcIsAvailable
                && "CP".equals(provider)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // When the inherited ivLogo exists it is shared with the next screen's view of the
                // same transition name; otherwise only window transitions play.
                final ActivityOptionsCompat options = ivLogo != null
                        ? ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        ivLogo,
                        ivLogo.getTransitionName())
                        : ActivityOptionsCompat.makeSceneTransitionAnimation(this);

                startActivity(ReaderTypePickerActivity.getStartIntent(this, intent),
                        options.toBundle());

            } else {
                startActivity(ReaderTypePickerActivity.getStartIntent(this, intent));
            }
        } else {
            startActivity(ReaderCodeScannerActivity.getStartIntent(this, intent));
        }
    }

    @OnClick(R.id.next_button)
    public void onNextButtonClick(View view) {
        String watchName = tvNameView.getText().toString();

        if (watchName.isEmpty()) {
            watchName = tvNameView.getHint().toString();
        }

        presenter.validateSeInfo(watchName);
    }

    private void setUpAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideTo = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_sp);
            Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.fade_in_out_sp);
            // Title, toolbar and logo are kept out of the slide so they stay put, while the title
            // fades instead.
            slideTo.excludeTarget(R.id.title_view, true);
            slideTo.excludeTarget(R.id.toolbar, true);
            slideTo.excludeTarget(R.id.logo_view, true);
            fade.addTarget(R.id.title_view);
            slideTo = new TransitionSet().addTransition(slideTo).addTransition(fade);

            getWindow().setEnterTransition(slideTo);

            Transition slideBack = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            slideBack.excludeTarget(R.id.title_view, true);
            slideBack.excludeTarget(R.id.toolbar, true);
            slideBack.excludeTarget(R.id.logo_view, true);
            // The same fade instance is reused in both the enter and return sets.
            slideBack = new TransitionSet().addTransition(slideBack).addTransition(fade);

            getWindow().setReturnTransition(slideBack);
        }
    }
}
