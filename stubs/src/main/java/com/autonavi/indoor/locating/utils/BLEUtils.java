/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

import java.util.Locale;

public final class BLEUtils {
    /** A beacon proximity UUID as 32 upper-case hex digits, without dashes; null stays null. */
    public static String normalizeProximityUUID(String uuid) {
        if (uuid == null) {
            return null;
        }
        return uuid.replace("-", "").trim().toUpperCase(Locale.US);
    }
}
