/*
 * Lenient helpers for guide fields that fall back instead of throwing. Empty or non-numeric text
 * gives the default float, and an empty or unparseable color gives black. An image counts only if
 * its file exists under the sticker directory.
 */
package com.taobao.taopai.stage.guide;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;

class GuideParseUtils {

    static float convertScaleFloat(String scale, float def) {
        if (TextUtils.isEmpty(scale)) {
            return def;
        }
        try {
            return Float.parseFloat(scale);
        } catch (NumberFormatException ignore) {

        }
        return def;
    }

    static boolean isImageExist(String stickerDir, String imagePath) {
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(stickerDir)) {
            // Joins the relative image path onto the sticker directory with the platform
            // separator.
            File file = new File(stickerDir + File.separator + imagePath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    static int parseColor(String colorString) {
        int color = Color.BLACK;
        if (TextUtils.isEmpty(colorString)) {
            return color;
        }
        try {
            color = Color.parseColor(colorString);
        } catch (Exception ignore) {

        }
        return color;
    }

}
