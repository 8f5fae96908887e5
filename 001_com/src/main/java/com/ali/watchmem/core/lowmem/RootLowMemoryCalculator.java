/*
 * Reads the threshold straight from the kernel low-memory killer's minfree parameter, once at
 * construction.
 */
package com.ali.watchmem.core.lowmem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class RootLowMemoryCalculator implements ILowMemoryCalculator {

    private int[] minfreeLevels;

    /**
     * Stays -1 when the file is missing, empty or holds a non-integer entry, since any exception
     * skips the assignment; the proxy treats -1 as failure.
     */
    private long lowMemoryBytes = -1;

    public RootLowMemoryCalculator() {
        loadMinfreeParameters();
    }

    private void loadMinfreeParameters() {
        BufferedReader reader = null;
        try {
            File minFreeFile = new File("/sys/module/lowmemorykiller/parameters/minfree");
            reader = new BufferedReader(new FileReader(minFreeFile));
            String line = reader.readLine();
            // The first line is a comma-separated list of page counts.
            String[] minFrees = line.split(",");
            minfreeLevels = new int[minFrees.length];
            for (int i = 0; i < minFrees.length; i++) {

                minfreeLevels[i] = Integer.valueOf(minFrees[i]);
            }
            // Only the first entry is used, at 4096 bytes per page: 18432 pages give 75497472
            // bytes.
            lowMemoryBytes = minfreeLevels[0] * 4 * 1024;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public long getSystemLowMemoryValue() {
        return lowMemoryBytes;
    }

}
