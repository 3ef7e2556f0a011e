/*
 * Connects TermsAndConditionsActivity to its layout by finding the WebView and both buttons in a
 * source view and assigning them to the activity's fields. The accept and decline buttons each get
 * a debouncing click listener that forwards to the activity's single onClick. unbind reverses this
 * by clearing the fields and detaching the listeners, and it can run only once.
 */
package com.garvavel.screens.terms;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsActivity target;

  private View acceptButtonView;

  private View declineButtonView;

  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
    // The window decor view is used as the search root, so the layout must already be set when
    // this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditionsActivity_ViewBinding(final TermsAndConditionsActivity target,
      View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is missing or has the
    // wrong type, rather than leaving the field null.
    target.wvTermsBody = Utils.findRequiredViewAsType(source, R.id.tnc_body_view, "field 'wvTermsBody'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'btnAccept' and method 'onClick'");
    target.btnAccept = Utils.castView(view, R.id.accept_button, "field 'btnAccept'", AppCompatButton.class);
    // The raw view is kept so that unbind can detach its listener later.
    acceptButtonView = view;
    // The debouncing listener drops repeated clicks that arrive before the first one is handled,
    // so a double tap can't start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_button, "field 'btnDecline' and method 'onClick'");
    target.btnDecline = Utils.castView(view, R.id.decline_button, "field 'btnDecline'", AppCompatButton.class);
    declineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditionsActivity target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTermsBody = null;
    target.btnAccept = null;
    target.btnDecline = null;

    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    declineButtonView.setOnClickListener(null);
    declineButtonView = null;
  }
}
