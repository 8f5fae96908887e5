/*
 * Decodes a QR code from a still picture rather than a camera frame, handing either the wrapper's
 * file path or its Bitmap to the native picture decoder. Raw bytes are not used, and when neither
 * source is set it logs an error and returns null.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.text.TextUtils;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kaka.decode.KakaDecode;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KakaLibLog;

/**
 * 二维码图片相册识别流程
 */

public class KakaLibQRCodeFromAlbumDecodeFlow extends
		KakaLibQRAndBarCodeDecodeFlow {
	public KakaLibQRCodeFromAlbumDecodeFlow() {
	}
	public KakaLibQRCodeFromAlbumDecodeFlow(String flowName, KakaLibScanController scanController) {
		super(flowName, scanController);
	}
	public KakaLibQRCodeFromAlbumDecodeFlow(String flowName) {
		super(flowName);
	}
	@Override
	public DecodeResult decode(KakaLibImageWrapper image) {
		DecodeResult decodeResult = null;
		// The path wins when both are set, and a null or empty path falls through to the Bitmap.
		if(!TextUtils.isEmpty(image.getImagePath())){
			decodeResult = KakaDecode.codeDecodePictureWithQr(image.getImagePath());
		}else if(image.getBitmapData() != null){
			decodeResult = KakaDecode.codeDecodePictureWithQr(image.getBitmapData());
		}else{
			// 图片路径和bitmap均为空，只记录日志
			KakaLibLog.Loge(TAG, "相册取图界面模式，传入的 图片路径或者bitmap均为空");
		}
		return decodeResult;
	}
}
