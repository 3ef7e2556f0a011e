/*
 * Shows a horizontally paged carousel of brands taken from BrandsConfig and, when the next button
 * is clicked, opens the template screen for the brand currently under the pager. onCreate inflates
 * the layout, binds views through ButterKnife, marks the device nav page and calls setUp. setUp
 * installs the window transitions, fills a BrandAdapter and styles the pager so neighbouring pages
 * sit shifted and shrunk beside the centre one. onContinue reads the adapter item at the pager's
 * current index and passes its name on in a Bundle.
 */
package com.garvavel.screens.device_brand_wz;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvavel.R;
import com.garvavel.config.devices.Brand;
import com.garvavel.config.devices.BrandsConfig;
import com.garvavel.screens.base.NavActivity;
import com.garvavel.screens.device_template_wz.DeviceTemplateWzActivity;
import com.garvavel.utils.Utils;
import com.garvavel.widget.HMarginAllDecoration;

public class DeviceBrandWzActivity extends NavActivity {
    @BindView(R.id.brand_list_vp)
    ViewPager2 brandListPgr;
    BrandAdapter brandAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_new_brand_wz);
        // Binding must come before setUp, because setUp dereferences brandListPgr; the unbinder is
        // handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        setCurrentPage(NAV_DEVICE);
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setUp() {
        super.setUp();
        setUpAnimation();
        brandAdapter = new BrandAdapter(this);
        brandAdapter.setItems(BrandsConfig.getBrands());
        brandListPgr.setAdapter(brandAdapter);

        brandListPgr.setClipToPadding(false);
        // Keeps three pages on each side laid out, so translated neighbours are already drawn when
        // they slide into view.
        brandListPgr.setOffscreenPageLimit(3);
        float h_margin_max = getResources().getDimensionPixelOffset(R.dimen.content_margin_big_wz);
        float h_margin_min = getResources().getDimensionPixelOffset(R.dimen.content_margin_small_wz);
        brandListPgr.addItemDecoration(new HMarginAllDecoration(Utils.dp2px(this, 32)));
        brandListPgr.setPageTransformer((page, position) -> {
            // Each page is shifted against its offset by two small margins plus one big margin per
            // page; e.g. with min 8px and max 24px, a page at position 1 gets 16+24=40, so
            // transform is -40px, pulling it toward the centre.
            float transform =  -(h_margin_min*2+h_margin_max)*position;
            // Pages more than one page to the left get the opposite sign, so they are pushed
            // outward rather than pulled in.
            if (position < -1) {
                page.setTranslationX(-transform);
            } else if (position <= 1) {
                // Only pages within one page of centre shrink vertically; e.g. position 0.5 gives
                // 1 - 0.5*0.2 = 0.9, and position 0 stays at full height.
                float scaleFactor = 1 - Math.abs(position) * 0.2f;
                page.setTranslationX(transform);
                page.setScaleY(scaleFactor);
            } else {
                page.setTranslationX(transform);
            }

        });
    }

    @OnClick(R.id.brand_next_button)
    protected void onContinue(){
        // A null item makes the click do nothing.
        Brand brand = brandAdapter.getItemAt(brandListPgr.getCurrentItem());
        if(brand != null){
            Bundle bundle = new Bundle();
            // The next screen receives only the brand name under this key; navGroup and
            // userHeaderText are inherited fields.
            bundle.putString("_se_device_brand_key", brand.getName());
            showActivity(DeviceTemplateWzActivity.class, bundle, navGroup, userHeaderText);
        }
    }

    private void setUpAnimation() {
        // Window transitions need API 21; on older versions this method sets nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideTo = TransitionInflater.from(this).inflateTransition(R.transition.slide_to_start_wz);
            Transition fadeOut = TransitionInflater.from(this).inflateTransition(R.transition.slide_fade_to_start);
            getWindow().setEnterTransition(slideTo);
            getWindow().setReturnTransition(fadeOut);
        }
    }
}
