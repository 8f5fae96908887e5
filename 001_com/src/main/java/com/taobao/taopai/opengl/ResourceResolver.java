/*
 * Reads a named app asset in full and returns it as UTF-8 text for shader sources, closing the
 * stream on every path, including a failed read.
 */
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Loads shader sources from the app's assets.
 */
public class ResourceResolver {

    private final AssetManager assets;

    public ResourceResolver(AssetManager assets) {
        this.assets = assets;
    }

    /** The text of the asset with that name. */
    public String getShaderSource(String name) throws IOException {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read reports the end; a 10,000-byte asset takes reads
            // of 4096, 4096 and 1808 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
