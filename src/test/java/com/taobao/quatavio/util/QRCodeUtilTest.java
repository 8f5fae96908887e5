/*
 * Builds a QR bitmap smaller than the code needs with both copies of QRCodeUtil, reads it back
 * with ZXing, and checks that the whole text survives. The decode helper copies the bitmap's
 * pixels into an RGB luminance source, binarizes it, and decodes with the pure-barcode hint.
 */
package com.taobao.quatavio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // With stride w, getPixels fills this array row by row, which is the layout
        // RGBLuminanceSource expects for a w by h image.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // PURE_BARCODE tells the reader that the image holds only the code and nothing else, which
        // fits a generated bitmap.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints).getText();
    }

    @Test
    public void aSizeBelowTheCodesOwnStillGivesTheWholeCode() throws Exception {
        // 62 characters at level H need more than 20 modules a side.
        String text = "https://mall.example/member/code?user=1234567890&shop=abcdefgh";
        // Colours are ARGB ints: opaque black on opaque white. The 20 by 20 size is below what the
        // text needs, so the test depends on the bitmap still holding every module.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(text, 20, 20, "utf-8", "H", "1", 0xFF000000, 0xFFFFFFFF);
        assertNotNull(bitmap);
        assertEquals(text, decode(bitmap));
    }

    @Test
    public void theRuntimeCopyAlsoGivesTheWholeCode() throws Exception {
        String text = "https://mall.example/member/code?user=1234567890&shop=abcdefgh";
        Bitmap bitmap = com.quanoto.android.runtime.utils.QRCodeUtil.createQRCodeBitmap(text, 20, 20, "utf-8", "H", "1", 0xFF000000, 0xFFFFFFFF);
        assertNotNull(bitmap);
        assertEquals(text, decode(bitmap));
    }
}
