/* Stand-in for the mtop SDK (mtopsdk.*): requests answered from a local folder, see mtopsdk.mtop.intf.Mtop. */
package mtopsdk.mtop.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Turns a data object into a request, and a reply's JSON into the caller's response class. */
public class MtopConvert {

    /** The fields of a request data object that name the api rather than carry a param. */
    public static final Set<String> META_FIELDS = Collections.unmodifiableSet(new HashSet<>(
            java.util.Arrays.asList("API_NAME", "VERSION", "NEED_ECODE", "NEED_SESSION", "ORIGINALJSON")));

    private static final Gson GSON = new Gson();

    protected MtopConvert() {
    }

    /**
     * Builds the request from a data object: API_NAME, VERSION, NEED_ECODE and NEED_SESSION name
     * the api (public or private fields), every other instance field that is not null becomes a
     * param: strings, numbers, booleans and characters as their text, anything else as JSON.
     */
    public static MtopRequest inputDoToMtopRequest(Object dataObject) {
        MtopRequest request = new MtopRequest();
        if (dataObject == null) {
            return request;
        }
        Map<String, String> params = new LinkedHashMap<>();
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = dataObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(Modifier.isStatic(mod) ? null : dataObject);
                } catch (Exception e) {
                    continue;
                }
                String name = field.getName();
                if (META_FIELDS.contains(name)) {
                    if ("API_NAME".equals(name) && value != null) {
                        request.setApiName(value.toString());
                    } else if ("VERSION".equals(name) && value != null) {
                        request.setVersion(value.toString());
                    } else if ("NEED_ECODE".equals(name) && value instanceof Boolean) {
                        request.setNeedEcode((Boolean) value);
                    } else if ("NEED_SESSION".equals(name) && value instanceof Boolean) {
                        request.setNeedSession((Boolean) value);
                    }
                    continue;
                }
                if (Modifier.isStatic(mod) || value == null) {
                    continue;
                }
                params.put(name, paramText(value));
            }
        }
        request.dataParams = params;
        request.setData(ReflectUtil.converMapToDataStr(params));
        return request;
    }

    static String paramText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        try {
            return GSON.toJson(value);
        } catch (RuntimeException | StackOverflowError e) {
            return String.valueOf(value);
        }
    }

    /** The params in a request's JSON data text, each value as its text (null if none). */
    public static Map<String, String> dataToParams(String data) {
        try {
            JsonElement element = JsonParser.parseString(data);
            if (!element.isJsonObject()) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null
                        : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills the response class from the reply JSON by field names ("api", "v", "ret", "data"...).
     * Returns null if the bytes are no JSON the class can take.
     */
    public static <T> T convertJsonToOutputDO(byte[] jsonData, Class<T> outClass) {
        if (jsonData == null || outClass == null) {
            return null;
        }
        return convertJsonToObject(new String(jsonData, StandardCharsets.UTF_8), outClass);
    }

    /** The response class filled from an answer's bytes (null if it can't be, or is no BaseOutDo). */
    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null || outClass == null || !BaseOutDo.class.isAssignableFrom(outClass)) {
            return null;
        }
        return (BaseOutDo) convertJsonToOutputDO(response.getBytedata(), outClass);
    }

    /**
     * Any class filled from JSON text by field names (null if it can't be), bound by fastjson as
     * the SDK does: a field that shadows a superclass field of the same name is bound, not refused.
     */
    public static <T> T convertJsonToObject(String json, Class<T> outClass) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(json, outClass);
        } catch (Exception e) {
            return null;
        }
    }
}
