/* Stand-in for the video SDK's asset helpers (com.taobao.tixel.android.res): reads the app's assets. See README. */
package com.taobao.tixel.android.res;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole asset as text or as a direct buffer.
 */
public final class AssetUtil {

    /** The asset's text, read as UTF-8. */
    public static String getString(AssetManager assets, String path) throws IOException {
        return new String(getBytes(assets, path), StandardCharsets.UTF_8);
    }

    /** The asset's bytes in a direct buffer in native order, positioned at 0. */
    public static ByteBuffer getByteBuffer(AssetManager assets, String path) throws IOException {
        byte[] data = getBytes(assets, path);
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data);
        buffer.flip();
        return buffer;
    }

    private static byte[] getBytes(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
