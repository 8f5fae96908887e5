/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry points of fastjson. Parsing gives {@link JSONObject}, {@link JSONArray}, String, Integer/Long
 * (BigInteger when larger), BigDecimal (Double without {@link Feature#UseBigDecimal}), Boolean and
 * null; typed parses map objects onto beans by getter/setter and field names and {@code @JSONField}.
 * Writing skips null entries unless {@link SerializerFeature#WriteMapNullValue}. The work is in
 * {@link JSONCodec}.
 */
public abstract class JSON {

    public static int DEFAULT_PARSER_FEATURE = Feature.AutoCloseSource.mask | Feature.InternFieldNames.mask
            | Feature.UseBigDecimal.mask | Feature.AllowUnQuotedFieldNames.mask | Feature.AllowSingleQuotes.mask
            | Feature.AllowArbitraryCommas.mask | Feature.SortFeidFastMatch.mask | Feature.IgnoreNotMatch.mask;

    // ---- parsing

    public static Object parse(String text) {
        return JSONCodec.parse(text, DEFAULT_PARSER_FEATURE);
    }

    public static JSONObject parseObject(String text) {
        return toJSONObject(parse(text));
    }

    private static JSONObject toJSONObject(Object value) {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        Object json = toJSON(value);
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        throw new JSONException("can not cast to JSONObject.");
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz, ParserConfig.getGlobalInstance(), DEFAULT_PARSER_FEATURE);
    }

    public static <T> T parseObject(String text, Type type, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, int featureValues, Feature... features) {
        return parseObject(text, type, ParserConfig.getGlobalInstance(), featureValues, features);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return parseObject(text, type.getType(), ParserConfig.getGlobalInstance(), DEFAULT_PARSER_FEATURE, features);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, int featureValues,
                                    Feature... features) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Of the parser features, only UseBigDecimal changes the result here. The reader is always
        // lenient, so text with single quotes or unquoted names is still read after
        // AllowSingleQuotes or AllowUnQuotedFieldNames is turned off. fastjson rejects such text
        // once those features are off.
        return JSONCodec.cast(JSONCodec.parse(text, featureValues | Feature.of(features)), type, config);
    }

    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        if (bytes == null) {
            return null;
        }
        return parseObject(new String(bytes, StandardCharsets.UTF_8), type, features);
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("can not cast to JSONArray.");
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        return array == null ? null : array.toJavaList(clazz);
    }

    /** Each element i read as types[i] (null where the array is shorter). */
    public static List<Object> parseArray(String text, Type[] types) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>(types.length);
        for (int i = 0; i < types.length; i++) {
            list.add(i < array.size() ? JSONCodec.cast(array.get(i), types[i], ParserConfig.getGlobalInstance()) : null);
        }
        return list;
    }

    // ---- writing

    public static String toJSONString(Object object) {
        return JSONCodec.toJSONString(object, 0);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        return JSONCodec.toJSONString(object, SerializerFeature.of(features));
    }

    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        return toJSONString(object, features).getBytes(StandardCharsets.UTF_8);
    }

    public static void writeJSONStringTo(Object object, Writer writer, SerializerFeature... features) {
        JSONCodec.write(writer, object, SerializerFeature.of(features));
    }

    // ---- conversion

    /** The JSONObject/JSONArray form of a Java object (beans by their getters); scalars stay as they are. */
    public static Object toJSON(Object javaObject) {
        return JSONCodec.toJSON(javaObject);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return JSONCodec.cast(json, clazz, ParserConfig.getGlobalInstance());
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return JSONCodec.cast(this, clazz, ParserConfig.getGlobalInstance());
    }

    public String toJSONString() {
        return JSONCodec.toJSONString(this, 0);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
