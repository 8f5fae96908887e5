/* Stand-in for the NBCache block cache SDK (com.taobao.nbcache): blocks of files under the app's cache dir; an item of a block is kept per key and catalog (an image size), and block "NAMEIndex" lists each key's catalogs. */
package com.taobao.nbcache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MultiNBCache {
    private static File sRoot;
    private static final Map<String, ConfigObject> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, ByteArrayOutputStream> PENDING = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> MEM_ITEMS = new ConcurrentHashMap<>();

    public static synchronized boolean isInited() {
        return sRoot != null;
    }

    public static synchronized boolean init(String name, Context context) {
        File root = new File(context.getCacheDir(), name);
        if (!root.isDirectory() && !root.mkdirs()) {
            return false;
        }
        sRoot = root;
        return true;
    }

    public static boolean setBlockConfig(String block, ConfigObject config) {
        if (!isInited()) {
            return false;
        }
        CONFIGS.put(block, config);
        return true;
    }

    public static synchronized void removeBlock(String block) {
        File dir = blockDir(block);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static synchronized void removeCatalog(String block, String key, int catalog) {
        File item = itemFile(block, key + catalog);
        if (item != null) {
            item.delete();
        }
        Set<Integer> catalogs = readIndex(block + "Index", key);
        if (catalogs.remove(catalog)) {
            writeIndex(block + "Index", key, catalogs);
        }
    }

    /** The item's length; its bytes are copied into buf only when they fit. 0 when there is none. */
    public static int readWithNoEncrypt(String block, String key, byte[] buf) {
        byte[] data = readWithNoEncrypt(block, key);
        if (data == null) {
            return 0;
        }
        if (data.length <= buf.length) {
            System.arraycopy(data, 0, buf, 0, data.length);
        }
        return data.length;
    }

    public static synchronized byte[] readWithNoEncrypt(String block, String key) {
        File item = itemFile(block, key);
        if (item == null || !item.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(item.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The catalogs kept for the key in an index block, or null when there are none. */
    public static synchronized int[] getCatalog(String indexBlock, String key) {
        Set<Integer> catalogs = readIndex(indexBlock, key);
        if (catalogs.isEmpty()) {
            return null;
        }
        int[] out = new int[catalogs.size()];
        int i = 0;
        for (Integer c : catalogs) {
            out[i++] = c;
        }
        return out;
    }

    public static synchronized boolean writeCatalog(String block, String key, int catalog, byte[] data, int length,
                                                    boolean overwrite, int expireSeconds) {
        File item = itemFile(block, key + catalog);
        if (item == null || data == null || length <= 0 || (!overwrite && item.exists())) {
            return false;
        }
        try {
            item.getParentFile().mkdirs();
            Files.write(item.toPath(), java.util.Arrays.copyOf(data, length));
        } catch (IOException e) {
            return false;
        }
        Set<Integer> catalogs = readIndex(block + "Index", key);
        catalogs.add(catalog);
        writeIndex(block + "Index", key, catalogs);
        return true;
    }

    public static void appendMemCatalogCacheItem(String block, String key, int catalog, byte[] data, int length) {
        PENDING.computeIfAbsent(block + "/" + key + catalog, k -> new ByteArrayOutputStream()).write(data, 0, length);
    }

    public static boolean commitMemCacheItemIntoCatalogCacheDB(String block, String key, int catalog, boolean overwrite,
                                                               int expireSeconds) {
        ByteArrayOutputStream pending = PENDING.remove(block + "/" + key + catalog);
        if (pending == null) {
            return false;
        }
        return writeCatalog(block, key, catalog, pending.toByteArray(), pending.size(), overwrite, expireSeconds);
    }

    /** Loads an item into memory, until releaseMemCacheItem. */
    public static void getCacheDataIntoMemCacheItem(String block, String key) {
        byte[] data = readWithNoEncrypt(block, key);
        if (data != null) {
            MEM_ITEMS.put(block + "/" + key, data);
        }
    }

    public static void releaseMemCacheItem(String block, String key) {
        MEM_ITEMS.remove(block + "/" + key);
    }

    private static File blockDir(String block) {
        return sRoot == null ? null : new File(sRoot, block);
    }

    private static File itemFile(String block, String key) {
        File dir = blockDir(block);
        return dir == null ? null : new File(dir, hash(key));
    }

    private static Set<Integer> readIndex(String indexBlock, String key) {
        Set<Integer> catalogs = new LinkedHashSet<>();
        byte[] data = readWithNoEncrypt(indexBlock, key);
        if (data != null) {
            for (String s : new String(data, StandardCharsets.UTF_8).split(",")) {
                if (!s.isEmpty()) {
                    catalogs.add(Integer.parseInt(s));
                }
            }
        }
        return catalogs;
    }

    private static void writeIndex(String indexBlock, String key, Set<Integer> catalogs) {
        File item = itemFile(indexBlock, key);
        if (item == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Integer c : catalogs) {
            sb.append(sb.length() == 0 ? "" : ",").append(c);
        }
        try {
            item.getParentFile().mkdirs();
            Files.write(item.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private static String hash(String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, d));
        } catch (Exception e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
