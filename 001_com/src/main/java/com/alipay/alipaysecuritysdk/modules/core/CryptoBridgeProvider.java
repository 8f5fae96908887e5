package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.edge.face.EdgeException;

/**
 * The process-wide CryptoBridge. This app ships no native security engine, so every operation
 * fails with ERROR_ENGINE_UNAVAILABLE, which the modules report as an init or call failure.
 */
public final class CryptoBridgeProvider implements CryptoBridge {

    /** Code of the EdgeException thrown when no engine is loaded. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1001;

    private static final CryptoBridgeProvider INSTANCE = new CryptoBridgeProvider();

    private volatile Context context;

    private CryptoBridgeProvider() {
    }

    public static CryptoBridgeProvider getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context the engine would be loaded with. */
    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Object invoke(int operation, Object... args) throws EdgeException {
        throw new EdgeException(ERROR_ENGINE_UNAVAILABLE, "security engine not available (operation " + operation + ")");
    }
}
