/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

/** Encrypts with a key built into the app. */
public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String input, String key, String authCode) throws SecException;

    /** Decrypts what staticSafeEncrypt gave; with no built-in key there is nothing to decrypt with. */
    default String staticSafeDecrypt(int mode, String input, String key, String authCode) throws SecException {
        throw new SecException("no built-in key on this device", SecException.NO_DATA);
    }
}
