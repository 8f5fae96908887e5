/*
 * Searches a view tree depth-first for the first child whose class simple name is
 * "UnicornTextureView" and which is also a TextureView, and returns a bitmap of that view's
 * current content at the view's own width and height. Returns null when the root is null, is not a
 * ViewGroup, or holds no matching descendant.
 */
package com.quanoto.android.megability_multi_image_kit.utils;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class ScreenShotUtil {

    /**
     * Only children are tested, never the root itself; children are visited in index order, and a
     * match inside a nested group returns before any later sibling is checked.
     */
    public static Bitmap findTargetViewBitmap(View root) {
        if (root == null) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child == null) {
                    continue;
                }
                if ("UnicornTextureView".equals(child.getClass().getSimpleName())
                        && child instanceof TextureView) {
                    return takeTextureViewPhoto((TextureView) child);
                } else {
                    if (child instanceof ViewGroup) {
                        Bitmap resultBitmap = findTargetViewBitmap(child);
                        if (resultBitmap != null) {
                            return resultBitmap;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Bitmap takeTextureViewPhoto(TextureView textureView) {
        return textureView.getBitmap(textureView.getWidth(), textureView.getHeight());
    }
}
