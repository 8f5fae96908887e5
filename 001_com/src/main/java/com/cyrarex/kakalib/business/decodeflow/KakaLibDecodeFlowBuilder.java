/*
 * Static factory for the decode flows. Each build method creates one flow with a fixed name
 * constant and the given scan controller, attaches the result processor through the setter and
 * returns the flow. The name constants are what getFlowName later reports, so callers can tell
 * flows apart by comparing against them. The album and logo builders return their concrete types,
 * and the logo flow has public methods that the base type lacks.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

/**
 * 解码流程建造者
 *
 */
public class KakaLibDecodeFlowBuilder {
	
	/**  扫码流程名称 */
	public static final String FLOW_NAME_PREVIEW_DECODE_QR_AND_BARCODE = "FLOW_NAME_PREVIEW_DECODE_QR_AND_BARCODE";
	public static final String FLOW_NAME_PREVIEW_DECODE_QR_ONLY ="FLOW_NAME_PREVIEW_DECODE_QR_ONLY";
	public static final String FLOW_NAME_PREVIEW_DECODE_EXPRESS_ONLY = "FLOW_NAME_PREVIEW_DECODE_EXPRESS_ONLY";
	public static final String FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY = "FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY";
	/**
	 * The string value of this constant, and of the logo one, differs from the constant's name.
	 * Compare flow names against the constants, not against a spelled-out name.
	 */
	public static final String FLOW_NAME_QR_CODE_FROM_ALBUM = "FLOW_NAME_ABOUT_QR_CODE_FROM_ALBUM";
	
	/**  logo识别流程名称 */
	public static final String FLOW_NAME_PREVIEW_DECODE_LOGO = "FLOW_NAME_ABOUT_PREVIEW_DECODE_LOGO";
	

	/**
	 * All builders are static, so no instance is needed to use them.
	 */
	public KakaLibDecodeFlowBuilder(){
	}
	
	/**
	 * 构建一维和二维玛解析流程
	 */
	public static KakaLibAbsDecodeFlow buildDecodeQRAndBarCodeFlow(KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		KakaLibAbsDecodeFlow decodeFlow = null;
		decodeFlow = new KakaLibQRAndBarCodeDecodeFlow(FLOW_NAME_PREVIEW_DECODE_QR_AND_BARCODE, scanController);
		// The processor is set after construction because the two-argument constructor does not
		// take one. A null processor is stored as given.
		decodeFlow.setDecodeResultProcesser(decodeResultProcesser);
		return decodeFlow;
	}
	
	/**
	 * 构建二维码解析流程
	 */
	public static KakaLibAbsDecodeFlow buildDecodeQROnlyFlow(KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		KakaLibAbsDecodeFlow decodeFlow = null;
		decodeFlow = new KakaLibDecodeQROnlyFlow(FLOW_NAME_PREVIEW_DECODE_QR_ONLY, scanController);
		decodeFlow.setDecodeResultProcesser(decodeResultProcesser);
		return decodeFlow;
	}

	/**
	 * 取件码扫码 专用流程
	 * */
	public static KakaLibAbsDecodeFlow buildDecodeExpressOnlyFlow(KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
		KakaLibAbsDecodeFlow decodeFlow = null;
		decodeFlow = new KakaLibDecodeExpressOnlyFlow(FLOW_NAME_PREVIEW_DECODE_EXPRESS_ONLY, scanController);
		decodeFlow.setDecodeResultProcesser(decodeResultProcesser);
		return decodeFlow;
	}
	
	/**
	 * 构建一维码流程
	 */
	public static KakaLibAbsDecodeFlow buildBarCodeDecodeFlow(KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		KakaLibAbsDecodeFlow decodeFlow = null;
		decodeFlow = new KakaLibDecodeBarcodeOnlyFlow(FLOW_NAME_PREVIEW_DECODE_BARCODE_ONLY, scanController);
		decodeFlow.setDecodeResultProcesser(decodeResultProcesser);
		return decodeFlow;
	}
	
	/**
	 * 构建二维码图片识别流程
	 */
	public static KakaLibQRCodeFromAlbumDecodeFlow buildQRCodeFromAlbumDecodeFlow(KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		KakaLibQRCodeFromAlbumDecodeFlow decodeFlow = null;
		decodeFlow = new KakaLibQRCodeFromAlbumDecodeFlow(FLOW_NAME_QR_CODE_FROM_ALBUM, scanController);
		decodeFlow.setDecodeResultProcesser(decodeResultProcesser);
		return decodeFlow;
	}
	
	/**
	 *  构建捕捉logo的流程
	 */
	public static KakaLibScanLogoFlow buildScanLogoFlow(Point resolution, KakaLibScanController scanController, View logoScanLayer, Rect clientRect, KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		// Besides the name and controller, the logo flow takes the background image resolution,
		// the overlay view and a fallback rectangle. At scan time the view's screen bounds replace
		// that rectangle whenever the view is not null.
		KakaLibScanLogoFlow decodeFlow = new KakaLibScanLogoFlow(resolution, logoScanLayer, clientRect, FLOW_NAME_PREVIEW_DECODE_LOGO, scanController);
		decodeFlow.setDecodeResultProcesser(decodeResultProcesser);
		return decodeFlow;
	}
}
