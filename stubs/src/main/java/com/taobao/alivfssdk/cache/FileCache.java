/* Stand-in for the AliVFS cache SDK (com.taobao.alivfssdk.*): a file cache in the app's cache folder. See README. */
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/** An {@link IAVFSCache} of files in a folder, one per key; the oldest go beyond the size limit. */
class FileCache implements IAVFSCache {
    private final File dir;
    private final long limitSize;

    FileCache(File dir, long limitSize) {
        this.dir = dir;
        this.limitSize = limitSize;
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    @Override
    public synchronized Object objectForKey(String key) {
        File f = file(key);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized boolean setObjectForKey(String key, byte[] value) {
        if (key == null || value == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value);
        } catch (IOException e) {
            return false;
        }
        trim();
        return true;
    }

    @Override
    public synchronized boolean containObjectForKey(String key) {
        return key != null && file(key).isFile();
    }

    @Override
    public synchronized boolean removeAllObject() {
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                ok &= f.delete();
            }
        }
        return ok;
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (limitSize <= 0 || files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > limitSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
