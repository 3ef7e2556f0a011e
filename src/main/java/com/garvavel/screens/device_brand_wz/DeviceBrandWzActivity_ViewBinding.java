/*
 * Connects DeviceBrandWzActivity's views: the constructor looks up the pager and next button in
 * the given root, by default the window's decor view. It stores the pager in the activity field
 * and routes debounced button clicks to onContinue. unbind reverses this, clearing the field and
 * listener before the parent binding, and refuses a second call.
 */
package com.garvavel.screens.device_brand_wz;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class DeviceBrandWzActivity_ViewBinding extends NavActivity_ViewBinding {
    private DeviceBrandWzActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View brandNextView;

    @UiThread
    public DeviceBrandWzActivity_ViewBinding(DeviceBrandWzActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceBrandWzActivity_ViewBinding(final DeviceBrandWzActivity target, View source) {
        super(target, source);

        this.target = target;

        target.brandListPgr = Utils.findRequiredViewAsType(source, R.id.brand_list_vp,
                "field 'brandListPgr'", ViewPager2.class);

        View view;
        view = Utils.findRequiredView(source, R.id.brand_next_button, "method 'onContinue'");
        brandNextView = view;
        // The debouncing listener suppresses rapid repeated clicks, so onContinue is not started
        // twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinue();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceBrandWzActivity target = this.target;
        if (target == null) {
            // target is nulled on the first unbind, so any later call ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.brandListPgr = null;

        brandNextView.setOnClickListener(null);
        brandNextView = null;

        super.unbind();
    }
}
