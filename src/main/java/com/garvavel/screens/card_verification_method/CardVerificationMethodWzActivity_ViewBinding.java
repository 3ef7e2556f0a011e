/*
 * Binds the loading indicator and the recycler view of the activity into its fields, once
 * NavActivity_ViewBinding has done its part. unbind reverses this in the opposite order: first
 * these fields, then the parent's.
 */
package com.garvavel.screens.card_verification_method;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.garvavel.R;
import com.garvavel.screens.base.NavActivity_ViewBinding;

public class CardVerificationMethodWzActivity_ViewBinding extends NavActivity_ViewBinding {
  private CardVerificationMethodWzActivity target;

  public CardVerificationMethodWzActivity_ViewBinding(CardVerificationMethodWzActivity target) {
    // Lookups start from the decor view, which holds the whole content of the window.
    this(target, target.getWindow().getDecorView());
  }

  public CardVerificationMethodWzActivity_ViewBinding(CardVerificationMethodWzActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.vProgress = Utils.findRequiredViewAsType(source, R.id.data_loading_indicator, "field 'vProgress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CardVerificationMethodWzActivity target = this.target;
    // Calling unbind twice fails here, so the fields are never cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vProgress = null;
    target.recyclerView = null;

    super.unbind();
  }
}
