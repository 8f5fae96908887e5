/*
 * Describes one shared entry by a shareId, a gmtTime string and a type string, all stored as
 * given. ShareBriefResult returns these in an array, and the fixed serialVersionUID ties the
 * stored form to these three fields.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

import java.io.Serializable;

public class ShareBrief implements Serializable {
	private static final long serialVersionUID = 3456231553793196546L;
	
	private String shareId;
	private String gmtTime;
	private String type;
	
	public ShareBrief() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
	
	public String getShareId() {
		return shareId;
	}
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
	public String getGmtTime() {
		return gmtTime;
	}
	public void setGmtTime(String gmtTime) {
		this.gmtTime = gmtTime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
