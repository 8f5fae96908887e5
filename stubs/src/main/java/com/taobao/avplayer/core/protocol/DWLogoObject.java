/* Stand-in for the video SDK's logo protocol object (com.taobao.avplayer.core.protocol): holds the "configuration" JSON it is built from. */
package com.taobao.avplayer.core.protocol;

import org.json.JSONObject;

public class DWLogoObject {
    private final JSONObject mData;

    public DWLogoObject(JSONObject data) {
        mData = data;
    }
}
