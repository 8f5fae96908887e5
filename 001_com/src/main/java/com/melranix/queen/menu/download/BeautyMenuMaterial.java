package com.melranix.queen.menu.download;

import android.content.Context;

import com.aliyun.android.libqueen.QueenMaterial;
import com.aliyun.android.libqueen.QueenMaterial.MaterialType;

public class BeautyMenuMaterial {

    /**
     * Set only by the completion callback for MODEL. Once true, MODEL requests skip QueenMaterial
     * entirely.
     */
    private boolean modelReady = false;

    public static BeautyMenuMaterial getInstance() {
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
        // Only MODEL is cached; other types always go through requestMaterial.
        if (type == MaterialType.MODEL && modelReady) {
            if (callback != null) {
                callback.onReady();
            }
            return true;
        }
        QueenMaterial.getInstance().init(context);
        // Each call installs a new callback on the shared QueenMaterial instance, capturing this
        // call's UI callback.
        QueenMaterial.getInstance().setCallback(new QueenMaterial.OnMaterialCallback() {
            @Override
            public void O000000o(MaterialType type) {
                if (callback != null) {
                    callback.onReady();
                }
                if (type == QueenMaterial.MaterialType.MODEL) {
                    modelReady = true;
                }
            }

            @Override
            public void O000000o(MaterialType type, int current, int total, float rate) {
                // Only rate is forwarded; current and total are dropped.
                if (callback != null) {
                    callback.onProgress(rate);
                }
            }

            @Override
            public void O00000Oo(MaterialType type) {
                // A failure leaves modelReady false, so a later call tries again.
                if (callback != null) {
                    callback.onError();
                }
            }
        });
        // 返回 true 表示素材需要下载，结果通过回调通知
        boolean downloading = QueenMaterial.getInstance().requestMaterial(type);
        // false means the caller must wait for the callback. true means nothing needed
        // downloading, and onStart is not sent.
        if (downloading) {
            if (callback != null) {
                callback.onStart();
            }
            return false;
        }
        return true;
    }

    /**
     * The instance is created on the first getInstance, and JVM class initialisation makes that
     * thread-safe.
     */
    private static class LAZY_HOLDER {
        static BeautyMenuMaterial instance = new BeautyMenuMaterial();
    }
}
