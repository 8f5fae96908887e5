package com.alipay.blueshield;

/**
 * Signing and verifying by key name, plus deprecated overloads that take raw key bytes.
 */
public interface ISafeSignatureModule extends ITrustedModule {
    /**
     * The algorithm ids form groups by high bits: 0x60 for SG_, 0x40 for _ONLY, 0x20 for HMAC_ and
     * 0x00 for SM3_WITH_SM2. Within a group the low bits select the hash: 0 for SM3, 1 for MD5, 2
     * for SHA1 and 3 for SHA256. For example, 0x23 is HMAC group 0x20 plus SHA256 index 3.
     */
    public static final int SAFE_SIGNATURE_ALGO_SG_SM3         = 0x60;
    public static final int SAFE_SIGNATURE_ALGO_SG_MD5         = 0x61;
    public static final int SAFE_SIGNATURE_ALGO_SG_SHA1        = 0x62;
    public static final int SAFE_SIGNATURE_ALGO_SG_SHA256      = 0x63;
    public static final int SAFE_SIGNATURE_ALGO_SG_XIAMI       = 0x64;

    public static final int SAFE_SIGNATURE_ALGO_SM3_ONLY       = 0x40;
    public static final int SAFE_SIGNATURE_ALGO_MD5_ONLY       = 0x41;
    public static final int SAFE_SIGNATURE_ALGO_SHA1_ONLY      = 0x42;
    public static final int SAFE_SIGNATURE_ALGO_SHA256_ONLY    = 0x43;

    public static final int SAFE_SIGNATURE_ALGO_HMAC_SM3       = 0x20;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_MD5       = 0x21;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_SHA1      = 0x22;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_SHA256    = 0x23;

    public static final int SAFE_SIGNATURE_ALGO_SM3_WITH_SM2   = 0x00;

	/**
	 * @param algo signature algorithm SAFE_SIGNATURE_ALGO_XXXX
	 * @param keyname key name
	 * @param rawdata input raw data
	 * @return signature,or null if failed
	 */
	byte[]  sign       (int algo, String keyname, byte[] rawdata);

	/**
	 * @param algo signature algorithm SAFE_SIGNATURE_ALGO_XXXX
	 * @param keyname key name
	 * @param rawdata input raw data
	 * @return signature,or null if failed
	 */
	String  signString (int algo, String keyname, String rawdata);

	/**
	 * @param algo signature algorithm SAFE_SIGNATURE_ALGO_XXXX
	 * @param keyname key name
	 * @param rawdata input raw data
	 * @param sign    input sign
	 * @return true if verify sign successfully
	 */
	boolean verify     (int algo, String keyname, byte[] rawdata,byte[] sign);

	/**
	 * @param algo signature algorithm SAFE_SIGNATURE_ALGO_XXXX
	 * @param HK Hmac key
	 * @param rawdata input raw data
	 *
	 * return signature,or null for failure
	 * @deprecated {@link #sign(int, String, byte[])}
	 */
	@Deprecated
	byte[] sign(int algo, byte[] HK, byte[] rawdata);
	/**
	 * @param algo signature algorithm SAFE_SIGNATURE_ALGO_XXXX
	 * @param HK key
	 * @param text input raw data
	 * @return signature,Base64(base64hmac),or null for failure
	 * @deprecated {@link #signString(int, String, String)}
	 */
	@Deprecated
	String signString(int algo, byte[] HK, String text);
	/**
	 * @param algo signature algorithm SAFE_SIGNATURE_ALGO_XXXX
	 * @param HK key
	 * @param text input raw data
	 * @param base64hmac input signature data
	 * @return true if verify sign successfully
	 * @deprecated {@link #verify(int, String, byte[], byte[])}
	 */
	@Deprecated
	boolean verify(int algo, byte[] HK, byte[] text, byte[] base64hmac);
}
