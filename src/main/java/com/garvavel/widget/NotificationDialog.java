package com.garvavel.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvavel.R;

public class NotificationDialog extends PopupWindow {

    // Dismiss hint after this many milliseconds
    private final int DISMISS_TIME = 10000;

    private TextView messageView;
    private CountDownTimer dismissTimer;

    public NotificationDialog() {
    }

    public void init(Context context, View rootView, boolean isSwe) {
        // Closes an earlier panel and cancels its timer, so an old timer cannot dismiss the new
        // panel.
        dismissPanel();

        // Create inflator to use when creating a view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Create content view of the panel
        View view = inflater.inflate(isSwe ? R.layout.dialog_notification_sp : R.layout.dialog_notification_wz, null);
        messageView = view.findViewById(R.id.notification_text);
        setContentView(view);

        // Need to set width or height or panel will not show in popup
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the _sp height dimension for both layouts.
        setHeight((int) context.getResources().getDimension(R.dimen.notification_height_sp));

        // Show the panel at the bottom center
        showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);

        dismissTimer = new CountDownTimer(DISMISS_TIME, DISMISS_TIME) {

            public void onTick(long millisUntilFinished) {
                // Do nothing
            }

            public void onFinish() {
                // When timer is finished, dismiss the panel
                if (isShowing()) {
                    dismiss();
                }
            }
        }.start(); // Start
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void dismissPanel() {
        if(isShowing()) {// If already showing, dismiss to reset the time
            if(dismissTimer != null) {
                dismissTimer.cancel();
            }
            dismiss(); // Hide from view
        }
    }

}
