/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.builder;

import android.util.Log;

import com.alibaba.ability.IAbility;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Builds a registered ability by class name: the implementation through its no-argument
 * constructor, then the wrapper (which answers calls by API name) around it, through the
 * wrapper's one-argument constructor.
 */
public class ReflexAbilityBuilder implements IAbilityBuilder {
    private static final String TAG = "ReflexAbilityBuilder";

    private final String implClassName;
    private final int lifeCycle;
    private final Map<String, ApiSpec> apiSpecs;
    private final String wrapperClassName;

    public ReflexAbilityBuilder(String implClassName, int lifeCycle, Map<String, ApiSpec> apiSpecs,
                                String wrapperClassName) {
        this.implClassName = implClassName;
        this.lifeCycle = lifeCycle;
        this.apiSpecs = apiSpecs;
        this.wrapperClassName = wrapperClassName;
    }

    public String getImplClassName() {
        return implClassName;
    }

    /** A new implementation object, or null when its class is missing or cannot be made. */
    public Object buildImpl() {
        try {
            Class<?> cls = Class.forName(implClassName);
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            Log.e(TAG, "cannot build " + implClassName + ": " + e);
            return null;
        }
    }

    /** The wrapper around a new implementation, or null when either cannot be made. */
    @Override
    public IAbility build() {
        Object impl = buildImpl();
        if (impl == null) {
            return null;
        }
        if (wrapperClassName == null || wrapperClassName.isEmpty()) {
            return impl instanceof IAbility ? (IAbility) impl : null;
        }
        try {
            Class<?> cls = Class.forName(wrapperClassName);
            for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(impl)) {
                    constructor.setAccessible(true);
                    return (IAbility) constructor.newInstance(impl);
                }
            }
            Log.e(TAG, wrapperClassName + " takes no " + impl.getClass().getName());
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            Log.e(TAG, "cannot build " + wrapperClassName + ": " + e);
        }
        return null;
    }

    @Override
    public int getLifeCycle() {
        return lifeCycle;
    }

    @Override
    public Map<String, ApiSpec> getApiSpecs() {
        return apiSpecs;
    }
}
