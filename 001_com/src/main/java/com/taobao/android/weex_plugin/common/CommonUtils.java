/*
 * Two view helpers: one encodes a Bitmap as PNG bytes, and one finds the first TextureView
 * anywhere under a ViewGroup.
 */
package com.taobao.android.weex_plugin.common;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    public static byte[] Bitmap2Bytes(Bitmap bm, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument for this format.
        bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
        return baos.toByteArray();
    }

    public static TextureView findTextureView(ViewGroup parent) {
        // The search is depth-first in child order, so a TextureView deep inside child 0 is found
        // before a direct TextureView at child 1; null if none exists.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextureView) {
                return (TextureView) child;
            } else if (child instanceof ViewGroup) {
                TextureView result = findTextureView((ViewGroup) child);
                if (result != null)
                    return result;
            }
        }
        return null;
    }
}
