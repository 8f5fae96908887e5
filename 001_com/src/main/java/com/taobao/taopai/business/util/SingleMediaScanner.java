/*
 * Scans one file into the system media store and reports when it is done. The constructor builds a
 * MediaScannerConnection on the application context, and startScan connects it. The connect
 * callback scans the stored path with no MIME type, and the completion callback disconnects and
 * then calls onScanFinish.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.taobao.taopai.logging.Log;

import java.lang.ref.WeakReference;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public final String TAG = "TaoPai";
    private WeakReference<Context> mContext;
    private MediaScannerConnection mMs;
    /**
     * Weakly held: unless the caller keeps its own reference, the listener can be collected and
     * the finish callback skipped.
     */
    private WeakReference<ScanListener> listener;
    private String mFile;

    public interface ScanListener {
        void onScanFinish();
    }

    public SingleMediaScanner(Context context, String file, ScanListener listener) {
        this.listener = new WeakReference<>(listener);
        mContext = new WeakReference<>(context);
        this.mFile = file;
        mMs = new MediaScannerConnection(mContext.get().getApplicationContext(), this);
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(mFile, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
        Log.d(TAG, "Media scan completed");
        if (listener != null && listener.get() != null) {
            listener.get().onScanFinish();
        }
    }

    public void startScan() {
        if (mMs != null) {
            mMs.connect();
        }
    }
}
