package com.ali.money.shield.mssdk.app.util.traffic;

import android.text.TextUtils;

import com.ali.money.shield.mssdk.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Counter source that scans a stats table line by line and sums received and sent bytes for one
 * uid into a two-element array. The existing comment below gives which rows count. Each getter
 * rescans the whole file, so reading both counts reads it twice. A missing file gives zeros.
 */
class TrafficStatsFromXtQtaguid implements IMssdkTrafficStats {

    private static long[] readTrafficCounters(int uid) {
        // Index 0 holds received bytes and index 1 holds sent bytes, and both start at 0 so every
        // failure path still returns a valid pair.
        long[] traffics = {
                0, 0
        };

        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            String strUid = String.valueOf(uid);
            String fileName = ".KILX.MVG.CG%JGZTFRW.HGZGH";
            fileName = decodePath(fileName);

            File file = new File(fileName);

            if (!file.exists()) {
                return traffics;
            }

            fileReader = new FileReader(file);

            bufferedReader = new BufferedReader(fileReader);
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Lines starting with "idx" are skipped, so they never reach the field checks and
                // numeric parsing.
                if (line.startsWith("idx")) {
                    continue;
                }
                // Fields are split on single spaces. Field 3 must equal the uid, field 1 must
                // be "wlan0" and field 2 (the tag) must be "0x0", and then fields 5 and 7 are added
                // to rx and tx. Other interfaces and tagged lines are not counted.
                String[] strs = line.split(" ");
                if (TextUtils.equals(strs[3], strUid)) {
                    if (strs[1].equals("wlan0") && strs[2].equals("0x0")) {
                        traffics[0] += Long.parseLong(strs[5]);
                        traffics[1] += Long.parseLong(strs[7]);
                    }
                }
            }
        } catch (Exception e) {
            // A line with too few fields or a non-numeric count throws, which ends the scan. The
            // sums gathered from earlier lines are then returned.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return traffics;
    }

    /**
     * The map here differs from the per-file source in one way: '%' becomes '_'. '.' becomes '/'
     * and other characters become 187 minus their code. The decoded path is opened directly,
     * without formatting.
     */
    private static String decodePath(String rank1) {
        StringBuilder classNameTmp = new StringBuilder();
        int length = rank1.length();
        int i = 0;
        while (i < length) {
            char j = rank1.charAt(i);
            if (j == '%') {
                j = '_';
            } else if (j == '.') {
                j = '/';
            } else {
                j = (char) (187 - j);
            }
            classNameTmp.append(j);
            i++;
        }
        return classNameTmp.toString();
    }

    @Override
    public long getUidRxBytes(int uid) {
        // Each getter calls readTrafficCounters on its own and keeps one index of the pair.
        return readTrafficCounters(uid)[0];
    }

    @Override
    public long getUidTxBytes(int uid) {
        return readTrafficCounters(uid)[1];
    }

}
