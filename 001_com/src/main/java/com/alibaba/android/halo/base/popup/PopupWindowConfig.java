package com.alibaba.android.halo.base.popup;

/**
 * How a popup of components opens: the root whose components it shows, its style and options,
 * and whether the components' data is put back when it closes without a refresh.
 */
public class PopupWindowConfig extends com.alibaba.android.halo.base.event.bean.PopupWindowConfig {

    public PopupWindowConfig() {
    }

    public PopupWindowConfig(String nextRenderRoot) {
        super(nextRenderRoot);
    }

    public String getNextRenderRoot() {
        return nextRenderRoot;
    }

    public ParamsBean getParams() {
        return params;
    }

    public StyleBean getCss() {
        return css;
    }

    public OptionsBean getOptions() {
        return options;
    }
}
