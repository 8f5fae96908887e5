/*
 * Two helpers: one posts work to the main thread, which the password manager uses for its
 * callbacks, and one turns a base64 data string into a Bitmap.
 */
package com.quanoto.android.megability_sharepanel_kit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

/**
 * 公共方法
 */
public class ShareCommonUtils {
    public static void runMainOnUI(Runnable runnable)
    {
        // Builds a new Handler on the main looper for each call. post always queues the runnable,
        // so it never runs synchronously, even when called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Expects a "header,payload" string and decodes the segment after the first comma. Null input,
     * no comma or bad base64 returns null.
     */
    public static Bitmap stringToBitmap(String encodedString){//由字符串转成bitmap
        Bitmap bitmap;
        try{
            //将字符串转换成Byte数组
            byte[] bytes = Base64.decode(encodedString.split(",")[1],Base64.DEFAULT);
            //将Byte数组转换成Bitmap
            bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);

        }catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
