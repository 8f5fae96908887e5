/*
 * Encrypts text with DES into a lowercase hex string, converts hex back to bytes, and decrypts DES
 * bytes into UTF-8 text. encrypt builds its key from the key string's platform-default bytes and
 * uses the provider's default DES transformation. decrypt uses DES/ECB/PKCS5Padding with UTF-8 key
 * bytes.
 */
package com.quanoto.android.runtime.utils;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DESEncrypt {

    /**
     * 默认加密因子
     */
    public static String DEFAULT_SECRET_KEY = "CHANGEME";
    public static SecureRandom random = new SecureRandom();

    /**
     * 加密: DES
     * @return hextString
     */
    public static String encrypt(String src , String key) {
        // Generate a DES secret key object from your key string
        try {
            // DESKeySpec uses the first 8 key bytes and throws if there are fewer. That failure,
            // and any other one including a null src or key, is caught and turned into null.
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
 
            // Create a cipher using that key to initialize it
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            byte[] byteAll = cipher.doFinal(src.getBytes());
            return bytesToHexString(byteAll);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static String bytesToHexString(byte[] src) {
    	StringBuilder stringBuilder = new StringBuilder("");
    	if (src == null || src.length <= 0) {
    		return null;
    	}
    	for (int i = 0; i < src.length; i++) {
    		// Masking maps a signed byte into 0..255, and one-digit results get a leading 0. So
    		// byte 10 becomes "0a" and byte -1 becomes "ff".
    		int v = src[i] & 0xFF;
    		String hv = Integer.toHexString(v);
    		if (hv.length() < 2) {
    		stringBuilder.append(0);
    		}
    		stringBuilder.append(hv);
    	}
    	return stringBuilder.toString();
    }

    /**
     * 将hex字符串转换成byte[]数组
     * 
     * @param hexStr
     *            hex字符串
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexStr) {
        if (android.text.TextUtils.isEmpty(hexStr)) {
            return null;
        }
        hexStr = hexStr.toLowerCase();
        byte[] byteStr = new byte[hexStr.length() >> 1];
        int idx = 0;
        // i indexes output bytes while idx steps two characters at a time. For "0aff", i=0 reads
        // "0a" into 0x0a, i=1 reads "ff" into 0xff, and idx 4 ends the loop.
        for (int i = 0; i < hexStr.length(); i++) {
            if (idx > hexStr.length() - 1) {
                break;
            }
            byte high = (byte) (Character.digit(hexStr.charAt(idx), 16) & 0xff);
            byte low = (byte) (Character.digit(hexStr.charAt(idx + 1), 16) & 0xff);
            byteStr[i] = (byte) (high << 4 | low);
            idx += 2;
        }
        return byteStr;
    }
    
    /** 
     * 解密 
     * @param src 
     * @param key It has to be a string of 8 bytes!! 
     * @throws Exception 
     */  
    public static String decrypt(byte[] src, String key) throws Exception {
    	if(src == null || key == null) {
    		return null;
    	}
        // Create a cipher using that key to initialize it 
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // The key bytes are used as they are, so init rejects a key whose UTF-8 form is not
        // exactly 8 bytes. Unlike encrypt, errors here propagate to the caller instead of becoming
        // null.
        SecretKeySpec sk =  new SecretKeySpec(key.getBytes("utf-8"), "DES");
        cipher.init(Cipher.DECRYPT_MODE, sk);
        byte[] buffer = cipher.doFinal(src);
        return new String(buffer , "utf-8");
    }
}
