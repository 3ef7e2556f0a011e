/*
 * Binds DataPrivacyWzActivity's WebView and ProgressBar fields on top of the NavActivity bindings
 * done by the superclass binding. unbind clears these two fields, then calls super.unbind to
 * release the parent's views.
 */
package com.garvavel.screens.data_privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class DataPrivacyWzActivity_ViewBinding extends NavActivity_ViewBinding {
  /**
   * Typed subclass reference; set to null by unbind.
   */
  private DataPrivacyWzActivity target;

  public DataPrivacyWzActivity_ViewBinding(DataPrivacyWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataPrivacyWzActivity_ViewBinding(DataPrivacyWzActivity target, View source) {
    // The parent binding runs first, so NavActivity's views are bound before these.
    super(target, source);

    this.target = target;

    target.tvDataPrivacyBody = Utils.findRequiredViewAsType(source, R.id.data_privacy_body_view, "field 'tvDataPrivacyBody'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DataPrivacyWzActivity target = this.target;
    // A repeated unbind throws before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDataPrivacyBody = null;
    target.vProgress = null;

    // Parent bindings are released last, in reverse order of binding.
    super.unbind();
  }
}
