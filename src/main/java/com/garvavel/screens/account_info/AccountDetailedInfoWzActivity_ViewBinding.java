/*
 * ButterKnife binding for the navigation variant of the detailed account screen, built on
 * NavActivity_ViewBinding. The parent constructor binds the navigation views first; this one then
 * binds the WebView, progress bar and save button, and wires the button to onSaveAsPdfClick.
 * unbind clears this class's fields and listener before calling the parent's unbind, and throws if
 * called twice.
 */
package com.garvavel.screens.account_info;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class AccountDetailedInfoWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private AccountDetailedInfoWzActivity target;

  private View view7f0a0035;

  public AccountDetailedInfoWzActivity_ViewBinding(AccountDetailedInfoWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountDetailedInfoWzActivity_ViewBinding(final AccountDetailedInfoWzActivity target,
      View source) {
    // The parent's views are bound before any of this class's lookups run.
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.account_data_view, "field 'webView'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.account_info_save, "field 'bSaveAccInfo' and method 'onSaveAsPdfClick'");
    target.bSaveAccInfo = Utils.castView(view, R.id.account_info_save, "field 'bSaveAccInfo'", AppCompatButton.class);
    view7f0a0035 = view;
    // Debouncing filters out quick repeated taps, so one tap starts one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAsPdfClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountDetailedInfoWzActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.vProgress = null;
    target.bSaveAccInfo = null;

    view7f0a0035.setOnClickListener(null);
    view7f0a0035 = null;

    // Parent bindings are released last, the reverse of the order in which they were bound.
    super.unbind();
  }
}
