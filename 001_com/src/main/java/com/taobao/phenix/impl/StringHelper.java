/*
 * Produces MD5 hex digests of strings. The two single-string signers encode text as GBK or UTF-8
 * and return lowercase hex. sign builds one string from a sorted parameter map wrapped by a key
 * and returns uppercase hex. All of them pass the digest through the shared byte2hex helper and
 * turn any failure into a RuntimeException.
 */
package com.taobao.phenix.impl;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

public class StringHelper {

    public StringHelper() {
    }

    /**
     * MD5 算法，使用 gbk 字符集进行Byte处理，返回小写16进制字符串
     */
    public static String signgbk(final String digest) {

        String ret = null;
        // A null input skips hashing, and the method returns null.
        if (null != digest) {
            try {

                // Calculate digest
                ret = byte2hex(MessageDigest.getInstance("MD5").digest(digest.getBytes("gbk")));
            } catch (Exception e) {
                // Any failure, including an unsupported charset name, becomes an unchecked
                // exception, so callers never see a checked one.
                throw new RuntimeException("sign error !");
            }
            // byte2hex returns uppercase, so this lowercases it; 16 digest bytes give 32 hex
            // characters.
            return ret.toLowerCase();
        }
        return ret;
    }

    /**
     * MD5 算法，使用 utf-8 字符集进行Byte处理，返回小写16进制字符串
     */
    public static String signutf8(final String digest) {
        String ret = null;
        if (null != digest) {
            try {
                // Calculate digest
                ret = byte2hex(MessageDigest.getInstance("MD5").digest(digest.getBytes("utf-8")));
            } catch (Exception e) {
                throw new RuntimeException("sign error !");
            }
            return ret.toLowerCase();
        }

        return ret;
    }

    /**
     * 当paramValues 为TreeMap,即paramValues是已经被排序过的分组参数;
     * sourceString的组成规则如下，利用PHP来解释，如下:
     * $sourceString=$appKey;
     * foreach($paramValues as $key => $value)
     * {
     * $sourceString =$sourceString.$key.$value;
     * }
     * $sourceString=$sourceString.$appKey;
     * 返回大写16进制MD5字符串
     *
     * @param sourcePropMap 分组参数数组
     * @param appKey        密钥
     */
    public static String sign(TreeMap<String, String> sourcePropMap, String appKey) {
        String ret = null;

        // A null map returns null rather than a digest of the key alone.
        if (null != sourcePropMap) {

            Iterator<String> iter = sourcePropMap.keySet().iterator();
            // The key is added both before and after the pairs. Iterating a TreeMap gives
            // ascending key order, so the same map always yields the same string.
            StringBuffer sourceString = new StringBuffer(appKey);

            while (iter.hasNext()) {
                String key = iter.next();
                // A null value is appended as the text "null".
                sourceString.append(key).append(sourcePropMap.get(key));
            }
            sourceString.append(appKey);
            try {
                // Calculate digest
                ret = byte2hex(MessageDigest.getInstance("MD5").digest(sourceString.toString().getBytes("utf-8")));
            } catch (Exception e) {
                throw new RuntimeException("sign error !");
            }
        }

        // Unlike signgbk and signutf8, this result stays uppercase.
        return ret;
    }

    /**
     * Byte数组转换成大写16进制字符串
     */
    private static String byte2hex(byte[] bytes) {

        StringBuffer sign = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255; for example, (byte)0xF0 gives
            // "f0" and not "fffffff0".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values are zero-padded, so 0x0A becomes "0a" and each byte always adds
            // two characters.
            if (hex.length() == 1) {
                sign.append("0").append(hex);
            } else {
                sign.append(hex);
            }
        }
        return sign.toString().toUpperCase();
    }
}
