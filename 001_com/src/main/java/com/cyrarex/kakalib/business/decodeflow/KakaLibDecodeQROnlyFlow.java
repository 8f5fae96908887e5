/*
 * Decodes a preview frame with the fixed format mask that the code marks as QR-only and ignores
 * other symbologies. Raw bytes become a YuvImage, and the centered square from the base class
 * limits the search.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * 解析流程，只有查二维码的逻辑
 *
 */

public class KakaLibDecodeQROnlyFlow extends KakaLibQRAndBarCodeDecodeFlow {

	public KakaLibDecodeQROnlyFlow() {
	}

	public KakaLibDecodeQROnlyFlow(String flowName, KakaLibScanController scanController) {
		super(flowName, scanController);
	}
	
	public KakaLibDecodeQROnlyFlow(String flowName) {
		super(flowName);
	}

	@Override
	public DecodeResult decode(KakaLibImageWrapper image) {
		DecodeResult decodeResult = null;
		/** 流程：只解析二维码,其余的识别不管 */
		YuvImage data = image.getYuvImageFromByteDatas();
		// Null without a decode when no YuvImage can be built from the wrapper.
		if (data == null) {
			return null;
		}
		Rect rect = getDefaultRectForPicture(data.getWidth(), data.getHeight());
		decodeResult = KakaDecode.yuvcodeDecode(data, rect, 512);
		return decodeResult;
	}
}
