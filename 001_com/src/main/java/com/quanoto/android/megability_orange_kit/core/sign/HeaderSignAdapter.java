/*
 * Adds signature headers to an outgoing request. build passes the request context's header map and
 * parameter map to buildSign, which writes an ak, a millisecond timestamp and a sign. The sign is
 * an HMAC-SHA256 over the parameters serialized as key-sorted JSON followed by that same
 * timestamp, keyed by the SDKConfig secret and Base64 encoded.
 */
package com.quanoto.android.megability_orange_kit.core.sign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.quanoto.android.megability_orange_kit.SDKConfig;
import com.quanoto.android.net_core.request.RequestContext;
import com.quanoto.android.net_core.request.filter.before.HeaderSignBeforeFilter;
import com.quanoto.android.net_core.utils.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HeaderSignAdapter implements HeaderSignBeforeFilter.IHeaderSignBuilder {

    private static final String ENCODING = "UTF-8";

    private static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";

    @Override
    public void build(RequestContext context) {
        // The context's own header map is filled in place when it is non-null, so the returned map
        // is not needed here.
        buildSign(context.headers, context.request.getParams());
    }

    /**
     * 设置签名
     *
     * @param headerMap 请求头
     * @param paramsMap 请求参数
     */
    public static Map<String, String> buildSign(Map<String, String> headerMap, Map<String, Object> paramsMap) {
        // A null header map is replaced by a fresh HashMap, so direct callers of this static
        // method must use the return value to see the headers.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        // One timestamp value is both signed and sent, so the receiver can rebuild the same
        // string; reading the clock twice could make the two differ.
        long timestamp = System.currentTimeMillis();
        String ak = SDKConfig.getAk();
        headerMap.put("ak", ak);
        String sign = sign(SDKConfig.getSk(), sortMap(paramsMap), String.valueOf(timestamp));
        headerMap.put("sign", sign);
        headerMap.put("timestamp", String.valueOf(timestamp));
        return headerMap;
    }

    public static String sign(String secretKey, String params, String timestamp) {
        String result = "";
        try {
            // Joined with no separator, e.g. params {"a":1} and timestamp 123 give the signed text
            // {"a":1}123.
            String stringToSign = params + timestamp;
            Mac instance = Mac.getInstance(HMAC_SHA256_ALGORITHM);
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            instance.init(new SecretKeySpec(key, 0, key.length, HMAC_SHA256_ALGORITHM));
            byte[] digest = instance.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            result = Base64.encodeBase64String(digest);
        } catch (Exception e) {
            // 签名失败时返回空串
        }
        // When any step above throws, result keeps its initial empty value and the sign header is
        // sent empty instead of the request failing.
        return result;
    }

    private static String sortMap(Map<String, Object> paramsMap) {
        // Keys are kept in String.compareTo order, which puts uppercase before lowercase, e.g.
        // "b", "a", "B" become B, a, b; a null key would throw here.
        Map<String, Object> objectMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                // 升序排序
                return key1.compareTo(key2);
            }
        });
        objectMap.putAll(paramsMap);
        // This exact JSON text is what gets signed, so changing the serializer options changes
        // every signature.
        return JSON.toJSONString(objectMap, SerializerFeature.SortField);
    }
}
