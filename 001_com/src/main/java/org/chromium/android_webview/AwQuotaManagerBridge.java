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
     * Set to true in the static block, so every check guarded by !assertionsOff is skipped and the
     * AssertionError branches never throw.
     */
    static final boolean assertionsOff;
    private int nextCallbackId = 0;
    private long nativePointer = 0;
    private SparseArray originsCallbacks = null;
    private SparseArray persistentQuotaCallbacks = null;
    private SparseArray temporaryQuotaCallbacks = null;

    public AwQuotaManagerBridge(long nativeAwQuotaManagerBridge) {
        this.nativePointer = nativeAwQuotaManagerBridge;
        this.originsCallbacks = new SparseArray();
        this.persistentQuotaCallbacks = new SparseArray();
        this.temporaryQuotaCallbacks = new SparseArray();
        // Registers this bridge under its native pointer, so each pointer maps to one bridge.
        BridgeRegistry.getInstance().register(this.nativePointer, this);
    }

    public final void deleteAllData() {
        long j = this.nativePointer;
        try {
            // If the native call throws UnsatisfiedLinkError it is retried once; a second failure
            // propagates to the caller.
            N.MMBD8oze(j, this);
        } catch (UnsatisfiedLinkError e) {
            N.MMBD8oze(j, this);
        }
    }

    public final void deleteOrigin(String origin) {
        long j = this.nativePointer;
        try {
            N.MVmZoL1a(j, this, origin);
        } catch (UnsatisfiedLinkError e) {
            N.MVmZoL1a(j, this, origin);
        }
    }

    public final void getOrigins(Callback callback) {
        ThreadUtils.b();
        // The counter is shared by the three callback maps and is incremented before use, so the
        // first id is 1 and no two pending requests share an id.
        this.nextCallbackId++;
        int i = this.nextCallbackId;
        if (!assertionsOff && this.originsCallbacks.get(i) != null) {
            throw new AssertionError();
        } else {
            this.originsCallbacks.put(i, callback);
            long j = this.nativePointer;
            try {
                N.MBqEItUo(j, this, i);
            } catch (UnsatisfiedLinkError e) {
                N.MBqEItUo(j, this, i);
            }
        }
    }

    private void onGetOriginsCallback(int i, String[] strArr, long[] jArr, long[] jArr2) {
        if (!assertionsOff && this.originsCallbacks.get(i) == null) {
            throw new AssertionError();
        } else {
            ((Callback) this.originsCallbacks.get(i)).onResult(new Origins(strArr, jArr, jArr2));
            // The entry is removed only after onResult returns; if the callback throws, the entry
            // stays in the map.
            this.originsCallbacks.remove(i);
        }
    }

    public final void getPersistentUsageAndQuota(String str, Callback callback) {
        ThreadUtils.b();
        this.nextCallbackId++;
        int i = this.nextCallbackId;
        if (!assertionsOff && this.persistentQuotaCallbacks.get(i) != null) {
            throw new AssertionError();
        } else {
            this.persistentQuotaCallbacks.put(i, callback);
            long j = this.nativePointer;
            try {
                N.MJn4yzAu(j, this, str, i, true);
            } catch (UnsatisfiedLinkError e) {
                N.MJn4yzAu(j, this, str, i, true);
            }
        }
    }

    /**
     * z selects the map and the value: true delivers j2 from persistentQuotaCallbacks, false
     * delivers j from temporaryQuotaCallbacks.
     */
    private void onGetUsageAndQuotaForOriginCallback(int i, boolean z, long j, long j2) {
        if (z) {
            if (!assertionsOff && this.persistentQuotaCallbacks.get(i) == null) {
                throw new AssertionError();
            }
            ((Callback) this.persistentQuotaCallbacks.get(i)).onResult(j2);
            this.persistentQuotaCallbacks.remove(i);
        } else if (assertionsOff || this.temporaryQuotaCallbacks.get(i) != null) {
            ((Callback) this.temporaryQuotaCallbacks.get(i)).onResult(j);
            this.temporaryQuotaCallbacks.remove(i);
        } else {
            throw new AssertionError();
        }
    }

    public final void getTemporaryUsageAndQuota(String str, Callback callback) {
        ThreadUtils.b();
        this.nextCallbackId++;
        int i = this.nextCallbackId;
        if (!assertionsOff && this.temporaryQuotaCallbacks.get(i) != null) {
            throw new AssertionError();
        } else {
            this.temporaryQuotaCallbacks.put(i, callback);
            long j = this.nativePointer;
            try {
                N.MJn4yzAu(j, this, str, i, false);
            } catch (UnsatisfiedLinkError e) {
                N.MJn4yzAu(j, this, str, i, false);
            }
        }
    }

    public final void clearHttpCache(Runnable runnable) {
        long j = this.nativePointer;
        try {
            N.MVH5oyV5(j, this, runnable);
        } catch (UnsatisfiedLinkError e) {
            N.MVH5oyV5(j, this, runnable);
        }
    }

    private void onClearHttpCacheCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void removeResourcesFromHttpCache(String[] strArr, Runnable runnable) {
        long j = this.nativePointer;
        try {
            N.MjBSZHNM(j, this, strArr, runnable);
        } catch (UnsatisfiedLinkError e) {
            N.MjBSZHNM(j, this, strArr, runnable);
        }
    }

    private void onRemoveResourcesFromHttpCacheCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void setHttpCacheMaxSize(int i, Callback callback) {
        if (callback == null) {
            // A null callback is replaced so the native call always receives a callback; the other
            // cache methods pass null through and rely on the null checks in their result
            // handlers.
            callback = NoOpCallback.INSTANCE;
        }
        long j = this.nativePointer;
        try {
            N.MCdUYsw7(j, this, i, callback);
        } catch (UnsatisfiedLinkError e) {
            N.MCdUYsw7(j, this, i, callback);
        }
    }

    private void onSetHttpCacheMaxSizeCallback(Callback callback, boolean z) {
        if (callback != null) {
            callback.onResult(z);
        }
    }

    public final void computeHttpCacheSize(Callback callback) {
        long j = this.nativePointer;
        try {
            N.MB8kcmd6(j, this, callback);
        } catch (UnsatisfiedLinkError e) {
            N.MB8kcmd6(j, this, callback);
        }
    }

    private void onComputeHttpCacheSizeCallback(Callback callback, boolean z, long j) {
        if (callback != null) {
            // The success flag z is ignored; the size is delivered either way.
            callback.onResult(j);
        }
    }

    public final void getResourceFromHttpCache(String str, Callback callback) {
        long j = this.nativePointer;
        try {
            N.MWSKw78k(j, this, str, callback);
        } catch (UnsatisfiedLinkError e) {
            N.MWSKw78k(j, this, str, callback);
        }
    }

    private void onGetResourceFromHttpCacheCallback(Callback callback, WebResourceResponse webResourceResponse) {
        if (callback != null) {
            callback.onResult(webResourceResponse);
        }
    }

    public final void deleteWebStorageData(String str, Runnable runnable) {
        long j = this.nativePointer;
        try {
            N.M1P$qwPk(j, this, str, runnable);
        } catch (UnsatisfiedLinkError e) {
            N.M1P$qwPk(j, this, str, runnable);
        }
    }

    private void onDeleteWebStorageDataCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    private static WebResourceResponse createWebResourceResponse(String str, String str2, int i, String str3, String[] strArr, String[] strArr2, byte[] bArr) {
        // A null body makes ByteArrayInputStream throw a NullPointerException.
        WebResourceResponse webResourceResponse = new WebResourceResponse(str, str2, new ByteArrayInputStream(bArr));
        HashMap hashMap = new HashMap();
        // Names and values are paired by index. A longer value array leaves the extra values
        // unused, a longer name array overruns the value array, and a repeated name keeps its last
        // value.
        if (assertionsOff || strArr.length == strArr2.length) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                hashMap.put(strArr[i2], strArr2[i2]);
            }
            webResourceResponse.a(hashMap);
            // Only set the status when it is a valid code outside the 3xx range
            if (i >= 100 && i <= 599 && (i <= 299 || i >= 400)) {
                // For example, 404 and 200 are set, while 302 and 0 keep the response's default
                // status.
                webResourceResponse.a(i, str3);
            }
            return webResourceResponse;
        }
        throw new AssertionError();
    }

    public final void deleteHttpCacheForOrigin(String str) {
        long j = this.nativePointer;
        try {
            N.M5GrriIH(j, this, str);
        } catch (UnsatisfiedLinkError e) {
            N.M5GrriIH(j, this, str);
        }
    }

    public final void clearStorageForOrigin(String str) {
        long j = this.nativePointer;
        try {
            N.M74A0MAK(j, this, str);
        } catch (UnsatisfiedLinkError e) {
            N.M74A0MAK(j, this, str);
        }
    }

    static {
        assertionsOff = true;
    }
}
