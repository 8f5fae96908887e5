/*
 * Adapter that creates and destroys trusted engines. Each engine made by the implementation module
 * is wrapped in a TrustedEngine. destroyEngine later unwraps it with getImplEngine, so the calls
 * must pair up: only engines produced by this module's createEngine overloads can be destroyed.
 * Implementation failures are rethrown as TrustedException with the original code and message.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.BlueShieldManager;

public class TrustedEngineModule implements ITrustedEngineModule {

    private com.ant.blueshield.stx.ITrustedEngineModule implModule;

    public TrustedEngineModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.ITrustedEngineModule) manager
                .getModule(com.ant.blueshield.stx.ITrustedEngineModule.class);
    }

    @Override
    public ITrustedEngine createEngine(Context p_ctx, String p_version) throws TrustedException {
        try {
			// The returned wrapper holds the implementation engine, and destroyEngine needs that
			// wrapper back later.
			com.ant.blueshield.stx.ITrustedEngineModule.TrustedEngine p_engine = implModule.createEngine(p_ctx, p_version);
			return new TrustedEngine(p_engine);
		} catch (BlueShieldException e) {
			throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
		}
    }

    @Override
    public boolean destroyEngine(ITrustedEngine p_engine) throws TrustedException {
        try {
			// Any ITrustedEngine that is not a TrustedEngine throws ClassCastException, which the
			// catch does not convert. A null p_engine passes the cast but then throws
			// NullPointerException.
			return implModule.destroyEngine(((TrustedEngine)p_engine).getImplEngine());
		} catch (BlueShieldException e) {
			throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
		}
    }

	@Override
	public ITrustedEngine createEngine(Context p_ctx, String p_version,
			int p_provider, int p_mode) throws TrustedException {
        try {
			// Same wrapping as the two-argument overload; p_provider and p_mode are forwarded
			// unchanged.
			com.ant.blueshield.stx.ITrustedEngineModule.TrustedEngine p_engine = implModule.createEngine(p_ctx, p_version, p_provider, p_mode);
			return new TrustedEngine(p_engine);
		} catch (BlueShieldException e) {
			throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
		}
	}
}
