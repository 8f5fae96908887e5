/*
 * Holds one set of phone adaptation values as an extension of BaseResult: picture and preview size
 * and format, plus an auto-focus interval. The setters store all five values as given and the
 * getters return them unchanged, with no parsing or checking, so any format rule belongs to the
 * code that fills or reads them.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

/**
 * 手机相关信息适配结果
 * */
public class AdapterResult extends BaseResult{
	private static final long serialVersionUID = -9187532689185017359L;
	/**
	 * Sizes and formats are kept as free text; nothing here splits or converts them, so a reader
	 * has to parse them itself.
	 */
	private String pictureSize;
	private String pictureFormat;
	private String previewSize;
	private String previewFormat;
	
	/**
	 * 自动聚焦间隔
	 * */
	private String autoFocusInterval;
	
	public AdapterResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public String getPictureSize() {
		return pictureSize;
	}
	public void setPictureSize(String pictureSize) {
		this.pictureSize = pictureSize;
	}
	public String getPictureFormat() {
		return pictureFormat;
	}
	public void setPictureFormat(String pictureFormat) {
		this.pictureFormat = pictureFormat;
	}
	public String getPreviewSize() {
		return previewSize;
	}
	public void setPreviewSize(String previewSize) {
		this.previewSize = previewSize;
	}
	public String getPreviewFormat() {
		return previewFormat;
	}
	public void setPreviewFormat(String previewFormat) {
		this.previewFormat = previewFormat;
	}
	public String getAutoFocusInterval() {
		return autoFocusInterval;
	}
	public void setAutoFocusInterval(String autoFocusInterval) {
		this.autoFocusInterval = autoFocusInterval;
	}
}
