/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.widget.utils;

import android.view.Gravity;

/**
 * Conversions between the template language and Android.
 */
public class DXUtils {

    /**
     * The template's 9 gravities (0..8: rows top, center, bottom; columns left, center, right)
     * as Android gravity; an Android gravity is passed through.
     */
    public static int transformToNativeGravity(int gravity) {
        if (gravity < 0 || gravity > 8) {
            return gravity;
        }
        int horizontal;
        switch (gravity % 3) {
            case 0:
                horizontal = Gravity.LEFT;
                break;
            case 1:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
            default:
                horizontal = Gravity.RIGHT;
                break;
        }
        int vertical;
        switch (gravity / 3) {
            case 0:
                vertical = Gravity.TOP;
                break;
            case 1:
                vertical = Gravity.CENTER_VERTICAL;
                break;
            default:
                vertical = Gravity.BOTTOM;
                break;
        }
        return horizontal | vertical;
    }
}
