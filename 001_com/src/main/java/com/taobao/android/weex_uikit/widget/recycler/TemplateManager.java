/*
 * Fills in the bytes of remote list templates, then fires one callback so the caller can render
 * cells. requireTemplate settles what it can on the calling thread from an in-memory map keyed by
 * each template's file name. It queues the rest on a background thread shared by all managers,
 * which fetches them over HTTP, stores successes in the map and posts the callback to the main
 * looper.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes sure the templates of a list's cells are loaded before the cells are shown. Local templates
 * and templates that hold their bytes are ready; remote ones are taken from this manager's cache
 * (by url and md5) or downloaded from their url off the main thread. The callback then runs on the
 * main thread, unless the list's instance was destroyed meanwhile. A template that fails to load
 * keeps no bytes.
 */
public class TemplateManager {

    /**
     * Static, so every manager queues its downloads on the same thread; loader() creates it on
     * first use.
     */
    private static ExecutorService sLoader;

    private final Map<String, byte[]> mCache = new ConcurrentHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void requireTemplate(final Object instance, List<RecyclerAdapter.Template> templates, final Runnable done) {
        final List<RecyclerAdapter.Template> missing = new ArrayList<>();
        for (RecyclerAdapter.Template template : templates) {
            if (template == null || template.bytes != null || !template.isRemote()) {
                continue;
            }
            byte[] cached = mCache.get(template.getFileName());
            if (cached != null) {
                template.bytes = cached;
            } else {
                missing.add(template);
            }
        }
        // When nothing must be fetched, the callback runs at once on the caller's thread rather
        // than being posted, so callers cannot count on it running later.
        if (missing.isEmpty()) {
            done.run();
            return;
        }
        loader().execute(new Runnable() {
            @Override
            public void run() {
                for (RecyclerAdapter.Template template : missing) {
                    // The same template object may be listed twice; the first download fills its
                    // bytes, and this check skips the second.
                    if (template.bytes != null) {
                        continue;
                    }
                    byte[] bytes = download(template.url);
                    // A failed download leaves bytes null and caches nothing, so a later call
                    // tries again; the callback still runs.
                    if (bytes != null) {
                        mCache.put(template.getFileName(), bytes);
                        template.bytes = bytes;
                    }
                }
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a destroyed MUSDKInstance drops the callback; any other instance
                        // object, null included, lets it run.
                        if (instance instanceof MUSDKInstance && ((MUSDKInstance) instance).isDestroyed()) {
                            return;
                        }
                        done.run();
                    }
                });
            }
        });
    }

    private static synchronized ExecutorService loader() {
        if (sLoader == null) {
            // A single thread runs downloads one after another in submission order; as a daemon it
            // does not keep the process alive.
            sLoader = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "mus-template-loader");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sLoader;
    }

    private static byte[] download(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
