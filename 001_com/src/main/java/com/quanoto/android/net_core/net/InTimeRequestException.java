/*
 * Unchecked request error that carries a result code and a flag saying whether the failure came
 * from the server. getMessage substitutes a fixed default text when the message is null or empty.
 */
package com.quanoto.android.net_core.net;

import android.text.TextUtils;

public class InTimeRequestException extends RuntimeException{

	public String resCode;
	public boolean isServer;
	
	
	/**
	 * isServer stays false with this constructor.
	 */
	public InTimeRequestException(String code, String message){
		super(message);
		resCode = code;
	}

	public InTimeRequestException(String resCode, String message, boolean isServer){
		super(message);
		this.resCode = resCode;
		this.isServer = isServer;
	}

	@Override
	public String getMessage() {
		String dMsg = super.getMessage();
		return TextUtils.isEmpty(dMsg) ? "未知错误" : dMsg;
	}

}
