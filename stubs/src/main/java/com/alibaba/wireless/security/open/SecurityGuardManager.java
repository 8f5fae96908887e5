/* Stand-in for the Security Guard SDK (com.alibaba.wireless.security.open): a device without the secure element; stores keep values in memory, keys and signatures are absent. */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Security Guard entry. Stores and tokens are kept in memory for the process; the device has
 * no built-in app keys, no signing key and no OTP engine, so those calls fail with SecException
 * (or answer null for a missing app key), as they do on a device where the SDK is not set up.
 */
public final class SecurityGuardManager {

    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    private final Map<String, String> strings = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return INSTANCE;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) {
                return key == null ? null : strings.get(key);
            }

            @Override
            public int putString(String key, String value) {
                if (key == null) {
                    return 0;
                }
                if (value == null) {
                    strings.remove(key);
                } else {
                    strings.put(key, value);
                }
                return 1;
            }

            @Override
            public void removeString(String key) {
                if (key != null) {
                    strings.remove(key);
                }
            }
        };
    }

    public ISafeTokenComponent getSafeTokenComp() {
        return new ISafeTokenComponent() {
            @Override
            public boolean saveToken(String key, String token, String authCode, int flag) {
                if (key == null || token == null) {
                    return false;
                }
                tokens.put(key, token);
                return true;
            }

            @Override
            public boolean isTokenExisted(String key) {
                return key != null && tokens.containsKey(key);
            }

            @Override
            public void removeToken(String key) {
                if (key != null) {
                    tokens.remove(key);
                }
            }

            @Override
            public byte[] getOtp(String key, int times, String[] keys, byte[][] args) throws SecException {
                throw new SecException("no OTP engine on this device", SecException.NO_DATA);
            }

            @Override
            public byte[] getOtp(String key, int times, String[] keys, byte[][] args, String authCode)
                    throws SecException {
                throw new SecException("no OTP engine on this device", SecException.NO_DATA);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return (context, authCode) -> {
            throw new SecException("no signing key on this device", SecException.NO_DATA);
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return (mode, input, key, authCode) -> {
            throw new SecException("no built-in key on this device", SecException.NO_DATA);
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return (index, authCode) -> null;
    }
}
