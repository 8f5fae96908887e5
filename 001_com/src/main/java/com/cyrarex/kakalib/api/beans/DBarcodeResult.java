/*
 * Pairs one BaseCard with a security code string and is the input that DBarcodeInfoResult's
 * converting constructor reads.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

public class DBarcodeResult extends BaseResult{
	private static final long serialVersionUID = 6303089067769377628L;
	private BaseCard card;
	private String security;
	
	/**
	 * These codes match those in DBarcodeInfoResult, whose checks run on the security value copied
	 * from here; the setter still accepts any string.
	 */
	public final static String SECURITY_WHITE = "W";
	public final static String SECURITY_BLACK = "B";
	public final static String SECURITY_UNKNOWN = "U";
	
	public DBarcodeResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public String getSecurity() {
		return security;
	}
	public void setSecurity(String security) {
		this.security = security;
	}
	public BaseCard getCard() {
		return card;
	}
	public void setCard(BaseCard card) {
		this.card = card;
	}
}
