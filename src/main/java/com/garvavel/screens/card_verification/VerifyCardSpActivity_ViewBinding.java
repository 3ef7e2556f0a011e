/*
 * Finds the code field and the confirm button under a root view, by default the window's decor
 * view, and routes confirm taps to activateCard once the parent binding is set up. unbind clears
 * the code field and the button's listener, then the parent's bindings. It throws if run a second
 * time.
 */
package com.garvavel.screens.card_verification;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.garvavel.R;
import com.garvavel.screens.menu_sp.MenuActivity_ViewBinding;

public class VerifyCardSpActivity_ViewBinding extends MenuActivity_ViewBinding {
    private VerifyCardSpActivity target;

    /**
     * Kept so that unbind can detach the confirm button's listener.
     */
    private View view7f0a00e7;

    public VerifyCardSpActivity_ViewBinding(VerifyCardSpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerifyCardSpActivity_ViewBinding(final VerifyCardSpActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etCode = Utils.findRequiredViewAsType(source, R.id.verification_code_edit_view, "field 'etCode'", TextInputEditText.class);
        // Throws if the layout lacks the confirm button. The debouncing listener filters out taps
        // that arrive in quick succession.
        view7f0a00e7 = Utils.findRequiredView(source, R.id.confirm_button, "method 'activateCard'");
        view7f0a00e7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activateCard();
            }
        });
    }

    @Override
    public void unbind() {
        VerifyCardSpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;

        view7f0a00e7.setOnClickListener(null);
        view7f0a00e7 = null;

        super.unbind();
    }
}
