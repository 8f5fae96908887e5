/*
 * Java side of a native storage and HTTP-cache manager: each public method passes the stored
 * native pointer and this object to a static native entry point on class N, and asynchronous
 * results come back through the private on...Callback methods. The origin and usage/quota queries
 * keep their callbacks in SparseArrays keyed by an id from one shared counter, and the matching
 * completion method looks up the callback by that id, calls it once and removes it. The cache and
 * web-storage operations instead hand the Callback or Runnable itself to native code and get the
 * same object back in their completion method.
 */
package org.chromium.android_webview;

import android.util.SparseArray;

import com.uc.aosp.android.webkit.WebResourceResponse;
import com.uc.webview.J.N;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.chromium.base.Callback;
import org.chromium.base.ThreadUtils;

public class AwQuotaManagerBridge {
    /**
     * Set to true in the static initializer, so every assertion branch guarded by this flag is
     * skipped and no AssertionError is thrown.
     */
    static final boolean assertionsOff;
    /**
     * One counter for all three callback maps, incremented before use, so the first id is 1 and
     * ids do not repeat across maps until the int wraps.
     */
    private int nextCallbackId = 0;
    private long nativePointer = 0;
    private SparseArray originsCallbacks = null;
    private SparseArray persistentQuotaCallbacks = null;
    private SparseArray temporaryQuotaCallbacks = null;

    /**
     * Keeps the native handle for every later native call, creates the three empty callback maps,
     * and registers this instance in BridgeRegistry under that handle.
     */
    public AwQuotaManagerBridge(long nativeAwQuotaManagerBridge) {
        this.nativePointer = nativeAwQuotaManagerBridge;
        this.originsCallbacks = new SparseArray();
        this.persistentQuotaCallbacks = new SparseArray();
        this.temporaryQuotaCallbacks = new SparseArray();
        BridgeRegistry.getInstance().register(this.nativePointer, this);
    }

    public final void deleteAllData() {
        long nativePtr = this.nativePointer;
        try {
            // On UnsatisfiedLinkError the same native call is made once more; if that also fails,
            // the error propagates to the caller.
            N.MMBD8oze(nativePtr, this);
        } catch (UnsatisfiedLinkError e) {
            N.MMBD8oze(nativePtr, this);
        }
    }

    public final void deleteOrigin(String origin) {
        long nativePtr = this.nativePointer;
        try {
            N.MVmZoL1a(nativePtr, this, origin);
        } catch (UnsatisfiedLinkError e) {
            N.MVmZoL1a(nativePtr, this, origin);
        }
    }

    public final void getOrigins(Callback callback) {
        // Called before the id is allocated, as in the other two callback-map queries.
        ThreadUtils.b();
        this.nextCallbackId++;
        int callbackId = this.nextCallbackId;
        // With assertions off, a reused id would silently overwrite an older pending callback in
        // the map.
        if (!assertionsOff && this.originsCallbacks.get(callbackId) != null) {
            throw new AssertionError();
        } else {
            this.originsCallbacks.put(callbackId, callback);
            long nativePtr = this.nativePointer;
            try {
                N.MBqEItUo(nativePtr, this, callbackId);
            } catch (UnsatisfiedLinkError e) {
                N.MBqEItUo(nativePtr, this, callbackId);
            }
        }
    }

    /**
     * Finds the callback stored by getOrigins under callbackId and passes it an Origins object
     * built from the three parallel arrays.
     */
    private void onGetOriginsCallback(int callbackId, String[] origins, long[] usages, long[] quotas) {
        if (!assertionsOff && this.originsCallbacks.get(callbackId) == null) {
            throw new AssertionError();
        } else {
            ((Callback) this.originsCallbacks.get(callbackId)).onResult(new Origins(origins, usages, quotas));
            // Removal comes after onResult, so if the callback throws, its entry stays in the map.
            this.originsCallbacks.remove(callbackId);
        }
    }

    public final void getPersistentUsageAndQuota(String origin, Callback callback) {
        ThreadUtils.b();
        this.nextCallbackId++;
        int callbackId = this.nextCallbackId;
        if (!assertionsOff && this.persistentQuotaCallbacks.get(callbackId) != null) {
            throw new AssertionError();
        } else {
            // Stored before the native call so the callback already exists if the result arrives
            // during that call.
            this.persistentQuotaCallbacks.put(callbackId, callback);
            long nativePtr = this.nativePointer;
            try {
                // The final true tells the shared completion method to read
                // persistentQuotaCallbacks and deliver persistentResult.
                N.MJn4yzAu(nativePtr, this, origin, callbackId, true);
            } catch (UnsatisfiedLinkError e) {
                N.MJn4yzAu(nativePtr, this, origin, callbackId, true);
            }
        }
    }

    /**
     * persistent selects the map and the value: true delivers persistentResult from
     * persistentQuotaCallbacks, false delivers temporaryResult from temporaryQuotaCallbacks.
     */
    private void onGetUsageAndQuotaForOriginCallback(int callbackId, boolean persistent, long temporaryResult, long persistentResult) {
        if (persistent) {
            if (!assertionsOff && this.persistentQuotaCallbacks.get(callbackId) == null) {
                throw new AssertionError();
            }
            ((Callback) this.persistentQuotaCallbacks.get(callbackId)).onResult(persistentResult);
            this.persistentQuotaCallbacks.remove(callbackId);
        } else if (assertionsOff || this.temporaryQuotaCallbacks.get(callbackId) != null) {
            ((Callback) this.temporaryQuotaCallbacks.get(callbackId)).onResult(temporaryResult);
            this.temporaryQuotaCallbacks.remove(callbackId);
        } else {
            throw new AssertionError();
        }
    }

    public final void getTemporaryUsageAndQuota(String origin, Callback callback) {
        ThreadUtils.b();
        this.nextCallbackId++;
        int callbackId = this.nextCallbackId;
        if (!assertionsOff && this.temporaryQuotaCallbacks.get(callbackId) != null) {
            throw new AssertionError();
        } else {
            this.temporaryQuotaCallbacks.put(callbackId, callback);
            long nativePtr = this.nativePointer;
            try {
                // Same native entry as getPersistentUsageAndQuota, with false routing the answer
                // to temporaryQuotaCallbacks and temporaryResult.
                N.MJn4yzAu(nativePtr, this, origin, callbackId, false);
            } catch (UnsatisfiedLinkError e) {
                N.MJn4yzAu(nativePtr, this, origin, callbackId, false);
            }
        }
    }

    public final void clearHttpCache(Runnable runnable) {
        long nativePtr = this.nativePointer;
        try {
            N.MVH5oyV5(nativePtr, this, runnable);
        } catch (UnsatisfiedLinkError e) {
            N.MVH5oyV5(nativePtr, this, runnable);
        }
    }

    /**
     * Runs the Runnable passed to clearHttpCache; null means the caller asked for no notification.
     */
    private void onClearHttpCacheCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void removeResourcesFromHttpCache(String[] urls, Runnable runnable) {
        long nativePtr = this.nativePointer;
        try {
            N.MjBSZHNM(nativePtr, this, urls, runnable);
        } catch (UnsatisfiedLinkError e) {
            N.MjBSZHNM(nativePtr, this, urls, runnable);
        }
    }

    private void onRemoveResourcesFromHttpCacheCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void setHttpCacheMaxSize(int maxSize, Callback callback) {
        // Native code therefore always receives a non-null callback, though the completion method
        // below still checks for null.
        if (callback == null) {
            callback = NoOpCallback.INSTANCE;
        }
        long nativePtr = this.nativePointer;
        try {
            N.MCdUYsw7(nativePtr, this, maxSize, callback);
        } catch (UnsatisfiedLinkError e) {
            N.MCdUYsw7(nativePtr, this, maxSize, callback);
        }
    }

    /**
     * Delivers the boolean success result to the callback given to setHttpCacheMaxSize.
     */
    private void onSetHttpCacheMaxSizeCallback(Callback callback, boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public final void computeHttpCacheSize(Callback callback) {
        long nativePtr = this.nativePointer;
        try {
            N.MB8kcmd6(nativePtr, this, callback);
        } catch (UnsatisfiedLinkError e) {
            N.MB8kcmd6(nativePtr, this, callback);
        }
    }

    private void onComputeHttpCacheSizeCallback(Callback callback, boolean success, long size) {
        if (callback != null) {
            // The success flag is ignored; the size is delivered either way.
            callback.onResult(size);
        }
    }

    public final void getResourceFromHttpCache(String url, Callback callback) {
        long nativePtr = this.nativePointer;
        try {
            N.MWSKw78k(nativePtr, this, url, callback);
        } catch (UnsatisfiedLinkError e) {
            N.MWSKw78k(nativePtr, this, url, callback);
        }
    }

    /**
     * Delivers the response for getResourceFromHttpCache, which may come from
     * createWebResourceResponse.
     */
    private void onGetResourceFromHttpCacheCallback(Callback callback, WebResourceResponse webResourceResponse) {
        if (callback != null) {
            callback.onResult(webResourceResponse);
        }
    }

    public final void deleteWebStorageData(String origin, Runnable runnable) {
        long nativePtr = this.nativePointer;
        try {
            N.M1P$qwPk(nativePtr, this, origin, runnable);
        } catch (UnsatisfiedLinkError e) {
            N.M1P$qwPk(nativePtr, this, origin, runnable);
        }
    }

    /**
     * Runs the Runnable passed to deleteWebStorageData, skipping null.
     */
    private void onDeleteWebStorageDataCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Builds a response from raw parts: body bytes become the input stream, the parallel header
     * arrays become a map, and the status is set only for a code in range.
     */
    private static WebResourceResponse createWebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, String[] headerNames, String[] headerValues, byte[] body) {
        // A null body throws NullPointerException here, because ByteArrayInputStream reads the
        // array length.
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(body));
        HashMap hashMap = new HashMap();
        // With assertions off, the loop runs over headerNames: a shorter headerValues throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        if (assertionsOff || headerNames.length == headerValues.length) {
            for (int index = 0; index < headerNames.length; index++) {
                // A repeated header name keeps only its last value, because HashMap.put replaces
                // the earlier entry.
                hashMap.put(headerNames[index], headerValues[index]);
            }
            webResourceResponse.a(hashMap);
            // Only set the status when it is a valid code outside the 3xx range
            if (statusCode >= 100 && statusCode <= 599 && (statusCode <= 299 || statusCode >= 400)) {
                // For example, 200 and 404 are applied, while 302, 99 and 600 leave the response's
                // status as constructed.
                webResourceResponse.a(statusCode, reasonPhrase);
            }
            return webResourceResponse;
        }
        throw new AssertionError();
    }

    public final void deleteHttpCacheForOrigin(String origin) {
        long nativePtr = this.nativePointer;
        try {
            N.M5GrriIH(nativePtr, this, origin);
        } catch (UnsatisfiedLinkError e) {
            N.M5GrriIH(nativePtr, this, origin);
        }
    }

    public final void clearStorageForOrigin(String origin) {
        long nativePtr = this.nativePointer;
        try {
            N.M74A0MAK(nativePtr, this, origin);
        } catch (UnsatisfiedLinkError e) {
            N.M74A0MAK(nativePtr, this, origin);
        }
    }

    static {
        // Fixed here rather than read from the runtime assertion setting, so the checks in this
        // class stay disabled.
        assertionsOff = true;
    }
}
