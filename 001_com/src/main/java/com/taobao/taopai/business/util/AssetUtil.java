/*
 * Loads a whole asset into memory and decodes it as one string.
 */
package com.taobao.taopai.business.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a packaged asset as UTF-8 text.
 */
public class AssetUtil {

    public static String getString(AssetManager assets, String path) throws IOException {
        // try-with-resources closes the asset stream even when a read fails.
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding happens only after every byte is in, so a multi-byte character split across
            // two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        }
    }
}
