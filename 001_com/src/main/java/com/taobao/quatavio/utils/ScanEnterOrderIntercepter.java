/*
 * Checks whether a scanned code passes a signature check. The code must be 20 digits, and its last
 * six digits must equal the first six hex characters of an HMAC-SHA1 over its first 14 digits,
 * with hex letters mapped to digits. hmacSha1Signature, toHexString and toDigital build that
 * expected suffix in turn.
 */
package com.taobao.quatavio.utils;

import android.text.TextUtils;

import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端跟客户端约定的防刷机制：
 */
public class ScanEnterOrderIntercepter {

    /**
     * 加密秘钥
     */
    private final static String key = "YOUR_HMAC_KEY";
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    public static boolean isAvailableCode(String code) {

        if(TextUtils.isEmpty(code) || !isNumeric(code) || code.length() != 20){
            return false;
        }
        // Indices 0 to 13 are signed, and 14 to 19 hold the expected check digits; both substrings
        // rely on the length check above.
        String sourceStr = code.substring(0, 14);
        String signatureStr = hmacSha1Signature(sourceStr, key);
        String subSignatureStr = signatureStr.substring(0, 6);
        String digitalStr = toDigital(subSignatureStr);
        String expectCodePostfix = code.substring(14,20);
        return digitalStr.equals(expectCodePostfix);
    }

    /**
     * Blank input is rejected before the regex, because ^[0-9]*$ alone would accept an empty
     * string.
     */
    private static final boolean isNumeric(String str) {
        if(str!=null&&!"".equals(str.trim()))
                return str.matches("^[0-9]*$");
            else
                return false;
        }

    /**
     * Maps letters to digits by position, a or A to 1, b to 2 and so on, while other characters
     * pass through unchanged. For a hex prefix such as 3fa0b1 the result is 361021.
     */
    private static String toDigital(String str) {
        if(TextUtils.isEmpty(str)){
            return null;
        }

        StringBuilder digitalBuilder = new StringBuilder();
        for(int i = 0; i < str.length(); i++){
            char c = str.charAt(i);
            char tmp = c;
            if(c >= 'A' && c <= 'Z'){
                tmp = (char)(c - 'A' + '1');
            }else if(c >= 'a' && c <= 'z'){
                tmp = (char)(c - 'a' + '1');
            }
            digitalBuilder.append(tmp);
        }

        return digitalBuilder.toString();
    }

    /**
     * Returns lowercase hex of HMAC-SHA1(data) under key, 40 characters for the 20-byte result, or
     * null when key is empty or the Mac fails. Both strings become bytes in the platform default
     * charset.
     */
    private static String hmacSha1Signature(String data, String key) {
        String result = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                // get an hmac_sha1 key from the raw key bytes
                SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);

                // get an hmac_sha1 Mac instance and initialize with the signing key
                Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
                mac.init(signingKey);

                // compute the hmac on input data bytes
                byte[] rawHmac = mac.doFinal(data.getBytes());

                // hex-encode the hmac
                result = toHexString(rawHmac);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static String toHexString(byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes) {
            // %02x on a byte prints its unsigned value in two digits, so -1 becomes ff and 5
            // becomes 05.
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }
}
