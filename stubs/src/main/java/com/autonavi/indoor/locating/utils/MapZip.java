/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.locating.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public final class MapZip {
    /** Inflates gzip or zlib data; null when the data is neither. */
    public static byte[] unzip(byte[] data) {
        if (data == null) {
            return null;
        }
        boolean gzip = data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b;
        try (InputStream in = gzip ? new GZIPInputStream(new ByteArrayInputStream(data))
                : new InflaterInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            MapLog.logd(e);
            return null;
        }
    }
}
