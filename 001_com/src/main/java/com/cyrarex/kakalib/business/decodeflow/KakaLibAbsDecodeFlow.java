/*
 * Base for the decode flows: each instance holds a display name, a scan controller and a result
 * processor, set through constructors or setters, and subclasses implement decode for one image
 * wrapper. The generic return type lets each subclass narrow it, for example to DecodeResult or
 * LogoDecodeResult. Subclasses that decode frames call getDefaultRectForPicture to limit the work
 * to a centered square.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;

/**
 * 解码流程管理
 *
 */

public abstract class KakaLibAbsDecodeFlow {
	private KakaLibAbsDecodeResultProcesser decodeResultProcesser;

	private KakaLibScanController scanController;
	
	protected static final String TAG = "KakaLibDecodeFlow";
	
	private String flowName;
	
	public KakaLibAbsDecodeFlow(){
	}

	public KakaLibAbsDecodeFlow(String flowName){
		this.flowName = flowName;
	}
	
	public KakaLibAbsDecodeFlow(String flowName, KakaLibScanController scanController){
		this.flowName = flowName;
		this.scanController = scanController;
	}
	
	public KakaLibAbsDecodeFlow(String flowName, KakaLibScanController scanController, KakaLibAbsDecodeResultProcesser decodeResultProcesser){
		this.flowName = flowName;
		this.scanController = scanController;
		this.decodeResultProcesser = decodeResultProcesser;
	}
	
	

	/**
	 * 获取解析结果
	 */
	public KakaLibAbsDecodeResultProcesser getDecodeResultProcesser() {
		return decodeResultProcesser;
	}

	/**
	 * 设置解析结果处理
	 */
	public void setDecodeResultProcesser(
			KakaLibAbsDecodeResultProcesser decodeResultProcesser) {
		this.decodeResultProcesser = decodeResultProcesser;
	}

	/**
	 * 获取扫码控制
	 */
	public KakaLibScanController getScanController() {
		return scanController;
	}

	/**
	 * 设置扫码控制
	 */
	public void setScanController(KakaLibScanController scanController) {
		this.scanController = scanController;
	}
	
	public abstract <T> T decode(KakaLibImageWrapper image);

	/**
	 * 获取定点扫描区域（居中）
	 */
	protected Rect getDefaultRectForPicture(int width, int height){
		int decodeRegion = Math.min(width, height);
		// Rounding down to a multiple of 8: for a 1280x725 frame the side is 725 and becomes 720.
		// Left is (1280-725)/2 = 277 and top is 0, giving Rect(277, 0, 997, 720).
		decodeRegion = decodeRegion / 8 * 8;//防止出现边界条件
		// The offset is applied along the longer edge, so left and top stay non-negative.
		int left = Math.max(0, (width - height) / 2);
		int top = Math.max(0, (height - width) / 2);
		return new Rect(left, top, left+decodeRegion, top+decodeRegion);
	}

	/**
	 * 获取流程名称
	 */
	public String getFlowName() {
		// A null or empty name reads back as the placeholder, so callers never get null here.
		return TextUtils.isEmpty(flowName) ? "flowNoName" : flowName;
	}

	/**
	 * 设置流程名称
	 */
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	
}
