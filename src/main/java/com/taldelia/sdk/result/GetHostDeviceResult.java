/*
 * Pairs an optional TaldeLiaAPIError with HostDeviceData; fields are set through the two-argument
 * constructor or the setters and returned as stored.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.HostDeviceData;

/**
 * This result is received when TaldeLia SDK finished send getHostDevice Request to TaldeLia backend.
 */
public class GetHostDeviceResult {

	private TaldeLiaAPIError error;
	private HostDeviceData hostDeviceData;
	
	public GetHostDeviceResult() {
	}	
	
	public GetHostDeviceResult(TaldeLiaAPIError error, HostDeviceData hostDeviceData) {
		// Explicitly calls the Object constructor, which Java would run here anyway, so the call
		// has no further effect.
		super();
		this.error = error;
		this.hostDeviceData = hostDeviceData;
	}

	public TaldeLiaAPIError getError() {
		return error;
	}

	public void setError(TaldeLiaAPIError error) {
		this.error = error;
	}

	public HostDeviceData getHostDeviceData() {
		return this.hostDeviceData;
	}

	public void setHostDeviceData(HostDeviceData hostDeviceData) {
		this.hostDeviceData = hostDeviceData;
	}
	
}
