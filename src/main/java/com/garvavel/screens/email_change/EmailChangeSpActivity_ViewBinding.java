/*
 * Binds the standalone e-mail screen's title, both input fields, and its confirm and back buttons
 * to the activity's fields and click methods, and releases them all in unbind. Unlike
 * EmailChangeWzActivity_ViewBinding it has no parent binding, so it looks up every view itself.
 */
package com.garvavel.screens.email_change;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;

public class EmailChangeSpActivity_ViewBinding implements Unbinder {
  private EmailChangeSpActivity target;

  private View confirmButtonView;

  private View backButtonView;

  public EmailChangeSpActivity_ViewBinding(EmailChangeSpActivity target) {
    // Searches from the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public EmailChangeSpActivity_ViewBinding(final EmailChangeSpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_view, "field 'etEmail'", TextInputEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password_edit_view, "field 'etPassword'", TextInputEditText.class);
    // The local view variable is reused for each button, so each button is kept in its own field
    // for unbind.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onChangeEmailClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailChangeSpActivity target = this.target;
    // A second call finds target null and throws, so bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etEmail = null;
    target.etPassword = null;

    // Removing the listeners drops the activity reference that the anonymous click classes
    // capture.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
