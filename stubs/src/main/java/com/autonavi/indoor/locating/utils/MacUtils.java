/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

import java.nio.ByteBuffer;
import java.util.Locale;

public final class MacUtils {
    /** A MAC address as 12 hex digits without separators ("" for null). */
    public static String encodeWifiMac(String mac) {
        if (mac == null) {
            return "";
        }
        return mac.replace(":", "").replace("-", "").trim().toLowerCase(Locale.US);
    }

    /** Writes a MAC address as 6 bytes; one that is not 12 hex digits is written as 6 zeros. */
    public static void writeMac2SixByteBuffer(String mac, ByteBuffer buf) {
        String hex = encodeWifiMac(mac);
        byte[] bytes = new byte[6];
        if (hex.length() == 12) {
            try {
                for (int i = 0; i < 6; i++) {
                    bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
            } catch (NumberFormatException e) {
                bytes = new byte[6];
            }
        }
        buf.put(bytes);
    }

    /** Writes a MAC address as text, as {@link MapUtils#put(ByteBuffer, String)} writes strings. */
    public static void writeMac2Buffer(String mac, ByteBuffer buf) {
        MapUtils.put(buf, mac);
    }
}
