/*
 * initTeeEncToken builds a token byte array from a soft token and a device id. The sign, encrypt
 * and decrypt calls take such a token with a key and flags. deleteTeeToken takes an algorithm code
 * instead of flags. Every call can throw BlueShieldException.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

public interface ITeeTokenModule extends IModule {

    public byte[] initTeeEncToken(String softToken, String deviceId, int op) throws BlueShieldException;

    /**
     * teetoken 签名算法
     */
    public String signByTeeEncToken(byte[] doSign, byte[] teetoken, String key, int flags) throws BlueShieldException;

    /**
     * 加密
     */
    public byte[] encryptByTeeEncToken(byte[] doEnc, byte[] teetoken, String key, int flags) throws BlueShieldException;

    /**
     * 解密
     */
    public byte[] decryptByTeeEncToken(byte[] doDec, byte[] teetoken, String key, int flags) throws BlueShieldException;

    /**
     * 删除加密原语
     */
    public int deleteTeeToken(byte[] doDel, String key, int algorithm) throws BlueShieldException;
}
