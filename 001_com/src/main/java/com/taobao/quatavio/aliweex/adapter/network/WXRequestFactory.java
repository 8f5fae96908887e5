/*
 * Builds an ANet request from a JSON string holding method, url, header and body. The header value
 * is itself a JSON string, and each of its values is sent as text. The body is handed to the
 * channel through a stateful body handler that copies it out in buffer-sized pieces. Any exception
 * while building is logged, and the method returns null, so callers must check for null.
 */
package com.taobao.quatavio.aliweex.adapter.network;

import anetwork.channel.IBodyHandler;
import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Map;

public class WXRequestFactory {

    public static Request createRequest(String param) {
        return generateANetRequest(param);
    }

    private static Request generateANetRequest(final String param) {
        Request request = null;
        try {
            // A null or unparsable param, or a missing key, throws here or just below and ends in
            // the catch with a null request.
            JSONObject jsonObject = JSON.parseObject(param);
            String method = jsonObject.getString("method");
            String url = jsonObject.getString("url");
            // The header arrives as a nested JSON string, so it is parsed a second time. An empty
            // or absent header skips the loop.
            JSONObject header = JSON.parseObject(jsonObject.getString("header"));
            // The body is final because the anonymous handler captures it. It is only encoded
            // later, inside read.
            final String body = jsonObject.getString("body");
            request = new RequestImpl(url);
            request.setMethod(method);
            if (header != null && header.size() > 0) {
                for (Map.Entry<String, Object> entry : header.entrySet()) {
                    String key = entry.getKey();
                    // A null header value throws in toString, which the catch turns into a null
                    // request.
                    request.addHeader(key,
                            entry.getValue().toString());
                }
            }
            request.setBodyHandler(new IBodyHandler() {
                // These fields live for the handler's lifetime, so successive reads resume where
                // the previous read stopped.
                boolean isCompleted = false;
                int postedLen = 0;

                @Override
                public int read(byte[] buffer) {
                    int readLen = 0;
                    // A null buffer returns 0 and does not advance the position.
                    if (buffer == null) {
                        readLen = 0;
                    } else {
                        // Example: a body encoding to 10 bytes read with a 4-byte buffer gives 4, 4,
                        // then 2, and isCompleted turns true after the third read. An empty body
                        // completes on the first read, which returns 0.
                        byte[] bytes = body.getBytes();
                        // This is the count of bytes still unsent, capped below at the buffer's
                        // capacity.
                        readLen = bytes.length - postedLen;
                        if (readLen >= buffer.length) {
                            readLen = buffer.length;
                        }
                        System.arraycopy(
                                bytes,
                                postedLen,
                                buffer,
                                0,
                                readLen);
                        postedLen += readLen;

                        if (bytes.length == postedLen) {
                            isCompleted = true;
                        }
                    }
                    return readLen;
                }

                @Override
                public boolean isCompleted() {
                    return isCompleted;
                }
            });

        } catch (Exception e) {
            // Failures end here and are logged with only the exception message.
            WXLogUtils.e("sendHttp >>>> " + e.getMessage());
            request = null;
        }
        return request;
    }
}
