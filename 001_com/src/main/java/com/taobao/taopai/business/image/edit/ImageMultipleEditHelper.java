/*
 * Static helpers for the multi-image editor: one reads the starting page index from the intent
 * URI, the other decides which allowed aspect ratio an image should be changed to, scoring
 * candidates through getTargetSize.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.util.UriSupport;

/**
 * 多图预览编辑的静态方法声明
 */
class ImageMultipleEditHelper {

    /**
     * Returns -1 when the ratio already fits or a remote image has no readable size, -2 for a
     * local image with no readable size, else a ratio code (1 is 9:16, 2 is 1:1, 4 is 16:9, 8 is
     * 3:4). Missing sizes come from the file header only, without decoding pixels.
     */
    static int checkRationValid(MediaImage item, TaopaiParams taopaiParams) {
        int width = (int) item.getWidth();
        int height = (int) item.getHeight();
        int shadeRatio;
        if (width == 0 || height == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.getRegularPath(), options);
            width = options.outWidth;
            height = options.outHeight;
        }
        if (width <= 0 || height <= 0) {
            return item.isLocal() ? -2 : -1;
        }

        // Within 0.023 of an allowed ratio counts as a match; otherwise thresholds pick a ratio,
        // e.g. 1200x1000 gives 1.2, above 7/8 but not above 25/18 (halfway between 1:1 and 16:9),
        // so 2.
        double fitX = 0.023;
        double ratio = width * 1.0 / height;
        if ((Math.abs(ratio - 1) < fitX && taopaiParams.hasAspectRatio(2))
                || (Math.abs(ratio - 9.0 / 16) < fitX && taopaiParams.hasAspectRatio(1))
                || (Math.abs(ratio - 16 * 1.0 / 9) < fitX && taopaiParams.hasAspectRatio(4))
                || (Math.abs(ratio - 3.0 / 4) < fitX && taopaiParams.hasAspectRatio(8))) {
            // already matches one of the allowed ratios
            return -1;
        } else if (ratio > 25.0 / 18) {
            // 16_9
            shadeRatio = 4;
        } else if (ratio > 7.0 / 8) {
            // img1_1
            shadeRatio = 2;
        } else if (ratio > 25.0 / 32) {
            // img3_4
            shadeRatio = 8;
        } else {
            // img9_16
            shadeRatio = 1;
        }
        int[] imgRatio = VideoRatio.getVideoRatioArray();
        int shadeRatioTemp = shadeRatio;
        float maxScale = -1;
        float temp;
        // Keeps the allowed ratio with the largest getTargetSize score; if none is allowed and
        // scores above -1, the threshold pick is returned.
        for (int i : imgRatio){
            temp = getTargetSize(shadeRatio ,i);
            if (temp > maxScale && taopaiParams.hasAspectRatio(i)){
                maxScale = temp;
                shadeRatioTemp = i;
            }
        }
        shadeRatio = shadeRatioTemp;
        return shadeRatio;
    }

    static int getCurrentImageIndex(Intent intent) {
        int result = 0;
        Uri uri = intent.getData();
        if (uri != null) {
            result = UriSupport.parseInt(uri, "current_image_index", 0);
        }
        return result;
    }

    /**
     * Reshapes the raw ratio's width and height toward the target and returns the area, or -1 if
     * either code has no numbers. For raw 9x16 and target 3x4 the width becomes 9*4/3=12, scoring
     * 12*16=192; equal codes score the raw area.
     */
    private static float getTargetSize(int vedioRatio, int targetRatio){
        float[] wh = new float[2];
        int[] rawWH = VideoRatio.getRatioNum(vedioRatio);
        int[] targetWH = VideoRatio.getRatioNum(targetRatio);
        if (rawWH == null || targetWH == null) return -1;
        wh[0] = rawWH[0];
        wh[1] = rawWH[1];
        if (vedioRatio == targetRatio){
            return wh[0]*wh[1];
        }
        boolean rawWL = rawWH[0] < rawWH[1];
        boolean targetWL = targetWH[0] < targetWH[1];
        if (rawWL == true && targetWL == true){
            wh[0] = wh[0] * targetWH[1] / targetWH[0];
        } else if (rawWL == false && targetWL == false){
            wh[1] = wh[1] * targetWH[0] / targetWH[1];
        } else if (rawWL == true && targetWL == false){
            wh[1] = wh[0] * targetWH[1] / targetWH[0];
        } else if (rawWL == false && targetWL == true){
            wh[0] = wh[1] * targetWH[0] / targetWH[1];
        }
        return wh[0]*wh[1];
    }
}
