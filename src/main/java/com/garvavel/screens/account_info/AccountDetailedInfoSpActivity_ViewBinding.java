/*
 * ButterKnife binding that fills the activity's view fields from a source view and wires the save
 * and back buttons to their handlers. The one-argument constructor uses the window's decor view as
 * the source, and the two-argument one does the lookups, keeping both clicked views so unbind can
 * detach their listeners. unbind clears every bound field and listener and can run only once.
 */
package com.garvavel.screens.account_info;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class AccountDetailedInfoSpActivity_ViewBinding implements Unbinder {
  private AccountDetailedInfoSpActivity target;

  private View view7f0a0035;

  private View view7f0a0066;

  public AccountDetailedInfoSpActivity_ViewBinding(AccountDetailedInfoSpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountDetailedInfoSpActivity_ViewBinding(final AccountDetailedInfoSpActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is missing or of the wrong type; the quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.account_data_view, "field 'webView'", WebView.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.account_info_save, "field 'bSaveAccInfo' and method 'onSaveAsPdfClick'");
    target.bSaveAccInfo = Utils.castView(view, R.id.account_info_save, "field 'bSaveAccInfo'", AppCompatButton.class);
    view7f0a0035 = view;
    // Debouncing filters out repeated clicks that arrive in quick succession, so one tap starts
    // one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveAsPdfClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view7f0a0066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountDetailedInfoSpActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;
    target.vProgress = null;
    target.bSaveAccInfo = null;

    view7f0a0035.setOnClickListener(null);
    view7f0a0035 = null;
    view7f0a0066.setOnClickListener(null);
    view7f0a0066 = null;
  }
}
