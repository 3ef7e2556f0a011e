/*
 * Pairs an optional TaldeLiaAPIError with a cpUserId string, with constructors for neither value,
 * the error alone, or both.
 */
package com.taldelia.sdk.result;

import com.taldelia.sdk.model.TaldeLiaAPIError;

public class UserResult {

	private TaldeLiaAPIError error;
	private String cpUserId;
	
	public UserResult() {		
	}

	/**
	 * Error-only form: cpUserId stays null, so getCpUserId() returns null.
	 */
	public UserResult(TaldeLiaAPIError error) {		
		this.error = error;
	}
	
	public UserResult(TaldeLiaAPIError error, String cpUserId) {		
		this.error = error;
		this.cpUserId = cpUserId;
	}	
	
	public TaldeLiaAPIError getError() {
		return error;
	}

	public void setError(TaldeLiaAPIError error) {
		this.error = error;
	}

	public String getCpUserId() {
		return this.cpUserId;
	}

	public void setCpUserId(String cpUserId) {
		this.cpUserId = cpUserId;
	}
	
}
