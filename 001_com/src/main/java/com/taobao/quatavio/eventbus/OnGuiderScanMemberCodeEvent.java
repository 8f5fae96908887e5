/*
 * Parses a JSON string into guide profile fields and exposes them through getters. isFollow reads
 * the follow status, and isValid checks that the required fields arrived.
 */
package com.taobao.quatavio.eventbus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 导购扫码的event
 */
public class OnGuiderScanMemberCodeEvent {
	private String name;
	private String intimeWorkNo;
	private String aliWorkNo;
	private String operatorUserId;
	private String profilePhoto;
	private String description;
	private String followStatus;//1:已经关注  0:还未关注

	/**
	 * Any exception during parsing is caught and printed. Fields set before the failure keep their
	 * values and the rest stay null, so callers should check isValid.
	 */
	public OnGuiderScanMemberCodeEvent( String json) {
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			this.name = jsonObject.getString("name");
			this.intimeWorkNo = jsonObject.getString("intimeWorkNo");
			this.aliWorkNo = jsonObject.getString("aliWorkNo");
			this.operatorUserId = jsonObject.getString("operatorUserId");
			this.profilePhoto = jsonObject.getString("profilePhoto");
			this.description = jsonObject.getString("description");
			this.followStatus = jsonObject.getString("followStatus");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getAliWorkNo() {
		return aliWorkNo;
	}

	public String getDescription() {
		return description;
	}

	public String getIntimeWorkNo() {
		return intimeWorkNo;
	}

	public String getName() {
		return name;
	}

	public String getOperatorUserId() {
		return operatorUserId;
	}

	public String getProfilePhoto() {
		return profilePhoto;
	}

	/**
	 * Matches "1" case-insensitively, so a null or "0" status gives false.
	 */
	public boolean isFollow() {
		return "1".equalsIgnoreCase(followStatus);
	}

	/**
	 * Requires only four of the seven fields. intimeWorkNo, aliWorkNo and profilePhoto may still
	 * be null on a valid event.
	 */
	public boolean isValid() {
		return name != null && followStatus!=null && description!=null && operatorUserId!=null;
	}
}
