/*
 * Default preview decode flow, which passes the broad format mask for one- and two-dimensional
 * codes to the native decoder over the base class's centered square. The barcode-only, QR-only,
 * pickup-code and album flows extend it and replace decode.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * 一般解析流程
 *
 */
public class KakaLibQRAndBarCodeDecodeFlow extends KakaLibAbsDecodeFlow {

	public KakaLibQRAndBarCodeDecodeFlow(String flowName, KakaLibScanController scanController) {
		super(flowName, scanController);
	}
	
	public KakaLibQRAndBarCodeDecodeFlow(String flowName) {
		super(flowName);
	}

	public KakaLibQRAndBarCodeDecodeFlow() {
	}

	@Override
	public DecodeResult decode(KakaLibImageWrapper image) {
		DecodeResult decodeResult = null;
		// A null wrapper, or one without usable raw bytes, returns null.
		if (image != null) {
			YuvImage data = image.getYuvImageFromByteDatas();
			if (data == null) {
				return null;
			}
			Rect rect = getDefaultRectForPicture(data.getWidth(), data.getHeight());
			// 解码格式掩码：一维码和二维码等
			decodeResult = KakaDecode.yuvcodeDecode(data, rect, 639);
		}
		return decodeResult;
	}
}
