/*
 * Renders text into Android bitmaps as QR codes or CODE_128 barcodes. One QR path uses the szxing
 * QRCodeWriter and lays a logo drawable over the code through Option. The other uses the ZXing
 * QRCodeWriter and paints its BitMatrix pixel by pixel in caller-chosen colors; the shorter
 * createQRCodeBitmap overloads fill in utf-8, a margin read from OrangeConfigUtil, and black on
 * white. The barcode methods encode with MultiFormatWriter, paint set modules opaque black on a
 * transparent background and copy the result into a bitmap of the requested height. One barcode
 * variant also prints the contents as centered text under the bars. Most failures come back as a
 * null bitmap.
 */
package com.taobao.quatavio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.xcode.szxing.WriterException;
import com.taobao.xcode.szxing.qrcode.Option;
import com.taobao.xcode.szxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码生成工具类
 */

public class QRCodeUtil {

    /**
     * Opaque ARGB black and white, the default module and background colors of the shorter QR
     * overloads.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * The logo is decoded from resources on every call, using the application when context is
     * null. size and padding go unchanged to encode2Bitmap, and a WriterException gives null.
     */
    public static Bitmap buildQRCodeWithLogo(Context context, String content, int size, int padding) {
        Option option = new Option();
        try {
            Bitmap bitmap = BitmapFactory.decodeResource((context == null ? CommonApplication.sApp : context).getResources(), R.drawable.ic_qrcode_logo);
            option.setLogo(bitmap);
            return QRCodeWriter.encode2Bitmap(content, size, padding, option);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createBarcodeBitmap(Context context, String contents, int desiredWidth, int desiredHeight) {
        // Default caption size is 6 dip, which UIUtils.dip2px turns into pixels.
        return createBarcodeBitmap(context,contents,desiredWidth,desiredHeight,6);
    }

    public static Bitmap createBarcodeBitmapNoText(Context context, String contents, int desiredWidth, int desiredHeight){
        // A null context or empty contents returns null before any encoding.
        if (context == null || TextUtils.isEmpty(contents)) {
            return null;
        }

        // Trimming keeps leading and trailing spaces out of the encoded barcode.
        contents = contents.trim();

        Bitmap ruseltBitmap = null;
        try {

            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
                    EncodeHintType.class);

            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);

            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix matrix = null;
            try {
                matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128,
                        desiredWidth, desiredHeight, hints);
            } catch (IllegalArgumentException iae) {
                return null;
            }

            int tmpWidth = matrix.getWidth();
            int tmpHeight = matrix.getHeight();
            int[] pixels = new int[tmpWidth * tmpHeight];
            for (int y = 0; y < tmpHeight; y++) {
                int offset = y * tmpWidth;
                for (int x = 0; x < tmpWidth; x++) {
                    // Set modules are opaque black and unset ones fully transparent, so whatever
                    // lies behind the bitmap shows between the bars.
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000
                            : 0x00000000;
                }
            }
            Bitmap tmpBitmap = Bitmap.createBitmap(tmpWidth, tmpHeight,
                    Bitmap.Config.ARGB_8888);
            tmpBitmap.setPixels(pixels, 0, tmpWidth, 0, 0, tmpWidth, tmpHeight);
            // The result takes the matrix width, which can exceed desiredWidth, and exactly
            // desiredHeight. The matrix is copied unscaled to the top-left because source and
            // target rects are equal. Any rows below the matrix stay transparent.
            ruseltBitmap = Bitmap.createBitmap(tmpWidth, desiredHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(ruseltBitmap);
            Rect fromRect = new Rect(0, 0, tmpWidth, tmpHeight);
            Rect toRect = new Rect(0, 0, tmpWidth, tmpHeight);

            canvas.drawBitmap(tmpBitmap, fromRect, toRect, null);
        } catch (Exception e) {
            return null;
        }
        return ruseltBitmap;
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String str, int width, int height) {
        // Passes "" for error correction, which the full overload skips, so ZXing's default level
        // applies. The margin comes from config key CreateQRCodeBitmapMargin, with "1" as the
        // default.
        return createQRCodeBitmap(str,width,height,"utf-8","",OrangeConfigUtil.getConfig("CreateQRCodeBitmapMargin","1"),BLACK,WHITE);
    }

    public static Bitmap createBarcodeBitmap(Context context, String contents, int desiredWidth, int desiredHeight,int textDIp){
        // contents must not be null here; unlike the no-text variant there is no guard.
        contents = contents.trim();

        Bitmap ruseltBitmap = null;
        // The height is split in fifths: the bars take three, and the caption sits under them.
        // With desiredHeight 200 this gives 40, so the bars are encoded 120 high.
        int codeTopBottomPadding = desiredHeight/5;
        try {

            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
                    EncodeHintType.class);

            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            hints.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);

            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix matrix = null;
            try {
                matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128,
                        desiredWidth, codeTopBottomPadding*3, hints);
            } catch (IllegalArgumentException iae) {
                return null;
            }

            int tmpWidth = matrix.getWidth();
            int tmpHeight = matrix.getHeight();
            int[] pixels = new int[tmpWidth * tmpHeight];
            for (int y = 0; y < tmpHeight; y++) {
                int offset = y * tmpWidth;
                for (int x = 0; x < tmpWidth; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000
                            : 0x00000000;
                }
            }
            Bitmap tmpBitmap = Bitmap.createBitmap(tmpWidth, tmpHeight,
                    Bitmap.Config.ARGB_8888);
            tmpBitmap.setPixels(pixels, 0, tmpWidth, 0, 0, tmpWidth, tmpHeight);
            // The bitmap is desiredHeight tall while the bars fill only the top
            // codeTopBottomPadding*3 rows, leaving room for the caption.
            ruseltBitmap = Bitmap.createBitmap(tmpWidth, desiredHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(ruseltBitmap);
            Rect fromRect = new Rect(0, 0, tmpWidth, tmpHeight);
            Rect toRect = new Rect(0, 0, tmpWidth, tmpHeight);

            canvas.drawBitmap(tmpBitmap, fromRect, toRect, null);

            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setFilterBitmap(true);
            // The text size is converted from dip to pixels, so the caption keeps its physical
            // size across screen densities.
            textPaint.setTextSize(UIUtils.dip2px(context,textDIp));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Moves the origin to the horizontal center so CENTER-aligned text at x 0 is centered
            // under the bars, and down by one padding.
            canvas.translate(tmpWidth/2, codeTopBottomPadding);

            // The baseline lands at padding plus (padding plus matrix height) in bitmap
            // coordinates. For desiredHeight 200 that is 40 + 40 + 120 = 200, the bitmap's bottom
            // edge.
            canvas.drawText(contents,0,contents.length(),0,codeTopBottomPadding*1.0f+tmpHeight, textPaint);
        } catch (Exception e) {
            return null;
        }

        return ruseltBitmap;
    }

    @Nullable
    public static Bitmap createQRCodeBitmap(String str, int width, int height,
                                            String eclParams) {
        return createQRCodeBitmap(str,width,height,"utf-8",eclParams,OrangeConfigUtil.getConfig("CreateQRCodeBitmapMargin","1"),BLACK,WHITE);
    }

    /**
     * Empty or negative input is rejected up front. Each hint is added only when its string is
     * non-empty, since Hashtable throws on null values; an empty value leaves ZXing's default for
     * that hint.
     */
    @Nullable
    public static  Bitmap createQRCodeBitmap(String str, int width, int height,
                              @Nullable String characterSet, @Nullable String eclParams, @Nullable String margin, @ColorInt int black,@ColorInt int white) {
        // Empty text or a zero or negative size returns null.
        if (TextUtils.isEmpty(str)){
            return null;
        }
        if (width <= 0 || height <= 0){
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            if (!TextUtils.isEmpty(characterSet)) {
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(eclParams)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, eclParams);
            }
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            com.google.zxing.qrcode.QRCodeWriter writer = new com.google.zxing.qrcode.QRCodeWriter();
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE,width, height, hst);
            // The pixels are sized by the matrix, which may be larger than the requested width and
            // height, so the whole code is copied.
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // The caller's colors go in as given, so a transparent white argument
                        // gives a see-through background.
                        pixels[y * width + x] = black;
                    } else {
                        pixels[y * width + x] = white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Scales a QR width by 11/75 and truncates: 750 gives 110 and 100 gives 14. Zero
     * short-circuits to 0.
     */
    public static int getCodeSize(int qrcodeWidth){
        if(qrcodeWidth == 0){
            return 0;
        }
        return (int) (qrcodeWidth * 11.0f / 75.0f);
    }


    /**
     * One twenty-fifth of the QR width, truncated: 750 gives 30 and 60 gives 2.
     */
    public static int getCodePaddingWithPic(int qrcodeWidth){
        if(qrcodeWidth == 0){
            return 0;
        }
        return (int) (qrcodeWidth/25.f);
    }


}
