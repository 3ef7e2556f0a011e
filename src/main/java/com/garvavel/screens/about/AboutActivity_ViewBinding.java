/*
 * Connects AboutActivity's fields and its click handler to views by id, and later releases them.
 * The constructor looks up the title and back views as optional, so each is null when absent, and
 * the version and share-log views as required. It attaches a debounced click listener to the
 * share-log view that calls onSendLogClick. unbind() works only once: it nulls the activity's
 * fields and detaches the listener, and any later call throws.
 */
package com.garvavel.screens.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * The share-log view is kept so that unbind() can remove its click listener.
     */
    private View view7f0a028c;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
        target.btnBack = Utils.findOptionalViewAsType(source, R.id.back_button, "field 'btnBack'", ImageView.class);
        target.versionView = Utils.findRequiredViewAsType(source, R.id.version_view, "field 'versionView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share_log, "method 'onSendLogClick'");
        view7f0a028c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendLogClick();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // target is nulled below, so a second unbind() ends up here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnBack = null;
        target.versionView = null;

        view7f0a028c.setOnClickListener(null);
        view7f0a028c = null;
    }
}
