/*
 * Attaches and detaches the splash VideoView of SplashActivityWz. Construction finds the view by
 * id under the given root and stores it on the activity, and unbind sets it back to null.
 */
package com.garvavel.screens.splash_wz;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvavel.R;

public class SplashActivityWz_ViewBinding implements Unbinder {
    private SplashActivityWz target;

    public SplashActivityWz_ViewBinding(SplashActivityWz target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivityWz_ViewBinding(SplashActivityWz target, View source) {
        this.target = target;

        // The lookup is required, so a layout without this id fails here instead of leaving
        // videoView null.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.splash_video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        SplashActivityWz target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
    }
}
