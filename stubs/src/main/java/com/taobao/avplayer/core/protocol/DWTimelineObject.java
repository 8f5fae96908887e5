/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): one ad of a video's timeline, as its JSON. See README. */
package com.taobao.avplayer.core.protocol;

import org.json.JSONObject;

public class DWTimelineObject {
    private final JSONObject mData;

    public DWTimelineObject(JSONObject data) {
        mData = data;
    }
}
