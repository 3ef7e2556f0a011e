package com.garvavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Support row (call, e-mail, site, terms...) of the Wz screens: an optional icon and a label, in
 * code. The layout gives the label with android:text and the icon with android:src.
 */
public class SupportItemWz extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private TextView tvText;

    public SupportItemWz(Context context) {
        super(context);
        init(context, null);
    }

    public SupportItemWz(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SupportItemWz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        Drawable icon = null;
        CharSequence text = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            try {
                icon = a.getDrawable(0);
                text = a.getText(1);
            } finally {
                a.recycle();
            }
        }

        if (icon != null) {
            ImageView ivIcon = new ImageView(context);
            ivIcon.setImageDrawable(icon);
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.setMarginEnd(padding);
            addView(ivIcon, iconParams);
        }

        tvText = new TextView(context);
        tvText.setText(text);
        addView(tvText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }
}
