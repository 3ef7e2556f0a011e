// Stand-in for the native library "taldelia" that com.taldelia.sdk.TaldeLiaClient loads (not to
// be had here): a Robolectric shadow that skips the class's System.loadLibrary and serves each
// native method from standin.cardplatform.CardPlatform, the card platform stand-in.
package host;

import com.taldelia.sdk.TaldeLiaClient;
import com.taldelia.sdk.model.ConfirmProvisioningRequest;
import com.taldelia.sdk.model.EligibilityCheckRequest;
import com.taldelia.sdk.model.EnvironmentSettings;
import com.taldelia.sdk.model.ExecuteIdvOptionRequest;
import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.HostDeviceData;
import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.TokenizeRequest;
import com.taldelia.sdk.model.UpdateTokenStatusRequest;
import com.taldelia.sdk.result.ConfProvisioningResult;
import com.taldelia.sdk.result.EligibilityCheckResult;
import com.taldelia.sdk.result.GetHostDeviceResult;
import com.taldelia.sdk.result.GetIdvOptionsResult;
import com.taldelia.sdk.result.GetTokenMetaDataResult;
import com.taldelia.sdk.result.GetTokenStatusResult;
import com.taldelia.sdk.result.GetTokensResult;
import com.taldelia.sdk.result.GetTransactionHistoryResult;
import com.taldelia.sdk.result.RegHostDeviceResult;
import com.taldelia.sdk.result.SelectIdvMethodResult;
import com.taldelia.sdk.result.TokenizeResult;
import com.taldelia.sdk.result.UserResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.cardplatform.CardPlatform;

@Implements(TaldeLiaClient.class)
public class ShadowTaldeLiaClient {

    /**
     * Replaces the static block, so no native library is loaded.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected TaldeLiaAPIError initialize(EnvironmentSettings env, String deviceId, boolean isTestDevice) {
        return CardPlatform.initialize(env, deviceId, isTestDevice);
    }

    @Implementation
    protected UserResult registerUser(String userId) {
        return CardPlatform.registerUser(userId);
    }

    @Implementation
    protected UserResult getUser(String userId) {
        return CardPlatform.getUser(userId);
    }

    @Implementation
    protected RegHostDeviceResult registerHostDevice(String userId, String deviceId, HostDeviceData hostDeviceData) {
        return CardPlatform.registerHostDevice(userId, deviceId, hostDeviceData);
    }

    @Implementation
    protected GetHostDeviceResult getHostDevice(String userId, String deviceId, String hostDeviceId) {
        return CardPlatform.getHostDevice(userId, deviceId, hostDeviceId);
    }

    @Implementation
    protected TaldeLiaAPIError updateHostDevice(String userId, String deviceId, String hostDeviceId, HostDeviceData hostDeviceData) {
        return CardPlatform.updateHostDevice(userId, deviceId, hostDeviceId, hostDeviceData);
    }

    @Implementation
    protected GetTokensResult getTokens(String userId, String deviceId) {
        return CardPlatform.getTokens(userId, deviceId);
    }

    @Implementation
    protected EligibilityCheckResult checkEligibility(String userId, String deviceId, EligibilityCheckRequest request) {
        return CardPlatform.checkEligibility(userId, deviceId, request);
    }

    @Implementation
    protected TokenizeResult triggerProvisioning(String userId, String deviceId, String tokenId, TokenizeRequest request) {
        return CardPlatform.triggerProvisioning(userId, deviceId, tokenId, request);
    }

    @Implementation
    protected GetTokenStatusResult getTokenStatus(String userId, String deviceId, String tokenProviderTokenId) {
        return CardPlatform.getTokenStatus(userId, deviceId, tokenProviderTokenId);
    }

    @Implementation
    protected TaldeLiaAPIError updateTokenStatus(String userId, String deviceId, String tokenId, UpdateTokenStatusRequest request) {
        return CardPlatform.updateTokenStatus(userId, deviceId, tokenId, request);
    }

    @Implementation
    protected GetTokenMetaDataResult getTokenMetaData(String userId, String deviceId, String tokenId) {
        return CardPlatform.getTokenMetaData(userId, deviceId, tokenId);
    }

    @Implementation
    protected TaldeLiaAPIError suspendToken(String userId, String deviceId, String tokenProviderTokenId) {
        return CardPlatform.suspendToken(userId, deviceId, tokenProviderTokenId);
    }

    @Implementation
    protected TaldeLiaAPIError resumeToken(String userId, String deviceId, String tokenProviderTokenId) {
        return CardPlatform.resumeToken(userId, deviceId, tokenProviderTokenId);
    }

    @Implementation
    protected TaldeLiaAPIError terminateToken(String userId, String deviceId, String tokenProviderTokenId) {
        return CardPlatform.terminateToken(userId, deviceId, tokenProviderTokenId);
    }

    @Implementation
    protected EligibilityCheckResult precheckEligibility(String userId, EligibilityCheckRequest request) {
        return CardPlatform.precheckEligibility(userId, request);
    }

    @Implementation
    protected EligibilityCheckResult precheckEligibility(String userId, String deviceId, String tokenId, EligibilityCheckRequest request) {
        return CardPlatform.precheckEligibility(userId, deviceId, tokenId, request);
    }

    @Implementation
    protected GetTransactionHistoryResult getTransactions(String userId, String deviceId, String tokenId, GetTransactionHistoryRequest request) {
        return CardPlatform.getTransactions(userId, deviceId, tokenId, request);
    }

    @Implementation
    protected SelectIdvMethodResult selectIdvMethod(String userId, String deviceId, String tokenId, String idvMethodId) {
        return CardPlatform.selectIdvMethod(userId, deviceId, tokenId, idvMethodId);
    }

    @Implementation
    protected TaldeLiaAPIError executeIdvMethod(String userId, String deviceId, String tokenId, String idvMethodId, ExecuteIdvOptionRequest request) {
        return CardPlatform.executeIdvMethod(userId, deviceId, tokenId, idvMethodId, request);
    }

    @Implementation
    protected GetIdvOptionsResult getIdvMethods(String userId, String deviceId, String tokenProviderTokenId, String idvMethodId) {
        return CardPlatform.getIdvMethods(userId, deviceId, tokenProviderTokenId, idvMethodId);
    }

    @Implementation
    protected ConfProvisioningResult confirmProvisioning(String userId, String deviceId, String tokenProviderTokenId, ConfirmProvisioningRequest request) {
        return CardPlatform.confirmProvisioning(userId, deviceId, tokenProviderTokenId, request);
    }
}
