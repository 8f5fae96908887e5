/*
 * Holds an unread count, a tag id, two titles, a message id and a mall id, all set together by the
 * six-argument constructor. The fields are package-private and have no getters.
 */
package com.taobao.quatavio.eventbus;

public class FangleNewMsgEvent {

	int unReadMsgCount;

	int tagId;
	String feedTitle;
	String platTitle;
	int msgId;
	long mallId;

	/**
	 * Leaves every field at its default, so toString shows zeros and null titles.
	 */
	public FangleNewMsgEvent(){}

	public FangleNewMsgEvent(int unReadMsgCount, int tagId, String feedTitle, String platTitle, int msgId, long mallId) {
		this.unReadMsgCount = unReadMsgCount;
		this.tagId = tagId;
		this.feedTitle = feedTitle;
		this.platTitle = platTitle;
		this.msgId = msgId;
		this.mallId = mallId;
	}

	@Override
	public String toString() {
		// Titles are quoted, so an empty title prints as feedTitle='' and a missing one as
		// feedTitle='null'.
		return "FangleNewMsgEvent{" +
				"unReadMsgCount=" + unReadMsgCount +
				", tagId=" + tagId +
				", feedTitle='" + feedTitle + '\'' +
				", platTitle='" + platTitle + '\'' +
				", msgId=" + msgId +
				", mallId=" + mallId +
				'}';
	}
}
