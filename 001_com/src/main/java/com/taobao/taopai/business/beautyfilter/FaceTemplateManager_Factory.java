/*
 * Dagger factory that builds a new FaceTemplateManager from the context provider on each get. Each
 * instance therefore reloads beauty data from SharedPreferences in its constructor.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceTemplateManager_Factory implements Factory<FaceTemplateManager> {
    private final Provider<Context> contextProvider;

    public FaceTemplateManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FaceTemplateManager_Factory create(Provider<Context> contextProvider) {
        return new FaceTemplateManager_Factory(contextProvider);
    }

    /**
     * newInstance builds directly from a ready context, while get first pulls one from the
     * provider.
     */
    public static FaceTemplateManager newInstance(Context context) {
        return new FaceTemplateManager(context);
    }

    @Override
    public FaceTemplateManager get() {
        return newInstance(contextProvider.get());
    }
}
