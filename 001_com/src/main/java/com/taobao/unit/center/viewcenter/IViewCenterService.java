package com.taobao.unit.center.viewcenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.WidgetInterface;

/** Makes card widgets from unit-center templates and binds data to them. */
public interface IViewCenterService {

    /** The widget for a layout, or null when no renderer takes it. */
    @Nullable
    WidgetInterface createView(Context context, LayoutInfo layoutInfo);

    /** The widget for a synced template id, or null when the id is unknown. */
    @Nullable
    WidgetInterface createView(Context context, int templateId);

    /** Binds data to a widget made here; identifier names the user's account. */
    void renderView(WidgetInterface widgetInterface, String identifier, JSONObject data);

    /** Lets go of every widget made here. */
    void dispose();
}
