/*
 * Helpers for drawable trees: finding a nested drawable or a layer index by id, with a manual
 * fallback on older platform versions, and forcing a layer drawable to lay out its layers again.
 */
package com.taobao.taopai.util;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.IdRes;

public class DrawableCompat1 {

    public static Drawable findDrawableById(Drawable drawable, int id) {
        // Containers are searched depth-first through their children and the first hit wins. A
        // LayerDrawable reached this way is searched by its layer ids, and anything else,
        // including a null child, yields null so the loop moves on.
        if (drawable instanceof DrawableContainer) {
            Drawable.ConstantState state = ((DrawableContainer) drawable).getConstantState();
            Drawable[] children = ((DrawableContainer.DrawableContainerState)state).getChildren();
            for (Drawable child: children) {
                Drawable target = findDrawableById(child, id);
                if (target != null) {
                    return target;
                }
            }
        } else if (drawable instanceof LayerDrawable) {
            return ((LayerDrawable)drawable).findDrawableByLayerId(id);
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static int findIndexByLayerId(LayerDrawable drawable, @IdRes int id) {
        if (android.os.Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
            return drawable.findIndexByLayerId(id);
        }
        else {
            // Before API 23 the layers are scanned by hand: the first layer whose id equals the
            // requested one wins, and -1 means no match.
            int count = drawable.getNumberOfLayers();
            for (int i = 0; i < count; ++i) {
                int layerId = drawable.getId(i);
                if (id == layerId) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static void invalidate(LayerDrawable drawable) {
        // The bounds are saved first because the empty-rect step overwrites them. Going through
        // that empty rect makes the second setBounds a real change, since setBounds with unchanged
        // bounds does not notify the drawable.
        Rect region = drawable.getBounds();
        int l = region.left;
        int t = region.top;
        int r = region.right;
        int b = region.bottom;
        // resetting the bounds forces the layers to be laid out again
        drawable.setBounds(0,0,0,0);
        drawable.setBounds(l,t,r,b);
    }
}
