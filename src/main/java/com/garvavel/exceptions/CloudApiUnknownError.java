package com.garvavel.exceptions;

import com.taldelia.sdk.model.TaldeLiaAPIError;

/**
 * Raised for a card platform call that failed with CLOUDPAYAPI_ERROR_UNKNOWN. Every instance
 * carries the same message, which screens compare against getErrorMessage().
 */
public class CloudApiUnknownError extends Exception {

    private static final String ERROR_MESSAGE = TaldeLiaAPIError.CLOUDPAYAPI_ERROR_UNKNOWN.name();

    public CloudApiUnknownError() {
        super(ERROR_MESSAGE);
    }

    public static String getErrorMessage() {
        return ERROR_MESSAGE;
    }
}
