/*
 * Wires the activity's views and clicks. Required views (continue button, both spinners, log-in
 * button) must exist in the layout, while the logo, residence title and header text may be missing
 * and are then left null. Both buttons send clicks to onClick through a debouncing listener, and
 * their views are kept so unbind can remove those listeners.
 */
package com.garvavel.screens.registration;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class RegSelectCountryActivity_ViewBinding implements Unbinder {
  private RegSelectCountryActivity target;

  /**
   * Kept only so unbind can detach the continue button's click listener.
   */
  private View view7f0a0212;

  private View view7f0a01a8;

  /**
   * Uses the window's decor view as the root, so views are found anywhere in the activity's
   * content.
   */
  public RegSelectCountryActivity_ViewBinding(RegSelectCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegSelectCountryActivity_ViewBinding(final RegSelectCountryActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.logo_view, "field 'ivLogo'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.next_button, "field 'btnContinue'", AppCompatButton.class);
    view7f0a0212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.spnNationality = Utils.findRequiredViewAsType(source, R.id.nationality_spinner, "field 'spnNationality'", Spinner.class);
    target.spnResidence = Utils.findRequiredViewAsType(source, R.id.residence_spinner, "field 'spnResidence'", Spinner.class);
    target.txtResidence = Utils.findOptionalViewAsType(source, R.id.residence_title_view, "field 'txtResidence'", TextView.class);
    target.userHeaderText = Utils.findOptionalViewAsType(source, R.id.user_header_text, "field 'userHeaderText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.log_in_button, "method 'onClick'");
    view7f0a01a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegSelectCountryActivity target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.btnContinue = null;
    target.spnNationality = null;
    target.spnResidence = null;
    target.txtResidence = null;
    target.userHeaderText = null;

    view7f0a0212.setOnClickListener(null);
    view7f0a0212 = null;
    view7f0a01a8.setOnClickListener(null);
    view7f0a01a8 = null;
  }
}
