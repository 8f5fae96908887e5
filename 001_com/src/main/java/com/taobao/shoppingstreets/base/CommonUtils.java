/*
 * Helpers that post work to the main thread and turn a comma-prefixed Base64 image string into a
 * Bitmap.
 */
package com.taobao.shoppingstreets.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

public class CommonUtils {

    public static void runMainOnUI(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static Bitmap stringToBitmap(String BASE64String){
        Bitmap bitmap = null;
        try {
            // Keeps the text after the first comma, as in "prefix,payload"; null input or a string
            // with no comma throws inside the try, so the method returns null.
            String split = BASE64String.split(",")[1];
            byte[] bytes = Base64.decode(split, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
