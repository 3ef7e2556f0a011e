// Stand-in for the ACS Bluetooth reader SDK (com.acs.bluetooth, not to be had here): a connected
// reader. Each request goes to the reader box (standin.ReaderBox) and its answer comes back to the
// matching listener later, on the main looper, as the reader's GATT notifications would; the
// methods return whether the request was sent.
package com.acs.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;

import standin.ReaderBox;

public abstract class BluetoothReader {

    /** Reader error codes. */
    private static final int ERROR_SUCCESS = 0;
    private static final int ERROR_UNKNOWN_COMMAND_ID = 4;
    private static final int ERROR_CARD_OPERATION = 5;
    private static final int ERROR_AUTHENTICATION_REQUIRED = 6;
    private static final int ERROR_AUTHENTICATION_FAILED = 8;

    private final ReaderBox box;
    private final Handler notifications = new Handler(Looper.getMainLooper());
    private volatile boolean notificationsEnabled;
    private volatile boolean authenticated;

    private OnCardStatusChangeListener onCardStatusChangeListener;
    private OnAuthenticationCompleteListener onAuthenticationCompleteListener;
    private OnAtrAvailableListener onAtrAvailableListener;
    private OnCardPowerOffCompleteListener onCardPowerOffCompleteListener;
    private OnResponseApduAvailableListener onResponseApduAvailableListener;
    private OnEscapeResponseAvailableListener onEscapeResponseAvailableListener;
    private OnDeviceInfoAvailableListener onDeviceInfoAvailableListener;
    private OnCardStatusAvailableListener onCardStatusAvailableListener;
    private OnEnableNotificationCompleteListener onEnableNotificationCompleteListener;

    BluetoothReader(ReaderBox box) {
        this.box = box;
    }

    /**
     * Only sets a flag and always reports GATT_SUCCESS, without touching GATT; the ACS SDK turns
     * on the reader's notifications over GATT and reports how that went.
     */
    public boolean enableNotification(boolean enable) {
        notifications.post(() -> {
            notificationsEnabled = enable;
            if (onEnableNotificationCompleteListener != null) {
                onEnableNotificationCompleteListener.onEnableNotificationComplete(this, BluetoothGatt.GATT_SUCCESS);
            }
        });
        return true;
    }

    public boolean authenticate(byte[] masterKey) {
        if (!notificationsEnabled || masterKey == null) {
            return false;
        }
        notifications.post(() -> {
            authenticated = box.authenticate(masterKey);
            if (onAuthenticationCompleteListener != null) {
                onAuthenticationCompleteListener.onAuthenticationComplete(this,
                        authenticated ? ERROR_SUCCESS : ERROR_AUTHENTICATION_FAILED);
            }
        });
        return true;
    }

    public boolean powerOnCard() {
        if (!notificationsEnabled) {
            return false;
        }
        notifications.post(() -> {
            byte[] atr = authenticated ? box.powerOnCard() : null;
            int error = !authenticated ? ERROR_AUTHENTICATION_REQUIRED : atr == null ? ERROR_CARD_OPERATION : ERROR_SUCCESS;
            if (onAtrAvailableListener != null) {
                onAtrAvailableListener.onAtrAvailable(this, atr, error);
            }
        });
        return true;
    }

    public boolean powerOffCard() {
        if (!notificationsEnabled) {
            return false;
        }
        notifications.post(() -> {
            if (authenticated) {
                box.powerOffCard();
            }
            if (onCardPowerOffCompleteListener != null) {
                onCardPowerOffCompleteListener.onCardPowerOffComplete(this,
                        authenticated ? ERROR_SUCCESS : ERROR_AUTHENTICATION_REQUIRED);
            }
        });
        return true;
    }

    public boolean transmitApdu(byte[] apdu) {
        if (!notificationsEnabled || apdu == null || apdu.length == 0) {
            return false;
        }
        byte[] command = apdu.clone();
        notifications.post(() -> {
            byte[] response = authenticated ? box.transmit(command) : null;
            int error = !authenticated ? ERROR_AUTHENTICATION_REQUIRED : response == null ? ERROR_CARD_OPERATION : ERROR_SUCCESS;
            if (onResponseApduAvailableListener != null) {
                onResponseApduAvailableListener.onResponseApduAvailable(this, response, error);
            }
        });
        return true;
    }

    /**
     * The reader box knows no escape commands.
     */
    public boolean transmitEscapeCommand(byte[] command) {
        if (!notificationsEnabled || command == null || command.length == 0) {
            return false;
        }
        // The command is never passed on, so the listener always gets a null response; the ACS SDK
        // sends the command to the reader and hands back its reply.
        notifications.post(() -> {
            if (onEscapeResponseAvailableListener != null) {
                onEscapeResponseAvailableListener.onEscapeResponseAvailable(this, null,
                        authenticated ? ERROR_UNKNOWN_COMMAND_ID : ERROR_AUTHENTICATION_REQUIRED);
            }
        });
        return true;
    }

    /**
     * Nothing in this stub ever calls the card status change, device info or card status
     * listeners, so these three setters only store them; the ACS SDK reports card insertion and
     * removal through the card status change listener.
     */
    public void setOnCardStatusChangeListener(OnCardStatusChangeListener listener) {
        onCardStatusChangeListener = listener;
    }

    public void setOnAuthenticationCompleteListener(OnAuthenticationCompleteListener listener) {
        onAuthenticationCompleteListener = listener;
    }

    public void setOnAtrAvailableListener(OnAtrAvailableListener listener) {
        onAtrAvailableListener = listener;
    }

    public void setOnCardPowerOffCompleteListener(OnCardPowerOffCompleteListener listener) {
        onCardPowerOffCompleteListener = listener;
    }

    public void setOnResponseApduAvailableListener(OnResponseApduAvailableListener listener) {
        onResponseApduAvailableListener = listener;
    }

    public void setOnEscapeResponseAvailableListener(OnEscapeResponseAvailableListener listener) {
        onEscapeResponseAvailableListener = listener;
    }

    public void setOnDeviceInfoAvailableListener(OnDeviceInfoAvailableListener listener) {
        onDeviceInfoAvailableListener = listener;
    }

    public void setOnCardStatusAvailableListener(OnCardStatusAvailableListener listener) {
        onCardStatusAvailableListener = listener;
    }

    public void setOnEnableNotificationCompleteListener(OnEnableNotificationCompleteListener listener) {
        onEnableNotificationCompleteListener = listener;
    }

    public interface OnCardStatusChangeListener {
        void onCardStatusChange(BluetoothReader reader, int cardStatus);
    }

    public interface OnAuthenticationCompleteListener {
        void onAuthenticationComplete(BluetoothReader reader, int errorCode);
    }

    public interface OnAtrAvailableListener {
        void onAtrAvailable(BluetoothReader reader, byte[] atr, int errorCode);
    }

    public interface OnCardPowerOffCompleteListener {
        void onCardPowerOffComplete(BluetoothReader reader, int result);
    }

    public interface OnResponseApduAvailableListener {
        void onResponseApduAvailable(BluetoothReader reader, byte[] apdu, int errorCode);
    }

    public interface OnEscapeResponseAvailableListener {
        void onEscapeResponseAvailable(BluetoothReader reader, byte[] response, int errorCode);
    }

    public interface OnDeviceInfoAvailableListener {
        void onDeviceInfoAvailable(BluetoothReader reader, int infoId, Object info, int errorCode);
    }

    public interface OnCardStatusAvailableListener {
        void onCardStatusAvailable(BluetoothReader reader, int cardStatus, int errorCode);
    }

    public interface OnEnableNotificationCompleteListener {
        void onEnableNotificationComplete(BluetoothReader reader, int result);
    }
}
