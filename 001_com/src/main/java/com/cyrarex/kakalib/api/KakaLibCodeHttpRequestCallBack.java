/*
 * Callback that also carries the scanned code, so the result handler can tell which code the
 * response belongs to.
 */
package com.cyrarex.kakalib.api;

public abstract class KakaLibCodeHttpRequestCallBack<T> extends
		HttpRequstCallback<T> {
	/** 扫描到的条码 */
	private String barCode;

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

}
