/*
 * Connects TermsAndConditionsInfoSpActivity to its layout by finding the title, WebView and footer
 * image in a source view and assigning them to the activity's fields. The back button is not
 * stored in a field; only a debouncing click listener calling onBackClick is attached to it.
 * unbind clears the fields and detaches that listener, and it works only once.
 */
package com.garvavel.screens.terms;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class TermsAndConditionsInfoSpActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsInfoSpActivity target;

  private View backButtonView;

  public TermsAndConditionsInfoSpActivity_ViewBinding(TermsAndConditionsInfoSpActivity target) {
    // The window decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditionsInfoSpActivity_ViewBinding(final TermsAndConditionsInfoSpActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws with the field's name if the id is absent or has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.wvTermsBody = Utils.findRequiredViewAsType(source, R.id.tnc_body_view, "field 'wvTermsBody'", WebView.class);
    target.ivFooter = Utils.findRequiredViewAsType(source, R.id.tnc_footer_view, "field 'ivFooter'", ImageView.class);
    View view;
    // The back view is held only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    // Debouncing ignores repeated taps before the first is handled, so onBackClick doesn't start
    // finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditionsInfoSpActivity target = this.target;
    // Once unbound, the target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wvTermsBody = null;
    target.ivFooter = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
