/*
 * Runs two page scripts from raw resources through the supplied injection action to measure the
 * page DOM: one returns the element count, the other a JSON object whose width and depth maxima
 * are copied into a DomInfo.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DomCollector {
    public final Context context;

    public DomCollector(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of a partly filled DomInfo if either script result fails to parse or
     * lacks an expected field.
     */
    public DomInfo collectInfoFrom(InjectJsAction injectJsAction) {
        DomInfo domInfo = null;
        try {
            domInfo = new DomInfo();
            String domSizeScripts = PageJsExecutor.collectFromRaw(context, R.raw.dom_size);
            String jsonStr = injectJsAction.onInject(domSizeScripts);
            domInfo.size = Integer.parseInt(jsonStr);
            String domStructureScripts = PageJsExecutor.collectFromRaw(context, R.raw.dom_structure);
            jsonStr = injectJsAction.onInject(domStructureScripts);
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            // Only the max entry of each of the width and depth objects is kept.
            domInfo.width = jsonObject.getJSONObject("width").getIntValue("max");
            domInfo.depth = jsonObject.getJSONObject("depth").getIntValue("max");
        } catch (Exception e) {
            e.printStackTrace();
            domInfo = null;
        }
        return domInfo;
    }
}
