/*
 * Wraps an implementation engine so that callers work with ITrustedEngine. It forwards invoke
 * calls, and converts BlueShieldException into TrustedException with the same code and message.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldException;

public class TrustedEngine implements ITrustedEngineModule.ITrustedEngine {
    private com.ant.blueshield.stx.ITrustedEngineModule.TrustedEngine implEngine;
    
    public TrustedEngine(com.ant.blueshield.stx.ITrustedEngineModule.TrustedEngine p_engine) {
    	this.implEngine = p_engine;
    }
    
    /**
     * TrustedEngineModule.destroyEngine calls this to hand the wrapped engine back to the
     * implementation module.
     */
    public com.ant.blueshield.stx.ITrustedEngineModule.TrustedEngine getImplEngine() {
    	return this.implEngine;
    }
    
    @Override
    public <T> T invoke(String name, Class resultClazz, Object... params) throws TrustedException {
        try {
			return implEngine.invoke(name, resultClazz, params);
		} catch (BlueShieldException e) {
			// Only BlueShieldException is converted; any other exception from the engine
			// propagates unchanged.
			throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
		}
    }
}
