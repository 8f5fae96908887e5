/* Stand-in for the Queen beauty engine (com.aliyun.android.libqueen.*): no renderer and no material server; member names are the ones the code in the tree overrides and calls. See README. */
package com.aliyun.android.libqueen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * The engine's downloadable materials (models, stickers, filters). There is no material server:
 * a request starts and then reports failure to the callback, on the main thread.
 */
public class QueenMaterial {
    public enum MaterialType { MODEL, STICKER, LUT, MAKEUP, BACKGROUND }

    /** Told how a material request ends: O000000o(type) ready, O00000Oo(type) failed, and its progress. */
    public interface OnMaterialCallback {
        void O000000o(MaterialType type);

        void O00000Oo(MaterialType type);

        void O000000o(MaterialType type, int currentIndex, int totalCount, float progress);
    }

    private static final QueenMaterial INSTANCE = new QueenMaterial();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private OnMaterialCallback callback;

    private QueenMaterial() {
    }

    public static QueenMaterial getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized void setCallback(OnMaterialCallback callback) {
        this.callback = callback;
    }

    /** Starts fetching the material; returns true, and the callback hears that it failed. */
    public boolean requestMaterial(final MaterialType type) {
        main.post(() -> {
            OnMaterialCallback cb;
            synchronized (QueenMaterial.this) {
                cb = callback;
            }
            if (cb != null) {
                cb.O00000Oo(type);
            }
        });
        return true;
    }

    /** The folder the material's files go in; it holds nothing while none is fetched. */
    public synchronized String getMaterialPath(MaterialType type) {
        File base = context == null ? new File("queen") : new File(context.getFilesDir(), "queen");
        return new File(base, type.name().toLowerCase(java.util.Locale.US)).getAbsolutePath();
    }
}
