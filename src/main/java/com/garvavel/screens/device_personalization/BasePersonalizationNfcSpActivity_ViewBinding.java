/*
 * Binds the NFC personalization layout's views into the fields of a
 * BasePersonalizationNfcSpActivity and sends cancel and continue taps to its handlers. The fields
 * and ids are the same as in the Bluetooth Sp binding, with the MenuActivity_ViewBinding parent
 * binding its shared views first from the same root. Lookups go under that root one by one and
 * assign the result to the target. unbind nulls each bound field, removes both button listeners
 * and then calls the parent's unbind; calling it twice throws.
 */
package com.garvavel.screens.device_personalization;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;
import com.garvavel.widget.ArcProgressBar;

public class BasePersonalizationNfcSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind.
   */
  private BasePersonalizationNfcSpActivity target;

  /**
   * Lets unbind reach the cancel button to detach its listener after target.btnCancel has already
   * been set to null.
   */
  private View cancelView;

  /**
   * The continue button's counterpart to cancelView.
   */
  private View continueView;

  /**
   * The decor view root covers the entire window, so the activity's layout must be set before this
   * runs.
   */
  public BasePersonalizationNfcSpActivity_ViewBinding(BasePersonalizationNfcSpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePersonalizationNfcSpActivity_ViewBinding(
      final BasePersonalizationNfcSpActivity target, View source) {
    super(target, source);

    this.target = target;

    // Any absent id or class mismatch throws IllegalStateException naming the field, which leaves
    // the remaining fields unbound.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.personalization_status_view, "field 'ivStatus'", ImageView.class);
    target.tvStageTitle = Utils.findRequiredViewAsType(source, R.id.personalization_state_title_view, "field 'tvStageTitle'", TextView.class);
    target.ivSwatchBox = Utils.findRequiredViewAsType(source, R.id.device_box_view, "field 'ivSwatchBox'", ImageView.class);
    target.ivWatchConnectStatus = Utils.findRequiredViewAsType(source, R.id.watch_connect_status_view, "field 'ivWatchConnectStatus'", ImageView.class);
    target.ivWatchInitStatus = Utils.findRequiredViewAsType(source, R.id.watch_init_status_view, "field 'ivWatchInitStatus'", ImageView.class);
    target.ivCardOperationStatus = Utils.findRequiredViewAsType(source, R.id.card_operation_status_view, "field 'ivCardOperationStatus'", ImageView.class);
    target.ivPersonalizeStatus = Utils.findRequiredViewAsType(source, R.id.se_personalize_status_view, "field 'ivPersonalizeStatus'", ImageView.class);
    target.vWatchConnectBackground = Utils.findRequiredViewAsType(source, R.id.watch_connect_hint_view, "field 'vWatchConnectBackground'", ImageView.class);
    target.vWatchInitBackground = Utils.findRequiredViewAsType(source, R.id.watch_init_hint_view, "field 'vWatchInitBackground'", ImageView.class);
    target.vCardOperationBackground = Utils.findRequiredViewAsType(source, R.id.card_operation_hint_view, "field 'vCardOperationBackground'", ImageView.class);
    target.vPersonalizeBackground = Utils.findRequiredViewAsType(source, R.id.se_personalize_hint_view, "field 'vPersonalizeBackground'", ImageView.class);
    target.vPersonalizationStages = Utils.findRequiredViewAsType(source, R.id.personalization_stages_view, "field 'vPersonalizationStages'", ArcProgressBar.class);
    // This icon and vPersonalizeIcon must be TextView in the layout, while the two icons between
    // them must be ImageView.
    target.vWatchConnectIcon = Utils.findRequiredViewAsType(source, R.id.watch_connect_icon_view, "field 'vWatchConnectIcon'", TextView.class);
    target.vWatchInitIcon = Utils.findRequiredViewAsType(source, R.id.watch_init_icon_view, "field 'vWatchInitIcon'", ImageView.class);
    target.vCardOperationIcon = Utils.findRequiredViewAsType(source, R.id.card_operation_icon_view, "field 'vCardOperationIcon'", ImageView.class);
    target.vPersonalizeIcon = Utils.findRequiredViewAsType(source, R.id.se_personalize_icon_view, "field 'vPersonalizeIcon'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'tvHint'", TextView.class);
    // A plain View lookup is kept because the same object is also cast into btnCancel and given
    // the listener.
    View view = Utils.findRequiredView(source, R.id.cancel_personalize_button, "field 'btnCancel' and method 'onCancelPersonalizationClick'");
    target.btnCancel = Utils.castView(view, R.id.cancel_personalize_button, "field 'btnCancel'", AppCompatButton.class);
    cancelView = view;
    // Repeated taps that arrive before the debouncer re-enables are dropped, so
    // onCancelPersonalizationClick runs once per burst.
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
    BasePersonalizationNfcSpActivity target = this.target;
    // Throws on a second unbind; this.target is nulled right after so the check keeps failing on
    // later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvStageTitle = null;
    target.ivSwatchBox = null;
    target.ivWatchConnectStatus = null;
    target.ivWatchInitStatus = null;
    target.ivCardOperationStatus = null;
    target.ivPersonalizeStatus = null;
    target.vWatchConnectBackground = null;
    target.vWatchInitBackground = null;
    target.vCardOperationBackground = null;
    target.vPersonalizeBackground = null;
    target.vPersonalizationStages = null;
    target.vWatchConnectIcon = null;
    target.vWatchInitIcon = null;
    target.vCardOperationIcon = null;
    target.vPersonalizeIcon = null;
    target.tvHint = null;
    target.btnCancel = null;
    target.btnContinue = null;

    // Detaching the listener frees the activity captured by the anonymous listener class.
    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    // Parent bindings are released only after this class's own fields and listeners.
    super.unbind();
  }
}
