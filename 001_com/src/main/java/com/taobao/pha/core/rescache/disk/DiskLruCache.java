package com.taobao.pha.core.rescache.disk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The package cache's disk LRU: the served disk LRU cache ({@code com.jakewharton.disklrucache}),
 * with {@link #exist(String)} to ask for an entry without opening it.
 */
public final class DiskLruCache {
    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** The entry of {@code key}, or null when there is none. */
    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot s = cache.get(key);
        return s == null ? null : new Snapshot(s);
    }

    /** Whether a readable entry of {@code key} is there. */
    public boolean exist(String key) {
        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot s = cache.get(key);
            if (s == null) {
                return false;
            }
            s.close();
            return true;
        } catch (IOException | IllegalStateException e) {
            return false;
        }
    }

    /** An editor of the entry of {@code key}, or null while another edit of it is open. */
    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor e = cache.edit(key);
        return e == null ? null : new Editor(e);
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public boolean isClosed() {
        return cache.isClosed();
    }

    public void close() throws IOException {
        cache.close();
    }

    /** Closes the cache and deletes all it stored. */
    public void delete() throws IOException {
        cache.delete();
    }

    public long size() {
        return cache.size();
    }

    /** A read of one entry's values. */
    public static final class Snapshot {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        public String getString(int index) throws IOException {
            return snapshot.getString(index);
        }

        public void close() {
            snapshot.close();
        }
    }

    /** A write of one entry's values; {@link #commit()} publishes it. */
    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void set(int index, String value) throws IOException {
            editor.set(index, value);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
