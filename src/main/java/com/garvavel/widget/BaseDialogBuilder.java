/*
 * Builds a Dialog from one of two inflated layouts, filling its title, message, up to three
 * buttons and a custom container through chained setters that each return the builder. The
 * constructor sets the content view and finds every child view, so setters can be called in any
 * order before show(). Each setter also makes its view visible. show() applies the width chosen in
 * the constructor when isSwe is false, then displays the dialog and returns it so callers can keep
 * it.
 */
package com.garvavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvavel.R;

import java.util.Objects;

public class BaseDialogBuilder {

    private Dialog dialog;
    private FrameLayout customLayout;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView bPositive;
    private TextView bNegative;
    private TextView bNeutral;
    private int width;
    private boolean isSwe;

    public interface OnClickListener {
        void onClick(View view, Dialog dialog);
    }

    public BaseDialogBuilder(Context context, boolean isSwe) {
        this.isSwe = isSwe;
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(isSwe ? R.layout.dialog_base_sp : R.layout.dialog_base_wz, null, false);
        dialog.setContentView(view);
        // Clears the window's decor background so that only the inflated layout's own drawing
        // shows. requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundResource(android.R.color.transparent);
        tvTitle = view.findViewById(R.id.title_view);
        tvMessage = view.findViewById(R.id.message_view);
        bPositive = view.findViewById(R.id.button_positive);
        bNegative = view.findViewById(R.id.button_negative);
        bNeutral = view.findViewById(R.id.button_neutral);
        customLayout = view.findViewById(R.id.custom_layout);
        if (!isSwe) {
            // Set to 85% of the screen width, e.g. 918 px on a 1080 px wide display; for isSwe no
            // width is stored or applied.
            width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        }
    }

    public BaseDialogBuilder setTitle(int textId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(textId);
        return this;
    }

    public BaseDialogBuilder setTitle(String text) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(text);
        return this;
    }

    public BaseDialogBuilder setMessage(int textId) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(textId);
        return this;
    }

    public BaseDialogBuilder setMessage(String text) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(text);
        return this;
    }

    public BaseDialogBuilder setMultilineButtons(boolean multiline) {
        // Passes the inverse of multiline to setSingleLine, so true lets the buttons wrap;
        // setMaxLines(3) then follows.
        bPositive.setSingleLine(!multiline);
        bNeutral.setSingleLine(!multiline);
        bNegative.setSingleLine(!multiline);
        if (multiline) {
            bNeutral.setMaxLines(3);
            bNegative.setMaxLines(3);
            bPositive.setMaxLines(3);
        }
        return this;
    }

    public BaseDialogBuilder setPositiveButton(int textId, OnClickListener listener) {
        bPositive.setVisibility(View.VISIBLE);
        bPositive.setText(textId);
        // The listener also receives the dialog, because a click does not dismiss it here; the
        // listener must call dismiss itself.
        bPositive.setOnClickListener((v) -> listener.onClick(v, dialog));
        return this;
    }

    public BaseDialogBuilder setNegativeButton(int textId, OnClickListener listener) {
        bNegative.setVisibility(View.VISIBLE);
        bNegative.setText(textId);
        bNegative.setOnClickListener((v) -> listener.onClick(v, dialog));
        return this;
    }

    public BaseDialogBuilder setNeutralButton(int textId, OnClickListener listener) {
        bNeutral.setVisibility(View.VISIBLE);
        bNeutral.setText(textId);
        bNeutral.setOnClickListener((v) -> listener.onClick(v, dialog));
        return this;
    }

    public BaseDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialogBuilder addView(View view) {
        // Views are appended to the custom container in call order.
        customLayout.addView(view);
        return this;
    }

    public Dialog show() {
        if (dialog != null) {
            if (!isSwe) {
                if (dialog.getWindow() != null) {
                    // The width is set just before showing, while the height wraps the content.
                    dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            dialog.show();
        }
        return dialog;
    }

    /**
     * Gives access to the dialog without showing it, e.g. to attach listeners before show().
     */
    public Dialog dialog() {
        return dialog;
    }
}
