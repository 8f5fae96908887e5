/*
 * Encrypts a string with an RSA public key given as Base64 X.509 data, using PKCS#1 padding.
 * encryptToBytes splits the UTF-8 bytes into chunks of the cipher's block size and appends each
 * chunk's ciphertext. encrypt wraps that result in Base64. encryptToBytes reports any failure to
 * StatisticManager and returns null instead of throwing.
 */
package com.alipay.android.app.statistic;

import com.taobao.verify.Verifier;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/*
 * RSA 非对称加密 算法计算逻辑，提供对String内容加密
 */
public class RsaImpl {
	/**
	 * 加密算法RSA
	 */
	private static final String ALGORITHM = "RSA";

	public RsaImpl() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * * 由Base64公钥数据生成公钥
	 * 
	 * @param algorithm
	 * @param keyValue
	 * @return
	 * @throws Exception
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm,
			String keyValue) throws NoSuchAlgorithmException, Exception {
		// keyValue must be Base64 text of an X.509 SubjectPublicKeyInfo encoding.
		byte[] keyByte = Base64Impl.decode(keyValue);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyByte);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * * 进行RSA加密
	 * 
	 * @param content
	 *            加密明文数据
	 * @param keyValue
	 *            加密公钥Base64字符串
	 * @return
	 */
	public static byte[] encryptToBytes(String content, String keyValue) {
		PublicKey publicKey;
		ByteArrayOutputStream resultBA = null;
		byte[] result = null;
		try {
			publicKey = getPublicKeyFromX509(ALGORITHM, keyValue);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Empty content skips the loop below and yields an empty array.
			byte[] b = content.getBytes("UTF-8");

			int len = cipher.getBlockSize();

			resultBA = new ByteArrayOutputStream();
			//不定长，分段加密
			for (int i = 0; i < b.length; i += len) {
				// Each chunk is at most len bytes; with len 117 and 300 input bytes the chunks are
				// 117, 117 and 66, each encrypted by its own doFinal.
				int size = b.length - i;
				if (size > len) {
					size = len;
				}
				byte[] tempByte = cipher.doFinal(b, i, size);
				resultBA.write(tempByte);
			}

			// The output is the concatenation of one ciphertext block per chunk.
			result = resultBA.toByteArray();
		} catch (Exception e) {
			// Any failure, including malformed key data, leaves result null.
			StatisticManager.putFieldError("", "log_crypt_rsa_encrypt", e);
		} finally {
			try {
				if (null != resultBA)
					resultBA.close();
			} catch (Exception e) {
				;
			}

		}
		return result;
	}

	/**
	 * * 进行RSA加密
	 * 
	 * @param content
	 *            加密明文数据
	 * @param keyValue
	 *            加密公钥Base64字符串
	 * @return
	 */
	public static String encrypt(String content, String keyValue) {
		String result = null;
		try {
			byte[] encryptBytes = encryptToBytes(content, keyValue);
			// Base64 text of the concatenated cipher blocks.
			result = Base64Impl.encode(encryptBytes);
		} catch (Exception e) {
			StatisticManager.putFieldError("", "log_crypt_rsa_encrypt", e);
		}
		return result;
	}
}
