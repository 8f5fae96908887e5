package com.quanoto.android.miaojie_im_bundle.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The IM screens' answer cache: texts kept as files in a folder of the app's cache, named after
 * the key's MD5, from {@link #init} until {@link #close}. Without init nothing is kept.
 */
public final class DiskLruCacheUtil {

    private static final DiskLruCacheUtil INSTANCE = new DiskLruCacheUtil();

    private File dir;

    private DiskLruCacheUtil() {
    }

    public static DiskLruCacheUtil getInstance() {
        return INSTANCE;
    }

    /** Opens the cache folder {@code name} in the app's cache directory. */
    public synchronized void init(Context context, String name) {
        File folder = new File(context.getCacheDir(), name);
        if (folder.isDirectory() || folder.mkdirs()) {
            dir = folder;
        }
    }

    /** Keeps the text under the key; null or empty texts are not kept. */
    public synchronized void put(String key, String value) {
        if (dir == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a cache that cannot be written only costs a later request
        }
    }

    /** The text kept under the key, or null. */
    public synchronized String getStringCache(String key) {
        if (dir == null || TextUtils.isEmpty(key)) {
            return null;
        }
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Stops keeping texts until the next {@link #init}; what was kept stays on disk. */
    public synchronized void close() {
        dir = null;
    }

    private File file(String key) {
        return new File(dir, md5(key));
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
