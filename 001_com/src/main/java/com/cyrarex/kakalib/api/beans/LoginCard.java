/*
 * A BaseCard variant that adds two strings, token and direct, each stored and returned unchanged
 * by its own accessor pair.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

public class LoginCard extends BaseCard {
	private static final long serialVersionUID = -3071998694887797290L;
	private String token;
	private String direct;
	
	public LoginCard() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getDirect() {
		return direct;
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}
}
