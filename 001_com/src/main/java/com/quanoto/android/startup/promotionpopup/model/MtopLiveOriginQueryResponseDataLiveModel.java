/*
 * Models a live-stream record: the anchor's user, counter and mall identifiers, plus the stream
 * itself, whose getPlayUrl picks which URL to play from roomStatus.
 */
package com.quanoto.android.startup.promotionpopup.model;

import android.text.TextUtils;

public class MtopLiveOriginQueryResponseDataLiveModel {

	public LiveOriginAuthor anchor;
	public OriginLive originLive;

	public static class LiveOriginAuthor {
		public String userId;
		public String counterId;
		public String counterNo;
		public String mallId;
		public String mallNo;
	}

	public static class OriginLive {
		public String liveId;
		/**
		 * 回播地址
		 */
		public String replayUrl;
		/**
		 * 直播地址
		 */
		public String liveUrl;
		/**
		 * 1直播中 2回播可观看
		 */
		public int roomStatus;

		/**
		 * Returns liveUrl for status 1 and replayUrl for status 2, each only when non-empty. Any
		 * other status, or an empty URL for the matching status, gives null, so callers must check
		 * the result.
		 */
		public String getPlayUrl() {
			if (roomStatus == 1 && !TextUtils.isEmpty(liveUrl)) {
				return liveUrl;
			} else if (roomStatus == 2 && !TextUtils.isEmpty(replayUrl)) {
				return replayUrl;
			}

			return null;
		}
	}



}
