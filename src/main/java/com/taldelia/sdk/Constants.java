package com.taldelia.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>This class holds constants definitions</p>
 */

public final class Constants {
	
	/**
	 *  Current implementation version  
	 */
	public static final String CLIENT_SDK_VERSION = "1.0.0";	
	/**
	 * Private so that this class cannot be instantiated; it holds only constants.
	 */
	private Constants() {
        // restrict instantiation
    }

	/**
	 * Constants used in defining completion state of operations.
	 */
	@Retention(RetentionPolicy.SOURCE) public @interface ProvisioningResult {}
	
	public static final String PROVISIONING_SUCCESS = "SUCCESS";
	/**
	 * Failure is signalled by the string "ERROR", not "FAILED", so compare against the constant
	 * and not the name.
	 */
	public static final String PROVISIONING_FAILED = "ERROR";
	
	/**
	 * Provisioning error codes
	 */
	public static final String PROVISIONING_ERROR_INT_SERVICE_FAILURE = "INTERNAL_SERVICE_FAILURE";

	/*
	 * Constants used in defining Storage Technologies.
	 */
    @Retention(RetentionPolicy.SOURCE) public @interface StorageTech {}
	
    /*! NFC-SE */
    public static final String PT_NFC_SE = "NFC_SE";

	/*
	 * Constants used in defining DeviceIdType.
	 */
	@Retention(RetentionPolicy.SOURCE) public @interface DeviceIdType {}
    
    /*! Primary Secure Element identifier */
    public static final String SE_ID = "SE_ID";
    
    /*! Primary Secure Element identifier length */
    public static final int SE_ID_LEN = 12;

    /*
     * Constants used in declaring EligibilityRequest Parameter values
     */
    @Retention(RetentionPolicy.SOURCE) public @interface ConsumerEntryMode {}
    
    /*! Secure Element */
    public static final String ST_SE = "SE";

	/*
	 * Constants used in defining Visa Consumer Entry Modes.
	 */
    /*! Unknown entry mode */
    public static final String CEM_VISA_UNKNOWN = "UNKNOWN";

    /*! Captured by camera */
    public static final String CEM_VISA_CAMERA_CAPTURED = "CAMERACAPTURED";

    /*! Entered by key */
    public static final String CEM_VISA_KEY_ENTERED = "KEYENTERED";

    
	/*
	 * Constants used in defining Visa PAN Sources.
	 */
    @Retention(RetentionPolicy.SOURCE) public @interface VisaPanSource {}    
    
    /*! Indicates Visa MANUAL */
    public static final String PAN_SRC_VISA_MANUAL = "MANUAL";

    /*! Indicates Visa ONLINE */
    public static final String PAN_SRC_VISA_ONLINE = "ONLINE";
    
    /*! Indicates Visa ISSUER_PUSH */
    public static final String PAN_SRC_VISA_ISSUER_PUSH = "ISSUER_PUSH";

	/*
	 * Constants used in defining Mastercard PAN Sources.
	 */
    @Retention(RetentionPolicy.SOURCE) public @interface McPanSource {}    
    
    /*! Indicates Mastercard ACCOUNT_ADDED_MANUALLY */
    public static final String PAN_SRC_MC_ACCOUNT_ADDED_MANUALLY = "ACCOUNT_ADDED_MANUALLY";
    
    /*! Indicates Mastercard ACCOUNT_ADDED_VIA_APPLICATION */
    public static final String PAN_SRC_MC_ACCOUNT_ADDED_VIA_APPLICATION = "ACCOUNT_ADDED_VIA_APPLICATION";
    
    /*! Indicates Mastercard ACCOUNT_ON_FILE */
    public static final String PAN_SRC_MC_ACCOUNT_ON_FILE = "ACCOUNT_ON_FILE";

	/*
	 * Constants used in defining Payment Schemes.
	 */
    @Retention(RetentionPolicy.SOURCE) public @interface PaymentScheme {}
    
    /*! Use for Mastercard transactions */
    public static final String PAYMENT_SCHEME_MASTERCARD = "MASTERCARD";
    
    /*! Use for Visa transactions */
    public static final String PAYMENT_SCHEME_VISA = "VISA";
    
	/*
	 * Constants used in defining Operating Systems.
	 */
    @Retention(RetentionPolicy.SOURCE) public @interface Os {}
    
    /*! Android */
    public static final String OS_ANDROID = "ANDROID";
    
    /*! iOS */
    public static final String OS_IOS = "IOS";
    
    /*! Embedded OS */
    public static final String OS_EMBEDDED = "EMBEDDED_OS";

	/*
	 * Constants used in defining Device Types.
	 */
    @Retention(RetentionPolicy.SOURCE) public @interface DeviceType {}
    
    /*! Watch id */
    public static final String FF_WATCH = "WATCH";
    
    /*! Jewelry id */
    public static final String FF_JEWELRY = "JEWELRY";

	/*
	 * Constants used in defining Location Source.
	 */
    /*! Other */
    public static final String LOC_SRC_OTHER = "OTHER";
    
	/*
	 * Constants used in defining who suspended a token.
	 */
    /*! Suspended by Issuer */
    public static final String SUSPENDED_BY_ISSUER = "ISSUER";
    
    /*! Suspended by Token Requestor */
    public static final String SUSPENDED_BY_TOKEN_REQUESTOR = "TOKEN_REQUESTOR";
    
    /*! Suspended by CardHolder */
    public static final String SUSPENDED_BY_CARDHOLDER = "CARDHOLDER";
    
    /*!
     *   Scoring for Account (Payment Credential).
     *   Only Unknown is currently available.
     */
    public static final int ACCOUNT_SCORE_UNKNOWN = 3;
    
    /*!
     * Scoring for Device.
     * Only Unknown is currently available.
     */
    public static final int DEVICE_SCORE_UNKNOWN = 3;

	/*
	 * Constants used in defining Token Statuses.
	 */
    public static final String TKN_STATUS_ACTIVE = "ACTIVE";
    /**
     * The strings compared against token status must match these values exactly, case included.
     */
    public static final String TKN_STATUS_DELETED = "DELETED";
    public static final String TKN_STATUS_INACTIVE = "INACTIVE";
    public static final String TKN_STATUS_SUSPENDED = "SUSPENDED";
    public static final String TKN_STATUS_SUSPENDED_BY_ISSUER = "SUSPENDED_BY_ISSUER";
    /**
     * The constant's name says REQUESTER, but its value is spelled REQUESTOR.
     */
    public static final String TKN_STATUS_SUSPENDED_BY_TOKEN_REQUESTER = "SUSPENDED_BY_TOKEN_REQUESTOR";
    public static final String TKN_STATUS_SUSPENDED_BY_USER = "SUSPENDED_BY_USER";

	/*
	 * Constants used in processing Eligibilty Check Results
	 */
    public static final String ELIGIBILITY_TRUE = "true";
    /**
     * Eligibility comes back as the strings "true" and "false", so compare these strings rather
     * than parsing a boolean.
     */
    public static final String ELIGIBILITY_FALSE = "false";

	/*
	 * Constants used in processing Eligibilty Decision Results
	 */
    public static final String DECISION_APPROVED = "APPROVED";
    /**
     * The constant's value is longer than its name; compare against the constant, not a literal
     * built from the name.
     */
    public static final String DECISION_AUTH_REQUIRED = "REQUIRE_ADDITIONAL_AUTHENTICATION";
    public static final String DECISION_DECLINED = "DECLINED";
    
    /*
     * Constants used in defining IDV methods.
     */
    @Retention(RetentionPolicy.SOURCE) public @interface IdvMethod {}

    /**
     * These values are the method names used in the IDV calls on TaldeLiaClient.
     */
    public static final String VM_MOBILE_APP = "MOBILE_APP";
    public static final String VM_OTP_OVER_EMAIL ="OTP_OVER_EMAIL";
    public static final String VM_OTP_OVER_SMS = "OTP_OVER_SMS";
    public static final String VM_OUTBOUND_CALL = "OUTBOUND_CALL";
    public static final String VM_CUSTOMER_CALL = "CUSTOMER_CALL";
    public static final String VM_VISIT_WEBSITE = "VISIT_WEBSITE";
}
