/*
 * Finds RegActivity's views by id and assigns them to its fields. It also routes the next and
 * log-in buttons to RegActivity.onClick through DebouncingOnClickListener. The logo and nickname
 * views are looked up as optional and may stay null; the other views are required lookups. unbind
 * reverses this and may run only once.
 */
package com.garvavel.screens.registration;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;

public class RegActivity_ViewBinding implements Unbinder {
  private RegActivity target;

  private View view2131362322;

  private View view2131362216;

  @UiThread
  public RegActivity_ViewBinding(RegActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves ivLogo null when the layout has no logo view, which showActivity
    // checks for.
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.logo_view, "field 'ivLogo'", AppCompatImageView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_view, "field 'etEmail'", TextInputEditText.class);
    target.etNickname = Utils.findOptionalViewAsType(source, R.id.user_nickname_edit_view, "field 'etNickname'", TextInputEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_view, "field 'etPassword'", TextInputEditText.class);
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.password_confirm_edit_view, "field 'etPasswordConfirm'", TextInputEditText.class);
    target.cbPasswordVisibility = Utils.findRequiredViewAsType(source, R.id.password_visibility_toggle_view, "field 'cbPasswordVisibility'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onClick'");
    // The button is kept so that unbind can remove its listener.
    view2131362322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_in_button, "method 'onClick'");
    view2131362216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.etEmail = null;
    target.etNickname = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.cbPasswordVisibility = null;

    // Removing the listeners drops their references to the activity.
    view2131362322.setOnClickListener(null);
    view2131362322 = null;
    view2131362216.setOnClickListener(null);
    view2131362216 = null;
  }
}
