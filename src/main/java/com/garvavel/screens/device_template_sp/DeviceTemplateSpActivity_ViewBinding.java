/*
 * Connects the device-template screen's list, loading spinner and next button to its activity,
 * layered on the menu screen's bindings. The constructor lets the parent bind first, then fills
 * the two view fields and attaches a debounced click handler that calls onNextButtonClick. unbind
 * clears these in reverse order, then hands off to the parent.
 */
package com.garvavel.screens.device_template_sp;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class DeviceTemplateSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  private DeviceTemplateSpActivity target;

  private View nextButtonView;

  public DeviceTemplateSpActivity_ViewBinding(DeviceTemplateSpActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTemplateSpActivity_ViewBinding(final DeviceTemplateSpActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextButtonClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTemplateSpActivity target = this.target;
    // A nulled target marks the bindings as released, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.vProgress = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
