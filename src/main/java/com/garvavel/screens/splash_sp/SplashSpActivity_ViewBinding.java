/*
 * Attaches and detaches the logo view of SplashSpActivity. Construction finds the logo image by id
 * under the given root view and stores it on the activity, and unbind sets it back to null.
 */
package com.garvavel.screens.splash_sp;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvavel.R;

public class SplashSpActivity_ViewBinding implements Unbinder {
    private SplashSpActivity target;

    public SplashSpActivity_ViewBinding(SplashSpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashSpActivity_ViewBinding(SplashSpActivity target, View source) {
        this.target = target;

        // The lookup is optional, so a layout without this id leaves ivLogo null instead of
        // failing.
        target.ivLogo = Utils.findOptionalViewAsType(source, R.id.logo_view, "field 'ivLogo'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        SplashSpActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
    }
}
