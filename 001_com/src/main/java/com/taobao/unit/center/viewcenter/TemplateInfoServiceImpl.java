/*
 * Resolves the LayoutInfo a view needs, meaning a render template plus event handlers. It tries
 * the synced template store first and then the render data passed by the caller. A positive
 * templateId looks up template JSON whose "nameSpace" and "layoutId" select a layout model, and
 * that model's layoutData supplies "layoutJson" and an optional "eventHandler" map. Any miss or
 * parse failure there only logs and falls through to renderData, where "native" keeps the data as
 * a native template and everything else goes to the fixed dinamicX template. Layout styles come
 * from the same template sync service.
 */
package com.taobao.unit.center.viewcenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.inner2.config.EventHandlerItem;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.templatesync.ILayoutSyncService;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.viewcenter.config.LayoutStyle;

import java.util.HashMap;

/**
 * 负责获取模板数据
 */

public class TemplateInfoServiceImpl implements ITemplateService {

    private static final String TAG = "TemplateInfoService";

    @Override
    public LayoutInfo getLayoutInfo(String templateType, int templateId, JSONObject renderData) {

        // Rejection needs both to be missing: an empty type with a positive id, or a type with id
        // 0, still proceeds. Debug builds throw so the caller's error surfaces early; release
        // builds log and return null.
        if (TextUtils.isEmpty(templateType) && templateId <= 0) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("templateType and templateId is null");
            } else {
                MessageLog.e(TAG, "templateType and templateId is null");
                return null;
            }
        }

        // 先从模板同步服务获取UnitCenter的Template
        if (templateId > 0) {
            ITemplateSyncService templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
            ILayoutSyncService layoutSyncService = DelayInitContainer.getInstance().get(ILayoutSyncService.class);
            String templateInfoStr = templateSyncService.getTemplateData(templateId);
            if (!TextUtils.isEmpty(templateInfoStr)) {
                // Any exception on this path, JSON parse errors included, is swallowed and the
                // method continues to the renderData fallback below.
                try {
                    JSONObject templateInfo = JSON.parseObject(templateInfoStr);
                    UnitCenterLayoutInfoModel layoutModel = layoutSyncService.getLayoutInfoModel(
                            templateInfo.getString("nameSpace"), templateInfo.getString("layoutId")
                    );

                    // A missing layout model, empty layoutData or absent "layoutJson" all skip
                    // building and fall through.
                    if (layoutModel != null && layoutModel.layoutData != null && !TextUtils.isEmpty(layoutModel.layoutData)) {
                        JSONObject data = JSON.parseObject(layoutModel.layoutData);
                        if (data != null) {
                            JSONObject layoutJson = data.getJSONObject("layoutJson");
                            if (layoutJson != null) {
                                LayoutInfo layoutInfo = new LayoutInfo();
                                layoutInfo.renderTemplate = new RenderTemplate();
                                // layoutJson becomes the render data for every layout type,
                                // including a type the switch rejects.
                                layoutInfo.renderTemplate.renderData = layoutJson;

                                // Types 1 and 2 set neither name nor renderType; an unknown type
                                // is logged but the LayoutInfo is still returned.
                                switch (layoutModel.layoutType) {
                                    case 1:
                                    case 2:
                                        // 这两种类型不设置模板名和渲染类型
                                        break;
                                    case 0:
                                        // 该结构直接就是模板数据
                                        layoutInfo.renderTemplate.name = layoutJson.getString("name");
                                        layoutInfo.renderTemplate.renderType = "native";
                                        break;
                                    case 3:
                                        // 用dinamicx来渲染
                                        layoutInfo.renderTemplate.name = "__dinamicX";
                                        layoutInfo.renderTemplate.renderType = "dinamicX";
                                        break;
                                    default:
                                        MessageLog.e(TAG, "unsupport layoutType");
                                        break;
                                }

                                // Each key is an event name and its value is parsed as a JSON
                                // array of EventHandlerItem, matching the by-name lookup in
                                // EventServiceImpl; without this key no handlers are set here.
                                if (data.containsKey("eventHandler")) {
                                    JSONObject eventHandler = data.getJSONObject("eventHandler");
                                    layoutInfo.eventHandler = new HashMap<>();
                                    for (String key : eventHandler.keySet()) {
                                        layoutInfo.eventHandler.put(key,
                                                JSON.parseArray(eventHandler.getString(key), EventHandlerItem.class)
                                        );
                                    }
                                }

                                return layoutInfo;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 解析数据异常的时候不处理
                }
            }
            // Reached when the synced template or its layout is missing or unparsable; after
            // logging, the caller's renderData gets a chance.
            MessageLog.e(TAG, "template is invalid, id: " + templateId);
        }

        // 再走传过来的TemplateInfo
        if (renderData == null) {
            // With no synced template and no render data there is nothing to build, so null is
            // returned.
            MessageLog.e(TAG, "templateId and templateInfo is null");
            return null;
        }

        // "native" returns a native template named by renderData's "name". "weex", "miniapp", any
        // other type or an empty type all reach renderWithDX; unknown types are logged first.
        if (!TextUtils.isEmpty(templateType)) {
            switch (templateType) {
                case "weex":
                case "miniapp":
                    // 小程序直接走动态模板
                    break;
                case "native":
                    LayoutInfo layoutInfo = new LayoutInfo();
                    layoutInfo.renderTemplate = new RenderTemplate();
                    layoutInfo.renderTemplate.name = renderData.getString("name");
                    layoutInfo.renderTemplate.renderType = "native";
                    layoutInfo.renderTemplate.renderData = renderData;
                    return layoutInfo;
                default:
                    MessageLog.e(TAG, "unsupport render type");
                    break;
            }
        }

        return renderWithDX(renderData);
    }



    @Override
    public LayoutStyle getLayoutStyle(String templateType, int templateId) {
        // Only templateId matters here; the card style is derived from the raw template JSON
        // string by the sync service.
        if (templateId > 0) {
            ITemplateSyncService templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
            String templateInfoStr = templateSyncService.getTemplateData(templateId);
            if (!TextUtils.isEmpty(templateInfoStr)) {
                LayoutStyle layoutStyle = new LayoutStyle();
                layoutStyle.cardStyle = templateSyncService.getLayoutStyle(templateInfoStr);
                return layoutStyle;
            }
        }
        // Reached for a non-positive id or when no template data is stored for it, so the caller
        // gets null.
        MessageLog.e(TAG, "template is invalid, id: " + templateId);
        return null;
    }

    /**
     * Wraps renderData unchanged in a template with the fixed name "__dinamicX" and render type
     * "dinamicX", the same pair used for synced layouts of type 3.
     */
    private LayoutInfo renderWithDX(JSONObject renderData) {

        LayoutInfo layoutInfo = new LayoutInfo();
        layoutInfo.renderTemplate = new RenderTemplate();
        layoutInfo.renderTemplate.name = "__dinamicX";
        layoutInfo.renderTemplate.renderType = "dinamicX";
        layoutInfo.renderTemplate.renderData = renderData;
        return layoutInfo;
    }
}
