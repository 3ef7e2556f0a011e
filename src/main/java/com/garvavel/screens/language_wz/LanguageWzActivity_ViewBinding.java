package com.garvavel.screens.language_wz;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class LanguageWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private LanguageWzActivity target;

  private View confirmButtonView;

  public LanguageWzActivity_ViewBinding(LanguageWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageWzActivity_ViewBinding(final LanguageWzActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.langChooser = Utils.findRequiredViewAsType(source, R.id.language_group_view, "field 'langChooser'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageWzActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.langChooser = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;

    super.unbind();
  }
}
