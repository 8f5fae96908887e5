/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

/** Encrypts with a key built into the app. */
public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String input, String key, String authCode) throws SecException;
}
