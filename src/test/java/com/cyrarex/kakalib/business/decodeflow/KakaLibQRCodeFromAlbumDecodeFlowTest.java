/*
 * Feeds KakaLibQRCodeFromAlbumDecodeFlow bitmaps wrapped in KakaLibImageWrapper and checks what
 * decode returns. A bitmap drawn from a ZXing QR matrix decodes back to the same text, with type
 * 1. A plain white bitmap yields null.
 */
package com.cyrarex.kakalib.business.decodeflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scanner's album flow reads a QR code out of a chosen picture. */
@RunWith(RobolectricTestRunner.class)
public class KakaLibQRCodeFromAlbumDecodeFlowTest {

    /**
     * Renders text as a 240 by 240 QR bitmap, one pixel per matrix cell: set cells black and the
     * rest white, in ARGB_8888.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    @Test
    public void readsTheQrCodeOfAnAlbumPicture() throws Exception {
        DecodeResult result = new KakaLibQRCodeFromAlbumDecodeFlow("album")
                .decode(new KakaLibImageWrapper(qr("https://shop.example/item?id=7")));
        assertNotNull(result);
        // The test expects type 1 for a QR code read from an album picture.
        assertEquals(1, result.type);
        assertEquals("https://shop.example/item?id=7", result.strCode);
    }

    @Test
    public void aBlankPictureHasNoCode() {
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // With no code in the picture, decode returns null rather than throwing an exception or
        // returning an empty result.
        assertNull(new KakaLibQRCodeFromAlbumDecodeFlow("album").decode(new KakaLibImageWrapper(blank)));
    }
}
