/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.internal.setup.download;

import com.uc.webview.base.UCKnownException;

import java.io.File;

/** A file download of the SDK. No download service is part of this build: {@link Instance#create} gives null. */
public abstract class IDownloadHandle {
    /** Hears a download's start, end and failure. */
    public abstract static class Client {
        /** The download starts from {@code realUrl}; false stops it. */
        public boolean onStart(String realUrl) {
            return true;
        }

        public void onSuccess(File file, long downloaded, long fileSize) {
        }

        public void onFailed(UCKnownException ex) {
        }
    }

    /** Makes download handles. */
    public static final class Instance {
        /** A new handle, or null when there is no download service (always, here). */
        public static IDownloadHandle create() {
            return null;
        }
    }

    public abstract IDownloadHandle setUrl(String url);

    public abstract IDownloadHandle setSpecifiedDir(File dir);

    public abstract IDownloadHandle setClient(Client client);

    public abstract void start();
}
