/*
 * Binds the terms screen's WebView, progress bar and two buttons from a root view, and wires the
 * buttons to acceptTerms and declineTerms. The one-argument constructor uses the window's decor
 * view as the root, and the parent binding is built first. unbind reverses all of this once: it
 * clears the activity's fields and the click listeners, then the parent's bindings.
 */
package com.garvavel.screens.card_terms;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class CardTermsWzActivity_ViewBinding extends NavActivity_ViewBinding {
    /**
     * Set to null by unbind, which marks this binding as cleared.
     */
    private CardTermsWzActivity target;

    /**
     * Holds the accept button so that unbind can remove its listener.
     */
    private View view7f0a0011;

    private View view7f0a010b;

    public CardTermsWzActivity_ViewBinding(CardTermsWzActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CardTermsWzActivity_ViewBinding(final CardTermsWzActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is missing or is not of the given type; the quoted text names the
        // field in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.terms_web_view, "field 'webView'", WebView.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
        view7f0a0011 = Utils.findRequiredView(source, R.id.accept_button, "method 'acceptTerms'");
        // The debouncing listener drops taps that arrive in quick succession.
        view7f0a0011.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.acceptTerms();
            }
        });
        view7f0a010b = Utils.findRequiredView(source, R.id.decline_button, "method 'declineTerms'");
        view7f0a010b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.declineTerms();
            }
        });
    }

    @Override
    public void unbind() {
        CardTermsWzActivity target = this.target;
        // A second unbind call fails here instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.vProgress = null;

        // The listeners are removed so the buttons keep no reference to the activity.
        view7f0a0011.setOnClickListener(null);
        view7f0a0011 = null;
        view7f0a010b.setOnClickListener(null);
        view7f0a010b = null;

        super.unbind();
    }
}
