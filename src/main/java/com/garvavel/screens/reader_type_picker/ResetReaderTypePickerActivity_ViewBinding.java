/*
 * Binds ResetReaderTypePickerActivity to its layout. It looks up the title text view into tvTitle
 * and attaches debouncing click listeners to the device box, phone and back buttons. All three
 * route to the activity's single onClick, which switches on the view id. Each lookup throws if its
 * id is missing, so a layout that drops one of these views fails at bind time rather than on
 * click.
 */
package com.garvavel.screens.reader_type_picker;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class ResetReaderTypePickerActivity_ViewBinding implements Unbinder {
  private ResetReaderTypePickerActivity target;

  private View view7f0a011e;

  private View view7f0a023a;

  private View view7f0a0066;

  @UiThread
  public ResetReaderTypePickerActivity_ViewBinding(ResetReaderTypePickerActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set; the
    // activity binds only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetReaderTypePickerActivity_ViewBinding(final ResetReaderTypePickerActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_box_button, "method 'onClick'");
    view7f0a011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_button, "method 'onClick'");
    view7f0a023a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClick'");
    view7f0a0066 = view;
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
    // The target is copied to a local before the field is nulled so tvTitle can still be cleared,
    // and a second call throws. There is no superclass binding to unbind here, so clearing the
    // three listeners ends the teardown.
    ResetReaderTypePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    view7f0a011e.setOnClickListener(null);
    view7f0a011e = null;
    view7f0a023a.setOnClickListener(null);
    view7f0a023a = null;
    view7f0a0066.setOnClickListener(null);
    view7f0a0066 = null;
  }
}
