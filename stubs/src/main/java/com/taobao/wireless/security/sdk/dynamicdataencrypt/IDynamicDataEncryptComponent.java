/* Stand-in for the security guard SDK (com.taobao.wireless.security.sdk.*): no security image or keys are on board, so it offers no crypto component. See README. */
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

/** Encrypts and decrypts data with the device's dynamic key of the app's security image. */
public interface IDynamicDataEncryptComponent {

    String dynamicEncrypt(String data);

    String dynamicDecrypt(String data);
}
