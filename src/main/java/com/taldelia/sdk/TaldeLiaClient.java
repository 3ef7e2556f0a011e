package com.taldelia.sdk;

/**
 * <p>This class defines the interfaces exposed to support loading and test card
 * PANs to the underlying payment and user taldelia library and digitization
 * process.
 *
 * This class is implemented as a singleton, giving one app common access to 
 * all aspects of the library.
 */

public class TaldeLiaClient
{
    /**
     * Loads the native TaldeLia library.
     */
    static
    {
        // The native library must load before any native method below runs; if it is missing,
        // loading this class fails with UnsatisfiedLinkError.
        System.loadLibrary("taldelia");
    };

    /**
     * Base implementation of the API
     */
    private static TaldeLiaClient instance;

    /**
     * Returns an error code rather than throwing. Other calls may report
     * CLOUDPAYAPI_ERROR_API_NOT_INITIALIZED until this has succeeded.
     */
    public native com.taldelia.sdk.model.TaldeLiaAPIError initialize(com.taldelia.sdk.model.EnvironmentSettings env,
            String deviceId,
            boolean isTestDevice);

    /* Access to getting singleton instance */
    /**
     * The API is implemented as a singleton, this call returns back the reference,
     * creating it on first use.
     *
     * @return              instance of TaldeLiaClient
     */
    public static TaldeLiaClient getInstance()
    {
        // Double-checked locking
        if (instance == null) {
            // Locking on the class object means only one thread can run the second check and the
            // construction at a time.
            synchronized (TaldeLiaClient.class){
                // A second check is needed because another thread may have created the instance
                // while this one waited for the lock.
                if (instance == null) {
                    // The field is not volatile, so another thread reading it outside the lock is
                    // not guaranteed by the Java memory model to see a fully constructed object.
                    instance = new TaldeLiaClient();
                }
            }
        }
        // Every caller gets the same instance, so all native state is shared across the app.
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TaldeLiaClient() {
    }

    public native com.taldelia.sdk.result.UserResult registerUser(String userId);

    /**
     * 	get the state for a given user.
     *
     * 	@param		userId	user identifier
     */
    public native com.taldelia.sdk.result.UserResult getUser(String userId);

    /**
     * 	register a host device for a given user.
     *
     * 	@param		userId	user identifier
     */
    public native com.taldelia.sdk.result.RegHostDeviceResult registerHostDevice(String userId, String deviceId, com.taldelia.sdk.model.HostDeviceData hostDeviceData);

    /**
     * Host device data is passed here only at registration and update; this call needs the host
     * device id returned by the native layer.
     */
    public native com.taldelia.sdk.result.GetHostDeviceResult getHostDevice(String userId, String deviceId, String hostDeviceId);

    public native com.taldelia.sdk.model.TaldeLiaAPIError updateHostDevice(String userId, String deviceId, String hostDeviceId, com.taldelia.sdk.model.HostDeviceData hostDeviceData);

    /**
     * Read all installed tokens with a user context.
     * 
     * 	@param		userId	user identifier installing the token
     * 	@param		deviceId	device identifier into which the token is installed
     *
     * 	@return		result containing array of tokens tied to given user & host device
     */
    public native com.taldelia.sdk.result.GetTokensResult getTokens(String userId, String deviceId);

    public native com.taldelia.sdk.result.EligibilityCheckResult checkEligibility(String userId, String deviceId, com.taldelia.sdk.model.EligibilityCheckRequest request);

    public native com.taldelia.sdk.result.TokenizeResult triggerProvisioning(String userId, String deviceId, String tokenId, com.taldelia.sdk.model.TokenizeRequest request);

    /**
     * Token status, suspend, resume and terminate take the token provider's token id, while the
     * other token calls take tokenId; the two should not be mixed up.
     */
    public native com.taldelia.sdk.result.GetTokenStatusResult getTokenStatus(String userId, String deviceId, String tokenProviderTokenId);

    public native com.taldelia.sdk.model.TaldeLiaAPIError updateTokenStatus(String userId, String deviceId, String tokenId, com.taldelia.sdk.model.UpdateTokenStatusRequest request);

    public native com.taldelia.sdk.result.GetTokenMetaDataResult getTokenMetaData(String userId, String deviceId, String tokenId);

    public native com.taldelia.sdk.model.TaldeLiaAPIError suspendToken(String userId, String deviceId, String tokenProviderTokenId);

    public native com.taldelia.sdk.model.TaldeLiaAPIError resumeToken(String userId, String deviceId, String tokenProviderTokenId);

    public native com.taldelia.sdk.model.TaldeLiaAPIError terminateToken(String userId, String deviceId, String tokenProviderTokenId);

    /**
     * This overload has no device or token id, so it can run before a host device is registered.
     */
    public native com.taldelia.sdk.result.EligibilityCheckResult precheckEligibility(String userId, com.taldelia.sdk.model.EligibilityCheckRequest request);

    public native com.taldelia.sdk.result.EligibilityCheckResult precheckEligibility(String userId, String deviceId, String tokenId, com.taldelia.sdk.model.EligibilityCheckRequest request);

    public native com.taldelia.sdk.result.GetTransactionHistoryResult getTransactions(String userId, String deviceId, String tokenId, com.taldelia.sdk.model.GetTransactionHistoryRequest request);

    // Identity verification (IDV)
    public native com.taldelia.sdk.result.SelectIdvMethodResult selectIdvMethod(String userId, String deviceId, String tokenId, String idvMethodId);

    /**
     * Unlike selectIdvMethod, this returns only an error code; any result has to be fetched by
     * another call.
     */
    public native com.taldelia.sdk.model.TaldeLiaAPIError executeIdvMethod(String userId, String deviceId, String tokenId, String idvMethodId, com.taldelia.sdk.model.ExecuteIdvOptionRequest request);

    public native com.taldelia.sdk.result.GetIdvOptionsResult getIdvMethods(String userId, String deviceId, String tokenProviderTokenId, String idvMethoddId);

    // confirm that the new token has been provisioned
    public native com.taldelia.sdk.result.ConfProvisioningResult confirmProvisioning(String userId, String deviceId, String tokenProviderTokenId, com.taldelia.sdk.model.ConfirmProvisioningRequest confirmProvisioningRequest);

}
