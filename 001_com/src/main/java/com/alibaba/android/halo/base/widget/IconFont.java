package com.alibaba.android.halo.base.widget;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.util.WeakHashMap;

/**
 * The icon font that icon text views share: loaded from the app's assets ("iconfont.ttf") on the
 * first view that refers to it and dropped when the last one lets go. Without the asset the
 * default typeface is used.
 */
public final class IconFont {
    private static final String TAG = "IconFont";
    private static final String ASSET = "iconfont.ttf";
    private static final WeakHashMap<View, Boolean> REFERRERS = new WeakHashMap<>();
    private static Typeface typeface;

    private IconFont() {
    }

    public static synchronized Typeface refer(View view) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), ASSET);
            } catch (RuntimeException e) {
                Log.w(TAG, "no " + ASSET + " in the assets; using the default typeface");
                typeface = Typeface.DEFAULT;
            }
        }
        REFERRERS.put(view, Boolean.TRUE);
        return typeface;
    }

    public static synchronized void unRefer(View view) {
        REFERRERS.remove(view);
        if (REFERRERS.isEmpty()) {
            typeface = null;
        }
    }
}
