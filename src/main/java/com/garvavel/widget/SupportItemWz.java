package com.garvavel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Support row (call, e-mail, site, terms...) of the Wz screens: the same row as the Sp screens'.
 */
public class SupportItemWz extends SupportItemSp {

    public SupportItemWz(Context context) {
        super(context);
    }

    public SupportItemWz(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportItemWz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
