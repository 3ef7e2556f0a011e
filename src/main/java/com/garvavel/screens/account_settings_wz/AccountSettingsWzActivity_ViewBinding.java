/*
 * Wires seven buttons of an AccountSettingsWzActivity to its click handlers and later removes that
 * wiring. The constructor first lets the parent bind its own views. It then finds each button
 * under the source view and attaches a DebouncingOnClickListener that calls the matching handler,
 * keeping the button in a field. unbind clears every listener and field, then calls the parent's
 * unbind. It must follow construction and may run only once.
 */
package com.garvavel.screens.account_settings_wz;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class AccountSettingsWzActivity_ViewBinding extends NavActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AccountSettingsWzActivity target;

  private View view2131296341;

  private View view2131296339;

  private View view2131296340;

  private View view2131296338;

  private View view2131296583;

  private View view2131296410;

  private View view2131296457;

  /**
   * Uses the window's decor view as the root, so every button must be in the activity's own view
   * hierarchy.
   */
  public AccountSettingsWzActivity_ViewBinding(AccountSettingsWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSettingsWzActivity_ViewBinding(final AccountSettingsWzActivity target,
      View source) {
    // The parent binds its views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the string names the handler for
    // that error message.
    view = Utils.findRequiredView(source, R.id.acc_info_btn, "method 'onAccountInfoClick'");
    view2131296341 = view;
    // The debouncing listener drops a repeat click that comes before it resets, so a fast double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_btn, "method 'onChangePasswordClick'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_email_btn, "method 'onChangeEmailClick'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_nickname_btn, "method 'onChangeNicknameClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNicknameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tc_btn, "method 'onTcClick'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTcClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_acc_btn, "method 'onDeleteAccountClick'");
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_out_btn, "method 'onSignOutClick'");
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSettingsWzActivity target = this.target;
    // Throws on a second call, so a double unbind is reported rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener also drops that anonymous class's reference to the activity.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296457.setOnClickListener(null);
    view2131296457 = null;

    // The parent is unbound last, after this class has released its own views.
    super.unbind();
  }
}
