/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): plain, no player. See README. */
package com.taobao.avplayer.core.protocol;

import com.alibaba.fastjson.JSONObject;

/** One interactive element of a video's protocol (JSON): its data for the component's script is "jsData". */
public class DWInteractiveObject {
    private final JSONObject mData;

    public DWInteractiveObject(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    /** The element's script data (JSON text), or null when it has none. */
    public String getJsData() {
        return mData.getString("jsData");
    }
}
