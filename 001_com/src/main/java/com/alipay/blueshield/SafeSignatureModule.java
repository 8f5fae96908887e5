/*
 * Adapter for signing and verification. The implementation module is fetched once in the
 * constructor. Every overload, key-name based or raw-key based, delegates directly, so algorithm
 * codes such as SAFE_SIGNATURE_ALGO_HMAC_SHA256 (0x23) are passed through without being checked
 * here. Null and false results come straight from the module.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class SafeSignatureModule implements ISafeSignatureModule {

    private com.ant.blueshield.stx.ISafeSignatureModule implModule;

    public SafeSignatureModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.ISafeSignatureModule) manager
                .getModule(com.ant.blueshield.stx.ISafeSignatureModule.class);
    }

    @Override
    public byte[] sign(int algorithm, String keyname, byte[] rawdata) {
        return implModule.sign(algorithm, keyname, rawdata);
    }

    @Override
    public String signString(int algorithm, String keyname, String rawdata) {
        return implModule.signString(algorithm, keyname, rawdata);
    }

    /**
     * Returns the module's boolean unchanged; this class adds no extra comparison of sign against
     * rawdata.
     */
    @Override
    public boolean verify(int algorithm, String keyname, byte[] rawdata, byte[] sign) {
        return implModule.verify(algorithm, keyname, rawdata, sign);
    }

    /**
     * Deprecated overloads take the key bytes directly instead of a key name and hand them over as
     * given. They remain only to satisfy the deprecated interface methods.
     */
    @Override
    @Deprecated
    public byte[] sign(int algorithm, byte[] HK, byte[] rawdata) {
        return implModule.sign(algorithm, HK, rawdata);
    }

    @Override
    @Deprecated
    public String signString(int algorithm, byte[] HK, String msgdata) {
        return implModule.signString(algorithm, HK, msgdata);
    }

    @Override
    @Deprecated
    public boolean verify(int algorithm, byte[] tkey, byte[] rawdata, byte[] sign) {
        return implModule.verify(algorithm, tkey, rawdata, sign);
    }
}
