/*
 * Reports whether the CPU offers NEON SIMD support by scanning the Linux /proc/cpuinfo text for a
 * features line.
 */
package com.alibaba.security.common.utils;

import com.alibaba.security.common.log.Logging;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class CpuUtils {

    public static final String TAG = "CpuUtils";

    /**
     * Returns false when no features line is found, when that line lists neither token, or when
     * opening or reading the file throws; in that last case the exception is logged rather than
     * passed on.
     */
    public static boolean getSupportNEON() {
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader br;
        try {
            fis = new FileInputStream("/proc/cpuinfo");
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    // Only the first "features" line is checked; "neon" or "asimd" means NEON support
                    line = line.toLowerCase();
                    if (line.startsWith("features")) {
                        // The lowercased line is split on single spaces, so "neon" matches as a
                        // substring of any token while "asimd" must be a whole token; a line such
                        // as "features : fp asimd" yields true.
                        final String[] split = line.split(" ");
                        for (final String feature : split) {
                            if (feature.contains("neon") || "asimd".equals(feature)) {
                                return true;
                            }
                        }
                        break;
                    }
                }
            } finally {
                br.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            Logging.e(TAG, e);
        }
        return false;
    }
}
