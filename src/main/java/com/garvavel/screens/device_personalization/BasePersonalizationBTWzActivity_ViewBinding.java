/*
 * Binds the views of a stepwise personalization layout into a BasePersonalizationBTWzActivity. For
 * each of four steps it fills a title, a hint, a separator, an icon and a containing group, and it
 * also binds a shared hint, a device image and two buttons whose taps go to the activity. The
 * NavActivity_ViewBinding parent binds its own views from the same root before any of these.
 * unbind nulls the same fields, detaches the button listeners and then defers to the parent. It
 * may run only once per binding.
 */
package com.garvavel.screens.device_personalization;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class BasePersonalizationBTWzActivity_ViewBinding extends NavActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value makes any later unbind throw.
   */
  private BasePersonalizationBTWzActivity target;

  /**
   * Needed after target.btnCancel has been nulled so that unbind can still remove the click
   * listener.
   */
  private View cancelView;

  /**
   * Counterpart of cancelView for the continue button.
   */
  private View continueView;

  /**
   * Searches the whole window via its decor view, so the content view has to be set before this
   * binding is created.
   */
  public BasePersonalizationBTWzActivity_ViewBinding(BasePersonalizationBTWzActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePersonalizationBTWzActivity_ViewBinding(final BasePersonalizationBTWzActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of the wrong class throws IllegalStateException with the field name,
    // and the fields after it stay unbound.
    target.tvConnectTitle = Utils.findRequiredViewAsType(source, R.id.device_connect_title, "field 'tvConnectTitle'", TextView.class);
    target.tvInitTitle = Utils.findRequiredViewAsType(source, R.id.device_init_title, "field 'tvInitTitle'", TextView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.card_operation_title, "field 'tvCardTitle'", TextView.class);
    target.tvPersoTitle = Utils.findRequiredViewAsType(source, R.id.se_personalize_title, "field 'tvPersoTitle'", TextView.class);
    target.tvConnectHint = Utils.findRequiredViewAsType(source, R.id.device_connect_hint, "field 'tvConnectHint'", TextView.class);
    target.tvInitHint = Utils.findRequiredViewAsType(source, R.id.device_init_hint, "field 'tvInitHint'", TextView.class);
    target.tvCardHint = Utils.findRequiredViewAsType(source, R.id.card_operation_hint, "field 'tvCardHint'", TextView.class);
    target.tvPersoHint = Utils.findRequiredViewAsType(source, R.id.se_personalize_hint, "field 'tvPersoHint'", TextView.class);
    // Separators are bound without a cast, so any View subclass at these ids is accepted.
    target.tvConnectSeparator = Utils.findRequiredView(source, R.id.device_connect_separator, "field 'tvConnectSeparator'");
    target.tvInitSeparator = Utils.findRequiredView(source, R.id.device_init_separator, "field 'tvInitSeparator'");
    target.tvCardSeparator = Utils.findRequiredView(source, R.id.card_operation_separator, "field 'tvCardSeparator'");
    target.tvPersoSeparator = Utils.findRequiredView(source, R.id.se_personalize_separator, "field 'tvPersoSeparator'");
    // Despite their prefix, these four icon fields receive ImageView instances, and the layout
    // must supply ImageView at these ids.
    target.tvConnectIcon = Utils.findRequiredViewAsType(source, R.id.device_connect_icon, "field 'tvConnectIcon'", ImageView.class);
    target.tvInitIcon = Utils.findRequiredViewAsType(source, R.id.device_init_icon, "field 'tvInitIcon'", ImageView.class);
    target.tvCardIcon = Utils.findRequiredViewAsType(source, R.id.card_operation_icon, "field 'tvCardIcon'", ImageView.class);
    target.tvPersoIcon = Utils.findRequiredViewAsType(source, R.id.se_personalize_icon, "field 'tvPersoIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'tvHint'", TextView.class);
    target.deviceView = Utils.findRequiredViewAsType(source, R.id.device_view, "field 'deviceView'", ImageView.class);
    // The four step groups must be ViewGroup subclasses in the layout, or the cast fails here.
    target.vgConnect = Utils.findRequiredViewAsType(source, R.id.device_connect_grp, "field 'vgConnect'", ViewGroup.class);
    target.vgInit = Utils.findRequiredViewAsType(source, R.id.device_init_grp, "field 'vgInit'", ViewGroup.class);
    target.vgCard = Utils.findRequiredViewAsType(source, R.id.card_operation_grp, "field 'vgCard'", ViewGroup.class);
    target.vgSePerso = Utils.findRequiredViewAsType(source, R.id.se_personalize_grp, "field 'vgSePerso'", ViewGroup.class);
    // Looked up once as a View so the same object serves both the typed field and the listener.
    View view = Utils.findRequiredView(source, R.id.cancel_personalize_button, "field 'btnCancel' and method 'onCancelPersonalizationClick'");
    target.btnCancel = Utils.castView(view, R.id.cancel_personalize_button, "field 'btnCancel'", AppCompatButton.class);
    cancelView = view;
    // Debouncing stops a burst of taps from invoking onCancelPersonalizationClick more than once
    // before the listener re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPersonalizationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'btnContinue' and method 'onConfirmPersonalizationClick'");
    target.btnContinue = Utils.castView(view, R.id.next_button, "field 'btnContinue'", AppCompatButton.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmPersonalizationClick();
      }
    });
  }

  @Override
  public void unbind() {
    BasePersonalizationBTWzActivity target = this.target;
    // Guards against a double unbind; this.target is cleared next so the guard also holds for
    // later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnectTitle = null;
    target.tvInitTitle = null;
    target.tvCardTitle = null;
    target.tvPersoTitle = null;
    target.tvConnectHint = null;
    target.tvInitHint = null;
    target.tvCardHint = null;
    target.tvPersoHint = null;
    target.tvConnectSeparator = null;
    target.tvInitSeparator = null;
    target.tvCardSeparator = null;
    target.tvPersoSeparator = null;
    target.tvConnectIcon = null;
    target.tvInitIcon = null;
    target.tvCardIcon = null;
    target.tvPersoIcon = null;
    target.tvHint = null;
    target.deviceView = null;
    target.vgConnect = null;
    target.vgInit = null;
    target.vgCard = null;
    target.vgSePerso = null;
    target.btnCancel = null;
    target.btnContinue = null;

    // Clearing the listener releases the captured activity reference held by the anonymous class.
    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    // The parent's own fields are cleared only after this subclass has finished.
    super.unbind();
  }
}
