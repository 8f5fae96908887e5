/*
 * getEncToken turns a soft token and a device id into an encToken byte array; the other calls
 * sign, encrypt, decrypt or build a paycode with such a token and an algorithm code.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface ISafeTokenModule extends IModule {

    public byte[] getEncToken(String softtoken, String deviceid, int algorithm);
    public String signWithEncToken(byte[] doSign, byte[] encToken, int algorithm);
    public byte[] encryptWithEncToken(byte[] doEnc, byte[] encToken, int algorithm);
    public byte[] decryptWithEncToken(byte[] doDes, byte[] encToken, int algorithm);
    public String getPaycodeWithEncToken(byte[] encToken, long serverTS, int algorithm);

}
