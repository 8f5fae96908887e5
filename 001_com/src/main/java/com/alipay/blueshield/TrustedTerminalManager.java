package com.alipay.blueshield;

import android.content.Context;

import com.ant.blueshield.BlueShieldManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the trusted terminal modules: hands out, per module interface of this package, the
 * adapter over the BlueShield module that implements it. A module whose BlueShield side is
 * missing is answered as null.
 */
public class TrustedTerminalManager {

    private static volatile TrustedTerminalManager sInstance;
    private static volatile String sAuthCode;

    private final BlueShieldManager mManager;
    private final Map<Class<?>, ITrustedModule> mModules = new HashMap<>();

    private TrustedTerminalManager(BlueShieldManager manager) {
        mManager = manager;
    }

    public static TrustedTerminalManager getInstance(Context context) {
        return getInstance(context, sAuthCode);
    }

    /** The manager, created on first use with authCode as the BlueShield app key (null when that fails). */
    public static TrustedTerminalManager getInstance(Context context, String authCode) {
        if (sInstance == null) {
            synchronized (TrustedTerminalManager.class) {
                if (sInstance == null) {
                    try {
                        BlueShieldManager manager = authCode == null
                                ? BlueShieldManager.getInstance(context)
                                : BlueShieldManager.getInstance(context, authCode);
                        if (manager != null) {
                            sAuthCode = authCode;
                            sInstance = new TrustedTerminalManager(manager);
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return sInstance;
    }

    /** The auth code the manager was created with (null before). */
    public static String getInitedAuthoCode() {
        return sAuthCode;
    }

    /** The adapter for one of this package's module interfaces, or null. */
    public synchronized ITrustedModule getModule(Class<?> moduleInterface) {
        ITrustedModule module = mModules.get(moduleInterface);
        if (module != null) {
            return module;
        }
        try {
            if (moduleInterface == IDynamicCryptoModule.class) {
                module = new DynamicCryptoModule(mManager);
            } else if (moduleInterface == IEvelopeCryptoModule.class) {
                module = new EvelopeCryptoModule(mManager);
            } else if (moduleInterface == IStaticCryptoModule.class) {
                module = new StaticCryptoModule(mManager);
            } else if (moduleInterface == IStaticStoreModule.class) {
                module = new StaticStoreModule(mManager);
            } else if (moduleInterface == ISafeOtpModule.class) {
                module = new SafeOtpModule(mManager);
            } else if (moduleInterface == ISafeTokenModule.class) {
                module = new SafeTokenModule(mManager);
            } else if (moduleInterface == ISafeSignatureModule.class) {
                module = new SafeSignatureModule(mManager);
            } else if (moduleInterface == ITrustedSignatureModule.class) {
                module = new TrustedSignatureModule(mManager);
            } else if (moduleInterface == IModelProtectModule.class) {
                module = new ModelProtectModule(mManager);
            } else if (moduleInterface == ITrustedEngineModule.class) {
                module = new TrustedEngineModule(mManager);
            }
        } catch (RuntimeException e) {
            module = null;
        }
        if (module != null) {
            mModules.put(moduleInterface, module);
        }
        return module;
    }
}
