/* Stand-in for the on-site payment code SDK (com.alipay.mobile.facepayment.*): no payment code is ever issued (unpaid); given texts are drawn with ZXing. See README. */
package com.alipay.mobile.facepayment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

/**
 * The payment code SDK. No payment service is there, so a request for a payment code (dynamic id)
 * is answered as failed and there is no current code to draw. A code the caller gives is drawn as a
 * QR code or a CODE-128 bar code.
 */
public class OnsitepaySDKImpl implements OnsitepaySDKInterface {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final WeakReference<? extends Context> context;
    private Envirement envirement = Envirement.ONLINE;
    private String extInfos;

    public OnsitepaySDKImpl(WeakReference<? extends Context> context) {
        this.context = context;
    }

    @Override
    public void setEnvirement(Envirement envirement) {
        this.envirement = envirement;
    }

    @Override
    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    /** Takes the request and answers it on the main thread: no code is issued. */
    @Override
    public boolean asyncGetDynamicId(String sid, final WeakReference<CallBackOnGetDynamicId> callback) {
        main.post(() -> {
            CallBackOnGetDynamicId cb = callback == null ? null : callback.get();
            if (cb != null) {
                cb.onGetDynamicIdDone(false, null);
            }
        });
        return true;
    }

    /** No code has been issued, so there is none to draw. */
    @Override
    public Bitmap getQRCodeBitmap(int width, int height) {
        return null;
    }

    @Override
    public Bitmap getQRCodeBitmap(int width, int height, String code) {
        return draw(code, BarcodeFormat.QR_CODE, width, height);
    }

    /** No code has been issued, so there is none to draw. */
    @Override
    public Bitmap getBarCodeBitmap(int width, int height) {
        return null;
    }

    @Override
    public Bitmap getBarCodeBitmap(int width, int height, String code) {
        return draw(code, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap draw(String code, BarcodeFormat format, int width, int height) {
        if (code == null || code.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(code, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
