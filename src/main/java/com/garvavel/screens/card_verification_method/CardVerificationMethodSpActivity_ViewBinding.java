/*
 * Finds the activity's progress bar and recycler view under the given root and stores them in the
 * activity's fields, after the parent binding has bound its own views. unbind clears these two
 * fields before handing over to the parent's unbind, and a second unbind throws.
 */
package com.garvavel.screens.card_verification_method;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class CardVerificationMethodSpActivity_ViewBinding extends MenuActivity_ViewBinding {
  private CardVerificationMethodSpActivity target;

  public CardVerificationMethodSpActivity_ViewBinding(CardVerificationMethodSpActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CardVerificationMethodSpActivity_ViewBinding(CardVerificationMethodSpActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CardVerificationMethodSpActivity target = this.target;
    // A second unbind finds target already null and stops here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vProgress = null;
    target.recyclerView = null;

    super.unbind();
  }
}
