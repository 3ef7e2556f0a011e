/*
 * Computes SHA-256 digests of a string, a hex string or a byte array and returns each as hex text
 * through ByteUtils.bytesToHexStringNs. Each call gets a fresh MessageDigest, so no digest state
 * is shared between calls. On any exception the stack trace is printed and a fallback value is
 * returned.
 */
package com.garvavel.utils;

import java.security.MessageDigest;

public final class CryptoUtils {

    private CryptoUtils() {

    }

    public static String hashTextSha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset, so non-ASCII text gives the same hash
            // only where that charset agrees. A null text throws inside the try and yields null.
            byte[] hash = digest.digest(text.getBytes());
            return ByteUtils.bytesToHexStringNs(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String hashBytesSha256(String bytesStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The input is first decoded from hex by ByteUtils.hexStringToBytes, so the digest
            // covers the decoded bytes, not the characters.
            byte[] hash = digest.digest(ByteUtils.hexStringToBytes(bytesStr));
            return ByteUtils.bytesToHexStringNs(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other two methods, a failure here returns the input string itself rather than
        // null.
        return bytesStr;
    }

    public static String hashBytesSha256(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(bytes);
            return ByteUtils.bytesToHexStringNs(hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
