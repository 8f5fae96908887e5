/*
 * Checks mime type strings by case-insensitive substring match, once against gif and once against
 * the supported png and jpeg types.
 */
package com.taobao.taopai.business.image.task;

import android.text.TextUtils;

public class MimeTypeCompat {

    public static String GIF_TYPE = "gif";

    public static String[] SUPPORT_TYPE = new String[] {
        "png", "jpeg",
    };

    public static boolean isGIFType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        mimeType = mimeType.toLowerCase();
        // A substring match, so "image/gif" or any string containing gif returns true, while a
        // null or empty input returns false.
        if (mimeType.contains(GIF_TYPE)) {
            return true;
        }
        return false;
    }


    public static boolean isSupportType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        mimeType = mimeType.toLowerCase();
        // Returns true at the first listed type found; "image/jpg" fails because it lacks the
        // substring "jpeg".
        for (String type : SUPPORT_TYPE) {
            if (mimeType.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
