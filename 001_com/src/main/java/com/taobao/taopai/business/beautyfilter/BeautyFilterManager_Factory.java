/*
 * Dagger factory for BeautyFilterManager that holds one provider per constructor argument. create
 * wraps the four providers, and newInstance builds a manager directly from ready values. get pulls
 * a value from each provider and passes them to newInstance.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeautyFilterManager_Factory implements Factory<BeautyFilterManager> {
    private final Provider<View> paneProvider;
    private final Provider<TaopaiParams> paramsProvider;
    private final Provider<RecorderModel> modelProvider;
    private final Provider<FilterManager> filterManagerProvider;

    /**
     * The providers' order matches the constructor's parameter order: view, params, model, then
     * filter manager.
     */
    public BeautyFilterManager_Factory(Provider<View> paneProvider, Provider<TaopaiParams> paramsProvider, Provider<RecorderModel> modelProvider, Provider<FilterManager> filterManagerProvider) {
        this.paneProvider = paneProvider;
        this.paramsProvider = paramsProvider;
        this.modelProvider = modelProvider;
        this.filterManagerProvider = filterManagerProvider;
    }

    public static BeautyFilterManager_Factory create(Provider<View> paneProvider, Provider<TaopaiParams> paramsProvider, Provider<RecorderModel> modelProvider, Provider<FilterManager> filterManagerProvider) {
        return new BeautyFilterManager_Factory(paneProvider, paramsProvider, modelProvider, filterManagerProvider);
    }

    public static BeautyFilterManager newInstance(View contentView, TaopaiParams params, RecorderModel recorderModel, FilterManager filterManager) {
        return new BeautyFilterManager(contentView, params, recorderModel, filterManager);
    }

    @Override
    public BeautyFilterManager get() {
        // Nothing is cached here. Each get builds a new manager, which in turn builds a new
        // BeautyFilterWindow and sets itself as the panel's click listener.
        return newInstance(paneProvider.get(), paramsProvider.get(), modelProvider.get(), filterManagerProvider.get());
    }
}
