/*
 * One returned live entry: the anchor's details and the origin live, whose getPlayUrl picks the
 * stream to play.
 */
package com.alibaba.ariver.bunnies;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLiveOriginQueryResponseDataLiveModel implements IMTOPDataObject {
    public LiveOriginAuthor anchor;
    public OriginLive originLive;

    static public class OriginLive implements IMTOPDataObject {
        public String liveId;
        public String liveUrl;
        public String replayUrl;
        public int roomStatus;// 1.直播，2.回看

        /**
         * Picks the URL that matches roomStatus. Status 1 needs a non-empty liveUrl and status 2
         * needs a non-empty replayUrl. Any other case returns null, for example status 1 with only
         * replayUrl set.
         */
        public String getPlayUrl() {
            if (roomStatus == 1 && !TextUtils.isEmpty(liveUrl)) {
                return liveUrl;
            } else if (roomStatus == 2 && !TextUtils.isEmpty(replayUrl)) {
                return replayUrl;
            } else {
                return null;
            }
        }
    }

    static public class LiveOriginAuthor implements IMTOPDataObject {
        public String counterId;
        public String mallNo;
        public String userId;
        public String counterNo;
        public String mallId;
    }
}
