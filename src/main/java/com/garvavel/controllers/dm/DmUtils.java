/*
 * Static helpers for the dm code. They build the HostDevice for the running phone, compare host
 * devices, map card schemes or pan strings to the type names in DmConstants, create and recognize
 * temporary device names, filter boarding scripts by scheme, and inspect script text and SEIDs for
 * markers. The class keeps no state of its own, and each method works from its arguments, the
 * clock, build and app values, and DmConstants.
 */
package com.garvavel.controllers.dm;

import android.os.Build;

import com.jaredrummler.android.device.DeviceName;
import com.garvavel.app.App;
import com.garvavel.cards.CardRules;
import com.garvavel.cards.CardScheme;
import com.garvavel.controllers.dm.models.DmApdu;
import com.garvavel.controllers.dm.models.HostDevice;
import com.garvavel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class DmUtils {

    private DmUtils() {}

    /**
     * Builds the host device description of this phone.
     *
     * @param cpDeviceId Taldelia identifier of the host device.
     * @return Current settings and properties of this device.
     */
    public static HostDevice thisDevice(String cpDeviceId) {

        String deviceName = DeviceName.getDeviceName();
        // Guards against a null name so the builder always receives a string.
        if (deviceName == null) deviceName = "";

        return HostDevice.HostDeviceBuilder.newHostDevice()
                .name(deviceName)
                .cpDeviceId(cpDeviceId)
                .type("PHONE")
                .manufacturer(Build.MANUFACTURER)
                .model(Build.MODEL)
                .serialNumber(App.getHostDeviceId())
                .os("Android " + Build.VERSION.RELEASE)
                .build();
    }

    /**
     * Compares by serial number whenever either side has one, so if only one side has a serial the
     * result is false. Models are compared only when both serials are null. For example, serials
     * "A" and null give false, while two null serials with models "X" and "X" give true.
     */
    public static boolean compareHostDevices(HostDevice device1, HostDevice device2) {

        if (device1.getSerialNumber() != null) {
            return device1.getSerialNumber().equals(device2.getSerialNumber());
        } else if (device2.getSerialNumber() != null) {
            return device2.getSerialNumber().equals(device1.getSerialNumber());
        } else {
            return device1.getModel().equals(device2.getModel());
        }
    }

    /**
     * MASTERCARD and MAESTRO both map to "mc", and any scheme not listed falls through to null.
     */
    public static String getCardTypeName(CardScheme cardScheme) {
        switch (cardScheme) {
            case VISA:
                return DmConstants.VISA;
            case MASTERCARD:
                return DmConstants.MC;
            case MAESTRO:
                return DmConstants.MC;
        }
        return null;
    }

    public static String getNewDeviceName() {
        // Appends whole epoch seconds, so two calls in the same second give the same name; for
        // example, at 5999 ms the result is "NEWDEVICE_5".
        return DmConstants.NEW_DEVICE + DmConstants.DEVICE_DELIMITER + System.currentTimeMillis() / 1000;
    }

    public static boolean isTempDevice(String deviceId) {
        return deviceId.startsWith(DmConstants.NEW_DEVICE + DmConstants.DEVICE_DELIMITER);
    }

    public static String stripTempDevicePrefix(String deviceId) {
        // String.replace removes every occurrence of "NEWDEVICE_", not only a leading one, and ids
        // without it come back unchanged.
        return deviceId.replace(DmConstants.NEW_DEVICE + DmConstants.DEVICE_DELIMITER, "");
    }

    public static String getCardTypeName(String pan) {

        // Scheme detection is left to CardRules, and an unrecognized number returns null here
        // before reaching the switch.
        CardScheme cardScheme = CardRules.getCardScheme(pan);
        if (cardScheme == null) return null;

        switch (cardScheme) {
            case VISA:
                return DmConstants.VISA;
            case MASTERCARD:
            case MAESTRO:
                return DmConstants.MC;
        }
        return null;
    }

    public static List<DmApdu> prepBoardingScript(List<DmApdu> script, CardScheme cardScheme) {

        // Null or empty scripts and a null scheme are returned as given.
        if (script == null || script.isEmpty()) return script;
        if (cardScheme == null) return script;

        List<DmApdu> newScript;

        switch (cardScheme) {

            case VISA:
                // Visa keeps the caller's own list instance, so later changes to either one are
                // shared.
                newScript = script;
                break;
            default:
                // Non-visa cards: filter out the visa apdus from the script.
                newScript = new ArrayList<>();
                for (DmApdu apdu : script) {
                    // The type prefix is compared in upper case, so a type like "visa_x" is also
                    // dropped, while APDUs with a null type are kept.
                    if (apdu.getType() != null && apdu.getType().toUpperCase().startsWith("VISA_")) continue;
                    newScript.add(apdu);
                }
        }

        return newScript;
    }

    public static boolean containsVisaPackage(String string) {
        return string != null && string.toUpperCase().contains(DmConstants.VISA_PACKAGE_ID);
    }

    public static String getMcScriptRev(String script) {

        // Null is returned for null or empty input and for any exception, and callers can tell it
        // apart from the empty string returned when the 304 AID or neither AID is found.
        if (script == null || script.isEmpty()) return null;

        String normalizedScript;

        try {

            // Ensure we have no spaces
            normalizedScript = script.replaceAll(" ", "").toUpperCase();

            // The 304 check runs first, so a script holding both AIDs returns "" and only a script
            // with the 305 AID alone returns "305".
            if (normalizedScript.contains(DmConstants.MCM304_AID)) return "";

            if (normalizedScript.contains(DmConstants.MCM305_AID)) return DmConstants.MC_REV_305;

            return "";

        } catch (Exception ex) {
            return null;
        }
    }

    // Part 2 = 0001-0130,2153
    private static final Pattern BAD_SEID_RANGE1 = Pattern.compile(
            "^0128FFFFFFFFFFFFFFFFFFFF20082000((000[1-9])|(00[1-9][0-9])|(01[0-2][0-9])|0130|2153)FFFFFFFF8100FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF$");

    // Part 2 = 0001-1200
    private static final Pattern BAD_SEID_RANGE2 = Pattern.compile(
            "^0128FFFFFFFFFFFFFFFFFFFF20042400((000[1-9])|(00[1-9][0-9])|(0[1-9][0-9]{2})|(1[01][0-9]{2})|1200)FFFFFFFF8100FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF$");

    /**
     * True only for a non-empty SEID that matches one of the two patterns from start to end.
     * Matching is case-sensitive, so a lowercase hex SEID never matches. For example, a range-1
     * layout whose four-digit field is 0131 falls outside 0001-0130 and 2153 and returns false.
     */
    public static boolean requiresSeidUpdate(String seid) {
        return !StringUtils.isEmpty(seid) &&
                (BAD_SEID_RANGE1.matcher(seid).matches() || (BAD_SEID_RANGE2.matcher(seid).matches()));
    }

    public static String getMcFullType() {
        // Gives "mc-credit", while getMsFullType below gives "mc-debit".
        return DmConstants.MC + DmConstants.TYPE_DELIMITER + DmConstants.CREDIT;
    }

    public static String getMsFullType() {
        return DmConstants.MC + DmConstants.TYPE_DELIMITER + DmConstants.DEBIT;
    }

}
