/*
 * Resolves a layer or component key to its class with a string switch, overriding
 * ExportComponentService's lookup. The keys and classes are the same eight pairs that
 * MDCUIAdapterExportCRegister puts into the ClassPool.
 */
package com.taobao.message.container.ui.adapter.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.container.ui.component.background.BackgroundComponent;
import com.taobao.message.container.ui.component.dynamic.DynamicComponent;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.triver.TriverComponent;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.container.ui.layer.FixedLayer;
import com.taobao.message.container.ui.layer.WeexLayer;

public class MDCUIAdapterExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // key; matching is exact and case-sensitive, so "layer.key.base.Weex" reaches the null
        // return.
        switch (name){
            case "layer.key.base.weex":
                return WeexLayer.class;
            case "layer.key.base.common":
                return CommonLayer.class;
            case "layer.key.base.fix":
                return FixedLayer.class;
            case "component.key.base.triver":
                return TriverComponent.class;
            case BackgroundComponent.NAME:
                return BackgroundComponent.class;
            case "component.key.base.weex":
                return WeexComponent.class;
            case "component.key.base.dynamic":
                return DynamicComponent.class;
            case "component.key.base.naviBar":
                return HeaderComponent.class;
        }
        // An unknown key yields null rather than an exception, so callers must check the result.
        return null;
    }
}
