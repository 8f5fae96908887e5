/*
 * Decodes a preview frame with the fixed format mask that the code labels as one-dimensional
 * barcodes. The wrapper's raw bytes become a YuvImage, the base class supplies the centered
 * square, and the native decoder does the rest.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * 解析流程，只有查一维码的逻辑
 *
 */

public class KakaLibDecodeBarcodeOnlyFlow extends KakaLibQRAndBarCodeDecodeFlow {

	public KakaLibDecodeBarcodeOnlyFlow() {
	}

	public KakaLibDecodeBarcodeOnlyFlow(String flowName, KakaLibScanController scanController) {
		super(flowName, scanController);
	}
	
	public KakaLibDecodeBarcodeOnlyFlow(String flowName) {
		super(flowName);
	}

	@Override
	public DecodeResult decode(KakaLibImageWrapper image) {
		DecodeResult decodeResult = null;
		YuvImage data = image.getYuvImageFromByteDatas();
		// Missing raw bytes or a non-positive size or format leave no YuvImage, so null comes back
		// without a decode.
		if (data == null) {
			return null;
		}
		Rect rect = getDefaultRectForPicture(data.getWidth(), data.getHeight());
		// 解码格式掩码：一维码
		decodeResult = KakaDecode.yuvcodeDecode(data, rect, 127);
		return decodeResult;
	}
}
