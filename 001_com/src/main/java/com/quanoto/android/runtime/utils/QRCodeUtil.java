/*
 * Renders text into Android bitmaps: QR codes through ZXing's QRCodeWriter and Code 128 barcodes
 * through MultiFormatWriter. Each path encodes into a BitMatrix, turns it into an ARGB pixel array
 * and copies that into a Bitmap. The short overloads fill in defaults and delegate to the full
 * ones. The captioned barcode draws its text with a font size converted from dp by dip2px. Two
 * helpers derive QR padding and size from a pixel height, and encoding failures caught here return
 * null.
 */
package com.quanoto.android.runtime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

	/**
	 * Opaque ARGB colours (alpha 0xFF) used as the default dark and light module colours.
	 */
	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	public static Bitmap createQRCodeBitmap(String content, int width,
			int height) {
		// Defaults are UTF-8 text, a quiet-zone margin of 1 module and black on white. The empty
		// error-correction string means no ERROR_CORRECTION hint is added, so ZXing's own default
		// level applies.
		return createQRCodeBitmap(content, width, height, "utf-8", "", "1",
				BLACK, WHITE);
	}
	
	public static Bitmap createQRCodeBitmap(String content, int width,
    		int height, String error_correction) {
    	// Same defaults as above, except that the caller's error-correction string, for example
    	// "H", is passed as the hint.
    	return createQRCodeBitmap(content, width, height, "utf-8", error_correction, "1",
				BLACK, WHITE);
    }

	public static Bitmap createQRCodeBitmap(String content, int width,
			int height, String character_set, String error_correction,
			String margin, int color_black, int color_white) {
		// Null or empty content yields null before any encoding work.
		if (TextUtils.isEmpty(content))
			return null;
		// Zero and negative sizes are rejected here.
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			// Only non-empty settings become hints, so passing "" for any of the three leaves the
			// ZXing default for it in place.
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			if (!TextUtils.isEmpty(character_set)) {
				hints.put(EncodeHintType.CHARACTER_SET, character_set);
			}
			if (!TextUtils.isEmpty(error_correction)) {
				hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
			}
			if (!TextUtils.isEmpty(margin)) {
				hints.put(EncodeHintType.MARGIN, margin);
			}
			// The pixels are sized by the matrix, which may be larger than the requested width and
			// height, so the whole code is copied.
			BitMatrix bitMatrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height, hints);
			width = bitMatrix.getWidth();
			height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			// Row-major fill: module (x, y) lands at index y * width + x, the layout setPixels
			// reads with a stride of width.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = color_black;
					} else {
						pixels[y * width + x] = color_white;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// A WriterException from encoding is printed, and the method falls through to return
			// null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 利用字符串生成条形码图片
	 * @param contents 条形码内容
	 */
	public static Bitmap createBarcodeBitmap(
	        Context ctx,
	        String contents,
	        int width,
	        int height) {
		return createBarcodeBitmap(ctx,contents,width, height,6);
	}
	/**
	 * 利用字符串生成条形码图片
	 * @param contents 条形码内容
	 * @param textSize 文字大小（dp）
	 */
	public static Bitmap createBarcodeBitmap(
	        Context ctx,
	        String contents,
	        int width,
	        int height,
			int textSize) {

		// Trimmed once, so the same string is both encoded and drawn as the caption.
		contents = contents.trim();

		// Caption layout comes from the requested height. With height 100, textsize is 20 and the
		// bars are encoded 60 pixels tall (three times textsize), leaving the lower band for the
		// caption.
		int textsize = height/5;
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
					EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET,
					"utf-8");

			hints.put(EncodeHintType.ERROR_CORRECTION,
					ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			try {

				BitMatrix matrix = new MultiFormatWriter().encode(contents,
						BarcodeFormat.CODE_128, width, textsize * 3, hints);
				int width2 = matrix.getWidth();
				int height2 = matrix.getHeight();
				int[] pixels = new int[width2 * height2];
				// 逐行扫描矩阵生成像素
				for (int y = 0; y < height2; y++) {
					int offset = y * width2;
					for (int x = 0; x < width2; x++) {
						// Unset modules become 0, a fully transparent ARGB pixel, so the
						// background shows through instead of white.
						pixels[offset + x] = matrix.get(x, y) ? BLACK
								: 0;
					}
				}

				// 生成条形码图片，使用ARGB_8888
				Bitmap bitmap = Bitmap.createBitmap(width2, height2,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width2, 0, 0, width2, height2);
				// The output keeps the caller's full height while the bars fill only the top
				// height2 rows, which leaves room for the caption below them.
				Bitmap bm = Bitmap.createBitmap(width2, height, Bitmap.Config.ARGB_8888);
				Canvas bmpCavas = new Canvas(bm);
				bmpCavas.drawBitmap(bitmap, new Rect(0, 0, width2, height2), new Rect(0, 0, width2, height2), null);
				Paint paint = new Paint();
				paint.setColor(BLACK);
				paint.setFilterBitmap(true);	
				// textSize is in dp and is converted to pixels here. The textsize local only
				// positions the caption and does not size the font.
				paint.setTextSize(dip2px(ctx, textSize));
				paint.setTextAlign(Paint.Align.CENTER);
				// With CENTER alignment and x = width2/2, the caption is centred under the bars.
				// Its baseline ends at textsize + height2 + textsize from the top, for example 20
				// + 60 + 20 = 100 for height 100 when the matrix keeps the requested 60 rows.
				bmpCavas.translate(width2/2, textsize);		
				bmpCavas.drawText(contents, 0, contents.length(), 0, height2 + 1.0f * textsize, paint);
				
				return bm;
			} catch (IllegalArgumentException iae) {
				// An IllegalArgumentException from the writer, such as content Code 128 cannot
				// encode, returns null. Any other exception reaches the outer catch.
				return null;
			}

		} catch (Exception e) {
			// 生成失败时返回null
		}
		return null;
	}
	/**
	 * Converts dp to whole pixels, rounding to nearest for positive values: 6 dp at density 2.75
	 * gives (int) 17.0 = 17. Without a usable context it falls back to the runtime application's
	 * display density.
	 */
	private static int dip2px(Context context, float dipValue) {
		float scale;
		if(context != null && context.getResources() != null){
			scale  = context.getResources().getDisplayMetrics().density;
		}else{

			scale = IntimeRuntime.getApplication().getResources().getDisplayMetrics().density;
		}
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 *  不带文字的条形码图片
	 * @param contents 条形码内容
	 */
	public static Bitmap createBarcodeBitmapNoText(
		Context ctx,
		String contents,
		int width,
		int height) {
		// A null context or empty contents returns null before any encoding.
		if(ctx==null||TextUtils.isEmpty(contents)){
			return null;
		}

		contents = contents.trim();

		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
				EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET,
				"utf-8");

			hints.put(EncodeHintType.ERROR_CORRECTION,
				ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			try {

				// Bars are encoded at the full requested height, with no band reserved for text.
				BitMatrix matrix = new MultiFormatWriter().encode(contents,
					BarcodeFormat.CODE_128, width, height, hints);
				int width2 = matrix.getWidth();
				int height2 = matrix.getHeight();
				int[] pixels = new int[width2 * height2];
				// 逐行扫描矩阵生成像素
				for (int y = 0; y < height2; y++) {
					int offset = y * width2;
					for (int x = 0; x < width2; x++) {
						pixels[offset + x] = matrix.get(x, y) ? BLACK
							: 0;
					}
				}

				// 生成条形码图片，使用ARGB_8888
				Bitmap bitmap = Bitmap.createBitmap(width2, height2,
					Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width2, 0, 0, width2, height2);
				Bitmap bm = Bitmap.createBitmap(width2, height , Bitmap.Config.ARGB_8888);
				Canvas bmpCavas = new Canvas(bm);
				bmpCavas.drawBitmap(bitmap, new Rect(0, 0, width2, height2), new Rect(0, 0, width2, height2), null);

				return bm;
			} catch (IllegalArgumentException iae) {
				return null;
			}
		} catch (Exception e) {
			// 生成失败时返回null
		}
		return null;
	}
	
	/**
	 * 根据长度获取二维码边距
	 * @param pxHeight
	 */
	public static int getCodePaddingWithPic(int pxHeight){
		// Padding is one twenty-fifth of the height, truncated: 250 px gives 10.
		if(pxHeight==0){
			return 0;
		}
		return (int)(pxHeight/25f);
	}
	
	/**
	 * 根据长度获取二维码尺寸
	 * @param pxHeight
	 */
	public static int getCodeSize(int pxHeight){
		// Size is 11/75 of the height, truncated: 750 px gives 110, and 300 px gives 44.
		if(pxHeight==0){
			return 0;
		}
		return (int)(pxHeight*11f/(25f*3f));
	}

}
