/*
 * Binds the privacy screen's views and click handlers for ButterKnife. The constructor looks up
 * the toolbar and title fields, then attaches a click listener to each of four views that forwards
 * the click to the matching activity method. The four clickable views are kept in fields only so
 * unbind can remove their listeners and drop every reference to the activity.
 */
package com.garvavel.screens.privacy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class PrivacySpActivity_ViewBinding implements Unbinder {
  private PrivacySpActivity target;

  private View backButtonView;

  private View menuTermsView;

  private View menuDataPrivacyView;

  private View menuCustomerServiceView;

  public PrivacySpActivity_ViewBinding(PrivacySpActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacySpActivity_ViewBinding(final PrivacySpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted text names the field
    // or method in that error.
    target.vToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'vToolbar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // has processed the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_terms_view, "method 'onTermsClick'");
    menuTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_data_privacy_view, "method 'onDataPrivacyClick'");
    menuDataPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataPrivacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_customer_service_view, "method 'onCustomerServiceClick'");
    menuCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerServiceClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacySpActivity target = this.target;
    // A second unbind throws, because the first call nulls target before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.tvTitle = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    menuTermsView.setOnClickListener(null);
    menuTermsView = null;
    menuDataPrivacyView.setOnClickListener(null);
    menuDataPrivacyView = null;
    menuCustomerServiceView.setOnClickListener(null);
    menuCustomerServiceView = null;
  }
}
