/*
 * Provides 3DES in CBC mode with PKCS5 padding, keyed by the raw bytes of a string and using a
 * fixed IV of eight zero bytes. The String methods convert through Base64 and the platform default
 * charset and delegate to the byte[] methods. The cipher methods report failures to
 * StatisticManager and return null. Two helpers build key strings: one random from letters and
 * digits, and one that repeats its input until it reaches 16 characters.
 */
package com.alipay.android.app.statistic;

import android.text.TextUtils;

import com.taobao.verify.Verifier;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (CBC) 加解密
 */
public class TriDesImpl {
	private static String triDesCbc = "DESede/CBC/PKCS5Padding";

	public TriDesImpl() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * 加密
	 * 
	 * @param keyStr
	 * @param data
	 * @return
	 */
	public static String encrypt(String keyStr, String data) {
		String result = null;
		try {
			if (data != null) {
				// A null data returns null without any error report.
				result = Base64Impl.encode(encrypt(keyStr, data.getBytes()));
			}
		} catch (Exception e) {
			StatisticManager.putFieldError("", "log_crypt_des_encrypt", e);
		}

		return result;
	}

	/**
	 * 解密
	 * 
	 * @param keyStr
	 * @param data
	 * @return
	 */
	public static String decrypt(String keyStr, String data) {
		String result = null;
		try {
			if (data != null) {
				// Decrypted bytes are decoded with the default charset, matching data.getBytes()
				// in encrypt.
				result = new String(decrypt(keyStr, Base64Impl.decode(data)));
			}
		} catch (Exception e) {
			StatisticManager.putFieldError("", "log_crypt_des_decrypt", e);
		}
		return result;
	}

	/**
	 * 加密
	 * 
	 * @param key
	 * @param src
	 * @return
	 */
	public static byte[] encrypt(String key, byte[] src) {

		byte[] data = null;
		try {
			// Key bytes come from the default charset; a key the cipher rejects makes init throw
			// and the method return null.
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "DESede");
			// Decryption must use the same IV, which is why decrypt builds an identical one.
			IvParameterSpec iv = new IvParameterSpec(new byte[8]);
			Cipher cipher = Cipher.getInstance(triDesCbc);
			//如果用加密模式就要在解密模式中指定相应的加密模式
			cipher.init(Cipher.ENCRYPT_MODE, spec, iv);
			data = cipher.doFinal(src);
		} catch (Exception e) {
			StatisticManager.putFieldError("", "log_crypt_des_encrypt", e);
		}
		return data;
	}

	/**
	 * 解密
	 * 
	 * @param key
	 * @param src
	 * @return
	 */
	public static byte[] decrypt(String key, byte[] src) {
		byte[] data = null;
		try {
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "DESede");
			IvParameterSpec iv = new IvParameterSpec(new byte[8]);
			Cipher cipher = Cipher.getInstance(triDesCbc);
			//如果用加密模式就要在解密模式中指定相应的加密模式
			cipher.init(Cipher.DECRYPT_MODE, spec, iv);
			data = cipher.doFinal(src);
		} catch (Exception e) {
			StatisticManager.putFieldError("", "log_crypt_des_decrypt", e);
		}

		return data;
	}

	public static String generateDesKey(int length) {
		SecureRandom random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		// A length of zero or less yields an empty string.
		for (int i = 0; i < length; i++) {
			// Uppercase letter, lowercase letter or digit is chosen with equal odds for each
			// character.
			switch (random.nextInt(3)) {
			case 0: //大写
				// nextDouble()*25+65 rounds to 65..90, the codes for 'A'..'Z'; rounding gives the
				// two end letters half the weight of the others.
				sb.append(String.valueOf((char) Math.round(random.nextDouble() * 25 + 65)));
				break;
			case 1: //小写
				// Same scheme shifted to 97..122, the codes for 'a'..'z'.
				sb.append(String.valueOf((char) Math.round(random.nextDouble() * 25 + 97)));
				break;
			case 2: //数字
				sb.append(String.valueOf(random.nextInt(10)));
				break;
			default:
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 获取密钥
	 * 
	 * @param key
	 *            独特标识
	 * @return
	 */
	public static String generateDesKey(String key) {
		String result = "";
		// A null or empty key returns an empty string, since doubling an empty string would never
		// reach 16 characters.
		if (TextUtils.isEmpty(key)) {
			return result;
		}

		String strTemp = "";
		// Doubles the key until it has at least 16 characters, then keeps the first 16; "abcde"
		// grows to 10 then 20 characters and returns "abcdeabcdeabcdea". Keys already 16 or longer
		// are just cut to 16.
		while (key.length() < 16) {
			strTemp = key;
			strTemp += key;
			key = strTemp;
		}
		result = key.substring(0, 16);
		return result;
	}

}
