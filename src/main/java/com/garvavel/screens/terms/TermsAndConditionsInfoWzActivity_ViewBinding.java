/*
 * Connects TermsAndConditionsInfoWzActivity to its layout by extending NavActivity_ViewBinding,
 * which binds the parent fields first, then finding the WebView and progress bar. unbind clears
 * this class's two fields before handing over to the parent's unbind.
 */
package com.garvavel.screens.terms;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class TermsAndConditionsInfoWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private TermsAndConditionsInfoWzActivity target;

  public TermsAndConditionsInfoWzActivity_ViewBinding(TermsAndConditionsInfoWzActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TermsAndConditionsInfoWzActivity_ViewBinding(TermsAndConditionsInfoWzActivity target,
      View source) {
    // The parent binding runs first on the same source, so the navigation views are bound before
    // this screen's own views.
    super(target, source);

    this.target = target;

    target.wvTermsBody = Utils.findRequiredViewAsType(source, R.id.tnc_body_view, "field 'wvTermsBody'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TermsAndConditionsInfoWzActivity target = this.target;
    // A repeated unbind throws here, before the parent's unbind is reached again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTermsBody = null;
    target.vProgress = null;

    super.unbind();
  }
}
