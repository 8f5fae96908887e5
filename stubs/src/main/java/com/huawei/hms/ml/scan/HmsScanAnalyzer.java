/* Stand-in for the HMS scan kit (com.huawei.hms.ml.scan.*): codes read with ZXing. See README. */
package com.huawei.hms.ml.scan;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Finds the codes in a frame with ZXing, off the main thread. */
public class HmsScanAnalyzer {
    private final HmsScanAnalyzerOptions options;

    /**
     * The options are kept but never read, so scan() tries every format ZXing decodes.
     */
    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options;
    }

    /** The codes in the frame; an empty list when there are none. */
    public Task<List<HmsScan>> analyzInAsyn(MLFrame frame) {
        final Bitmap bitmap = frame == null ? null : frame.readBitmap();
        return Task.call(() -> scan(bitmap));
    }

    /** Releases the analyzer; ZXing holds nothing to release. */
    public void destroy() throws IOException {
    }

    /**
     * The whole bitmap is decoded with TRY_HARDER, and several codes can come back.
     */
    private static List<HmsScan> scan(Bitmap bitmap) {
        List<HmsScan> out = new ArrayList<>();
        if (bitmap == null) {
            return out;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints)) {
                out.add(new HmsScan(r.getText(), format(r.getBarcodeFormat()), bounds(r.getResultPoints())));
            }
        } catch (NotFoundException e) {
            // no code in the frame
        }
        return out;
    }

    private static int format(BarcodeFormat f) {
        switch (f) {
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            case AZTEC: return Barcode.FORMAT_AZTEC;
            case CODABAR: return Barcode.FORMAT_CODABAR;
            case CODE_39: return Barcode.FORMAT_CODE_39;
            case CODE_93: return Barcode.FORMAT_CODE_93;
            case CODE_128: return Barcode.FORMAT_CODE_128;
            case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
            case EAN_8: return Barcode.FORMAT_EAN_8;
            case EAN_13: return Barcode.FORMAT_EAN_13;
            case ITF: return Barcode.FORMAT_ITF;
            case PDF_417: return Barcode.FORMAT_PDF417;
            case UPC_A: return Barcode.FORMAT_UPC_A;
            case UPC_E: return Barcode.FORMAT_UPC_E;
            default: return Barcode.FORMAT_UNKNOWN;
        }
    }

    /**
     * The rectangle is the box around ZXing's result points, cast down to whole pixels. For a 1D
     * barcode ZXing gives two points on one scan row, so (10.4,50),(90.7,50) gives
     * Rect(10,50,90,50), which has zero height.
     */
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
