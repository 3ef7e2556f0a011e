/*
 * Wires the views of the CardEligibilitySpActivity layout into that activity's fields and sends
 * clicks on seven views to its single onClick method. The constructor finds each required view by
 * id, casts it to the field's type and stores it on the target. Views that get a click listener
 * are also kept in this object's own fields so the listeners can be removed later. unbind reverses
 * all of this once: it nulls every target field, detaches each listener and drops the stored
 * views, and any second call fails.
 */
package com.garvavel.screens.card_eligibility;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;

public class CardEligibilitySpActivity_ViewBinding implements Unbinder {
  private CardEligibilitySpActivity target;

  private View view7f0a0216;

  private View view7f0a00a1;

  private View view7f0a00bf;

  private View view7f0a0264;

  private View view7f0a0268;

  private View view7f0a00d2;

  private View view7f0a016e;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; the activity must already have its content view set when this runs.
   */
  public CardEligibilitySpActivity_ViewBinding(CardEligibilitySpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardEligibilitySpActivity_ViewBinding(final CardEligibilitySpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType fail when the id is absent from the source tree.
    // A layout missing any of these ids breaks construction instead of leaving a null field.
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number_view, "field 'etCardNumber'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.card_month_view, "field 'etMonth' and method 'onClick'");
    target.etMonth = Utils.castView(view, R.id.card_month_view, "field 'etMonth'", TextView.class);
    view7f0a00a1 = view;
    // Every listener forwards to the same target.onClick, which has to tell the views apart by
    // their id; the debouncing base class filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_year_view, "field 'etYear' and method 'onClick'");
    target.etYear = Utils.castView(view, R.id.card_year_view, "field 'etYear'", TextView.class);
    view7f0a00bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_nfc_card_button, "field 'bNfcScan' and method 'onClick'");
    target.bNfcScan = Utils.castView(view, R.id.scan_nfc_card_button, "field 'bNfcScan'", AppCompatButton.class);
    view7f0a0268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_eligible_card_title, "field 'tvNoEligibleCardTitle' and method 'onClick'");
    target.tvNoEligibleCardTitle = Utils.castView(view, R.id.no_eligible_card_title, "field 'tvNoEligibleCardTitle'", TextView.class);
    view7f0a0216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_card_button, "field 'bCheckCardButton' and method 'onClick'");
    target.bCheckCardButton = Utils.castView(view, R.id.check_card_button, "field 'bCheckCardButton'", AppCompatButton.class);
    view7f0a00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gCurveGroup = Utils.findRequiredViewAsType(source, R.id.curve_group, "field 'gCurveGroup'", Group.class);
    // Unlike the other lookups, the toolbar uses plain findViewById, so vToolbar is simply null
    // when the layout has no toolbar.
    target.vToolbar = source.findViewById(R.id.toolbar);
    // The scan-card and go-to-curve views get a click handler but no field on the target, so this
    // binding is the only holder of them for unbind.
    view = Utils.findRequiredView(source, R.id.scan_card_button, "method 'onClick'");
    view7f0a0264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_curve_button, "method 'onClick'");
    view7f0a016e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardEligibilitySpActivity target = this.target;
    // The target field doubles as the bound flag: once it is nulled, a second unbind throws
    // instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCardNumber = null;
    target.etMonth = null;
    target.etYear = null;
    target.bNfcScan = null;
    target.tvNoEligibleCardTitle = null;
    target.bCheckCardButton = null;
    target.gCurveGroup = null;
    target.vToolbar = null;

    // Removing the listeners drops the anonymous classes that capture the target, so after unbind
    // the views no longer reference the activity.
    view7f0a00a1.setOnClickListener(null);
    view7f0a00a1 = null;
    view7f0a00bf.setOnClickListener(null);
    view7f0a00bf = null;
    view7f0a0268.setOnClickListener(null);
    view7f0a0268 = null;
    view7f0a0216.setOnClickListener(null);
    view7f0a0216 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
    view7f0a0264.setOnClickListener(null);
    view7f0a0264 = null;
    view7f0a016e.setOnClickListener(null);
    view7f0a016e = null;
  }
}
