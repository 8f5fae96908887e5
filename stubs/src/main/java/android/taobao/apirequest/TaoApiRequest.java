/* Stand-in for the old api-request client (android.taobao.apirequest.*): calls answered from the mtop answer folder, see ApiRequestMgr. */
package android.taobao.apirequest;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A call's url parameters, and its data parameters that go as one JSON "data" parameter. */
public class TaoApiRequest {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> dataParams = new LinkedHashMap<>();

    public void addParams(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void addDataParam(String key, String value) {
        if (key != null && value != null) {
            dataParams.put(key, value);
        }
    }

    /** base?key=value&...&data={...}, every value url-encoded. */
    public String generalRequestUrl(String base) {
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        sb.append(sb.indexOf("?") < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            first = append(sb, first, e.getKey(), e.getValue());
        }
        if (!dataParams.isEmpty()) {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, String> e : dataParams.entrySet()) {
                data.addProperty(e.getKey(), e.getValue());
            }
            append(sb, first, "data", data.toString());
        }
        return sb.toString();
    }

    private static boolean append(StringBuilder sb, boolean first, String key, String value) {
        if (!first) {
            sb.append('&');
        }
        try {
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }
}
