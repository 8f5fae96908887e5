/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.serializer;

import java.io.UnsupportedEncodingException;

/** Collects the text that a {@link JSONSerializer} writes, with the features it writes by. */
public class SerializeWriter {

    private final StringBuilder text = new StringBuilder();
    private int features;

    public void config(SerializerFeature feature, boolean state) {
        features = state ? features | feature.mask : features & ~feature.mask;
    }

    int getFeatures() {
        return features;
    }

    public void write(String s) {
        text.append(s);
    }

    public byte[] toBytes(String charsetName) {
        try {
            return text.toString().getBytes(charsetName == null ? "UTF-8" : charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charsetName, e);
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }

    public void close() {
    }
}
