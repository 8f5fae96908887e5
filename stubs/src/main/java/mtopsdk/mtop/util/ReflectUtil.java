/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.util;

import com.google.gson.JsonObject;

import java.util.Map;

/** Params to the request's data text. */
public class ReflectUtil {

    protected ReflectUtil() {
    }

    /** The params as one JSON object text, each value a string, e.g. {"id":"1"}; "{}" for none. */
    public static String converMapToDataStr(Map<String, String> params) {
        JsonObject json = new JsonObject();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    json.addProperty(e.getKey(), e.getValue());
                }
            }
        }
        return json.toString();
    }
}
