/*
 * Template function that reads one key from the page config data held by the container engine,
 * reaching the engine through the weak reference in the container user context.
 */
package com.taobao.quatavio.dinamicx.parser;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerUserContext;
import com.taobao.quatavio.dinamicx.factory.WraperDXContainerEngine;

/**
 * 获取page_config 中的内容
 */
public class DXDataParserShsPageConfig extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSPAGECONFIG = 4946751628042721582L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects == null || objects.length == 0) {
            return null;
        }
        if (objects[0] == null) {
            return null;
        }

        if (!(dxRuntimeContext.getUserContext() instanceof DXContainerUserContext)) {
            return null;
        }

        DXContainerUserContext containerUserContext = (DXContainerUserContext) dxRuntimeContext.getUserContext();

        // Both references must be set even though only the engine is read; if either is missing
        // the result is null.
        if (containerUserContext.engineWeakReference == null ||
                containerUserContext.dxcModelWeakReference == null) {
            return null;
        }

        // 获取引擎
        DXContainerEngine container = containerUserContext.engineWeakReference.get();

        // Only the WraperDXContainerEngine wrapper carries page config data, so other engines, or
        // an engine already collected, give null.
        if (!(container instanceof WraperDXContainerEngine)) {
            return null;
        }

        // 返回page_config的内容
        JSONObject pageConfig = ((WraperDXContainerEngine) container).getPageConfigData();
        // The argument is matched by its toString form, so a number 1 looks up the key "1".
        if (pageConfig != null && pageConfig.containsKey(objects[0].toString())) {
            return pageConfig.get(objects[0].toString());
        }

        return null;
    }
}
