/*
 * Collects error details through chained setters and turns them into a non-cancelable dialog,
 * optionally with a send-log button that hands a composed email subject and body to a listener.
 * build resolves the message: a null error becomes the general error with type TSP, and four known
 * error codes get their own descriptions. A null description falls back to the general error text
 * and forces the send-log button. The compose methods read the same fields, so they reflect
 * whatever build has written into them.
 */
package com.garvavel.utils;

import android.content.Context;
import android.os.Build;

import com.garvavel.R;
import com.garvavel.app.App;
import com.garvavel.widget.BaseDialogBuilder;

public class ErrorBuilder {

    /**
     * It stays null unless it is set or build sees a null error, in which case
     * composeEmailDescription prints "Category: null".
     */
    private ErrorType type;
    /**
     * The defaults are empty strings, so the composed email shows blanks rather than "null" unless
     * a setter is given null.
     */
    private String error = "";
    private String errorDescription = "";
    private String currentAction = "";
    private String userId = "";
    private OnClickListener listener;
    private OnClickListener okListener;
    private boolean showSendLog = false;

    public ErrorBuilder setType(ErrorType type) {
        this.type = type;
        return this;
    }

    public ErrorBuilder setError(String error) {
        this.error = error;
        return this;
    }

    public ErrorBuilder setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
        return this;
    }

    public ErrorBuilder setCurrentAction(String currentAction) {
        this.currentAction = currentAction;
        return this;
    }

    public ErrorBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ErrorBuilder setOnButtonClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ErrorBuilder setOnOkButtonClickListener(OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public ErrorBuilder setShowSendLog(boolean showSendLog) {
        this.showSendLog = showSendLog;
        return this;
    }

    /**
     * build changes error, type and errorDescription in place, so calling it again on the same
     * builder starts from those updated values.
     */
    public BaseDialogBuilder build(Context context) {
        boolean emptyDesc = false;
        // A null error gets the general text and the TSP type, but errorDescription is left alone,
        // so the message still comes from setErrorDescription or its "" default.
        if (error == null) {
            error = context.getString(R.string.error_general);
            type = ErrorType.TSP;
        } else if (error.equals("ERROR_WRONG_PASSWORD")) {
            errorDescription = context.getString(R.string.firebase_error_wrong_password);
        } else if (error.equals("ERROR_USER_NOT_FOUND")) {
            errorDescription = context.getString(R.string.firebase_error_user_not_found);
        } else if (error.equals("ERROR_INVALID_EMAIL")) {
            errorDescription = context.getString(R.string.email_invalid);
        } else if (error.equals("ERROR_EMAIL_ALREADY_IN_USE")) {
            errorDescription = context.getString(R.string.firebase_error_email_in_use);
        }
        // Only null counts as empty; the default "" shows an empty message and adds no send-log
        // button unless showSendLog is set. For example, setErrorDescription(null) with error "X"
        // shows the general error text and the send-log button.
        if (errorDescription == null) emptyDesc = true;
        if (emptyDesc) errorDescription = context.getString(R.string.error_general);
        BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(context, App.inSwPayMode())
                .setMessage(errorDescription)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (v, dialog) -> {
                    // The dialog is dismissed before the listener is notified, and empty subject
                    // and description are passed because this button sends no log.
                    dialog.dismiss();
                    if (okListener != null) okListener.onClick("", "");
                });
        if (emptyDesc || showSendLog) {
            // The button is shown when the description was null or showSendLog is true. Its click
            // calls listener directly, so setOnButtonClickListener is required in either case.
            dialogBuilder.setNegativeButton(R.string.send_log,
                    (v, dialog) -> listener.onClick(composeEmailSubject(), composeEmailDescription()));
        }
        return dialogBuilder;
    }

    public String composeEmailSubject() {
        return "<CNTR0013045> [SwatchPAY! Support] Issue during " + currentAction;
    }

    public String composeEmailDescription() {
        String description = "Platform: Android ";
        description += Build.MODEL + "\n";
        description += "Description: Issue happened during " + currentAction + "\n";
        // The time is taken when the description is composed, not when build ran.
        description += "Time: " + LogUtils.representTime(System.currentTimeMillis()) + "\n";
        description += "User ID: " + userId + "\n";
        description += "Category: " + type + "\n";
        description += "Details: " + error;
        return description;
    }

    public interface OnClickListener {
        void onClick(String subject, String description);
    }

    public enum ErrorType {
        APP,
        TSP
    }
}
