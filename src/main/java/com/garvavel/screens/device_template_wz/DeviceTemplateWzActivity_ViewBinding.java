/*
 * Binds the activity's three view fields and the save button's click on top of the NavActivity
 * bindings, and clears them again in unbind. The constructor looks up each view by id under the
 * source view and fails if one is absent. Button clicks reach onContinue through a debouncing
 * listener. unbind can run only once, because a second call throws.
 */
package com.garvavel.screens.device_template_wz;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class DeviceTemplateWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private DeviceTemplateWzActivity target;

  private View deviceSaveButtonView;

  public DeviceTemplateWzActivity_ViewBinding(DeviceTemplateWzActivity target) {
    // With no explicit source, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTemplateWzActivity_ViewBinding(final DeviceTemplateWzActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'deviceList'", RecyclerView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    target.deviceNameEdit = Utils.findRequiredViewAsType(source, R.id.device_name_edit, "field 'deviceNameEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.device_save_button, "method 'onContinue'");
    deviceSaveButtonView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, which keeps a fast double tap from calling onContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTemplateWzActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so that a repeated unbind hits the check above and throws.
    this.target = null;

    target.deviceList = null;
    target.vProgress = null;
    target.deviceNameEdit = null;

    // The click listener is removed before the view reference is dropped, so the button no longer
    // refers back to the activity.
    deviceSaveButtonView.setOnClickListener(null);
    deviceSaveButtonView = null;

    // The base bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
