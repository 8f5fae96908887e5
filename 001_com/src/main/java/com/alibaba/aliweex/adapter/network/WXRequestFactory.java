/*
 * Turns a JSON string describing an HTTP call into a network Request. The method, url, header and
 * body keys are read from it, and the header value is parsed a second time as a JSON object whose
 * entries each become a request header. A non-empty body is handed to the network layer through a
 * body handler that copies the body bytes into the caller's buffers one chunk at a time. Any
 * exception while parsing or building is logged, and null is returned instead of a partly built
 * request.
 */
package com.alibaba.aliweex.adapter.network;

import android.text.TextUtils;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.verify.Verifier;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Iterator;
import java.util.Map;

public class WXRequestFactory {

    public WXRequestFactory() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static Request create(String req) {
        return buildRequest(req);
    }

    private static Request buildRequest(String req) {
        Request request = null;
        try {
            JSONObject object = JSON.parseObject(req);
            String method = object.getString("method");
            String url = object.getString("url");
            // The header value is itself a JSON string nested inside the outer object, so it needs
            // its own parse; the null check below covers a missing header.
            JSONObject header = JSON.parseObject(object.getString("header"));
            final String body = object.getString("body");

            request = new RequestImpl(url);
            request.setMethod(method);
            if (header != null && header.size() > 0) {
                Iterator iterator = header.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Values are turned into text with toString, so numbers become their decimal
                    // form; a null value throws here and the whole call ends in the catch with a
                    // null result.
                    request.addHeader((String) entry.getKey(), entry.getValue().toString());
                }
            }

            if (!TextUtils.isEmpty(body)) {
                request.setBodyHandler(new IBodyHandler() {
                    boolean completed = false;
                    int offset = 0;

                    {
                        if (Boolean.FALSE) {
                            String.valueOf(Verifier.class);
                        }
                    }

                    @Override
                    public int read(byte[] data) {
                        int count = 0;
                        if (data == null) {
                            return count;
                        }

                        // The body is encoded again with the platform default charset on every
                        // call, so offset counts bytes of that encoding, not characters.
                        byte[] bytes = body.getBytes();
                        count = bytes.length - offset;
                        if (count >= data.length) {
                            count = data.length;
                        }

                        System.arraycopy(bytes, offset, data, 0, count);
                        offset += count;
                        // completed becomes true only once the last byte has been copied, which is
                        // what isCompleted reports back to the reader.
                        if (bytes.length == offset) {
                            completed = true;
                        }
                        return count;
                    }

                    @Override
                    public boolean isCompleted() {
                        return completed;
                    }
                });
            }
        } catch (Exception e) {
            // Bad JSON, a null value in the header object or any other failure ends here, so
            // callers must be ready for a null request.
            WXLogUtils.e("sendHttp >>>> " + e.getMessage());
            request = null;
        }
        return request;
    }
}
