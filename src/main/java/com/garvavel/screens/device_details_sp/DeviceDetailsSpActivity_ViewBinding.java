/*
 * Looks up the name field, picture view and next button in the given root, writes the first two
 * into DeviceDetailsSpActivity and forwards debounced button clicks, with the clicked view, to
 * onNextButtonClick. The lookups are required, so a missing id or wrong view type fails at bind
 * time rather than as a later null. unbind clears the fields and listener, then the parent
 * binding, and throws if called twice.
 */
package com.garvavel.screens.device_details_sp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class DeviceDetailsSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  private DeviceDetailsSpActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View nextButtonView;

  @UiThread
  public DeviceDetailsSpActivity_ViewBinding(DeviceDetailsSpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailsSpActivity_ViewBinding(final DeviceDetailsSpActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvNameView = Utils.findRequiredViewAsType(source, R.id.se_name_edit_view, "field 'tvNameView'", TextView.class);
    target.ivPictureView = Utils.findRequiredViewAsType(source, R.id.picture_view, "field 'ivPictureView'", ImageView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextButtonClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailsSpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw on the line above.
    this.target = null;

    target.tvNameView = null;
    target.ivPictureView = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
