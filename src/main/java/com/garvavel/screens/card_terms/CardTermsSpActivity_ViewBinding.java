/*
 * Binds the card terms activity's web view, progress bar and two buttons from its window, and
 * wires button clicks to acceptTerms and declineTerms. The two-argument constructor does the
 * lookups and fails if a required view is missing. unbind reverses every assignment and detaches
 * the listeners. It may run only once: a second call finds target null and throws.
 */
package com.garvavel.screens.card_terms;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class CardTermsSpActivity_ViewBinding implements Unbinder {
  private CardTermsSpActivity target;

  private View acceptButton;

  private View declineButton;

  public CardTermsSpActivity_ViewBinding(CardTermsSpActivity target) {
    // Without an explicit root, lookups search the window's decor view, so this must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CardTermsSpActivity_ViewBinding(final CardTermsSpActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.terms_web_view, "field 'webView'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.accept_button, "method 'acceptTerms'");
    acceptButton = view;
    // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so a double tap
    // triggers acceptTerms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_button, "method 'declineTerms'");
    declineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineTerms();
      }
    });
  }

  @Override
  public void unbind() {
    CardTermsSpActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.webView = null;
    target.vProgress = null;

    acceptButton.setOnClickListener(null);
    acceptButton = null;
    declineButton.setOnClickListener(null);
    declineButton = null;
  }
}
