/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, net part). See README. */
package com.taobao.android.searchbaseframe.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

/** The answer of a search request: its body bytes, or the error it failed with. */
public class NetResult {

    private final byte[] data;
    private final Exception error;

    public NetResult(byte[] data, Exception error) {
        this.data = data;
        this.error = error;
    }

    /** The body as a JSON object; ResultException when there is none or it is not JSON. */
    public static JSONObject getJSONObject(NetResult result) throws ResultException {
        if (result == null || result.data == null) {
            throw new ResultException("no data", result == null ? null : result.error);
        }
        try {
            JSONObject o = JSON.parseObject(new String(result.data, Charset.forName("UTF-8")));
            if (o == null) {
                throw new ResultException("empty JSON");
            }
            return o;
        } catch (RuntimeException e) {
            throw new ResultException("not JSON", e);
        }
    }
}
