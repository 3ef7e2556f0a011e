/*
 * Connects AccountInfoWzActivity's layout to its field and click handler. The constructor finds
 * the text view and the request button and routes button taps to onRequestAccountInfoClick; unbind
 * undoes each step exactly once. It extends the NavActivity binding, so the base screen's views
 * are bound and released through the super calls.
 */
package com.garvavel.screens.account_info;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class AccountInfoWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private AccountInfoWzActivity target;

  private View requestAccountInfoButton;

  public AccountInfoWzActivity_ViewBinding(AccountInfoWzActivity target) {
    // The window's decor view is the lookup root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountInfoWzActivity_ViewBinding(final AccountInfoWzActivity target, View source) {
    super(target, source);

    this.target = target;

    target.accountDataText = Utils.findRequiredViewAsType(source, R.id.account_data_view, "field 'accountDataText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.request_account_info_button, "method 'onRequestAccountInfoClick'");
    requestAccountInfoButton = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap starts a single
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestAccountInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoWzActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountDataText = null;

    // Removing the listener drops the anonymous class that holds a reference to the activity.
    requestAccountInfoButton.setOnClickListener(null);
    requestAccountInfoButton = null;

    super.unbind();
  }
}
