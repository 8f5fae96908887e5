/* Stand-in for the Alipay H5 container utilities (com.alipay.mobile.h5container.util.*): plain file helpers. See README. */
package com.alipay.mobile.h5container.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers of the H5 container.
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String getText(String path) {
        if (!exists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The MD5 of the file's bytes in lower-case hex, or null when it cannot be read.
     */
    public static String getFileMD5(String path) {
        if (!exists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
