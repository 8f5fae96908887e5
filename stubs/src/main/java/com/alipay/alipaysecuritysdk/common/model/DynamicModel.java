/* Stand-in for the Alipay security SDK's dynamic-detection model (com.alipay.alipaysecuritysdk.common.model): a detection command the server sends; no detection engine runs here. */
package com.alipay.alipaysecuritysdk.common.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One detection command of the server's list: its command number ("cmd"), trace id ("trace"),
 * expiry in seconds ("expire", -1 for the default) and the operations it applies to
 * ("operationTypes").
 */
public class DynamicModel {
    /** The operations this command applies to, or null for the one it came with. */
    public JSONArray operationTypes;
    private int cmd;
    private String trace;
    private int expire = -1;
    private String appName;

    /** The command the JSON object describes, or null when it names no command. */
    public static DynamicModel jsonObject2DynamicModel(JSONObject json) {
        if (json == null || !json.containsKey("cmd")) {
            return null;
        }
        DynamicModel model = new DynamicModel();
        model.cmd = json.getIntValue("cmd");
        model.trace = json.getString("trace");
        if (json.containsKey("expire")) {
            model.expire = json.getIntValue("expire");
        }
        model.operationTypes = json.getJSONArray("operationTypes");
        return model;
    }

    public int getCmd() {
        return cmd;
    }

    public String getCmdString() {
        return String.valueOf(cmd);
    }

    public String getTrace() {
        return trace;
    }

    public int getExpire() {
        return expire;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
