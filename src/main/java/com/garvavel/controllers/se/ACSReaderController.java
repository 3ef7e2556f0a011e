/*
 * Drives a Bluetooth smart-card reader through the ACS library. discoverReader opens a GATT
 * connection, after which a chain of listeners detects the reader, enables notifications,
 * authenticates and reports onConnectionSucceed. A 15-second timer reports onConnectionFailed if
 * that chain stalls before authentication completes. Once connected, switchOn powers the card, and
 * sendApdu or sendEscapeCommand transmit bytes. Every result arrives asynchronously, as a hex
 * string, on the rxNextCallback stored by the most recent request. Because that slot holds one
 * callback, a new request replaces the previous one, so callers must wait for each answer before
 * sending the next.
 */
package com.garvavel.controllers.se;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.CountDownTimer;

import com.acs.bluetooth.Acr1255uj1Reader;
import com.acs.bluetooth.BluetoothReader;
import com.acs.bluetooth.BluetoothReaderGattCallback;
import com.acs.bluetooth.BluetoothReaderManager;
import com.garvavel.rx.model.RxNextCallback;
import com.garvavel.utils.ByteUtils;
import com.garvavel.utils.LogUtils;

import java.nio.charset.StandardCharsets;

public class ACSReaderController implements ReaderControllerBT {

    private final String TAG = ACSReaderController.class.getSimpleName();

    /**
     * In milliseconds. Used as both the total time and the tick interval of the connection timer,
     * whose onTick does nothing.
     */
    private final long TIMEOUT = 15000;

    private Context context;
    private BluetoothReaderManager mBluetoothReaderManager;
    /**
     * Set only when the detected reader is an Acr1255uj1Reader, and cleared on a successful GATT
     * disconnect. While it is null, switchOn, sendApdu and sendEscapeCommand report
     * onDeviceUnreachable instead of acting.
     */
    private BluetoothReader mBluetoothReader;
    private String deviceAddress;
    /**
     * Current GATT link. connectReader disconnects and closes any previous link before replacing
     * it.
     */
    private BluetoothGatt mBluetoothGatt;
    private BluetoothReaderGattCallback mGattCallback;

    /**
     * Receives connection-level events, unlike rxNextCallback, which receives per-request results.
     */
    private ReaderControllerBTCallback callback;
    private CountDownTimer connectionTimer;

    /**
     * Single slot for the pending request's result. Each request overwrites it, and every listener
     * that delivers data reads it at the moment of delivery.
     */
    private RxNextCallback<String> rxNextCallback;
    /**
     * Counts ATR failures for the power-on retries; reset on each discoverReader call and on each
     * ATR received.
     */
    private int failedAttempts = 0;

    public ACSReaderController(Context context, ReaderControllerBTCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Rebuilds the GATT callback and reader manager on every call, so listeners from an earlier
     * attempt are not reused. Only a failure before connectGatt is reported synchronously here;
     * later outcomes come through the listeners or the timer.
     */
    @Override
    public void discoverReader(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        LogUtils.i(TAG, "Discover reader with address: " + deviceAddress);


        this.failedAttempts = 0;
        initBTConnection();
        boolean connected = connectReader();
        if (!connected) callback.onConnectionFailed();
    }

    @Override
    public void disconnect() {
        LogUtils.i(TAG, "Disconnect from reader");
        // Power-off and GATT teardown sit in separate try blocks, so an exception from the first
        // still lets the link be disconnected and closed.
        try {
            if (mBluetoothReader != null) {
                mBluetoothReader.powerOffCard();
            }
        } catch (Exception exc) {
            LogUtils.i(TAG, exc);
        }
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
        } catch (Exception exc) {
            LogUtils.i(TAG, exc);
        }
    }

    @Override
    public void switchOn(RxNextCallback<String> callback) {
        LogUtils.i(TAG, "Switch SE on");
        if (mBluetoothReader == null) {
            LogUtils.i(TAG, "Reader not ready");

            this.callback.onDeviceUnreachable();
        } else {
            // Stored before powering on, so the ATR listener already has a target when it fires.
            // The ATR itself arrives later through that listener, not as a return value here.
            this.rxNextCallback = callback;
            boolean powerOn = mBluetoothReader.powerOnCard();
            if (!powerOn) {
                LogUtils.i(TAG, "Switch SE failed");
                this.callback.onDeviceUnreachable();
            }
        }
    }

    @Override
    public void sendApdu(byte[] commandBytes, RxNextCallback<String> callback) {
        if (mBluetoothReader == null) {
            LogUtils.i(TAG, "Reader not ready");
            this.callback.onDeviceUnreachable();
        } else {
            this.rxNextCallback = callback;
            // Null or empty commands are not sent, and only a message is reported. The stored
            // callback then receives nothing, which is also the case when transmitApdu returns
            // false.
            if (commandBytes != null && commandBytes.length > 0) {
                boolean success = mBluetoothReader.transmitApdu(commandBytes);
                if (!success) {
                    this.callback.sendMessage("Do APDU error");
                }
            } else {
                this.callback.sendMessage("Do APDU error");
            }
        }
    }

    /**
     * Unlike sendApdu, a null or empty command is ignored with no message, and rxNextCallback is
     * left as it was.
     */
    public void sendEscapeCommand(byte[] commandBytes, RxNextCallback<String> callback) {
        if (mBluetoothReader == null) {
            LogUtils.i(TAG, "Reader not ready");
            this.callback.onDeviceUnreachable();
        } else {
            if (commandBytes != null && commandBytes.length > 0) {
                LogUtils.i(TAG, "Send escape command");
                this.rxNextCallback = callback;
                mBluetoothReader.transmitEscapeCommand(commandBytes);
            }
        }
    }

    @Override
    public void abort() {
        LogUtils.i(TAG, "Abort");
        if (mBluetoothReader != null) mBluetoothReader.powerOffCard();
        disconnect();
    }

    /**
     * Creates the callback and manager that connectReader and detectReader rely on. This must run
     * before connectReader, since connectGatt is given mGattCallback.
     */
    private void initBTConnection() {
        mGattCallback = new BluetoothReaderGattCallback();
        mGattCallback.setOnConnectionStateChangeListener((gatt, status, newState) -> {
            LogUtils.i(TAG, "Connection state changed from " + status + " to " + newState);
            // status is the GATT status code and newState the profile state.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.i(TAG, "Detecting connected reader...");
                    if (mBluetoothReaderManager != null) {
                        // Hands the connected GATT to the library to identify the reader model;
                        // the result arrives in the reader detection listener below.
                        mBluetoothReaderManager.detectReader(gatt, mGattCallback);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Clearing the reader makes later requests report onDeviceUnreachable until a
                    // new reader is detected.
                    mBluetoothReader = null;
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                    callback.onDisconnect();
                }
            } else {
                // For status 133 or 0x16, the GATT is also disconnected and closed; for other
                // failed statuses it is left as it is. In every failed case, onConnectionFailed
                // follows only when the new state is disconnected.
                if (status == 133 || status == 0x16) {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.disconnect();
                        mBluetoothGatt.close();
                    }
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    callback.onConnectionFailed();
                }
            }
        });
        mBluetoothReaderManager = new BluetoothReaderManager();
        mBluetoothReaderManager.setOnReaderDetectionListener(reader -> {
            LogUtils.i(TAG, "Reader detected");
            // Only the Acr1255uj1Reader model is accepted. Any other detected reader is dropped
            // through disconnect, with no callback called directly from this branch.
            if (reader instanceof Acr1255uj1Reader) {
                mBluetoothReader = reader;
                // Listeners are registered before activation, so the notification and
                // authentication results have handlers by the time they arrive.
                setListener();
                activateReader(mBluetoothReader);
            } else {
                disconnect();
            }
        });
    }

    private void activateReader(BluetoothReader reader) {
        LogUtils.i(TAG, "Activate Reader");
        if (reader == null) {
            LogUtils.i(TAG, "Unable to activate reader");
            callback.onConnectionFailed();
            return;
        }
        // Notifications are enabled only for that model. Their completion listener then starts
        // authentication, which is the next link in the connection chain.
        if (mBluetoothReader instanceof Acr1255uj1Reader) {
            mBluetoothReader.enableNotification(true);
        }
    }

    private boolean connectReader() {
        LogUtils.i(TAG, "Connect Reader");
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            LogUtils.i(TAG, "Unable to initialize BluetoothManager");
            return false;
        }
        BluetoothAdapter adapter = manager.getAdapter();
        if (adapter == null) {
            LogUtils.i(TAG, "Unable to obtain a BluetoothAdapter");
            return false;
        }
        if (mBluetoothGatt != null) {
            LogUtils.i(TAG, "Clear old GATT connection");
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
        if (device == null) {
            LogUtils.i(TAG, "Reader not found");
            return false;
        }
        // Started before connectGatt; only a completed authentication cancels it, so a later
        // failed path may still also fire onConnectionFailed.
        launchConnectionTimeoutTimer();
        // autoConnect is false, so the system attempts a direct connection; the outcome arrives in
        // the connection state listener.
        mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
        return true;
    }

    private void launchConnectionTimeoutTimer() {
        // Cancels any running timer first, so repeated connection attempts keep at most one timer
        // alive.
        cancelConnectionTimeoutTimer();
        connectionTimer = new CountDownTimer(TIMEOUT, TIMEOUT) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                callback.onConnectionFailed();
            }
        };
        connectionTimer.start();
    }

    private void cancelConnectionTimeoutTimer() {
        if (connectionTimer != null) connectionTimer.cancel();
    }

    private void authenticate() {
        LogUtils.i(TAG, "Authenticate");
        if (mBluetoothReader == null) {
            LogUtils.i(TAG, "Reader not ready");
            callback.onConnectionFailed();
            return;
        }
        final String masterKey = "ACR1255U-J1 Auth";
        byte[] masterKeyBytes = masterKey.getBytes(StandardCharsets.UTF_8);
        if (masterKeyBytes.length > 0) {
            // A false return reports onConnectionFailed immediately. Otherwise the outcome arrives
            // later in the authentication complete listener.
            boolean auth = mBluetoothReader.authenticate(masterKeyBytes);
            if (!auth) {
                LogUtils.i(TAG, "Reader not ready");
                callback.onConnectionFailed();
            }
        } else {
            LogUtils.i(TAG, "Character format error!");
            callback.onConnectionFailed();
        }
    }

    /**
     * Registers every reader listener. It must be called after mBluetoothReader is assigned, since
     * the calls below dereference it.
     */
    private void setListener() {
        if (mBluetoothReader instanceof Acr1255uj1Reader) {
            ((Acr1255uj1Reader) mBluetoothReader).setOnBatteryLevelChangeListener((reader, batteryLevel) -> {
                LogUtils.i(TAG, "mBatteryLevelListener data: " + batteryLevel);

            });
        }
        mBluetoothReader.setOnCardStatusChangeListener((reader, cardStatus) -> {
            LogUtils.i(TAG, "mCardStatusListener status: " + getCardStatusString(cardStatus));
        });
        mBluetoothReader.setOnAuthenticationCompleteListener((bluetoothReader, errorCode) -> {
            // Zero means success; the timeout is cancelled either way, but only success is reported.
            if (errorCode == 0) {
                LogUtils.i(TAG, "Authentication success");
                cancelConnectionTimeoutTimer();
                callback.onConnectionSucceed();
            } else {
                LogUtils.i(TAG, "Authentication fail");
                cancelConnectionTimeoutTimer();
                callback.onConnectionFailed();
            }
        });
        // ATR available listener
        mBluetoothReader.setOnAtrAvailableListener((bluetoothReader, atr, errorCode) -> {
            if (atr != null) {
                String atrStr = ByteUtils.bytesToHexStringNs(atr);
                LogUtils.i(TAG, "ATR: " + atrStr);
                failedAttempts = 0;
                if (rxNextCallback != null) rxNextCallback.handle(atrStr);
            } else {
                LogUtils.i(TAG, "ATR fail: " + errorCode);
                // Retries power-on after a null ATR. The counter goes from 0 to 1 on the first
                // failure and reaches 10 after the tenth retry, so the eleventh consecutive
                // failure since the last ATR or discoverReader reports onDeviceUnreachable. That
                // allows up to eleven power-on attempts, counting the first.
                if (failedAttempts < 10) {
                    failedAttempts++;
                    mBluetoothReader.powerOnCard();
                } else {
                    callback.onDeviceUnreachable();
                }
            }
        });
        // power off complete listener
        mBluetoothReader.setOnCardPowerOffCompleteListener((bluetoothReader, status) -> {
            LogUtils.i(TAG, "SE powered off");
            // Reports onDisconnect when power-off completes, so a disconnect or abort can reach
            // onDisconnect both here and from the GATT state listener.
            callback.onDisconnect();
        });
        // response apdu Listener
        mBluetoothReader.setOnResponseApduAvailableListener((bluetoothReader, apdu, errorCode) -> {
            // A non-zero errorCode is passed on as no response, which the caller reports as an
            // error; otherwise the raw bytes are passed on.
            String responseString = getResponseString(apdu, errorCode);
            if (errorCode != 0) {
                LogUtils.i(TAG, "APDU error: " + responseString);
                if (rxNextCallback != null) rxNextCallback.handle(null);
                return;
            }
            String responseStr = ByteUtils.bytesToHexStringNs(apdu);
            if (rxNextCallback != null) rxNextCallback.handle(responseStr);
        });
        // escape response available listener
        mBluetoothReader.setOnEscapeResponseAvailableListener((bluetoothReader, response, errorCode) -> {
            String responseString = getResponseString(response, errorCode);
            LogUtils.i(TAG, "Escape response: " + responseString);
            // Unlike the APDU listener, errorCode is only logged here, and the response bytes are
            // passed on whatever its value.
            String responseStr = ByteUtils.bytesToHexStringNs(response);
            if (rxNextCallback != null) rxNextCallback.handle(responseStr);
        });
        // device Info listener
        mBluetoothReader.setOnDeviceInfoAvailableListener((bluetoothReader, infoId, deviceInfo, errorCode) -> {
            if (errorCode != 0) {
                LogUtils.i(TAG, "Failed to read device info");
            }
        });
        // SE Status listener
        mBluetoothReader.setOnCardStatusAvailableListener((bluetoothReader, cardStatus, errorCode) -> {
            if (errorCode != 0) {
                LogUtils.i(TAG, "SE status error: " + getErrorString(errorCode));
            } else {
                LogUtils.i(TAG, "SE status: " + getCardStatusString(cardStatus));
            }
        });
        // enable notification listener
        mBluetoothReader.setOnEnableNotificationCompleteListener((bluetoothReader, result) -> {
            // Authentication starts only after notifications are on. A failure here reports
            // nothing, so the connection timer is what eventually reports onConnectionFailed.
            if (result != BluetoothGatt.GATT_SUCCESS) {
                LogUtils.i(TAG, "Reader unable to set notification");
            } else {
                LogUtils.i(TAG, "Reader is ready to use");
                authenticate();
            }
        });
    }

    /**
     * A success with no bytes gives an empty string, for example errorCode 0 with a null array.
     * Any non-zero code gives its text from getErrorString instead of the data.
     */
    private String getResponseString(byte[] response, int errorCode) {
        String responseString;
        if (errorCode == 0) {
            if (response == null || response.length <= 0) {
                responseString = "";
            } else {
                responseString = ByteUtils.bytesToHexStringNs(response);
            }
        } else {
            responseString = getErrorString(errorCode);
        }
        return responseString;
    }

    /**
     * Maps card status values to log text; for example, 3 gives "Powered.", and any value other
     * than 1, 2, 3 or 255 gives the unknown-status text.
     */
    private String getCardStatusString(int cardStatus) {
        if (cardStatus == 1) {
            return "Absent.";
        } else if (cardStatus == 2) {
            return "Present.";
        } else if (cardStatus == 3) {
            return "Powered.";
        } else if (cardStatus == 255) {
            return "Power saving mode.";
        } else {
            return "The card status is unknown.";
        }
    }

    /**
     * Each code is matched exactly, so placing 8 after 1002 in the chain has no effect. 0 yields
     * an empty string, and unlisted codes such as 9 yield "Unknown error."
     */
    private String getErrorString(int errorCode) {
        if (errorCode == 0) {
            return "";
        } else if (errorCode == 1) {
            return "The checksum is invalid.";
        } else if (errorCode == 2) {
            return "The data length is invalid.";
        } else if (errorCode == 3) {
            return "The command is invalid.";
        } else if (errorCode == 4) {
            return "The command ID is unknown.";
        } else if (errorCode == 5) {
            return "The card operation failed.";
        } else if (errorCode == 6) {
            return "Authentication is required.";
        } else if (errorCode == 7) {
            return "The battery is low.";
        } else if (errorCode == 1000) {
            return "Error characteristic is not found.";
        } else if (errorCode == 1001) {
            return "Write command to reader is failed.";
        } else if (errorCode == 1002) {
            return "Timeout.";
        } else if (errorCode == 8) {
            return "Authentication is failed.";
        } else if (errorCode == 1005) {
            return "Undefined error.";
        } else if (errorCode == 1006) {
            return "Received data error.";
        } else if (errorCode == 1007) {
            return "The command failed.";
        } else {
            return "Unknown error.";
        }
    }
}
