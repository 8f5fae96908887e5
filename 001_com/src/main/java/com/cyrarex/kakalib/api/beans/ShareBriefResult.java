/*
 * A BaseResult whose payload is an array of ShareBrief entries, stored and returned by reference
 * and null until setBriefs is called.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

public class ShareBriefResult extends BaseResult {
	private static final long serialVersionUID = -5258254244155340396L;
	
	private ShareBrief[] briefs;
	
	public ShareBriefResult() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public ShareBrief[] getBriefs() {
		return briefs;
	}
	public void setBriefs(ShareBrief[] briefs) {
		this.briefs = briefs;
	}
}
