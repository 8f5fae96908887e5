/*
 * Reads barcodes and QR codes with ZXing from NV21 camera frames or from decoded pictures and
 * fills a DecodeResult. Both entry points build a LuminanceSource, either the frame cropped to the
 * given rectangle or the picture's full pixel array, and pass it to decode with a format mask and
 * the crop's offset. decode maps mask bits to ZXing formats and runs one MultiFormatReader pass.
 * It then turns the result points into a bounding box in frame coordinates. Bad input, a decode
 * error or no code found all give null.
 */
package com.cyrarex.kaka.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The scanner's code reader (with ZXing). The format mask of {@link #yuvcodeDecode} chooses what is
 * looked for: {@link #MASK_QR} QR codes, the low seven bits one-dimensional barcodes, of which
 * {@link #MASK_EXPRESS} are the kinds parcel labels carry; a frame read with only those bits gives
 * type 2 (express code).
 */
public final class KakaDecode {
    /**
     * Masks are combined with OR; for example, MASK_QR | MASK_BARCODE = 639 looks for QR codes and
     * every supported barcode kind.
     */
    public static final int MASK_QR = 512;
    public static final int MASK_BARCODE = 127;
    /**
     * These bits lie inside MASK_BARCODE. A mask whose barcode bits fall only within 48, such as
     * 16, 32 or 48, asks for CODE_128 and CODE_39 alone.
     */
    public static final int MASK_EXPRESS = 48;

    private KakaDecode() {
    }

    /** Reads a code inside rect (the whole frame when rect is null) of an NV21 camera frame; null when none is found. */
    public static DecodeResult yuvcodeDecode(YuvImage image, Rect rect, int mask) {
        if (image == null || image.getYuvData() == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // The rect is copied because intersect changes it, which leaves the caller's rect
        // untouched. intersect also clips it to the frame: (600,0,900,200) on a 640x480 frame
        // becomes (600,0,640,200).
        Rect r = rect == null ? new Rect(0, 0, w, h) : new Rect(rect);
        // A rect lying wholly outside the frame gives null before any decoding.
        if (!r.intersect(0, 0, w, h)) {
            return null;
        }
        // The final false means the crop is not mirrored. The crop's left and top go on to decode,
        // so the box is reported in whole-frame coordinates.
        LuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), w, h,
                r.left, r.top, r.width(), r.height(), false);
        return decode(source, mask, r.left, r.top);
    }

    /** Reads a QR code in the picture file at this path; null when there is none. */
    public static DecodeResult codeDecodePictureWithQr(String path) {
        if (path == null) {
            return null;
        }
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, and the Bitmap
        // overload then returns null.
        return codeDecodePictureWithQr(BitmapFactory.decodeFile(path));
    }

    /** Reads a QR code in the picture; null when there is none. */
    public static DecodeResult codeDecodePictureWithQr(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Holds all w*h ARGB pixels at once, which is 4 bytes per pixel.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(new RGBLuminanceSource(w, h, pixels), MASK_QR, 0, 0);
    }

    private static DecodeResult decode(LuminanceSource source, int mask, int offsetX, int offsetY) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((mask & MASK_QR) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((mask & MASK_BARCODE) != 0) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            // The other one-dimensional kinds are added only when a barcode bit outside
            // MASK_EXPRESS is set. Example: mask 16 gives CODE_128 and CODE_39, while mask 1 also
            // adds EAN, UPC, ITF and CODABAR.
            if ((mask & MASK_BARCODE & ~MASK_EXPRESS) != 0) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
                formats.add(BarcodeFormat.ITF);
                formats.add(BarcodeFormat.CODABAR);
            }
        }
        // A mask with neither QR nor barcode bits, such as 0 or 128, searches for nothing.
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        Result found;
        try {
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            found = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
        DecodeResult result = new DecodeResult();
        result.strCode = found.getText();
        // QR results keep the UTF-8 bytes of the decoded text instead of ZXing's raw codewords.
        // Other formats keep the raw bytes when ZXing provides them.
        result.bytedata = found.getRawBytes() != null && found.getBarcodeFormat() != BarcodeFormat.QR_CODE
                ? found.getRawBytes() : found.getText().getBytes(StandardCharsets.UTF_8);
        if (found.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            result.type = 1;
        } else if ((mask & MASK_BARCODE & ~MASK_EXPRESS) == 0 && (mask & MASK_QR) == 0) {
            result.type = 2;
        } else {
            result.type = 0;
        }
        ResultPoint[] points = found.getResultPoints();
        if (points != null && points.length > 0) {
            // maxX starts at -1, so if every point is null it stays negative and the position
            // fields stay 0.
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -1, maxY = -1;
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
            }
            if (maxX >= 0) {
                result.x = offsetX + (int) minX;
                result.y = offsetY + (int) minY;
                // The box spans the outermost result points, not the code's printed edges. For a
                // one-dimensional code whose two points share a y, height comes out as 0.
                result.width = (int) (maxX - minX);
                result.height = (int) (maxY - minY);
            }
        }
        return result;
    }
}
