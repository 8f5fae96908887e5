/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

import org.json.JSONArray;
import org.json.JSONObject;

/** A reply envelope read: its first "ret" entry as success, code and message, and its "data". */
public class ApiResponse {

    public boolean success;
    public String errCode;
    public String errInfo;
    public String api;
    public String v;
    public JSONObject data;

    /** Reads the reply; a text that is no JSON object leaves success false. */
    public ApiResponse parseResult(String result) {
        success = false;
        if (result == null) {
            return this;
        }
        try {
            JSONObject json = new JSONObject(result);
            api = json.optString("api", null);
            v = json.optString("v", null);
            data = json.optJSONObject("data");
            JSONArray ret = json.optJSONArray("ret");
            if (ret != null && ret.length() > 0) {
                String first = ret.optString(0);
                int sep = first.indexOf("::");
                errCode = sep < 0 ? first : first.substring(0, sep);
                errInfo = sep < 0 ? "" : first.substring(sep + 2);
                success = "SUCCESS".equals(errCode);
            }
        } catch (Exception e) {
            errCode = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
            errInfo = String.valueOf(e.getMessage());
        }
        return this;
    }
}
