/*
 * ButterKnife binding for AccountInfoSpActivity. The constructor finds the three view fields and
 * the back and request buttons under the given root, then sends debounced clicks to onBackClick
 * and onRequestAccountInfoClick. unbind undoes this and may run only once; a second call throws
 * IllegalStateException.
 */
package com.garvavel.screens.account_info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;

public class AccountInfoSpActivity_ViewBinding implements Unbinder {
  private AccountInfoSpActivity target;

  private View view2131361894;

  private View view2131362381;

  public AccountInfoSpActivity_ViewBinding(AccountInfoSpActivity target) {
    // The one-argument form binds against the window's decor view, so the content view must
    // already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AccountInfoSpActivity_ViewBinding(final AccountInfoSpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in the layout, and the description names the field
    // or method in the error.
    target.vToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'vToolbar'");
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.account_info_prompt_text, "field 'tvPrompt'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_navigation_title_view, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    // The button views are kept so that unbind can remove their listeners.
    view2131361894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_account_info_button, "method 'onRequestAccountInfoClick'");
    view2131362381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestAccountInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoSpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.tvPrompt = null;
    target.tvTitle = null;

    // Clearing the listeners stops any later click from calling into the released activity.
    view2131361894.setOnClickListener(null);
    view2131361894 = null;
    view2131362381.setOnClickListener(null);
    view2131362381 = null;
  }
}
