/*
 * Turns the components of a DMContext into an UltronData in three passes. First, every registered
 * OnProcessListener rewrites the component list in registration order. Next, the context's
 * templates are filtered down to ".zip" packages. Last, each "dinamicx" or "native" component is
 * wrapped in an UltronComponentModel and routed by its position to the header, body or footer
 * list. processResponse hands a raw protocol to the ParseResponseHelper built around the
 * constructor's DMContext.
 */
package com.alibaba.android.fancy.ultron.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.FLog;
import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ultron 数据解析器入口类，所有数据解析操作均通过{@link #parseUltronData(DMContext)} 和
 * {@link #parseUltronData(DMContext, List)} 进行操作。
 *
 * 1. 数据分发处理； 根据 position 将不同类型的数据分发到不同的列表中
 * 2. onProcessListener 的数据处理回调，可实现对全量数据操作
 */
public class UltronDataProcessor {
    private static final String TAG = "UltronParserDelegate";
    /**
     * Shared by all parse calls, so a listener applies to every later parse once registered; this
     * class offers no way to remove one.
     */
    private final ArrayList<OnProcessListener> onProcessListeners = new ArrayList<>();
    private ParseResponseHelper responseHelper;

    public UltronDataProcessor(DMContext dmContext){
        responseHelper = new ParseResponseHelper(dmContext);
    }

    /**
     * 解析 ultron 数据， dmContext 必须包含 module 数据
     * @param dmContext dContext 必须包含 module 数据，
     * @return {@link UltronData}
     */
    public UltronData parseUltronData(DMContext dmContext){
        // Parses the component list the context already holds.
        return parseUltronData(dmContext, dmContext.getComponents());
    }

    /**
     * 解析 ultron 数据，可传入新的 module
     * @param dmContext dContext 必须包含 module 数据，
     * @param newModule component list
     * @return {@link UltronData}
     */
    public UltronData parseUltronData(DMContext dmContext, @NonNull List<IDMComponent> newModule){
        List<UltronComponentModel> headerList = new ArrayList<>();
        List<UltronComponentModel> bodyList = new ArrayList<>();
        List<UltronComponentModel> footerList = new ArrayList<>();

        // section 处理
        for (OnProcessListener listener : onProcessListeners){
            List<IDMComponent> newProcessModule = listener.onProcess(newModule);
            if (newProcessModule != null){
                newModule = newProcessModule;
            }
        }

        // dynamicTemplate 数据处理
        List<DynamicTemplate> templateList = new ArrayList<>();
        List<DynamicTemplate> dynamicTemplates = dmContext.getDynamicTemplateList();
        for (DynamicTemplate t : dynamicTemplates){
            if (TextUtils.isEmpty(t.url)){
                FLog.e(TAG, "检测到非法模板: 模板的  url 为空，template:" + t);
                continue;
            }
            if (t.url.endsWith(".js")){
                FLog.e(TAG, "检测到非法模板: 模板是 JS 格式，template:" + t);
                continue;
            }
            // Templates with any other url ending are dropped without a log. For example, "a.js"
            // is logged and dropped, "a.zip" is kept, and "a.json" is dropped silently.
            if (t.url.endsWith(".zip")){
                templateList.add(t);
            }
        }

        // component 数据处理
        for (IDMComponent c : newModule){
            // Components of any other container type are skipped and appear in no section.
            if (!"dinamicx".equals(c.getContainerType()) && !"native".equals(c.getContainerType())){
                continue;
            }
            // 只解析 dx/native 类型的节点
            UltronComponentModel model = new UltronComponentModel(c);
            String position = c.getPosition();
            // Native components are always kept. A dinamicx component is kept only when the loop
            // below finds a template whose first type entry equals its component name.
            boolean isValidType = "native".equals(c.getContainerType());

            if ("dinamicx".equals(model.getComponentType())){
                for (DynamicTemplate t : templateList){
                    // Each template's type array needs at least one entry here. If several
                    // templates match, the last one's item wins.
                    if (model.getComponentName().equals(t.type.get(0).toString())){
                        model.setDxTemplateItem(ProcessUtils.convertToDXTemplateItem(t));
                        isValidType = true;
                    }
                }
            }

            if (isValidType){
                // A null or empty position goes to the body list, as does any value other than
                // "header" or "footer". For example, "main" goes to body.
                if (TextUtils.isEmpty(position)){
                    bodyList.add(model);
                }else {
                    switch (position) {
                        case "header":
                            headerList.add(model);
                            break;
                        case "footer":
                            footerList.add(model);
                            break;
                        default:
                            bodyList.add(model);
                    }
                }
            }
        }

        FLog.d(TAG, "parseUltronData: headerList.size ="+headerList.size());
        FLog.d(TAG, "parseUltronData: bodyList.size ="+bodyList.size());
        FLog.d(TAG, "parseUltronData: footerList.size ="+footerList.size());
        return new UltronData(headerList, bodyList, footerList, templateList);
    }

    public void processResponse(JSONObject protocol){
        responseHelper.parseResponse(protocol);
    }

    public void registerOnProcessListener(@NonNull OnProcessListener listener){
        onProcessListeners.add(listener);
    }
}
