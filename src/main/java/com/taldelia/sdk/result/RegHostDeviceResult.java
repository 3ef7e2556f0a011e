package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;

/**
 * This result is received when TaldeLia SDK finished send registerHostDevice or checkHostDevice request to TaldeLia backend.
 */
public class RegHostDeviceResult {

	/**
	 * Backend error for register or check, or null.
	 */
	private TaldeLiaAPIError error;
	/**
	 * Device id from the backend. Null when no id was returned.
	 */
	private String hostDeviceId;
	
	public RegHostDeviceResult() {
	}	
	
	/**
	 * The call to super() has no effect. Both values are stored as given.
	 */
	public RegHostDeviceResult(TaldeLiaAPIError error, String hostDeviceId) {
		super();
		this.error = error;
		this.hostDeviceId = hostDeviceId;
	}

	public TaldeLiaAPIError getError() {
		return error;
	}

	public void setError(TaldeLiaAPIError error) {
		this.error = error;
	}

	public String getHostDeviceId() {
		return this.hostDeviceId;
	}

	public void setHostDeviceId(String hostDeviceId) {
		this.hostDeviceId = hostDeviceId;
	}
	
}
