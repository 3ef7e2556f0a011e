/*
 * ButterKnife binding that fills the activity's etCode field and routes confirm-button clicks to
 * activateCard, then clears both on unbind. The parent NavActivity binding runs first when binding
 * and last when unbinding.
 */
package com.garvavel.screens.card_verification;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class VerifyCardWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private VerifyCardWzActivity target;

  private View confirmButton;

  public VerifyCardWzActivity_ViewBinding(VerifyCardWzActivity target) {
    // The window's decor view serves as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyCardWzActivity_ViewBinding(final VerifyCardWzActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required-view lookups throw if the id is missing from the layout, and the string names
    // the field or method in that error.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.verification_code_edit_view, "field 'etCode'", TextInputEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'activateCard'");
    confirmButton = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not normally
    // call activateCard twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activateCard();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCardWzActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    super.unbind();
  }
}
