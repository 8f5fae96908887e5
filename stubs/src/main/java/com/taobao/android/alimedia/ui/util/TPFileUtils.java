/* Stand-in for the capture kit's file helper (com.taobao.android.alimedia.ui.util.*). See README. */
package com.taobao.android.alimedia.ui.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TPFileUtils {
    /** Copies the asset folder (or file) at assetPath, with everything under it, into dest. */
    public static void doCopy(AssetManager assets, String assetPath, File dest) throws IOException {
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            dest.getParentFile().mkdirs();
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return;
        }
        dest.mkdirs();
        for (String child : children) {
            doCopy(assets, assetPath + "/" + child, new File(dest, child));
        }
    }
}
