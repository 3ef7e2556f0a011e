/*
 * Binds the FAQ screen's title, WebView and footer image to its fields, and sends debounced
 * back-button clicks to onBackClick. unbind nulls those fields and removes the listener.
 */
package com.garvavel.screens.faq;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class FaqSpActivity_ViewBinding implements Unbinder {
  private FaqSpActivity target;

  private View backButtonView;

  public FaqSpActivity_ViewBinding(FaqSpActivity target) {
    // Searches from the decor view, so every view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public FaqSpActivity_ViewBinding(final FaqSpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.wvFaqBody = Utils.findRequiredViewAsType(source, R.id.faq_body_view, "field 'wvFaqBody'", WebView.class);
    target.ivFooter = Utils.findRequiredViewAsType(source, R.id.faq_footer_view, "field 'ivFooter'", ImageView.class);
    // Kept in backButtonView because unbind must reach the same view to remove its listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    FaqSpActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wvFaqBody = null;
    target.ivFooter = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
