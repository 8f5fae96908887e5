/*
 * Adapter for encrypted-token operations. The constructor fetches the implementation module once.
 * Each method then forwards its arguments positionally, so a token obtained from getEncToken can
 * be fed into the paycode, encrypt, decrypt and sign calls.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class SafeTokenModule implements ISafeTokenModule {

    private com.ant.blueshield.stx.ISafeTokenModule implModule;

    public SafeTokenModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.ISafeTokenModule) manager
                .getModule(com.ant.blueshield.stx.ISafeTokenModule.class);
    }

    @Override
    public byte[] getEncToken(String mobile, String device, int algo) {
        return implModule.getEncToken(mobile, device, algo);
    }

    @Override
    public String getPaycodeWithEncToken(byte[] encToken, long timeInSeconds, int algo) {
        return implModule.getPaycodeWithEncToken(encToken, timeInSeconds, algo);
    }

    @Override
    public byte[] encryptWithEncToken(byte[] encToken, byte[] clearData, int tokenCryptAlgo) {
        return implModule.encryptWithEncToken(encToken, clearData, tokenCryptAlgo);
    }

    @Override
    public byte[] decryptWithEncToken(byte[] encToken, byte[] cryptData, int tokenCryptAlgo) {
        return implModule.decryptWithEncToken(encToken, cryptData, tokenCryptAlgo);
    }

    @Override
    public String signWithEncToken(byte[] encToken, byte[] rawdata, int algo) {
        return implModule.signWithEncToken(encToken, rawdata, algo);
    }
}
