package com.alipay.blueshield;

import android.content.Context;

/**
 * Creates and destroys engines. Each engine is called by API name through invoke.
 */
public interface ITrustedEngineModule extends ITrustedModule {
	/**
	 * T is not checked against retClass. With a raw Class, a mismatch shows up as a
	 * ClassCastException where the caller assigns the result.
	 */
	public interface ITrustedEngine {
	    <T> T invoke(String api, Class retClass, Object... obj) throws TrustedException;
	}
	
    /**
     * create engine with default parameters
     * @param p_ctx current context
     * @param p_version version string to find engine
     * @return new engine
     */
	ITrustedEngine createEngine(Context p_ctx, String p_version) throws TrustedException;
	
    /**
     * create engine with the given provider and mode
     * @param p_ctx current context
     * @param p_version version string to find engine
     * @param p_provider engine provider
     * @param p_mode engine mode
     * @return new engine
     */
	ITrustedEngine createEngine(Context p_ctx, String p_version, int p_provider, int p_mode) throws TrustedException;

    /**
     * destroy engine
     * @param p_engine engine instance
     * @return true/false
     */
	boolean destroyEngine(ITrustedEngine p_engine) throws TrustedException;
	
}
