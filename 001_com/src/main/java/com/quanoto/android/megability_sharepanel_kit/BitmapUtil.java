/*
 * Converts between images and bytes for sharing: one method decodes a comma-prefixed Base64 string
 * into a Bitmap, and the other JPEG-encodes a Bitmap, lowering quality until the output fits a
 * kilobyte limit.
 */
package com.quanoto.android.megability_sharepanel_kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Decodes only the second comma-separated segment. Input with no comma, or data that
            // cannot be decoded, is caught and the method returns null.
            bitmapArray = android.util.Base64.decode(string.split(",")[1], android.util.Base64.DEFAULT);
            //生成bitmap
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //maxKb:代表要取的大小
    public static byte[] bitmaptoString(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division floors the size, so with maxKb 100, output of up to 103423 bytes
        // passes.
        while (baos.toByteArray().length / 1024 > maxKb) {
            // reset keeps one encoding in the stream at a time. Quality steps 90, 80 and so on
            // down to 0, and the loop stops after the quality-0 pass even if that output is still
            // too large.
            baos.reset();
            options -= 10;
            options = Math.max(0, options);
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options == 0) {
                break;
            }
        }
        return baos.toByteArray();
    }
}
