package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.BlueShieldErrorCode;

/** Loads the secure computing part (SCP) of the security engine. */
public final class ScpLoader {

    private ScpLoader() {
    }

    /**
     * Starts SCP; answers DEVICE_ERROR_INIT_FAILED, as this app ships no native security engine
     * (CryptoBridgeProvider answers every call the same way).
     */
    public static int initScp() {
        return BlueShieldErrorCode.DEVICE_ERROR_INIT_FAILED;
    }
}
