package com.garvavel.models;

/**
 * The last raw APDU reply, status word included, with the data gathered over all chunks.
 */
public class CombinedApduResponse {

    private byte[] responseBytes;
    private byte[] completeResponse;

    public CombinedApduResponse(byte[] responseBytes, byte[] completeResponse) {
        this.responseBytes = responseBytes;
        this.completeResponse = completeResponse;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public byte[] getCompleteResponse() {
        return completeResponse;
    }
}
