/*
 * Butter Knife binding for the FAQ activity. It lets the NavActivity binding bind its own views
 * first, then finds the web view and progress bar under the root view and stores them in the
 * activity's fields. unbind() clears those fields.
 */
package com.garvavel.screens.faq;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class FaqWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private FaqWzActivity target;

  public FaqWzActivity_ViewBinding(FaqWzActivity target) {
    // With the window's decor view as the root, the search covers the whole window, not just the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public FaqWzActivity_ViewBinding(FaqWzActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view has another type. The quoted field name only labels
    // that error.
    target.wvFaqBody = Utils.findRequiredViewAsType(source, R.id.faq_view, "field 'wvFaqBody'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FaqWzActivity target = this.target;
    // A second unbind() fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvFaqBody = null;
    target.vProgress = null;

    // The base bindings are released only after this class's fields are cleared, the reverse of
    // the order in the constructor.
    super.unbind();
  }
}
