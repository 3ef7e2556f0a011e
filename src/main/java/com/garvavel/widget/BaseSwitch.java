/*
 * Compound row that inflates a title, a hint and a switch into itself and forwards state to the
 * switch. Text and an optional inverted look come from XML attributes. Tapping anywhere on the row
 * toggles the switch, and clickability set on the row is copied to the switch.
 */
package com.garvavel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvavel.R;

public class BaseSwitch extends  ConstraintLayout {

    public interface OnCheckChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private TextView tvTitle;
    private TextView tvHint;
    private SwitchCompat vSwitch;

    public BaseSwitch(Context context) {
        super(context);
        init(context, null);
    }

    public BaseSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_switch_sp, this);
        tvTitle = findViewById(R.id.title_view);
        tvHint = findViewById(R.id.hint_view);
        vSwitch = findViewById(R.id.switch_view);

        // Only styled attribute indexes 2 (title), 0 (hint) and 1 (inverted flag, default false)
        // are read. A missing string comes back null and leaves that text empty.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseSwitch, 0, 0);
            try {
                tvTitle.setText(typedArray.getString(2));
                tvHint.setText(typedArray.getString(0));
                boolean inverted = typedArray.getBoolean(1, false);
                if (inverted) {
                    vSwitch.setTrackResource(R.drawable.ic_switch_track_inverted_sp);
                    vSwitch.setThumbResource(R.drawable.ic_switch_thumb_inverted_sp);
                }
            } finally {
                typedArray.recycle();
            }
        }
        // setOnClickListener marks the row clickable through the overridden setClickable, which
        // reaches into vSwitch, so the child lookups above must run first.
        setOnClickListener((v) -> vSwitch.setChecked(!vSwitch.isChecked()));
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        vSwitch.setFocusable(clickable);
        vSwitch.setClickable(clickable);
    }

    public void setTitle(int textId) {
        tvTitle.setText(textId);
    }

    public void setHint(int textId) {
        tvHint.setText(textId);
    }

    public void setChecked(boolean checked) {
        vSwitch.setChecked(checked);
    }

    public void setOnCheckedChangeListener(OnCheckChangeListener listener) {
        // This also fires for setChecked calls, since the switch reports every change of its
        // checked state.
        vSwitch.setOnCheckedChangeListener((v, checked) -> listener.onCheckedChanged(checked));
    }

}
