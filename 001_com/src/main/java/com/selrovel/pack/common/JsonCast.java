/*
 * Converts between byte payloads and Java objects as JSON using fastjson. Decoding parses bytes
 * into one given type or a JSON array into per-parameter types; encoding serializes a response
 * through a SerializeWriter configured anew on each call. BrowserCompatible output is on unless
 * the system property lwp.json.browser.compatible is exactly "false", read once when the class
 * loads.
 */
package com.selrovel.pack.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.List;

public class JsonCast implements Cast {

    private static volatile boolean browserCompatible = true;

    static {
        String config = System.getProperty("lwp.json.browser.compatible");
        if (Boolean.FALSE.toString().equals(config)) {
            browserCompatible = false;
        }
    }

    protected JsonCast() {
    }

    static SerializeWriter createSerializeWriter() {
        SerializeWriter out = new SerializeWriter();
        out.config(SerializerFeature.WriteSlashAsSpecial, true);
        out.config(SerializerFeature.WriteTabAsSpecial, true);
        out.config(SerializerFeature.DisableCircularReferenceDetect, true);
        out.config(SerializerFeature.SortField, false);
        out.config(SerializerFeature.WriteNonStringKeyAsString, true);
        if (browserCompatible) {
            out.config(SerializerFeature.BrowserCompatible, true);
        }
        return out;
    }

    @Override
    public Object cast(byte[] data, Type type) {
        // Null or empty input yields null rather than a parse error.
        if (data == null || data.length <= 0) {
            return null;
        }
        return JSON.parseObject(data, type);
    }

    @Override
    public Object[] cast(byte[] data, Type[] パラメータ) throws Exception {
        if (data == null || data.length <= 0) {
            return null;
        }
        // The bytes are decoded as UTF-8 and element i of the JSON array is converted to parameter
        // type i.
        List<Object> args = JSON.parseArray(new String(data, "UTF8"), パラメータ);
        return args.toArray(new Object[args.size()]);
    }

    @Override
    public byte[] cast(Object response, boolean single) {
        // A null response encodes to an empty array, not the text null; the single flag is not
        // consulted in this class.
        if (response == null) {
            return new byte[0];
        }
        SerializeWriter out = null;
        try {
            out = createSerializeWriter();
            JSONSerializer serializer = new JSONSerializer(out);
            serializer.write(response);
            return out.toBytes("UTF-8");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
