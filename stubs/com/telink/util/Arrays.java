// Stand-in for the vendor Bluetooth-mesh SDK (com.telink.*), which is not in the tree and no registry serves:
// byte array helpers.
package com.telink.util;

public class Arrays {

    /** Two hex digits per byte, upper case, joined by sep; "" for null. */
    public static String bytesToHexString(byte[] bytes, String sep) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && sep != null) sb.append(sep);
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
