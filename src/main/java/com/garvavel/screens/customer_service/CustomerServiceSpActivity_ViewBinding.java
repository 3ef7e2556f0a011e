/*
 * Binds CustomerServiceSpActivity's annotated view fields and its back-button click to views found
 * under a source view, and undoes this in unbind. The one-argument constructor uses the activity's
 * window decor view as the source. unbind works only once, because it nulls target and a second
 * call throws.
 */
package com.garvavel.screens.customer_service;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class CustomerServiceSpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null and uses that as the "already cleared"
   * marker.
   */
  private CustomerServiceSpActivity target;

  /**
   * Keeps the back-button view so unbind can detach the click listener set here.
   */
  private View view2131361894;

  public CustomerServiceSpActivity_ViewBinding(CustomerServiceSpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceSpActivity_ViewBinding(final CustomerServiceSpActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.wvCustSvcBody = Utils.findRequiredViewAsType(source, R.id.csi_body_view, "field 'wvCustSvcBody'", WebView.class);
    target.ivFooter = Utils.findRequiredViewAsType(source, R.id.csi_footer_view, "field 'ivFooter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view2131361894 = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerServiceSpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wvCustSvcBody = null;
    target.ivFooter = null;

    // Detaching the listener drops its reference to the activity.
    view2131361894.setOnClickListener(null);
    view2131361894 = null;
  }
}
