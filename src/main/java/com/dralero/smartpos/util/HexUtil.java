package com.dralero.smartpos.util;

/**
 * Hex text for logging byte data.
 */
public class HexUtil {

    /**
     * Two upper-case hex characters per byte, no separators. A null array gives "".
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
