package com.taobao.unit.center.viewcenter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.unit.center.viewcenter.config.LayoutStyle;

/** Finds the layout (and its style) of a card template. */
public interface ITemplateService {

    /** The layout for a template type or id, or built from renderData; null when none is found. */
    LayoutInfo getLayoutInfo(String templateType, int templateId, JSONObject renderData);

    /** The style of a synced template, or null. */
    LayoutStyle getLayoutStyle(String templateType, int templateId);
}
