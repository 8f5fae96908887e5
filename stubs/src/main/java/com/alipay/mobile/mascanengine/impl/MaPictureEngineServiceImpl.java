/* Stand-in for the mPaaS code engine (com.alipay.mobile.mascanengine.*): results and callbacks; pictures decoded with ZXing. See README. */
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

/** Finds the codes in a picture with ZXing. */
public class MaPictureEngineServiceImpl {
    /**
     * Up to maxCount codes found in the bitmap, or null when there are none. Only the first code
     * is looked for when multi is false.
     */
    public MultiMaScanResult processMultiMa(Bitmap bitmap, int maxCount, boolean multi) {
        if (bitmap == null || maxCount <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] found;
        MultiFormatReader reader = new MultiFormatReader();
        try {
            if (multi) {
                found = new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints);
            } else {
                found = new Result[]{reader.decode(image, hints)};
            }
        } catch (NotFoundException e) {
            return null;
        }
        int count = Math.min(found.length, maxCount);
        MultiMaScanResult out = new MultiMaScanResult();
        out.maScanResults = new MaScanResult[count];
        for (int i = 0; i < count; i++) {
            MaScanResult r = new MaScanResult();
            r.text = found[i].getText();
            r.rect = bounds(found[i].getResultPoints());
            r.imageWidth = width;
            r.imageHeight = height;
            out.maScanResults[i] = r;
        }
        return out;
    }

    private static Rect bounds(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return new Rect();
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return left > right ? new Rect() : new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}
