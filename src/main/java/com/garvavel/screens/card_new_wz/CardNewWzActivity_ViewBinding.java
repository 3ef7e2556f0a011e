/*
 * Binds the new-card wizard layout's views to the activity's fields and sends taps on five of them
 * to its single onClick. Every clickable view is also kept here so unbind, which must be called
 * exactly once, can null the fields and detach each listener before the parent binding is
 * released.
 */
package com.garvavel.screens.card_new_wz;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class CardNewWzActivity_ViewBinding extends NavActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CardNewWzActivity target;

  /**
   * Each of these five references exists only so unbind can remove the click listener from that
   * view.
   */
  private View view7f0a00a1;

  private View view7f0a00bf;

  private View view7f0a0268;

  private View view7f0a0212;

  private View view7f0a0264;

  public CardNewWzActivity_ViewBinding(CardNewWzActivity target) {
    // Searches for ids across the whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CardNewWzActivity_ViewBinding(final CardNewWzActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw when an id is missing from the layout or the view has another type,
    // so a layout mismatch fails here at bind time.
    target.etCardNickName = Utils.findRequiredViewAsType(source, R.id.card_nickname_edit_view, "field 'etCardNickName'", TextInputEditText.class);
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.card_name_edit_view, "field 'etCardName'", TextInputEditText.class);
    target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number_view, "field 'etCardNumber'", TextInputEditText.class);
    // Month and year are tappable TextViews rather than text inputs, and each view is stored both
    // as a field and for listener removal.
    view = Utils.findRequiredView(source, R.id.card_month_view, "field 'etMonth' and method 'onClick'");
    target.etMonth = Utils.castView(view, R.id.card_month_view, "field 'etMonth'", TextView.class);
    view7f0a00a1 = view;
    // The debouncing listener drops taps that arrive too soon after the previous one; all five
    // listeners call the same onClick, which must tell the views apart by id.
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
    // This button has no field on the activity, and its reference is kept only for detaching its
    // listener.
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
    CardNewWzActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCardNickName = null;
    target.etCardName = null;
    target.etCardNumber = null;
    target.etMonth = null;
    target.etYear = null;
    target.etSecurityCode = null;
    target.bNfcScan = null;
    target.bNext = null;

    // Listeners are detached because each anonymous listener holds the activity.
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

    super.unbind();
  }
}
