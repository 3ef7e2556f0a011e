package com.garvavel.controllers.cp;

import com.garvavel.app.App;
import com.garvavel.controllers.cp.models.IdvResponse;
import com.garvavel.controllers.cp.models.SelectIdvResponse;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.exceptions.CloudApiUnknownError;
import com.garvavel.utils.LogUtils;
import com.taldelia.sdk.TaldeLiaClient;
import com.taldelia.sdk.model.CardMetaDataResponse;
import com.taldelia.sdk.model.ConfirmProvisioningRequest;
import com.taldelia.sdk.model.EligibilityCheckRequest;
import com.taldelia.sdk.model.EligibilityCheckResponse;
import com.taldelia.sdk.model.ExecuteIdvOptionRequest;
import com.taldelia.sdk.model.GetIdvOptionsResponse;
import com.taldelia.sdk.model.GetTokenStatusResponse;
import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.GetTransactionHistoryResponse;
import com.taldelia.sdk.model.HostDeviceData;
import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.TokenData;
import com.taldelia.sdk.model.TokenizeRequest;
import com.taldelia.sdk.model.TokenizeResponse;
import com.taldelia.sdk.result.GetTokensResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Rx front of the card platform (CP) client. The Firebase ID token identifies the user where no CP
 * user id exists yet (getUser, registerUser, the precheck without a device); the other calls run
 * as the CP user on this phone's CP device id. Every call runs the blocking client call when
 * subscribed; a CP error becomes an Observable error (CloudApiUnknownError for an unknown one),
 * except the OTP results, which the IDV calls report as flags.
 */
public final class TaldeLiaController {

    private static final String TAG = "TaldeLiaController";

    private static TaldeLiaController instance;

    private final TaldeLiaClient client;

    private String cpUserId;

    private String cpDeviceId;

    /**
     * Last metadata read per token id, served when a fresh read fails.
     */
    private final Map<String, CardMetaDataResponse> metaDataCache = Collections.synchronizedMap(new HashMap<>());

    private TaldeLiaController() {
        client = TaldeLiaClient.getInstance();
    }

    public static TaldeLiaController getInstance() {
        if (instance == null) {
            synchronized (TaldeLiaController.class) {
                if (instance == null) {
                    instance = new TaldeLiaController();
                }
            }
        }
        return instance;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }

    /**
     * Forgets the user, the host device and the cached metadata. Nothing on CP changes.
     */
    public void cleanup() {
        cpUserId = null;
        cpDeviceId = null;
        metaDataCache.clear();
    }

    //===================================================================================================== USER AND HOST DEVICE

    /**
     * Emits the CP user id of the Firebase user, or null when the user has no CP account yet.
     */
    public Observable<String> getUser(String fbToken) {
        return Observable.fromCallable(() -> client.getUser(fbToken))
                .flatMap(r -> result(r.getError(), r.getCpUserId()));
    }

    public Observable<String> registerUser(String fbToken) {
        return Observable.fromCallable(() -> client.registerUser(fbToken))
                .flatMap(r -> result(r.getError(), r.getCpUserId()));
    }

    /**
     * Registers this phone for the user and emits its CP device id, which later calls use.
     */
    public Observable<String> registerHostDevice(String fbToken, String cpUserId, HostDeviceData data) {
        return Observable.fromCallable(() -> client.registerHostDevice(cpUserId, App.getHostDeviceId(), data))
                .flatMap(r -> result(r.getError(), r.getHostDeviceId()))
                .doOnNext(id -> this.cpDeviceId = id);
    }

    public Observable<HostDeviceData> getHostDevice(String fbToken, String cpUserId, String cpDeviceId) {
        return Observable.fromCallable(() -> client.getHostDevice(cpUserId, App.getHostDeviceId(), cpDeviceId))
                .flatMap(r -> result(r.getError(), r.getHostDeviceData()))
                .doOnNext(data -> this.cpDeviceId = cpDeviceId);
    }

    public Observable<Boolean> updateHostDevice(String fbToken, String cpUserId, String cpDeviceId, HostDeviceData data) {
        return Observable.fromCallable(() -> client.updateHostDevice(cpUserId, App.getHostDeviceId(), cpDeviceId, data))
                .flatMap(error -> result(error, true));
    }

    //===================================================================================================== ELIGIBILITY AND PROVISIONING

    /**
     * Checks a card for this host device; an eligible card gets a token id and its terms URL.
     */
    public Observable<EligibilityCheckResponse> checkEligibility(String fbToken, String cpUserId, EligibilityCheckRequest request) {
        return Observable.fromCallable(() -> client.checkEligibility(cpUserId, getCpDeviceId(), request))
                .flatMap(r -> result(r.getError(), r.getEligibilityCheckResponse()));
    }

    /**
     * Checks a card before any CP user or device exists, for the user of the ID token.
     */
    public Observable<EligibilityCheckResponse> precheckEligibility(String fbToken, EligibilityCheckRequest request) {
        return Observable.fromCallable(() -> client.precheckEligibility(fbToken, request))
                .flatMap(r -> result(r.getError(), r.getEligibilityCheckResponse()));
    }

    public Observable<EligibilityCheckResponse> precheckEligibility(String fbToken, String cpUserId, String cpDeviceId,
                                                                    EligibilityCheckRequest request) {
        return Observable.fromCallable(() -> client.precheckEligibility(cpUserId, cpDeviceId, null, request))
                .flatMap(r -> result(r.getError(), r.getEligibilityCheckResponse()));
    }

    public Observable<TokenizeResponse> triggerProvisioning(String fbToken, String cpUserId, String tokenId, TokenizeRequest request) {
        return Observable.fromCallable(() -> client.triggerProvisioning(cpUserId, getCpDeviceId(), tokenId, request))
                .flatMap(r -> result(r.getError(), r.getTokenizeResponse()));
    }

    public Observable<Boolean> confirmProvisioning(String fbToken, String cpUserId, String tokenId, ConfirmProvisioningRequest request) {
        return getTokenProviderTokenId(cpUserId, tokenId)
                .map(tpTokenId -> client.confirmProvisioning(cpUserId, getCpDeviceId(), tpTokenId, request))
                .flatMap(r -> r.getExecutionError() != null
                        ? Observable.<Boolean>error(new Exception(r.getExecutionError().getErrorCode()
                                + ": " + r.getExecutionError().getErrorMessage()))
                        : result(r.getError(), true));
    }

    //===================================================================================================== TOKENS

    public Observable<GetTokenStatusResponse> getTokenStatus(String fbToken, String cpUserId, String tokenId) {
        return getTokenProviderTokenId(cpUserId, tokenId)
                .map(tpTokenId -> client.getTokenStatus(cpUserId, getCpDeviceId(), tpTokenId))
                .flatMap(r -> result(r.getError(), r.getGetTokenStatusResponse()));
    }

    public Observable<Boolean> suspendToken(String fbToken, String cpUserId, String tokenId) {
        return getTokenProviderTokenId(cpUserId, tokenId)
                .map(tpTokenId -> client.suspendToken(cpUserId, getCpDeviceId(), tpTokenId))
                .flatMap(error -> result(error, true));
    }

    public Observable<Boolean> resumeToken(String fbToken, String cpUserId, String tokenId) {
        return getTokenProviderTokenId(cpUserId, tokenId)
                .map(tpTokenId -> client.resumeToken(cpUserId, getCpDeviceId(), tpTokenId))
                .flatMap(error -> result(error, true));
    }

    public Observable<Boolean> terminateToken(String fbToken, String cpUserId, String tokenId) {
        return getTokenProviderTokenId(cpUserId, tokenId)
                .map(tpTokenId -> client.terminateToken(cpUserId, getCpDeviceId(), tpTokenId))
                .flatMap(error -> result(error, true));
    }

    /**
     * Reads the token's card metadata and keeps it; when the read fails, the last metadata kept
     * for the token is emitted instead, if there is any.
     */
    public Observable<CardMetaDataResponse> getTokenMetaDataWithCache(String fbToken, String cpUserId, String tokenId) {
        return Observable.fromCallable(() -> client.getTokenMetaData(cpUserId, getCpDeviceId(), tokenId))
                .flatMap(r -> result(r.getError(), r.getCardMetaDataResponse()))
                .doOnNext(response -> metaDataCache.put(tokenId, response))
                .onErrorResumeNext(e -> {
                    CardMetaDataResponse cached = metaDataCache.get(tokenId);
                    if (cached == null) return Observable.error(e);
                    LogUtils.w(TAG, "Using cached metadata: " + e.getMessage());
                    return Observable.just(cached);
                });
    }

    public Observable<GetTransactionHistoryResponse> getTransactions(String fbToken, String cpUserId, String tokenId,
                                                                     GetTransactionHistoryRequest request) {
        return Observable.fromCallable(() -> client.getTransactions(cpUserId, getCpDeviceId(), tokenId, request))
                .flatMap(r -> result(r.getError(), r.getTransactionHistoryResponse()));
    }

    //===================================================================================================== IDV

    public Observable<GetIdvOptionsResponse> getIdvMethods(String fbToken, String cpUserId, String tokenId, String cpDeviceId) {
        return getTokenProviderTokenId(cpUserId, tokenId)
                .map(tpTokenId -> client.getIdvMethods(cpUserId, cpDeviceId, tpTokenId, null))
                .flatMap(r -> result(r.getError(), r.getGetIdvOptionsResponse()));
    }

    /**
     * Selecting an OTP method sends the code. An expired or exhausted OTP is reported by the
     * response's flags, not as an error.
     */
    public Observable<SelectIdvResponse> selectIdvMethod(String fbToken, String cpUserId, String tokenId, String idvId) {
        return Observable.fromCallable(() -> client.selectIdvMethod(cpUserId, getCpDeviceId(), tokenId, idvId))
                .flatMap(r -> {
                    if (r.getError() == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_EXPIRED
                            || r.getError() == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID_RETRIES_EXCEEDED) {
                        return Observable.just(new SelectIdvResponse(
                                r.getError() == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_EXPIRED,
                                r.getError() == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID_RETRIES_EXCEEDED));
                    }
                    return result(r.getError(), new SelectIdvResponse(r.getSelectIdvOptionResponse()));
                });
    }

    /**
     * Checks the OTP; a wrong, expired or exhausted code is reported by the response's flags.
     */
    public Observable<IdvResponse> executeIdvMethod(String fbToken, String cpUserId, String tokenId, String idvId,
                                                    ExecuteIdvOptionRequest request) {
        return Observable.fromCallable(() -> client.executeIdvMethod(cpUserId, getCpDeviceId(), tokenId, idvId, request))
                .flatMap(error -> {
                    boolean invalid = error == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID;
                    boolean retriesExceeded = error == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID_RETRIES_EXCEEDED;
                    boolean expired = error == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_EXPIRED;
                    if (invalid || retriesExceeded || expired) {
                        return Observable.just(new IdvResponse(invalid, retriesExceeded, expired));
                    }
                    return result(error, new IdvResponse(false, false, false));
                });
    }

    //===================================================================================================== UTILITY

    /**
     * The CP device id of this phone: the one registered or read last, else the cached host
     * device's.
     */
    private String getCpDeviceId() {
        if (cpDeviceId == null && DeviceMgmtController.getInstance().getHostDevice() != null) {
            cpDeviceId = DeviceMgmtController.getInstance().getHostDevice().getCpDeviceId();
        }
        return cpDeviceId;
    }

    /**
     * Looks the token up in the user's token list for the token provider's id, which the status,
     * suspend, resume, terminate, IDV-options and confirmation calls take.
     */
    private Observable<String> getTokenProviderTokenId(String cpUserId, String tokenId) {
        return Observable.fromCallable(() -> client.getTokens(cpUserId, getCpDeviceId()))
                .flatMap((GetTokensResult r) -> result(r.getError(), r.getTokens()))
                .flatMap(tokens -> {
                    for (TokenData token : tokens) {
                        if (token.getTokenId().equals(tokenId)) {
                            return Observable.just(token.getTokenProviderTokenId());
                        }
                    }
                    return Observable.error(new Exception("Token not found: " + tokenId));
                });
    }

    /**
     * Emits the value when the call succeeded, else fails with the error.
     */
    private static <T> Observable<T> result(TaldeLiaAPIError error, T value) {
        if (error == null || error == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_NOERROR) {
            return Observable.just(value);
        }
        LogUtils.e(TAG, "CP call failed: " + error);
        return Observable.error(error == TaldeLiaAPIError.CLOUDPAYAPI_ERROR_UNKNOWN
                ? new CloudApiUnknownError() : new Exception(error.name()));
    }
}
