/*
 * A BaseResult that carries a single BaseCard of whatever concrete class the setter was given, so
 * readers test it with instanceof, as DBarcodeInfoResult does.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

public class PosterResult extends BaseResult{
	private static final long serialVersionUID = -6530566177396506731L;
	private BaseCard card;

	public PosterResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public BaseCard getCard() {
		return card;
	}

	public void setCard(BaseCard card) {
		this.card = card;
	}
}
