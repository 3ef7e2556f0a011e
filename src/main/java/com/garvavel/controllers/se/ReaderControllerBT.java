/*
 * Device controller that adds discovering a reader by address, and aborting.
 */
package com.garvavel.controllers.se;

public interface ReaderControllerBT extends SeDeviceController {
    void discoverReader(final String readerAddress);
    void abort();
}
