/*
 * Connects NavActivity's navigation and header fields to views found under a source view, and
 * clears those fields again on unbind.
 */
package com.garvavel.screens.base;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvavel.R;

public class NavActivity_ViewBinding implements Unbinder {
  private NavActivity target;

  @UiThread
  public NavActivity_ViewBinding(NavActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavActivity_ViewBinding(NavActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent or has another type. The two header texts use
    // optional lookups and may stay null, which is why NavActivity checks them before use.
    target.navGroup = Utils.findRequiredViewAsType(source, R.id.app_nav_bar, "field 'navGroup'", RadioGroup.class);
    target.userHeaderText = Utils.findOptionalViewAsType(source, R.id.user_header_text, "field 'userHeaderText'", TextView.class);
    target.subHeaderText = Utils.findOptionalViewAsType(source, R.id.subheader_text, "field 'subHeaderText'", TextView.class);
    target.navSettings = Utils.findRequiredViewAsType(source, R.id.nav_settings, "field 'navSettings'", RadioButton.class);
    target.navDevice = Utils.findRequiredViewAsType(source, R.id.nav_device, "field 'navDevice'", RadioButton.class);
    target.navHome = Utils.findRequiredViewAsType(source, R.id.nav_home, "field 'navHome'", RadioButton.class);
    target.navAccount = Utils.findRequiredViewAsType(source, R.id.nav_account, "field 'navAccount'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's references to the views.
    target.navGroup = null;
    target.userHeaderText = null;
    target.subHeaderText = null;
    target.navSettings = null;
    target.navDevice = null;
    target.navHome = null;
    target.navAccount = null;
  }
}
