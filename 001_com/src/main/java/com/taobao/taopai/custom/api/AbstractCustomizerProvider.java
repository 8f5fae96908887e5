/*
 * Base class for customizer providers. Subclasses supply lifecycle hooks and a customizer for each
 * feature, while the final methods load, release and getCustomizer wrap those hooks. Each
 * customizer handed out is first initialized with the provider's current parameters, which
 * CustomManager sets before calling load.
 */
package com.taobao.taopai.custom.api;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.io.Serializable;

/**
 * 用途：定制器提供者。
 */
public abstract class AbstractCustomizerProvider implements Serializable {
    protected TaopaiParams taopaiParams;

    /**
     * Sentinel meaning "no resource"; the default getResourceId returns this same value,
     * Integer.MIN_VALUE.
     */
    public static final int INVALIED_RESID = Integer.MIN_VALUE;

    /*
     * 用途：定制器提供者加载后的处理，任何初始化的东西可以再Customizer外部完成，但是建议初始化的一部分和Customizer相关的资源
     *      可以在Customizer中完成。
     */
    protected abstract void onLoaded();
    protected abstract void onRelease();
    public abstract String getBizName();

    public void setTaopaiParameters(TaopaiParams params) {
        taopaiParams = params;
    }

    public abstract TaopaiCustomizer onGetCustomizer(@TaopaiCustomizer.CustomFeature int feature);

    public final void load() {
        onLoaded();
    }
    public final void release() {
        onRelease();
    }

    public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
        final TaopaiCustomizer customizer = onGetCustomizer(feature);
        if (customizer != null) {
            // Passes the provider's current parameters, so the customizer reruns its
            // initialization only when it receives a different params object.
            customizer.tryInitializeIfNeeded(taopaiParams);
        }
        return customizer;
    }

    public int getResourceId(String name) {
        return Integer.MIN_VALUE;
    }
}
