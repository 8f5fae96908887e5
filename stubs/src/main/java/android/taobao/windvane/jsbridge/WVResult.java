/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result a plugin gives to a JS bridge call: a return code under "ret" and the data the plugin
 * adds, written as one JSON object.
 */
public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";

    private String ret = FAIL;
    private JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public String getResult() {
        return ret;
    }

    public void setSuccess() {
        ret = SUCCESS;
    }

    /** Replaces the data with the given object (kept as given). */
    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    /** Adds one value: a string, number, boolean, JSON object or array, map or list. */
    public void addData(String key, Object value) {
        try {
            data.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The data with the return code, as JSON text. */
    public String toJsonString() {
        try {
            JSONObject out = new JSONObject(data.toString());
            out.put("ret", ret);
            return out.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
