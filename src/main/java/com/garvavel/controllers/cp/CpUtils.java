package com.garvavel.controllers.cp;

import android.graphics.Color;
import android.os.Build;

import com.garvavel.controllers.dm.models.DmApdu;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.CardModel;
import com.garvavel.models.NewCardInfo;
import com.garvavel.utils.CryptoUtils;
import com.garvavel.utils.StringUtils;
import com.taldelia.sdk.Constants;
import com.taldelia.sdk.model.ApduCommand;
import com.taldelia.sdk.model.ApduScript;
import com.taldelia.sdk.model.CardMetaData;
import com.taldelia.sdk.model.DeviceData;
import com.taldelia.sdk.model.HostDeviceData;
import com.taldelia.sdk.model.OsData;
import com.taldelia.sdk.model.PaymentDeviceData;
import com.taldelia.sdk.model.PlainCardAccountDataMdes;
import com.taldelia.sdk.model.PlainFundingAccountDataMdes;
import com.taldelia.sdk.model.PlainFundingAccountDataVts;
import com.taldelia.sdk.model.TokenInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Conversions between the app's models and the card platform's (TaldeLia SDK) models.
 */
public final class CpUtils {

    private static final List<String> IDV_METHODS = Arrays.asList(Constants.VM_MOBILE_APP,
            Constants.VM_OTP_OVER_EMAIL, Constants.VM_OTP_OVER_SMS, Constants.VM_OUTBOUND_CALL,
            Constants.VM_CUSTOMER_CALL, Constants.VM_VISIT_WEBSITE);

    private CpUtils() {
    }

    /**
     * Describes this phone as a CP host device, with the push token to reach it.
     */
    public static HostDeviceData thisDevice(String pushToken) {
        return HostDeviceData.Builder.builder()
                .deviceData(new DeviceData(Build.MANUFACTURER, Build.MODEL))
                .osData(new OsData(Constants.OS_ANDROID, Build.VERSION.RELEASE))
                .clientVersion(Constants.CLIENT_SDK_VERSION)
                .locale(Locale.getDefault().toString())
                .pushRegistrationId(pushToken)
                .build();
    }

    /**
     * The id under which CP knows a secure element: the first Constants.SE_ID_LEN bytes of the
     * SHA-256 of its SEID, in hex.
     */
    public static String getPaymentDeviceId(String seid) {
        return CryptoUtils.hashBytesSha256(seid).substring(0, 2 * Constants.SE_ID_LEN);
    }

    public static PaymentDeviceData getPdd(SeDevice seDevice, String seid) {
        PaymentDeviceData pdd = new PaymentDeviceData();
        pdd.setDeviceId(getPaymentDeviceId(seid));
        pdd.setDeviceManufacturer(seDevice.getManufacturer());
        pdd.setStorageTechnology(Constants.ST_SE);
        return pdd;
    }

    /**
     * Card data in the VTS layout; the year has four digits. A card without expiry (month 0)
     * leaves both expiry fields null.
     */
    public static PlainFundingAccountDataVts getPfaDataVts(NewCardInfo cardInfo) {
        return new PlainFundingAccountDataVts(cardInfo.getPan(), getMonth(cardInfo),
                cardInfo.getExpMonth() == 0 ? null : String.valueOf(getFullYear(cardInfo.getExpYear())));
    }

    /**
     * Card data in the MDES layout, as added manually; the year has two digits.
     */
    public static PlainFundingAccountDataMdes getPfaDataMdes(NewCardInfo cardInfo) {
        String year = cardInfo.getExpMonth() == 0 ? null
                : String.format(Locale.US, "%02d", getFullYear(cardInfo.getExpYear()) % 100);
        return new PlainFundingAccountDataMdes(
                new PlainCardAccountDataMdes(cardInfo.getPan(), getMonth(cardInfo), year),
                Constants.PAN_SRC_MC_ACCOUNT_ADDED_MANUALLY);
    }

    /**
     * Milliseconds since the epoch as the platform's timestamp, seconds since the epoch.
     */
    public static String getEpochTimestamp(long timestamp) {
        return String.valueOf(timestamp / 1000);
    }

    public static List<String> getDefaultPresentationTypes() {
        return Collections.singletonList(Constants.PT_NFC_SE);
    }

    public static boolean isKnownIdvMethod(String idvType) {
        return IDV_METHODS.contains(idvType);
    }

    /**
     * One list of APDUs per script, in order; each APDU keeps its id as description and stops the
     * run on failure.
     */
    public static List<List<DmApdu>> convertScripts(List<ApduScript> scripts) {
        List<List<DmApdu>> result = new ArrayList<>(scripts.size());
        for (ApduScript script : scripts) {
            List<DmApdu> apdus = new ArrayList<>(script.getApduCommands().size());
            for (ApduCommand command : script.getApduCommands()) {
                DmApdu apdu = new DmApdu();
                apdu.setApdu(command.getApduCommand());
                apdu.setCommandDescription(command.getApduId());
                apdu.setType(DmApdu.GENERIC);
                apdu.setContinueOnFailure(false);
                apdus.add(apdu);
            }
            result.add(apdus);
        }
        return result;
    }

    /**
     * Copies the token's state, numbers and expiry dates and the issuer's card design and contact
     * data into the card. Either source may be null; values it would give are then left as they
     * are.
     */
    public static void fillCardData(CardMetaData metaData, TokenInfo tokenInfo, CardModel card) {
        if (tokenInfo != null) {
            if (!StringUtils.isEmpty(tokenInfo.getStatus())) {
                card.setState(tokenInfo.getStatus());
            }
            if (!StringUtils.isEmpty(tokenInfo.getAccountPanSuffix())) {
                card.setPan(tokenInfo.getAccountPanSuffix());
            }
            card.setTokenPan(tokenInfo.getTokenPanSuffix());
            int[] expiry = parseExpiry(tokenInfo.getAccountPanExpiry());
            if (expiry != null) {
                card.setExpMonth(expiry[0]);
                card.setExpYear(expiry[1]);
            }
            expiry = parseExpiry(tokenInfo.getTokenExpiry());
            if (expiry != null) {
                card.setTokenExpMonth(expiry[0]);
                card.setTokenExpYear(expiry[1]);
            }
        }
        if (metaData != null) {
            card.setBackgroundUrl(metaData.getCardBackgroundCombinedResourceUrl());
            if (!StringUtils.isEmpty(metaData.getForegroundColor())) {
                card.setForegroundColor(Color.parseColor(metaData.getForegroundColor()));
            }
            card.setIssuerName(metaData.getIssuerName());
            card.setContactName(metaData.getContactName());
            card.setContactEmail(metaData.getContactEmail());
            card.setContactPhone(metaData.getContactNumber());
            card.setContactUrl(metaData.getContactWebsite());
            card.setTermsUrl(metaData.getTermsAndConditionsUrl());
            card.setPrivacyPolicyUrl(metaData.getPrivacyPolicyUrl());
        }
    }

    private static String getMonth(NewCardInfo cardInfo) {
        return cardInfo.getExpMonth() == 0 ? null : String.format(Locale.US, "%02d", cardInfo.getExpMonth());
    }

    /**
     * Two-digit years are taken as 20xx, so 27 gives 2027.
     */
    private static int getFullYear(int year) {
        return year < 100 ? 2000 + year : year;
    }

    /**
     * Reads "MM/YY" or "MMYY" into {month, two-digit year}; anything else gives null.
     */
    private static int[] parseExpiry(String expiry) {
        if (expiry == null) return null;
        String digits = expiry.replaceAll("\\D", "");
        if (digits.length() != 4) return null;
        return new int[]{Integer.parseInt(digits.substring(0, 2)), Integer.parseInt(digits.substring(2))};
    }
}
