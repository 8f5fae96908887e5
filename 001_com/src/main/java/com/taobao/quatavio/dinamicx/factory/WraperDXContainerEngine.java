/*
 * Extends the DX container engine with an optional network model that supplies page config for the
 * engine's current tab.
 */
package com.taobao.quatavio.dinamicx.factory;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;
import com.taobao.quatavio.dinamicx.net.IDXCRenderNetModel;

public class WraperDXContainerEngine extends DXContainerEngine {
    public WraperDXContainerEngine(Context context, DXContainerEngineConfig config) {
        super(context, config);
    }

    private IDXCRenderNetModel dxcNetModel;

    public JSONObject getPageConfigData() {
        // Returns null until setDxcNetModel is called. After that, the tab index is read at call
        // time, so the result follows tab switches.
        if (dxcNetModel == null)
            return null;
        return dxcNetModel.getPageConfig(this.getCurrentTabIndex());
    }

    public void setDxcNetModel(IDXCRenderNetModel dxcNetModel) {
        this.dxcNetModel = dxcNetModel;
    }
}
