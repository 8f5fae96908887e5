/*
 * Declares string and byte signing plus verification, each chosen by an int algorithm code and
 * keyed by a String key.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface ISafeSignatureModule extends IModule {
    public String signString(int algorithm, String key, String signSeed);
    public byte[] sign(int algorithm, String key,byte[] signSeed);
    public boolean verify(int algorithm, String key, byte[] signSeed, byte[] signInfo);

    /**
     * Deprecated forms of the three calls above that take the key as bytes.
     */
    @Deprecated
    public String signString(int algorithm, byte[] key, String signSeed);
    @Deprecated
    public byte[] sign(int algorithm, byte[] key,byte[] signSeed);
    @Deprecated
    public boolean verify(int algorithm, byte[] key, byte[] signSeed, byte[] signInfo);

    /**
     * Every code is an offset from this base of 0, giving four bands: 0 for SM3 with SM2, 32 to 35
     * for HMAC, 64 to 67 for digest only, and 96 to 100 for the SG family. For example,
     * HMAC_SHA256 is 0 + 35 = 35. Changing the base moves every code.
     */
    public static final int SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 = 0;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_SM3 = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 32;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_MD5 = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 33;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_SHA1 = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 34;
    public static final int SAFE_SIGNATURE_ALGO_HMAC_SHA256= SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 35;
    public static final int SAFE_SIGNATURE_ALGO_SM3_ONLY = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 64;
    public static final int SAFE_SIGNATURE_ALGO_MD5_ONLY = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 65;
    public static final int SAFE_SIGNATURE_ALGO_SHA1_ONLY = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 66;
    public static final int SAFE_SIGNATURE_ALGO_SHA256_ONLY = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 67;

    public static final int SAFE_SIGNATURE_ALGO_SG_SM3 = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 96;
    public static final int SAFE_SIGNATURE_ALGO_SG_MD5 = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 97;
    public static final int SAFE_SIGNATURE_ALGO_SG_SHA1 = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 98;
    public static final int SAFE_SIGNATURE_ALGO_SG_SHA256= SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 99;
    public static final int SAFE_SIGNATURE_ALGO_SG_XIAMI = SAFE_SIGNATURE_ALGO_SM3_WITH_SM2 + 100;
}
