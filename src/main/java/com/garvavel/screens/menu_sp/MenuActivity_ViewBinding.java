/*
 * Connects MenuActivity's annotated fields and click methods to the views in a layout and later
 * undoes that. The constructor finds each view by id, assigns it to the target's field and
 * attaches click listeners that call the target's handler methods; unbind clears the fields and
 * removes those listeners. Toolbar, overflow and close are required, so a layout without them
 * fails at bind time, while the logo is optional and may be left null.
 */
package com.garvavel.screens.menu_sp;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  /**
   * Kept so unbind can remove the listener set on the overflow button.
   */
  private View view7f0a0223;

  private View view7f0a00e2;

  /**
   * Binds against the activity's whole window, so its content view must already be set.
   */
  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    target.vToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'vToolbar'");
    // Optional lookup: a layout without logo_view binds fine and leaves ivLogo null.
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.logo_view, "field 'ivLogo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.overflow_button, "field 'ivOverflow' and method 'onOverflowButtonClick'");
    target.ivOverflow = Utils.castView(view, R.id.overflow_button, "field 'ivOverflow'", ImageView.class);
    view7f0a0223 = view;
    // The debouncing listener filters rapid repeat clicks before calling the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverflowButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'ivClose' and method 'onCloseButtonClick'");
    target.ivClose = Utils.castView(view, R.id.close_button, "field 'ivClose'", ImageView.class);
    view7f0a00e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.ivLogo = null;
    target.ivOverflow = null;
    target.ivClose = null;

    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a00e2.setOnClickListener(null);
    view7f0a00e2 = null;
  }
}
