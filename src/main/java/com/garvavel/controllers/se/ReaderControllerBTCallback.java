/*
 * Reader listener: message delivery plus unreachable, failed, succeeded and disconnected events.
 */
package com.garvavel.controllers.se;

/**
 * Client (SP reader) callback
 */
public interface ReaderControllerBTCallback {
    void sendMessage(final String message);

    void onDeviceUnreachable();

    void onConnectionFailed();

    void onConnectionSucceed();

    void onDisconnect();
}
