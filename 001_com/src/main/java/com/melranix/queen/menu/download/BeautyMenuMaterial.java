/*
 * Lazily created singleton that asks the QueenMaterial library for a material type and passes the
 * outcome to UI callbacks. Callers register an OnDownloadUICallback for each type in
 * pendingCallbacks. Each request installs a dispatcher on QueenMaterial that notifies copies of
 * the waiting lists, removing a type's list on completion or error and keeping it on progress.
 * Completion of MODEL sets modelReady, after which MODEL requests answer at once. prepare starts
 * the model download without a callback.
 */
package com.melranix.queen.menu.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyun.android.libqueen.QueenMaterial.MaterialType;

public class BeautyMenuMaterial {

    /**
     * Once true, MODEL requests call onReady immediately and return true without touching
     * QueenMaterial.
     */
    private boolean modelReady = false;

    /** UI callbacks waiting for each material type, notified when that type completes or fails. */
    private final Map<MaterialType, List<OnDownloadUICallback>> pendingCallbacks = new HashMap<>();

    /**
     * Returns a copy made under the lock, so callbacks run outside it while the map can change;
     * remove=true also detaches the list so each waiter is told only once. A type with no list
     * yields an empty list.
     */
    private List<OnDownloadUICallback> pendingFor(MaterialType type, boolean remove) {
        synchronized (pendingCallbacks) {
            List<OnDownloadUICallback> list = remove ? pendingCallbacks.remove(type) : pendingCallbacks.get(type);
            return list == null ? new ArrayList<OnDownloadUICallback>() : new ArrayList<>(list);
        }
    }

    public static BeautyMenuMaterial getInstance() {
        // LAZY_HOLDER is initialized on first use, which gives a single instance without explicit
        // locking.
        return LAZY_HOLDER.instance;
    }

    public void prepare(Context context) {
        downloadModel(context, null);
    }

    public boolean downloadModel(Context context, OnDownloadUICallback callback) {
        return downloadMaterial(
                context,
                MaterialType.MODEL,
                callback);
    }

    public boolean downloadMaterial(Context context, MaterialType type, OnDownloadUICallback callback) {
        if (type == MaterialType.MODEL && modelReady) {
            if (callback != null) {
                callback.onReady();
            }
            return true;
        }
        // init runs on every request that passes the modelReady check, before the callback is
        // queued and the request is made.
        QueenMaterial.getInstance().init(context);
        // The callback is queued before requestMaterial is called, so it is already waiting if the
        // library reports during the request.
        if (callback != null) {
            synchronized (pendingCallbacks) {
                List<OnDownloadUICallback> list = pendingCallbacks.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    pendingCallbacks.put(type, list);
                }
                list.add(callback);
            }
        }
        // Each call installs a dispatcher on the shared QueenMaterial instance that notifies every
        // UI callback waiting on the reported type.
        QueenMaterial.getInstance().setCallback(new QueenMaterial.OnMaterialCallback() {
            @Override
            public void O000000o(MaterialType type) {
                for (OnDownloadUICallback waiting : pendingFor(type, true)) {
                    waiting.onReady();
                }
                if (type == QueenMaterial.MaterialType.MODEL) {
                    modelReady = true;
                }
            }

            @Override
            public void O000000o(MaterialType type, int current, int total, float rate) {
                for (OnDownloadUICallback waiting : pendingFor(type, false)) {
                    waiting.onProgress(rate);
                }
            }

            @Override
            public void O00000Oo(MaterialType type) {
                for (OnDownloadUICallback waiting : pendingFor(type, true)) {
                    waiting.onError();
                }
            }
        });
        // 返回 true 表示素材需要下载，结果通过回调通知
        boolean downloading = QueenMaterial.getInstance().requestMaterial(type);
        // Download under way: the callback stays queued, gets onStart now, and the method returns
        // false; the result arrives through the dispatcher.
        if (downloading) {
            if (callback != null) {
                callback.onStart();
            }
            return false;
        }
        // Nothing to download: the callback just queued is taken back out and true is returned
        // without onReady being called; other waiters for the type stay queued.
        if (callback != null) {
            synchronized (pendingCallbacks) {
                List<OnDownloadUICallback> list = pendingCallbacks.get(type);
                if (list != null) {
                    list.remove(callback);
                }
            }
        }
        return true;
    }

    private static class LAZY_HOLDER {
        static BeautyMenuMaterial instance = new BeautyMenuMaterial();
    }
}
