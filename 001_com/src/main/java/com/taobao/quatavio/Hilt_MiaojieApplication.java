package com.taobao.quatavio;

import androidx.annotation.CallSuper;

import com.taobao.android.lifecycle.PanguApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base class Hilt generates for the {@code @HiltAndroidApp} class {@link MiaojieApplication}.
 * No annotation processor runs in this build, so it is written by hand in the shape Hilt gives it.
 * It extends PanguApplication, the app's application base: the launcher's delegates schedule the
 * start-up stages through its app-wide activity callbacks.
 */
public abstract class Hilt_MiaojieApplication extends PanguApplication implements GeneratedComponentManagerHolder {

    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerMiaojieApplication_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_MiaojieApplication.this))
                    .build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        if (!injected) {
            injected = true;
            // Safe: the only subclass is MiaojieApplication.
            ((MiaojieApplication_GeneratedInjector) generatedComponent())
                    .injectMiaojieApplication(UnsafeCasts.<MiaojieApplication>unsafeCast(this));
        }
    }
}
