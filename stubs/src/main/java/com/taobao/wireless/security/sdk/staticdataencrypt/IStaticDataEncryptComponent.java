/* Stand-in for the security guard SDK (com.taobao.wireless.security.sdk.*): no security image or keys are on board, so it offers no crypto component. See README. */
package com.taobao.wireless.security.sdk.staticdataencrypt;

/** Encrypts and decrypts data with a key of the app's security image, named by the key name. */
public interface IStaticDataEncryptComponent {

    String staticSafeEncrypt(int mode, String keyName, String data);

    String staticSafeDecrypt(int mode, String keyName, String data);
}
