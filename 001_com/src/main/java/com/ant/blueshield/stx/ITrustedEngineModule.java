/*
 * Declares the creation and destruction of TrustedEngine objects for a context and an engine type,
 * optionally with a version and a flag.
 */
package com.ant.blueshield.stx;

import android.content.Context;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

public interface ITrustedEngineModule extends IModule {

    public TrustedEngine createEngine(Context context, String engineType) throws BlueShieldException;
    public TrustedEngine createEngine(Context context, String engineType, int version, int flag) throws BlueShieldException;
    public boolean destroyEngine(TrustedEngine engine) throws BlueShieldException;

    interface TrustedEngine {
        public String getEngineId();
        /**
         * Calls a function by name with the given params; the caller chooses the result type T,
         * and clazz is passed alongside it.
         */
        public <T> T invoke(String func, Class clazz, Object... params) throws BlueShieldException;
    }

}
