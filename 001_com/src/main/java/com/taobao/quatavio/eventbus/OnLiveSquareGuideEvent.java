/*
 * Carries an icon URL and a copy text string. Both are set once in the constructor and exposed
 * only through getters.
 */
package com.taobao.quatavio.eventbus;

/**
 * 直播广场导购的event
 */
public class OnLiveSquareGuideEvent {

	private String iconUrl;//导购主播头像
	private String guideCopywriting;//导购主播文案

	public OnLiveSquareGuideEvent(String iconUrl, String guideCopywriting) {
		this.iconUrl = iconUrl;
		this.guideCopywriting = guideCopywriting;
	}

	public String getGuideCopywriting() {
		return guideCopywriting;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
