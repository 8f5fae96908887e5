/* Stand-in for the birdnest template deploy's template info (com.braletro.deploy.model.FBFullTplInfo). See README. */
package com.braletro.deploy.model;

import org.json.JSONException;
import org.json.JSONObject;

/** What is known of one template version, read from its JSON. */
public class FBFullTplInfo {
    private final String tplId;

    private FBFullTplInfo(String tplId) {
        this.tplId = tplId;
    }

    public static FBFullTplInfo fromJSONString(String json) throws JSONException {
        return new FBFullTplInfo(new JSONObject(json).optString("tplId", ""));
    }

    public String getTplId() {
        return tplId;
    }

    @Override
    public String toString() {
        return "FBFullTplInfo{" + tplId + "}";
    }
}
