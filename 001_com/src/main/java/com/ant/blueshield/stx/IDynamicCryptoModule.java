/*
 * Declares paired encrypt and decrypt calls on byte arrays and on strings, with the string forms
 * carrying Base64 text.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.framework.IModule;

public interface IDynamicCryptoModule extends IModule {

    public byte[] encrypt(byte[] content);

    public byte[] decrypt(byte[] content);

    public String encryptStringBase64(String content);

    public String decryptStringBase64(String content);
}
