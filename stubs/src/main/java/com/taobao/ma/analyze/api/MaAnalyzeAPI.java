/* Stand-in for the code scan SDK (com.taobao.ma.*): decoding handed on to ZXing; the camera gives no frames. See README. */
package com.taobao.ma.analyze.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decodes codes in camera frames and picture files with ZXing. Only the kinds of the registered
 * parsers are read; with none registered nothing is found.
 */
public class MaAnalyzeAPI {
    private static final List<MaResultParser> sParsers = new ArrayList<>();

    public static synchronized void registerResultParser(MaResultParser parser) {
        if (parser != null) {
            for (MaResultParser p : sParsers) {
                if (p.getClass() == parser.getClass()) {
                    return;
                }
            }
            sParsers.add(parser);
        }
    }

    /**
     * Decodes a camera frame (NV21 or YUY2, read by its luminance), inside the rect when one is
     * given, keeping to the given kinds. Null when no code is found.
     */
    public static MaResult decode(YuvImage image, Rect rect, MaType... types) {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] yuv = image.getYuvData();
        byte[] luminance = yuv;
        if (image.getYuvFormat() == ImageFormat.YUY2) {
            luminance = new byte[width * height];
            for (int i = 0; i < luminance.length; i++) {
                luminance[i] = yuv[i * 2];
            }
        }
        Rect r = rect == null ? new Rect(0, 0, width, height) : new Rect(rect);
        if (!r.intersect(0, 0, width, height)) {
            return null;
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                r.left, r.top, r.width(), r.height(), false);
        return decode(source, types == null || types.length == 0 ? null : EnumSet.copyOf(Arrays.asList(types)));
    }

    /** Decodes the picture file at the path, any registered kind. Null when no code is found. */
    public static MaResult decode(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels), null);
    }

    private static MaResult decode(LuminanceSource source, Set<MaType> wanted) {
        List<MaResultParser> parsers;
        synchronized (MaAnalyzeAPI.class) {
            parsers = new ArrayList<>(sParsers);
        }
        Map<BarcodeFormat, MaResultParser> byFormat = new EnumMap<>(BarcodeFormat.class);
        for (MaResultParser parser : parsers) {
            for (BarcodeFormat format : parser.formats()) {
                if (wanted == null || wanted.contains(parser.typeOf(format))) {
                    byFormat.put(format, parser);
                }
            }
        }
        if (byFormat.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(byFormat.keySet()));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            MaResultParser parser = byFormat.get(result.getBarcodeFormat());
            return new MaResult(parser.typeOf(result.getBarcodeFormat()), result.getText());
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
