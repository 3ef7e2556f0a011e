/*
 * Binds CardNewSpActivity's fields to views found under a source view and sends clicks on five
 * views to the activity's single onClick method. The constructor first lets
 * MenuActivity_ViewBinding bind its own views. It then looks up each required view, assigns the
 * typed fields and keeps every clicked view in a field so unbind can detach its listener later.
 * unbind clears the activity's fields and listeners and then calls the superclass, and it may run
 * only once.
 */
package com.garvavel.screens.card_new_sp;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class CardNewSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared.
   */
  private CardNewSpActivity target;

  /**
   * This and the other view fields are kept only so unbind can remove their click listeners.
   */
  private View view7f0a0212;

  private View view7f0a0268;

  private View view7f0a00a1;

  private View view7f0a00bf;

  private View view7f0a0264;

  public CardNewSpActivity_ViewBinding(CardNewSpActivity target) {
    // The window's decor view contains the whole layout, so every id used below can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public CardNewSpActivity_ViewBinding(final CardNewSpActivity target, View source) {
    // The superclass binds its views before the fields of this screen.
    super(target, source);

    this.target = target;

    View view;
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.card_name_edit_view, "field 'etCardName'", TextInputEditText.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number_view, "field 'etCardNumber'", TextInputEditText.class);
    // The lookup and the cast are split because this view is both a field and a click target; the
    // description string names both in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.card_month_view, "field 'etMonth' and method 'onClick'");
    target.etMonth = Utils.castView(view, R.id.card_month_view, "field 'etMonth'", TextView.class);
    view7f0a00a1 = view;
    // Every listener calls the same onClick, so the activity must tell the sources apart by the id
    // of p0; the debouncing listener drops rapid repeat clicks.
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
    target.etSecurityCode = Utils.findRequiredViewAsType(source, R.id.card_cvv_view, "field 'etSecurityCode'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.scan_nfc_card_button, "field 'bNfcScan' and method 'onClick'");
    target.bNfcScan = Utils.castView(view, R.id.scan_nfc_card_button, "field 'bNfcScan'", AppCompatButton.class);
    view7f0a0268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'bNext' and method 'onClick'");
    target.bNext = Utils.castView(view, R.id.next_button, "field 'bNext'", AppCompatButton.class);
    view7f0a0212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This button gets no field, only a listener.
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
    CardNewSpActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCardName = null;
    target.etCardNumber = null;
    target.etMonth = null;
    target.etYear = null;
    target.etSecurityCode = null;
    target.bNfcScan = null;
    target.bNext = null;

    // Removing the listeners stops the views from referencing the activity through the anonymous
    // listener classes.
    view7f0a00a1.setOnClickListener(null);
    view7f0a00a1 = null;
    view7f0a00bf.setOnClickListener(null);
    view7f0a00bf = null;
    view7f0a0268.setOnClickListener(null);
    view7f0a0268 = null;
    view7f0a0212.setOnClickListener(null);
    view7f0a0212 = null;
    view7f0a0264.setOnClickListener(null);
    view7f0a0264 = null;

    // The superclass is unbound last, the reverse of the constructor's order.
    super.unbind();
  }
}
