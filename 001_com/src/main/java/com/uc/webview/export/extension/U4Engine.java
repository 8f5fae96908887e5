/*
 * Hands out extractors whose setters each return the same extractor for chaining; start() then
 * runs on the caller's thread. It fails when the archive or folder is unset, stops at onExists
 * when the folder already holds anything, asks onStart whether to go on, then unpacks every zip
 * entry beneath the folder. One call to start ends in onFailed, onExists, onSuccess, or no
 * callback at all when onStart returns false.
 */
package com.uc.webview.export.extension;

import android.content.Context;

import com.uc.webview.base.UCKnownException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Entry to the engine's helpers: {@link #createExtractor()} unpacks an engine archive (zip). */
public class U4Engine {

    /** Unpacks a compressed file into a folder and tells its {@link Client} how it went. */
    public static class Extractor {
        /** Hears the extraction: already there, start (false stops it), success, failure. */
        public abstract static class Client {
            public void onExists(File file, File specified) {
            }

            public boolean onStart(File file, File specified) {
                return true;
            }

            public void onSuccess(File file) {
            }

            public void onFailed(UCKnownException ex) {
            }
        }

        private Context mContext;
        private File mCompressed;
        private File mSpecified;
        private Client mClient;

        public Extractor setContext(Context context) {
            mContext = context;
            return this;
        }

        public Extractor setCompressedFile(File file) {
            mCompressed = file;
            return this;
        }

        /** The folder to unpack into. */
        public Extractor setSpecifiedDir(File dir) {
            mSpecified = dir;
            return this;
        }

        public Extractor setClient(Client client) {
            mClient = client;
            return this;
        }

        /** Unpacks now, on the calling thread. A folder that already holds files is kept as it is. */
        public void start() {
            // With no client set, an empty one is used, so the outcome calls below need no null
            // check; its onStart returns true, so unpacking goes ahead.
            Client client = mClient != null ? mClient : new Client() { };
            if (mCompressed == null || mSpecified == null) {
                client.onFailed(new UCKnownException("extractor: no file or folder given"));
                return;
            }
            // list() gives null when the folder is missing or is not a folder, so that case goes
            // on to unpacking; a single entry of any kind counts as already extracted.
            String[] present = mSpecified.list();
            if (present != null && present.length > 0) {
                client.onExists(mCompressed, mSpecified);
                return;
            }
            if (!client.onStart(mCompressed, mSpecified)) {
                return;
            }
            try {
                unzip(mCompressed, mSpecified);
                client.onSuccess(mSpecified);
            } catch (IOException e) {
                // Only IOException is turned into onFailed, with the cause kept; a runtime
                // exception from the client or the zip code reaches the caller of start().
                client.onFailed(new UCKnownException("extractor: " + e.getMessage(), e));
            }
        }

        private static void unzip(File archive, File dir) throws IOException {
            // A missing folder is made with its parents; a path that exists as a file fails here
            // and ends in onFailed.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            // The trailing separator stops a sibling such as /data/eng2 from passing the prefix
            // check for /data/eng.
            String root = dir.getCanonicalPath() + File.separator;
            // One buffer serves every entry, since entries are copied one after another.
            byte[] buf = new byte[8192];
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    // An entry named ../x.so resolves to /data/x.so, outside /data/eng/, and stops
                    // the whole extraction; entries written before it stay on disk.
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("entry outside the folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // An archive need not list a file's folders as entries before the file, so the
                    // parents are made here.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        copy(in, os, buf);
                    }
                }
            }
        }

        private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
            int n;
            // The stream reports the end of the current entry, not the archive, so this copies one
            // entry and getNextEntry moves on.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Each call returns a new extractor; none of its settings carry over.
     */
    public static Extractor createExtractor() {
        return new Extractor();
    }
}
