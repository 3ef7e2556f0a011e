/*
 * Binds DataPrivacySpActivity's title, WebView and footer fields and its back-button click to
 * views under a source view, and releases them in unbind. The one-argument constructor uses the
 * activity's window decor view as the source. A second unbind throws, because the first one nulls
 * target.
 */
package com.garvavel.screens.data_privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class DataPrivacySpActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private DataPrivacySpActivity target;

  /**
   * Keeps the back-button view so unbind can remove the listener added below.
   */
  private View view2131361894;

  public DataPrivacySpActivity_ViewBinding(DataPrivacySpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataPrivacySpActivity_ViewBinding(final DataPrivacySpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view type differs; the quoted text names the
    // field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.tvDataPrivacyBody = Utils.findRequiredViewAsType(source, R.id.data_privacy_body_view, "field 'tvDataPrivacyBody'", WebView.class);
    target.ivFooter = Utils.findRequiredViewAsType(source, R.id.data_privacy_footer_view, "field 'ivFooter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view2131361894 = view;
    // Rapid repeat taps are ignored before onBackClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    DataPrivacySpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDataPrivacyBody = null;
    target.ivFooter = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view2131361894.setOnClickListener(null);
    view2131361894 = null;
  }
}
