/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.ui.ISplashView;

/** Settings of a MUS page. */
public class MUSInstanceConfig {
    /** How the page is drawn. */
    public enum RenderMode {
        surface,
        texture,
        image,
        offscreen
    }

    /** Which renderer draws the page. */
    public enum MUSRenderType {
        MUSRenderTypeUnspecific,
        MUSRenderTypeUnicorn,
        MUSRenderTypePlatform
    }

    private RenderMode renderMode = RenderMode.surface;
    private MUSRenderType musRenderType = MUSRenderType.MUSRenderTypeUnspecific;
    private String bundleUrl;
    private boolean opaque = true;
    private boolean useDomAPI;
    private ISplashView splashView;
    private IMUSOnCreateViewListener onCreateViewListener;
    private Object unicornTraceMethods;

    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
    }

    public void setMusRenderType(MUSRenderType type) {
        musRenderType = type;
    }

    public void setBundleUrl(String url) {
        bundleUrl = url;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setUseDomAPI(boolean use) {
        useDomAPI = use;
    }

    public void setSplashView(ISplashView view) {
        splashView = view;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener listener) {
        onCreateViewListener = listener;
    }

    public void setUnicornTraceMethods(Object methods) {
        unicornTraceMethods = methods;
    }
    /** The config of a widget page hosted inside another page: its parent's native instance. */
    public static class WidgetAppConfig {
        public long parentNativePtr;
    }

    private WidgetAppConfig widgetAppConfig;

    /** The widget config, or null when the page is no widget. */
    public WidgetAppConfig getWidgetAppConfig() {
        return widgetAppConfig;
    }
}
