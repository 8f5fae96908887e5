/*
 * Compares dotted numeric version strings part by part, treating missing parts as zero, so "1.2"
 * equals "1.2.0" and "1.10" is greater than "1.9".
 */
package com.quanoto.android.miaojie_im_bundle.utils;

public class VersionUtil {
    public static int compare(String v1, String v2) {
        String[] v1Arr = v1.split("\\.");
        String[] v2Arr = v2.split("\\.");
        int minVer = Math.max(v1Arr.length, v2Arr.length);
        for (int i = 0; i < minVer; i++) {
            int v1Num = 0;
            if (i < v1Arr.length) {
                v1Num = Integer.parseInt(v1Arr[i]);
            }

            int v2Num = 0;
            if (i < v2Arr.length) {
                v2Num = Integer.parseInt(v2Arr[i]);
            }

            if (v1Num != v2Num) {
                // The result is positive when v1 is newer. A non-numeric part throws
                // NumberFormatException from parseInt.
                return v1Num - v2Num;
            }
        }

        return 0;
    }
}
