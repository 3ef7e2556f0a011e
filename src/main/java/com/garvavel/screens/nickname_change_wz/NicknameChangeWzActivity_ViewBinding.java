/*
 * Binds NicknameChangeWzActivity's input field and confirm button on top of the bindings of its
 * NavActivity base. The constructor binds the base views first, then finds the edit field and
 * attaches a debounced click listener that calls onChangeNicknameClick. unbind clears this class's
 * field and listener before delegating to the base unbind.
 */
package com.garvavel.screens.nickname_change_wz;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class NicknameChangeWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private NicknameChangeWzActivity target;

  private View view7f0a00e7;

  public NicknameChangeWzActivity_ViewBinding(NicknameChangeWzActivity target) {
    // Binds against the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NicknameChangeWzActivity_ViewBinding(final NicknameChangeWzActivity target, View source) {
    // Base bindings run first, so base-class fields are ready before this class's.
    super(target, source);

    this.target = target;

    View view;
    target.etNicknameNew = Utils.findRequiredViewAsType(source, R.id.change_nickname_new_edit_view, "field 'etNicknameNew'", TextInputEditText.class);
    // The confirm button is required but not kept in a field; it is only held here so its listener
    // can be removed.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onChangeNicknameClick'");
    view7f0a00e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNicknameClick();
      }
    });
  }

  @Override
  public void unbind() {
    NicknameChangeWzActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNicknameNew = null;

    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;

    // Base bindings are released last, after this class's own references.
    super.unbind();
  }
}
