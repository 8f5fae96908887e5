/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.JSONCodec;

/** Writes objects as JSON into a {@link SerializeWriter}. */
public class JSONSerializer {

    private final SerializeWriter out;

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    public void write(Object object) {
        out.write(JSONCodec.toJSONString(object, out.getFeatures()));
    }
}
