/* Stand-in for the mobile security SDK's file helper (com.alipay.security.mobile.module.commonutils.FileUtil). See README. */
package com.alipay.security.mobile.module.commonutils;

import java.io.File;
import java.io.FileInputStream;

/** Reads small text files. */
public class FileUtil {

    /** The UTF-8 content of dir/name, or null when it cannot be read. */
    public static String readFile(String dir, String name) {
        File f = new File(dir, name);
        if (!f.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                byte[] b = new byte[(int) f.length()];
                int off = 0;
                int n;
                while (off < b.length && (n = in.read(b, off, b.length - off)) > 0) {
                    off += n;
                }
                return new String(b, 0, off, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
