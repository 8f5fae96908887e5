/*
 * Decodes a preview frame the same way as the other preview flows, but passes the format mask that
 * the code reserves for pickup codes. The YuvImage comes from the wrapper's raw bytes and the
 * region is the base class's centered square.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class KakaLibDecodeExpressOnlyFlow extends KakaLibQRAndBarCodeDecodeFlow {
	public KakaLibDecodeExpressOnlyFlow() {
	}

	public KakaLibDecodeExpressOnlyFlow(String flowName, KakaLibScanController scanController) {
		super(flowName, scanController);
	}

	public KakaLibDecodeExpressOnlyFlow(String flowName) {
		super(flowName);
	}

	@Override
	public DecodeResult decode(KakaLibImageWrapper image) {
		DecodeResult decodeResult = null;
		YuvImage data = image.getYuvImageFromByteDatas();
		// Null when the wrapper cannot build a YuvImage.
		if (data == null) {
			return null;
		}
		Rect rect = getDefaultRectForPicture(data.getWidth(), data.getHeight());
		// 取件码专用的解码格式掩码
		decodeResult = KakaDecode.yuvcodeDecode(data, rect, 48);
		return decodeResult;
	}
}
