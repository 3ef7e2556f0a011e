/*
 * Binds the card eligibility activity's views to its fields, sends clicks on five views to the
 * activity's single onClick, and undoes all of it on unbind. The one-argument constructor searches
 * the window's decor view. The two-argument one calls super first so the parent binding handles
 * its own views, then looks up each view by resource ID; a missing view fails at that lookup. Each
 * clickable view is kept in a field of its own so unbind can detach its listener. unbind clears
 * the target first, throws on a second call, and calls super.unbind last.
 */
package com.garvavel.screens.card_eligibility;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class CardEligibilityWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private CardEligibilityWzActivity target;

  private View view7f0a00a1;

  private View view7f0a00bf;

  private View view7f0a0268;

  private View view7f0a00d2;

  private View view7f0a0264;

  /**
   * Using the decor view as the root means any view in the activity's window layout can be found.
   */
  public CardEligibilityWzActivity_ViewBinding(CardEligibilityWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardEligibilityWzActivity_ViewBinding(final CardEligibilityWzActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number_view, "field 'etCardNumber'", TextInputEditText.class);
    // One lookup serves two purposes: the view is cast for the etMonth field and also kept in
    // view7f0a00a1 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.card_month_view, "field 'etMonth' and method 'onClick'");
    target.etMonth = Utils.castView(view, R.id.card_month_view, "field 'etMonth'", TextView.class);
    view7f0a00a1 = view;
    // ButterKnife's debouncing listener drops a burst of rapid taps after the first, so onClick
    // runs once per burst.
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
    target.userHeaderText = Utils.findRequiredViewAsType(source, R.id.user_header_text, "field 'userHeaderText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scan_nfc_card_button, "field 'bNfcScan' and method 'onClick'");
    target.bNfcScan = Utils.castView(view, R.id.scan_nfc_card_button, "field 'bNfcScan'", AppCompatButton.class);
    view7f0a0268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This button and scan_card_button get a listener but no field. All five listeners call the
    // same onClick, so the view passed in is the only way to tell the clicks apart.
    view = Utils.findRequiredView(source, R.id.check_card_button, "method 'onClick'");
    view7f0a00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_card_button, "method 'onClick'");
    view7f0a0264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardEligibilityWzActivity target = this.target;
    // The null check makes a second unbind call fail with an exception instead of clearing fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCardNumber = null;
    target.etMonth = null;
    target.etYear = null;
    target.userHeaderText = null;
    target.bNfcScan = null;

    // The anonymous listeners capture the target activity, so removing them stops the views from
    // keeping the activity reachable.
    view7f0a00a1.setOnClickListener(null);
    view7f0a00a1 = null;
    view7f0a00bf.setOnClickListener(null);
    view7f0a00bf = null;
    view7f0a0268.setOnClickListener(null);
    view7f0a0268 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
    view7f0a0264.setOnClickListener(null);
    view7f0a0264 = null;

    // The parent binding is released only after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
