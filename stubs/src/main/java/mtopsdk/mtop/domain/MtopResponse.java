/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.domain;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The answer to one mtop call: the reply's bytes as the server would send them, its "ret" split
 * into code and message, its "data" object, and the HTTP-like response code.
 */
public class MtopResponse implements Serializable {

    /** Where an answer came from; the stand-in answers every call as a network request. */
    public enum ResponseSource {
        FRESH_CACHE,
        EXPIRED_CACHE,
        NETWORK_REQUEST
    }

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String mappingCode;
    private String[] ret;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private String data;
    private int responseCode;
    private Map<String, List<String>> headerFields = Collections.emptyMap();
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;
    private transient MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /**
     * Reads api, v, ret and data from the reply bytes: ret's first entry "CODE::message" gives
     * retCode and retMsg. A reply that is no JSON object leaves them as they are.
     */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            if (json.has("api")) {
                api = json.optString("api");
            }
            if (json.has("v")) {
                v = json.optString("v");
            }
            JSONArray array = json.optJSONArray("ret");
            if (array != null) {
                ret = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    ret[i] = array.optString(i);
                }
                if (ret.length > 0) {
                    String first = ret[0];
                    int sep = first.indexOf("::");
                    retCode = sep < 0 ? first : first.substring(0, sep);
                    retMsg = sep < 0 ? "" : first.substring(sep + 2);
                }
            }
            dataJsonObject = json.optJSONObject("data");
        } catch (Exception e) {
            // not a JSON object: the bytes are kept as they are
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    /** The answer's "data" section as JSON text: the text set, or else the data object's. */
    public String getData() {
        if (data == null && dataJsonObject != null) {
            return dataJsonObject.toString();
        }
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public ResponseSource getSource() {
        return source;
    }

    /** Network figures of the call; null, as the stand-in measures none. */
    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    /** The server answered the call with "SUCCESS". */
    public boolean isApiSuccess() {
        return ErrorConstant.ERRCODE_SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "ERR_SID_INVALID".equals(retCode) || "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    /** No answer reached the app (see Mtop: no answer file). */
    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    /** The gateway refused the call ("FAIL_SYS_..." codes other than the ones below). */
    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_") && !isSessionInvalid()
                && !isExpiredRequest() && !isApiLockedResult();
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    public boolean isApiLockedResult() {
        return responseCode == 420 || "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    /** The client side failed ("ANDROID_SYS_..." codes, the network error included). */
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    public boolean isMtopServerError() {
        return responseCode >= 500;
    }

    @Override
    public String toString() {
        return "MtopResponse [api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", bytedata="
                + (bytedata == null ? null : new String(bytedata, StandardCharsets.UTF_8)) + "]";
    }
}
