/*
 * Binds CustomerServiceWzActivity's WebView and ProgressBar fields, leaving the bindings declared
 * on NavActivity to NavActivity_ViewBinding through super. unbind clears this class's fields first
 * and then calls super.unbind.
 */
package com.garvavel.screens.customer_service;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class CustomerServiceWzActivity_ViewBinding extends NavActivity_ViewBinding {
  /**
   * Typed reference to the subclass; null once unbind has run.
   */
  private CustomerServiceWzActivity target;

  public CustomerServiceWzActivity_ViewBinding(CustomerServiceWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceWzActivity_ViewBinding(CustomerServiceWzActivity target, View source) {
    // The parent binding runs first, so NavActivity's views are bound before these.
    super(target, source);

    this.target = target;

    target.wvCsBody = Utils.findRequiredViewAsType(source, R.id.cs_view, "field 'wvCsBody'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomerServiceWzActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvCsBody = null;
    target.vProgress = null;

    // Parent bindings are released last, in reverse order of binding.
    super.unbind();
  }
}
