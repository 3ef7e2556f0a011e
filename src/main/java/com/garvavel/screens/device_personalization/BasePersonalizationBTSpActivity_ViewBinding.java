/*
 * Binds the views of a personalization layout into the fields of a BasePersonalizationBTSpActivity
 * and connects its cancel and continue buttons to the activity's click handlers. The constructor
 * first lets the MenuActivity_ViewBinding parent bind its own views from the same root, then looks
 * up each id under that root and stores the result on the target. unbind undoes this in reverse:
 * it nulls every field it set, detaches both click listeners, then lets the parent clear its part.
 * The layout must already be inflated when the binding is built, and a binding can be unbound only
 * once.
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

public class BasePersonalizationBTSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private BasePersonalizationBTSpActivity target;

  /**
   * Kept apart from target.btnCancel because unbind nulls that field before it detaches the
   * listener, so this reference is the only way back to the button.
   */
  private View cancelView;

  /**
   * Same role as cancelView, for the continue button.
   */
  private View continueView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity
   * window; setContentView must have run first, or every lookup below throws.
   */
  public BasePersonalizationBTSpActivity_ViewBinding(BasePersonalizationBTSpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePersonalizationBTSpActivity_ViewBinding(final BasePersonalizationBTSpActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // is not of the given class, so a layout change stops binding at the first mismatch and leaves
    // later fields unset.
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
    // The layout must hold a TextView at this id and at se_personalize_icon_view, while the other
    // two stage icons must be ImageView.
    target.vWatchConnectIcon = Utils.findRequiredViewAsType(source, R.id.watch_connect_icon_view, "field 'vWatchConnectIcon'", TextView.class);
    target.vWatchInitIcon = Utils.findRequiredViewAsType(source, R.id.watch_init_icon_view, "field 'vWatchInitIcon'", ImageView.class);
    target.vCardOperationIcon = Utils.findRequiredViewAsType(source, R.id.card_operation_icon_view, "field 'vCardOperationIcon'", ImageView.class);
    target.vPersonalizeIcon = Utils.findRequiredViewAsType(source, R.id.se_personalize_icon_view, "field 'vPersonalizeIcon'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.hint_view, "field 'tvHint'", TextView.class);
    // Fetched as a plain View first because the same view is needed both for the typed field and
    // for attaching the listener.
    View view = Utils.findRequiredView(source, R.id.cancel_personalize_button, "field 'btnCancel' and method 'onCancelPersonalizationClick'");
    target.btnCancel = Utils.castView(view, R.id.cancel_personalize_button, "field 'btnCancel'", AppCompatButton.class);
    cancelView = view;
    // The debouncing listener ignores further taps until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls onCancelPersonalizationClick only once.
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
    BasePersonalizationBTSpActivity target = this.target;
    // A second unbind call fails here instead of touching views that are already nulled.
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

    // Removing the listener drops the anonymous class's captured reference to target, which would
    // otherwise keep the activity reachable through the button.
    cancelView.setOnClickListener(null);
    cancelView = null;
    continueView.setOnClickListener(null);
    continueView = null;

    // Runs last, so the parent clears its own bindings only after this subclass's are gone.
    super.unbind();
  }
}
