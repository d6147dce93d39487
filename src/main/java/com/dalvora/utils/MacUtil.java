/*
 * Converts MAC addresses between text and bytes, two hex digits per byte.
 */
package com.dalvora.utils;

/**
 * Converts MAC addresses between "AA:BB:CC:DD:EE:FF" text and bytes in the same order.
 */
public class MacUtil {

    /**
     * "AA:BB:CC:DD:EE:FF" (":" or "-" separated, or plain hex) to bytes in string order.
     */
    public static byte[] StringToBytes(String mac) {
        String hex = mac.replace(":", "").replace("-", "").trim();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed as 0–255 and then cast, so "AA" becomes 170 and is stored as the
            // byte -86.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Bytes to colon-separated two-digit hex, in array order.
     */
    public static String BytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // The & 0xff undoes sign extension, so -86 prints as "aa"; the output is lowercase.
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
