package com.ali.money.shield.mssdk.app.util.traffic;

import com.ali.money.shield.mssdk.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Counter source that reads each count as a single number from a per-uid file. The path comes from
 * an encoded template that is decoded and then formatted with the uid. A missing file, an empty
 * first line or unparseable text all give 0.
 */
class TrafficStatsFromUidStat implements IMssdkTrafficStats {

    /**
     * When the file does not exist, 0 is returned before anything is opened. Otherwise only the
     * first line is parsed as a long, and both readers are closed quietly in finally.
     */
    private long readLongFromFile(String filePath) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        long bytes = 0;
        try {
            File filePathTmp = new File(filePath);
            if (!filePathTmp.exists()) {
                return bytes;
            }

            fileReader = new FileReader(filePathTmp);

            bufferedReader = new BufferedReader(fileReader);
            String str = bufferedReader.readLine();

            if (str != null) {
                bytes = Long.parseLong(str);
            }

        } catch (Exception e) {
            bytes = 0;
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return bytes;
    }

    /**
     * '/' becomes '%', '.' becomes '/', and every other character becomes 187 minus its code. The
     * result keeps a spot for String.format to fill with the uid.
     */
    private static String decodePath(String rank1) {
        StringBuilder classNameTmp = new StringBuilder();
        int length = rank1.length();
        int i = 0;
        while (i < length) {
            char j = rank1.charAt(i);
            if (j == '/') {
                j = '%';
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
        String uid_tcp_rcv = ".KILX.FRW\\HGZG./H.GXK\\IXE";
        uid_tcp_rcv = decodePath(uid_tcp_rcv);
        return readLongFromFile(String.format(uid_tcp_rcv, uid));

    }

    @Override
    public long getUidTxBytes(int uid) {
        // The sent-bytes template differs from the received one only in its final characters.
        String uid_tcp_rcv = ".KILX.FRW\\HGZG./H.GXK\\HMW";
        uid_tcp_rcv = decodePath(uid_tcp_rcv);
        return readLongFromFile(String.format(uid_tcp_rcv, uid));
    }

}
