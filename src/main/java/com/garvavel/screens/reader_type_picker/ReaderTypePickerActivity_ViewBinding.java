/*
 * Connects the device box and phone buttons of ReaderTypePickerActivity to its onClick method,
 * adding to the bindings made by the MenuActivity binding class it extends. Each listener is a
 * debouncing one, so repeated taps in quick succession are dropped before they reach onClick.
 */
package com.garvavel.screens.reader_type_picker;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class ReaderTypePickerActivity_ViewBinding extends MenuActivity_ViewBinding {
  private ReaderTypePickerActivity target;

  private View view7f0a011e;

  private View view7f0a023a;

  @UiThread
  public ReaderTypePickerActivity_ViewBinding(ReaderTypePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderTypePickerActivity_ViewBinding(final ReaderTypePickerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the onClick method in its
    // message.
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
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing target first marks the binding as spent, then both
    // listeners are removed before the superclass unbinds its own views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a011e.setOnClickListener(null);
    view7f0a011e = null;
    view7f0a023a.setOnClickListener(null);
    view7f0a023a = null;

    super.unbind();
  }
}
