/*
 * Wraps a single CodeInfoResult under the name result. It is Serializable in its own right instead
 * of extending BaseResult, so it carries no BaseResult fields.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class CapsuleResult implements Serializable {
	private static final long serialVersionUID = 1773922214412097382L;
	private CodeInfoResult result;

	public CapsuleResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	public CodeInfoResult getResult() {
		return result;
	}

	public void setResult(CodeInfoResult result) {
		this.result = result;
	}
}
