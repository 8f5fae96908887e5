/*
 * Hashes strings into lowercase hex digests. getMD5 hashes the low byte of each char and formats
 * the digest itself, while getSHA1 hashes the default-charset bytes and formats through bytes2Hex.
 * Both return null for null or empty input, or when the algorithm is unavailable.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;

public class SecurityUtil {


    public final static String TAG = "SecurityUtil";

    public static String getMD5(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // only the low byte of each char is hashed
        byte[] byteStr = new byte[str.toCharArray().length];
        for (int i = 0; i < byteStr.length; i++)
            byteStr[i] = (byte) str.toCharArray()[i];

        byte[] cipherByteData = md.digest(byteStr);

        StringBuffer md5sb = new StringBuffer();
        for (int i = 0; i < cipherByteData.length; i++) {
            // Masking maps a negative byte into 0 to 255, and the "0" pad keeps each byte at two
            // hex digits; for example, 0x0A gives "0a", so the 16-byte digest always yields 32
            // characters.
            int rand = ((int) cipherByteData[i]) & 0xFF;
            if (rand < 16) {
                md5sb.append("0");
            }
            md5sb.append(Integer.toHexString(rand));
        }
        return md5sb.toString();
    }

    /**
     * Pads each byte to two lowercase hex digits, so an empty array gives "" and a 20-byte SHA-1
     * digest gives 40 characters.
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des.toLowerCase(Locale.ENGLISH);
    }

    public static String getSHA1(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            return null;
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android, so for non-ASCII
        // text the SHA-1 input differs from the byte truncation used by getMD5.
        byte[] bytes = str.getBytes();
        md.update(bytes, 0, bytes.length);
        return bytes2Hex(md.digest());
    }
}
