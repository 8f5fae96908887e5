/*
 * Classifies a color as light or dark by its weighted brightness, and loads a drawable resource
 * and tints it with one color.
 */
package com.quanoto.android.runtime.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ColorUtil {

    private static final String TAG = "ColorUtil";

    /**
     * 通过颜色值判断颜色是深色还是浅色
     */
    public static boolean isColorLight(int color) {
        // Weights the channels 0.299, 0.587 and 0.114, divides by 255 and inverts the result.
        // White gives darkness 0, and pure red gives 1 - 76.2/255, about 0.70.
        double darkness = 1-(0.299*Color.red(color) +
                0.587*Color.green(color) +
                0.114*Color.blue(color))/255;
        // Values below 0.5 count as light, so exactly 0.5 counts as dark.
        if (darkness<0.5){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 设置Drawable颜色
     * @param d 当前Drawable
     * @param color 目标颜色
     * @return 染色后Drawable
     */
    private static Drawable tintDrawable(Drawable d, int color) {
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    /**
     * 重设Drawable颜色
     * @param context   资源所在Context
     * @param dresId    Drawable资源ID
     * @param color     目标颜色
     * @return          染色后Drawable
     */
    public static Drawable tintDrawable(Context context, int dresId, int color) {
        if (context == null) {
            return null;
        }
        Drawable d = null;
        try {
            d = ContextCompat.getDrawable(context, dresId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        if (d == null){
            return null;
        }
        // mutate() gives this drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource.
        Drawable wrappedDrawable = d.mutate();
        wrappedDrawable = tintDrawable(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
