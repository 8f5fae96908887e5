/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open.safetoken;

import com.alibaba.wireless.security.open.SecException;

/** Keeps one-time-password seeds and makes passwords from them. */
public interface ISafeTokenComponent {
    boolean saveToken(String key, String token, String authCode, int flag) throws SecException;

    boolean isTokenExisted(String key) throws SecException;

    void removeToken(String key) throws SecException;

    byte[] getOtp(String key, int times, String[] keys, byte[][] args) throws SecException;

    byte[] getOtp(String key, int times, String[] keys, byte[][] args, String authCode) throws SecException;
}
