/*
 * Decodes a Base64 image string in data-URI form into a Bitmap, and returns null instead of
 * throwing when any step fails.
 */
package com.quanoto.android.runtime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtil {
    /**
     * 将Base64字符串转换为Bitmap
     * 字符串示例：data:image/jpeg;base64,/9j/4AAQSkZJRgABAQEASABIAAD/4QBw....
     *
     * @return Bitmap，解析失败时返回null
     */
    public static Bitmap stringToBitmap(String base64Str) {
        byte[] bytes;
        Bitmap bitmap;
        try {
            // Keeps only the text between the first and second comma. A string with no comma, or a
            // null string, throws here, and the catch turns that into null.
            String base64Content = base64Str.split(",")[1];
            bytes = Base64.decode(base64Content, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
