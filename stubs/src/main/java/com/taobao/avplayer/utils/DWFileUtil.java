/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): plain, no player. See README. */
package com.taobao.avplayer.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the video SDK's files. */
public final class DWFileUtil {
    /** The text (UTF-8) of the app's asset of this name, or null when there is none. */
    public static String loadFileContent(String assetName, Context context) {
        if (context == null || assetName == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
