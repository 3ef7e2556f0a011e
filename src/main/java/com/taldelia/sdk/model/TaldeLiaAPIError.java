package com.taldelia.sdk.model;

/**
 * <p>This enumeration is used to define error codes which are returned.</p>
 */
public enum TaldeLiaAPIError {

    /**
     * No Error
     */
    CLOUDPAYAPI_ERROR_NOERROR,
    /**
     * Initialization failed
     */
    CLOUDPAYAPI_ERROR_INITIALIZATION_FAILED,
    /**
     * API was not initialized
     */
    CLOUDPAYAPI_ERROR_API_NOT_INITIALIZED,
    /**
     * Invalid Parameter
     */
    CLOUDPAYAPI_ERROR_INVALID_PARAMETER,
    /**
     * Cryptographic Error
     */
    CLOUDPAYAPI_ERROR_CRYPTO,
    /**
     * Key was not available to host
     */
    CLOUDPAYAPI_ERROR_NO_SHARED_KEY,
    /**
     * Device does not exist
     */
    CLOUDPAYAPI_ERROR_DEVICE_NOT_EXISTING,
    /**
     * payment scheme not supported
     */
    CLOUDPAYAPI_ERROR_UNSUPPORTED_PAYMENT_SCHEME,
    /**
     * OTP is invalid
     */
    CLOUDPAYAPI_ERROR_OTP_INVALID,
    /**
     * OTP retries exceeded
     */
    CLOUDPAYAPI_ERROR_OTP_INVALID_RETRIES_EXCEEDED,
    /**
     * OTP has been expired
     */
    CLOUDPAYAPI_ERROR_OTP_EXPIRED,

    /***
     * Unknown Error
     */
    CLOUDPAYAPI_ERROR_UNKNOWN;
}
