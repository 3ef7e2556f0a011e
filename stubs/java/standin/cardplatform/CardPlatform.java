// Stand-in for the TaldeLia card platform: the native library "taldelia" behind
// com.taldelia.sdk.TaldeLiaClient's native methods and the token service it talks to, neither of
// which can be had here (host.ShadowTaldeLiaClient hands each native method to this class). It
// keeps users (one per Firebase account, found from the ID token), host devices and tokens in
// this process and does the platform's work from its input:
// - eligibility: the PAN must be 13-19 digits with a valid Luhn check digit and belong to the
//   scheme asked for (VISA: 4; MASTERCARD: 51-55, 2221-2720, Maestro 50, 56-69), the expiry, when
//   given, must not have passed, and BINs 400000-400999 and 520000-520999 are refused by their
//   issuers. An eligible card gets a token (INACTIVE) and the issuer's terms URL; a VISA card also
//   gets its applet instance AID: A0000000031010 for a credit card (fifth BIN digit even),
//   A0000000032010 for a debit card (odd).
// - tokenization (terms URL and acceptance time required): declined when a CVV2 is sent that is
//   not 3 or 4 digits or is all zeros; else approved (token ACTIVE) when the sixth BIN digit is
//   5-9, or it needs additional authentication (token INACTIVE) with OTP by SMS, OTP by e-mail and
//   a call to the issuer as verification methods. Both come with one APDU script for the secure
//   element (standin.SecureElement): SELECT of the first applet instance AID of the SSD data, then
//   one STORE DATA (last block) with DGI 0101 holding the token PAN (5A), its expiry (5F24) and
//   the PAR (9F24). A confirmed ERROR leaves the token INACTIVE.
// - IDV: selecting an OTP method "sends" a fresh six-digit code (lastOtp() reads it back), valid
//   for ten minutes, three tries and three codes per token; the right code activates the token.
// - suspend (ACTIVE to SUSPENDED_BY_USER), resume (back to ACTIVE), terminate (DELETED).
// - issuer data (name, contacts, terms and privacy URLs, card colours) is derived from the BIN;
//   transactions from the token (a few since it became active, the same each time).
package standin.cardplatform;

import com.google.firebase.auth.FirebaseAuth;
import com.taldelia.sdk.Constants;
import com.taldelia.sdk.model.ApduCommand;
import com.taldelia.sdk.model.ApduScript;
import com.taldelia.sdk.model.AppletInstanceAid;
import com.taldelia.sdk.model.CardMetaData;
import com.taldelia.sdk.model.CardMetaDataResponse;
import com.taldelia.sdk.model.ConfirmProvisioningRequest;
import com.taldelia.sdk.model.EligibilityCheckRequest;
import com.taldelia.sdk.model.EligibilityCheckResponse;
import com.taldelia.sdk.model.EnvironmentSettings;
import com.taldelia.sdk.model.ExecuteIdvOptionRequest;
import com.taldelia.sdk.model.ExecutionError;
import com.taldelia.sdk.model.GetIdvOptionsResponse;
import com.taldelia.sdk.model.GetTokenStatusResponse;
import com.taldelia.sdk.model.GetTransactionHistoryRequest;
import com.taldelia.sdk.model.GetTransactionHistoryResponse;
import com.taldelia.sdk.model.HostDeviceData;
import com.taldelia.sdk.model.IdvOptionData;
import com.taldelia.sdk.model.PaymentDeviceData;
import com.taldelia.sdk.model.PlainCardAccountDataMdes;
import com.taldelia.sdk.model.SelectIdvOptionResponse;
import com.taldelia.sdk.model.TaldeLiaAPIError;
import com.taldelia.sdk.model.TokenData;
import com.taldelia.sdk.model.TokenInfo;
import com.taldelia.sdk.model.TokenizeRequest;
import com.taldelia.sdk.model.TokenizeResponse;
import com.taldelia.sdk.model.TransactionData;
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

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public final class CardPlatform {

    private static final TaldeLiaAPIError OK = TaldeLiaAPIError.CLOUDPAYAPI_ERROR_NOERROR;
    private static final String VISA_CREDIT_AID = "A0000000031010";
    private static final String VISA_DEBIT_AID = "A0000000032010";
    private static final int MAX_OTP_TRIES = 3;
    private static final int MAX_OTP_CODES = 3;
    private static final long OTP_VALIDITY_MS = 10 * 60 * 1000L;
    private static final String[] MERCHANT_KINDS = {"Coffee Bar", "Bakery", "Grocery", "City Transit",
            "Bookshop", "Pharmacy", "Cinema", "Kiosk"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean initialized;
    private static final Map<String, String> USERS = new HashMap<>();
    private static final Map<String, Device> DEVICES = new HashMap<>();
    private static final Map<String, Token> TOKENS = new LinkedHashMap<>();
    private static String lastOtp;

    private CardPlatform() {
    }

    /**
     * The OTP sent last, as the cardholder would read it from the SMS or e-mail.
     */
    public static synchronized String lastOtp() {
        return lastOtp;
    }

    /**
     * Forgets all users, devices and tokens (the initialization stays).
     */
    public static synchronized void reset() {
        USERS.clear();
        DEVICES.clear();
        TOKENS.clear();
        lastOtp = null;
    }

    public static synchronized TaldeLiaAPIError initialize(EnvironmentSettings env, String deviceId, boolean isTestDevice) {
        initialized = env != null && deviceId != null && !deviceId.isEmpty();
        return initialized ? OK : TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INITIALIZATION_FAILED;
    }

    //===================================================================================================== USERS, DEVICES

    public static synchronized UserResult registerUser(String userId) {
        try {
            String uid = firebaseUid(userId);
            String cpUserId = USERS.get(uid);
            if (cpUserId == null) {
                cpUserId = UUID.randomUUID().toString();
                USERS.put(uid, cpUserId);
            }
            return new UserResult(OK, cpUserId);
        } catch (Failure f) {
            return new UserResult(f.error);
        }
    }

    /**
     * A Firebase user without a CP account gets no error and a null id.
     */
    public static synchronized UserResult getUser(String userId) {
        try {
            return new UserResult(OK, USERS.get(firebaseUid(userId)));
        } catch (Failure f) {
            return new UserResult(f.error);
        }
    }

    /**
     * The same phone (deviceId) registered again by the same user keeps its host device id.
     */
    public static synchronized RegHostDeviceResult registerHostDevice(String userId, String deviceId, HostDeviceData data) {
        try {
            user(userId);
            if (data == null || data.getDeviceData() == null || isEmpty(data.getDeviceData().getDeviceManufacturer())
                    || isEmpty(data.getDeviceData().getDeviceModel()) || data.getOsData() == null
                    || isEmpty(data.getOsData().getOsType()) || isEmpty(data.getOsData().getOsVersion())
                    || isEmpty(deviceId)) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            for (Map.Entry<String, Device> e : DEVICES.entrySet()) {
                if (e.getValue().cpUserId.equals(userId) && e.getValue().installId.equals(deviceId)) {
                    e.getValue().data = copy(data);
                    return new RegHostDeviceResult(OK, e.getKey());
                }
            }
            String hostDeviceId = UUID.randomUUID().toString();
            DEVICES.put(hostDeviceId, new Device(userId, deviceId, copy(data)));
            return new RegHostDeviceResult(OK, hostDeviceId);
        } catch (Failure f) {
            return new RegHostDeviceResult(f.error, null);
        }
    }

    public static synchronized GetHostDeviceResult getHostDevice(String userId, String deviceId, String hostDeviceId) {
        try {
            return new GetHostDeviceResult(OK, copy(device(userId, hostDeviceId).data));
        } catch (Failure f) {
            return new GetHostDeviceResult(f.error, null);
        }
    }

    public static synchronized TaldeLiaAPIError updateHostDevice(String userId, String deviceId, String hostDeviceId,
                                                                 HostDeviceData data) {
        try {
            Device device = device(userId, hostDeviceId);
            if (data == null) throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            device.data = copy(data);
            return OK;
        } catch (Failure f) {
            return f.error;
        }
    }

    //===================================================================================================== ELIGIBILITY

    public static synchronized EligibilityCheckResult checkEligibility(String userId, String deviceId,
                                                                       EligibilityCheckRequest request) {
        try {
            device(userId, deviceId);
            Card card = card(request);
            PaymentDeviceData pdd = request.getPaymentDeviceData();
            if (isEmpty(pdd.getDeviceId()) || !Constants.ST_SE.equals(pdd.getStorageTechnology())) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            String reason = notEligibleReason(card);
            if (reason != null) {
                return new EligibilityCheckResult(OK, eligibilityResponse(null, reason, null, null));
            }
            Token token = new Token(UUID.randomUUID().toString(),
                    UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US), userId, deviceId, card);
            if (request.getSsdData() != null) token.appletAids = request.getSsdData().getAppletInstanceAids();
            TOKENS.put(token.tokenId, token);
            List<AppletInstanceAid> aids = null;
            if (Constants.PAYMENT_SCHEME_VISA.equals(card.scheme)) {
                aids = Collections.singletonList(new AppletInstanceAid(card.credit ? VISA_CREDIT_AID : VISA_DEBIT_AID, "1"));
            }
            return new EligibilityCheckResult(OK, eligibilityResponse(token.tokenId, null, termsUrl(card), aids));
        } catch (Failure f) {
            return new EligibilityCheckResult(f.error, null);
        }
    }

    /**
     * Checks the card only; the user is the one the Firebase ID token was issued to.
     */
    public static synchronized EligibilityCheckResult precheckEligibility(String userId, EligibilityCheckRequest request) {
        try {
            firebaseUid(userId);
            return precheck(request);
        } catch (Failure f) {
            return new EligibilityCheckResult(f.error, null);
        }
    }

    public static synchronized EligibilityCheckResult precheckEligibility(String userId, String deviceId, String tokenId,
                                                                          EligibilityCheckRequest request) {
        try {
            device(userId, deviceId);
            return precheck(request);
        } catch (Failure f) {
            return new EligibilityCheckResult(f.error, null);
        }
    }

    //===================================================================================================== TOKENIZATION

    public static synchronized TokenizeResult triggerProvisioning(String userId, String deviceId, String tokenId,
                                                                  TokenizeRequest request) {
        try {
            Token token = token(userId, deviceId, tokenId);
            if (token.decision != null || request == null || isEmpty(request.getTcAcceptedTime())
                    || !termsUrl(token.card).equals(request.getTcResourceUrl())) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            if (request.getSsdData() != null && request.getSsdData().getAppletInstanceAids() != null) {
                token.appletAids = request.getSsdData().getAppletInstanceAids();
            }
            if (token.appletAids == null || token.appletAids.isEmpty()) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            String cvv2 = request.getRiskData() == null ? null : request.getRiskData().getCvv2();
            if (!isEmpty(cvv2) && (!cvv2.matches("\\d{3,4}") || cvv2.matches("0+"))) {
                token.decision = Constants.DECISION_DECLINED;
                return new TokenizeResult(OK, new TokenizeResponse(token.decision, null, null, null, null));
            }
            token.email = request.getRiskData() == null ? null : request.getRiskData().getEmail();
            token.tokenPan = tokenPan(token.card.pan);
            Calendar expiry = Calendar.getInstance();
            expiry.add(Calendar.YEAR, 3);
            token.tokenExpiry = String.format(Locale.US, "%02d/%02d", expiry.get(Calendar.MONTH) + 1, expiry.get(Calendar.YEAR) % 100);
            token.par = "5001" + hash(token.card.pan).substring(0, 25);
            if (token.card.bin.charAt(5) >= '5') {
                token.decision = Constants.DECISION_APPROVED;
                activate(token);
            } else {
                token.decision = Constants.DECISION_AUTH_REQUIRED;
                token.idvOptions = idvOptions(token);
            }
            return new TokenizeResult(OK, new TokenizeResponse(token.decision, token.idvOptions, metaData(token.card),
                    tokenInfo(token), provisioningScripts(token)));
        } catch (Failure f) {
            return new TokenizeResult(f.error, null);
        }
    }

    /**
     * A missing request fails on the SDK side; the result must be SUCCESS, or ERROR with an error
     * code.
     */
    public static synchronized ConfProvisioningResult confirmProvisioning(String userId, String deviceId,
                                                                          String tokenProviderTokenId,
                                                                          ConfirmProvisioningRequest request) {
        if (request == null) {
            return new ConfProvisioningResult(null, new ExecutionError("NO_REQUEST", "No confirmation request"));
        }
        try {
            Token token = tokenByProviderId(userId, deviceId, tokenProviderTokenId);
            boolean failed = Constants.PROVISIONING_FAILED.equals(request.getResult());
            if (token.decision == null || Constants.DECISION_DECLINED.equals(token.decision)
                    || !(failed || Constants.PROVISIONING_SUCCESS.equals(request.getResult()))
                    || (failed && isEmpty(request.getErrorCode()))) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            // a token whose scripts failed is not on the device
            if (failed) {
                token.status = Constants.TKN_STATUS_INACTIVE;
            }
            return new ConfProvisioningResult(OK, null);
        } catch (Failure f) {
            return new ConfProvisioningResult(f.error, null);
        }
    }

    //===================================================================================================== TOKENS

    public static synchronized GetTokensResult getTokens(String userId, String deviceId) {
        try {
            device(userId, deviceId);
            List<TokenData> tokens = new ArrayList<>();
            for (Token token : TOKENS.values()) {
                if (token.cpUserId.equals(userId) && token.hostDeviceId.equals(deviceId)) {
                    tokens.add(new TokenData(token.tokenId, token.providerId));
                }
            }
            return new GetTokensResult(OK, tokens);
        } catch (Failure f) {
            return new GetTokensResult(f.error, null);
        }
    }

    public static synchronized GetTokenStatusResult getTokenStatus(String userId, String deviceId, String tokenProviderTokenId) {
        try {
            Token token = tokenByProviderId(userId, deviceId, tokenProviderTokenId);
            String suspendedBy = Constants.TKN_STATUS_SUSPENDED_BY_USER.equals(token.status)
                    ? Constants.SUSPENDED_BY_CARDHOLDER : null;
            return new GetTokenStatusResult(OK, new GetTokenStatusResponse(token.tokenId, token.status, suspendedBy,
                    null, null, null));
        } catch (Failure f) {
            return new GetTokenStatusResult(f.error, null);
        }
    }

    /**
     * Sets any of the Constants token statuses.
     */
    public static synchronized TaldeLiaAPIError updateTokenStatus(String userId, String deviceId, String tokenId,
                                                                  UpdateTokenStatusRequest request) {
        try {
            Token token = token(userId, deviceId, tokenId);
            List<String> statuses = Arrays.asList(Constants.TKN_STATUS_ACTIVE, Constants.TKN_STATUS_DELETED,
                    Constants.TKN_STATUS_INACTIVE, Constants.TKN_STATUS_SUSPENDED, Constants.TKN_STATUS_SUSPENDED_BY_ISSUER,
                    Constants.TKN_STATUS_SUSPENDED_BY_TOKEN_REQUESTER, Constants.TKN_STATUS_SUSPENDED_BY_USER);
            if (request == null || !statuses.contains(request.getStatus())) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            if (Constants.TKN_STATUS_ACTIVE.equals(request.getStatus())) {
                activate(token);
            } else {
                token.status = request.getStatus();
            }
            return OK;
        } catch (Failure f) {
            return f.error;
        }
    }

    public static synchronized GetTokenMetaDataResult getTokenMetaData(String userId, String deviceId, String tokenId) {
        try {
            Token token = token(userId, deviceId, tokenId);
            return new GetTokenMetaDataResult(OK, new CardMetaDataResponse(metaData(token.card), tokenInfo(token)));
        } catch (Failure f) {
            return new GetTokenMetaDataResult(f.error, null);
        }
    }

    /**
     * Only an active token can be suspended.
     */
    public static synchronized TaldeLiaAPIError suspendToken(String userId, String deviceId, String tokenProviderTokenId) {
        try {
            Token token = tokenByProviderId(userId, deviceId, tokenProviderTokenId);
            if (!Constants.TKN_STATUS_ACTIVE.equals(token.status)) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            token.status = Constants.TKN_STATUS_SUSPENDED_BY_USER;
            return OK;
        } catch (Failure f) {
            return f.error;
        }
    }

    /**
     * Only a token the cardholder suspended can be resumed.
     */
    public static synchronized TaldeLiaAPIError resumeToken(String userId, String deviceId, String tokenProviderTokenId) {
        try {
            Token token = tokenByProviderId(userId, deviceId, tokenProviderTokenId);
            if (!Constants.TKN_STATUS_SUSPENDED_BY_USER.equals(token.status)
                    && !Constants.TKN_STATUS_SUSPENDED.equals(token.status)) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            token.status = Constants.TKN_STATUS_ACTIVE;
            return OK;
        } catch (Failure f) {
            return f.error;
        }
    }

    /**
     * Deletes the token for good; a deleted token stays deleted.
     */
    public static synchronized TaldeLiaAPIError terminateToken(String userId, String deviceId, String tokenProviderTokenId) {
        try {
            Token token = tokenByProviderId(userId, deviceId, tokenProviderTokenId);
            token.status = Constants.TKN_STATUS_DELETED;
            token.otp = null;
            return OK;
        } catch (Failure f) {
            return f.error;
        }
    }

    /**
     * Newest first, at most request.getCount(), only after fromTimestamp (epoch seconds) if given.
     */
    public static synchronized GetTransactionHistoryResult getTransactions(String userId, String deviceId, String tokenId,
                                                                           GetTransactionHistoryRequest request) {
        try {
            Token token = token(userId, deviceId, tokenId);
            long from = request == null || isEmpty(request.getFromTimestamp()) ? 0 : Long.parseLong(request.getFromTimestamp());
            int count = request == null || request.getCount() <= 0 ? Integer.MAX_VALUE : request.getCount();
            List<TransactionData> transactions = new ArrayList<>();
            for (TransactionData t : transactions(token)) {
                if (transactions.size() < count && Long.parseLong(t.getTransactionDate()) > from) transactions.add(t);
            }
            return new GetTransactionHistoryResult(OK, new GetTransactionHistoryResponse(tokenId, "TOKEN", transactions));
        } catch (NumberFormatException e) {
            return new GetTransactionHistoryResult(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER, null);
        } catch (Failure f) {
            return new GetTransactionHistoryResult(f.error, null);
        }
    }

    //===================================================================================================== IDV

    /**
     * All methods of the token, or the one with idvMethodId when given.
     */
    public static synchronized GetIdvOptionsResult getIdvMethods(String userId, String deviceId, String tokenProviderTokenId,
                                                                 String idvMethodId) {
        try {
            Token token = tokenByProviderId(userId, deviceId, tokenProviderTokenId);
            List<IdvOptionData> options = new ArrayList<>();
            if (Constants.TKN_STATUS_INACTIVE.equals(token.status) && token.idvOptions != null) {
                for (IdvOptionData option : token.idvOptions) {
                    if (idvMethodId == null || idvMethodId.equals(option.getIdvId())) options.add(option);
                }
            }
            return new GetIdvOptionsResult(OK, new GetIdvOptionsResponse(options));
        } catch (Failure f) {
            return new GetIdvOptionsResult(f.error, null);
        }
    }

    /**
     * An OTP method sends a new code, replacing any earlier one, up to MAX_OTP_CODES codes.
     */
    public static synchronized SelectIdvMethodResult selectIdvMethod(String userId, String deviceId, String tokenId,
                                                                     String idvMethodId) {
        try {
            Token token = token(userId, deviceId, tokenId);
            IdvOptionData option = idvOption(token, idvMethodId);
            if (!isOtpMethod(option)) {
                return new SelectIdvMethodResult(OK, new SelectIdvOptionResponse(0, 0, null));
            }
            if (token.otpCodes >= MAX_OTP_CODES) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID_RETRIES_EXCEEDED);
            }
            token.otpCodes++;
            token.otp = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            token.otpIdvId = option.getIdvId();
            token.otpTries = 0;
            token.otpExpiry = System.currentTimeMillis() + OTP_VALIDITY_MS;
            lastOtp = token.otp;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SelectIdvMethodResult(OK, new SelectIdvOptionResponse(MAX_OTP_TRIES,
                    MAX_OTP_CODES - token.otpCodes, format.format(new Date(token.otpExpiry))));
        } catch (Failure f) {
            return new SelectIdvMethodResult(f.error, null);
        }
    }

    /**
     * Checks the OTP sent for the method; the right code activates the token.
     */
    public static synchronized TaldeLiaAPIError executeIdvMethod(String userId, String deviceId, String tokenId,
                                                                 String idvMethodId, ExecuteIdvOptionRequest request) {
        try {
            Token token = token(userId, deviceId, tokenId);
            IdvOptionData option = idvOption(token, idvMethodId);
            if (!isOtpMethod(option) || request == null) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            if (token.otp == null || !option.getIdvId().equals(token.otpIdvId)
                    || System.currentTimeMillis() > token.otpExpiry) {
                token.otp = null;
                return TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_EXPIRED;
            }
            if (!token.otp.equals(request.getOtpValue())) {
                if (++token.otpTries < MAX_OTP_TRIES) return TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID;
                token.otp = null;
                return TaldeLiaAPIError.CLOUDPAYAPI_ERROR_OTP_INVALID_RETRIES_EXCEEDED;
            }
            token.otp = null;
            activate(token);
            return OK;
        } catch (Failure f) {
            return f.error;
        }
    }

    //===================================================================================================== INTERNALS

    private static void checkInitialized() throws Failure {
        if (!initialized) throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_API_NOT_INITIALIZED);
    }

    /**
     * The Firebase account an ID token was issued to, as the service verifies it.
     */
    private static String firebaseUid(String idToken) throws Failure {
        checkInitialized();
        String uid = idToken == null ? null : FirebaseAuth.uidOfToken(idToken);
        if (uid == null) throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
        return uid;
    }

    private static void user(String cpUserId) throws Failure {
        checkInitialized();
        if (cpUserId == null || !USERS.containsValue(cpUserId)) {
            throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
        }
    }

    private static Device device(String cpUserId, String hostDeviceId) throws Failure {
        user(cpUserId);
        Device device = hostDeviceId == null ? null : DEVICES.get(hostDeviceId);
        if (device == null || !device.cpUserId.equals(cpUserId)) {
            throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_DEVICE_NOT_EXISTING);
        }
        return device;
    }

    private static Token token(String cpUserId, String hostDeviceId, String tokenId) throws Failure {
        device(cpUserId, hostDeviceId);
        Token token = tokenId == null ? null : TOKENS.get(tokenId);
        if (token == null || !token.cpUserId.equals(cpUserId) || !token.hostDeviceId.equals(hostDeviceId)) {
            throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
        }
        return token;
    }

    private static Token tokenByProviderId(String cpUserId, String hostDeviceId, String providerId) throws Failure {
        device(cpUserId, hostDeviceId);
        for (Token token : TOKENS.values()) {
            if (token.providerId.equals(providerId) && token.cpUserId.equals(cpUserId)
                    && token.hostDeviceId.equals(hostDeviceId)) {
                return token;
            }
        }
        throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
    }

    private static void activate(Token token) {
        token.status = Constants.TKN_STATUS_ACTIVE;
        if (token.activatedAt == 0) token.activatedAt = System.currentTimeMillis();
    }

    private static EligibilityCheckResult precheck(EligibilityCheckRequest request) throws Failure {
        Card card = card(request);
        String reason = notEligibleReason(card);
        return new EligibilityCheckResult(OK, eligibilityResponse(null, reason, reason == null ? termsUrl(card) : null, null));
    }

    /**
     * Reads the card from the scheme's account data; the device manufacturer is required.
     */
    private static Card card(EligibilityCheckRequest request) throws Failure {
        if (request == null || request.getPaymentDeviceData() == null
                || isEmpty(request.getPaymentDeviceData().getDeviceManufacturer())) {
            throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
        }
        Card card = new Card();
        card.scheme = request.getPaymentScheme();
        if (Constants.PAYMENT_SCHEME_VISA.equals(card.scheme)) {
            if (request.getPlainFundingAccountDataVts() == null) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
            card.pan = request.getPlainFundingAccountDataVts().getAccountNumber();
            card.month = request.getPlainFundingAccountDataVts().getExpirationMonth();
            card.year = request.getPlainFundingAccountDataVts().getExpirationYear();
        } else if (Constants.PAYMENT_SCHEME_MASTERCARD.equals(card.scheme)) {
            PlainCardAccountDataMdes account = request.getPlainFundingAccountDataMdes() == null ? null
                    : request.getPlainFundingAccountDataMdes().getCardAccountData();
            if (account == null) throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            card.pan = account.getAccountNumber();
            card.month = account.getExpiryMonth();
            card.year = account.getExpiryYear();
        } else {
            throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_UNSUPPORTED_PAYMENT_SCHEME);
        }
        if (card.pan == null || !card.pan.matches("\\d{13,19}")) {
            throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
        }
        card.bin = card.pan.substring(0, 6);
        int bin2 = Integer.parseInt(card.bin.substring(0, 2));
        int bin4 = Integer.parseInt(card.bin.substring(0, 4));
        boolean maestro = bin2 == 50 || (bin2 >= 56 && bin2 <= 69);
        card.credit = Constants.PAYMENT_SCHEME_VISA.equals(card.scheme) ? (card.bin.charAt(4) - '0') % 2 == 0 : !maestro;
        card.inScheme = Constants.PAYMENT_SCHEME_VISA.equals(card.scheme) ? card.pan.charAt(0) == '4'
                : maestro || (bin2 >= 51 && bin2 <= 55) || (bin4 >= 2221 && bin4 <= 2720);
        return card;
    }

    private static String notEligibleReason(Card card) throws Failure {
        if (!luhn(card.pan)) return "INVALID_ACCOUNT_NUMBER";
        if (!card.inScheme) return "SCHEME_MISMATCH";
        if (!isEmpty(card.month) && !isEmpty(card.year)) {
            try {
                int month = Integer.parseInt(card.month);
                int year = Integer.parseInt(card.year) % 100;
                Calendar now = Calendar.getInstance();
                int thisYear = now.get(Calendar.YEAR) % 100;
                if (month < 1 || month > 12) throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
                if (year < thisYear || (year == thisYear && month < now.get(Calendar.MONTH) + 1)) return "CARD_EXPIRED";
            } catch (NumberFormatException e) {
                throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
            }
        }
        int bin = Integer.parseInt(card.bin);
        if ((bin >= 400000 && bin <= 400999) || (bin >= 520000 && bin <= 520999)) return "ISSUER_DECLINED_BIN";
        return null;
    }

    /**
     * The package-private constructor is called by reflection, as the native layer does.
     */
    private static EligibilityCheckResponse eligibilityResponse(String tokenId, String notEligibleReason, String tcUrl,
                                                                List<AppletInstanceAid> aids) {
        return create(EligibilityCheckResponse.class, tokenId,
                notEligibleReason == null ? Constants.ELIGIBILITY_TRUE : Constants.ELIGIBILITY_FALSE,
                notEligibleReason, tcUrl, aids);
    }

    private static String issuerSite(Card card) {
        return "https://issuer-" + card.bin + ".example";
    }

    private static String termsUrl(Card card) {
        return issuerSite(card) + "/terms/" + (card.credit ? "credit" : "debit") + "-" + hash(card.scheme + card.bin).substring(0, 8) + ".html";
    }

    private static CardMetaData metaData(Card card) {
        String issuer = "Issuer " + card.bin;
        String product = (Constants.PAYMENT_SCHEME_VISA.equals(card.scheme) ? "Visa " : "Mastercard ")
                + (card.credit ? "Credit" : "Debit");
        // a dark background from the BIN, so white text reads on it
        String h = hash(card.bin);
        String background = String.format("#%02X%02X%02X", Integer.parseInt(h.substring(0, 2), 16) & 0x7F,
                Integer.parseInt(h.substring(2, 4), 16) & 0x7F, Integer.parseInt(h.substring(4, 6), 16) & 0x7F);
        String site = issuerSite(card);
        String art = site + "/art/" + (card.credit ? "credit" : "debit") + ".png";
        return create(CardMetaData.class, background, "#FFFFFF", "#FFFFFF", site,
                "cards@issuer-" + card.bin + ".example",
                "+49 800 " + card.bin.substring(0, 3) + " " + card.bin.substring(3), issuer + " Card Services",
                null, null, site + "/privacy.html", termsUrl(card), termsUrl(card), product,
                product + " card issued by " + issuer, null, null, null, null, false, null, null, art, art, null,
                issuer, site + "/login", card.bin + (card.credit ? "-C" : "-D"));
    }

    private static TokenInfo tokenInfo(Token token) {
        String expiry = isEmpty(token.card.month) || isEmpty(token.card.year) ? null
                : token.card.month + "/" + String.format(Locale.US, "%02d", Integer.parseInt(token.card.year) % 100);
        return create(TokenInfo.class, token.tokenPan == null ? null : token.tokenPan.substring(token.tokenPan.length() - 4),
                token.tokenExpiry, token.card.pan.substring(token.card.pan.length() - 4), expiry, null, null, token.par,
                false, 0, token.card.credit ? "CREDIT" : "DEBIT", token.status);
    }

    private static List<IdvOptionData> idvOptions(Token token) {
        List<IdvOptionData> options = new ArrayList<>();
        String digits = hash(token.card.pan).replaceAll("\\D", "") + "0000";
        options.add(new IdvOptionData(token.providerId + "-1", Constants.VM_OTP_OVER_SMS,
                "+49 ••• •••• " + digits.substring(0, 2) + " " + digits.substring(2, 4)));
        if (!isEmpty(token.email) && token.email.indexOf('@') > 0) {
            options.add(new IdvOptionData(token.providerId + "-2", Constants.VM_OTP_OVER_EMAIL,
                    token.email.charAt(0) + "•••" + token.email.substring(token.email.indexOf('@'))));
        }
        options.add(new IdvOptionData(token.providerId + "-3", Constants.VM_CUSTOMER_CALL,
                "+49 800 " + token.card.bin.substring(0, 3) + " " + token.card.bin.substring(3)));
        return options;
    }

    private static IdvOptionData idvOption(Token token, String idvId) throws Failure {
        if (token.idvOptions != null && Constants.TKN_STATUS_INACTIVE.equals(token.status)) {
            for (IdvOptionData option : token.idvOptions) {
                if (option.getIdvId().equals(idvId)) return option;
            }
        }
        throw new Failure(TaldeLiaAPIError.CLOUDPAYAPI_ERROR_INVALID_PARAMETER);
    }

    private static boolean isOtpMethod(IdvOptionData option) {
        return Constants.VM_OTP_OVER_SMS.equals(option.getIdvType()) || Constants.VM_OTP_OVER_EMAIL.equals(option.getIdvType());
    }

    /**
     * A few purchases (some refunded or declined) spread between activation and now, drawn from a
     * generator seeded with the token id, so the same token always shows the same history.
     */
    private static List<TransactionData> transactions(Token token) {
        List<TransactionData> list = new ArrayList<>();
        if (token.activatedAt == 0) return list;
        Random random = new Random(token.tokenId.hashCode());
        int n = 3 + random.nextInt(4);
        long start = token.activatedAt / 1000;
        long span = Math.max(n + 1, System.currentTimeMillis() / 1000 - start);
        for (int i = n; i >= 1; i--) {
            String kind = MERCHANT_KINDS[random.nextInt(MERCHANT_KINDS.length)];
            int roll = random.nextInt(8);
            list.add(new TransactionData(token.providerId.substring(0, 8) + "-" + i,
                    roll == 0 ? "REFUND" : "PURCHASE",
                    String.valueOf(start + span * i / (n + 1)),
                    String.format(Locale.US, "%.2f", 1.5 + random.nextInt(8000) / 100.0),
                    "EUR",
                    kind + " " + token.card.bin.substring(2, 4) + (100 + random.nextInt(900)),
                    roll == 1 ? "DECLINED" : "APPROVED"));
        }
        return list;
    }

    private static List<ApduScript> provisioningScripts(Token token) {
        String aid = token.appletAids.get(0);
        List<ApduCommand> commands = new ArrayList<>();
        commands.add(new ApduCommand("1", "00A40400" + String.format("%02X", aid.length() / 2) + aid + "00"));
        String data = tlv("5A", bcd(token.tokenPan)) + tlv("5F24", token.tokenExpiry.substring(3) + token.tokenExpiry.substring(0, 2) + "31")
                + tlv("9F24", hex(token.par));
        commands.add(new ApduCommand("2", "80E28000" + String.format("%02X", data.length() / 2 + 3) + "0101"
                + String.format("%02X", data.length() / 2) + data));
        return Collections.singletonList(new ApduScript(commands));
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private static String bcd(String digits) {
        return digits.length() % 2 == 0 ? digits : digits + "F";
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    /**
     * A token PAN in the card's scheme: the card's first digit, random digits and a Luhn digit.
     */
    private static String tokenPan(String pan) {
        StringBuilder sb = new StringBuilder().append(pan.charAt(0));
        while (sb.length() < 15) sb.append(RANDOM.nextInt(10));
        for (int d = 0; d < 10; d++) {
            if (luhn(sb.toString() + d)) return sb.append(d).toString();
        }
        return sb.toString();
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static HostDeviceData copy(HostDeviceData data) {
        return HostDeviceData.Builder.builder().deviceData(data.getDeviceData()).osData(data.getOsData())
                .clientVersion(data.getClientVersion()).locale(data.getLocale())
                .pushRegistrationId(data.getPushRegistrationId()).build();
    }

    private static <T> T create(Class<T> type, Object... args) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return type.cast(constructor.newInstance(args));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static final class Failure extends Exception {
        final TaldeLiaAPIError error;

        Failure(TaldeLiaAPIError error) {
            super(error.name());
            this.error = error;
        }
    }

    private static final class Device {
        final String cpUserId;
        final String installId;
        HostDeviceData data;

        Device(String cpUserId, String installId, HostDeviceData data) {
            this.cpUserId = cpUserId;
            this.installId = installId;
            this.data = data;
        }
    }

    private static final class Card {
        String scheme;
        String pan;
        String bin;
        String month;
        String year;
        boolean credit;
        boolean inScheme;
    }

    private static final class Token {
        final String tokenId;
        final String providerId;
        final String cpUserId;
        final String hostDeviceId;
        final Card card;
        String status = Constants.TKN_STATUS_INACTIVE;
        List<String> appletAids;
        String email;
        String decision;
        String tokenPan;
        String tokenExpiry;
        String par;
        List<IdvOptionData> idvOptions;
        String otp;
        String otpIdvId;
        long otpExpiry;
        int otpTries;
        int otpCodes;
        long activatedAt;

        Token(String tokenId, String providerId, String cpUserId, String hostDeviceId, Card card) {
            this.tokenId = tokenId;
            this.providerId = providerId;
            this.cpUserId = cpUserId;
            this.hostDeviceId = hostDeviceId;
            this.card = card;
        }
    }
}
