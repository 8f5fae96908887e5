package com.taobao.unit.center.viewcenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.ClassPool;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.message.lab.comfrm.render.WidgetInterface;

import java.lang.reflect.Constructor;

/**
 * Makes a widget for a layout from the widget class registered in the render {@link ClassPool}
 * under the layout's template name, else under its render type ("native", "dinamicX"). The widget
 * gets the layout as its view object at once, so that {@link ViewCenterServiceImpl#renderView} can
 * bind data to it; actions before that are dropped.
 */
public class RenderServiceImpl implements IRenderService {

    private static final String TAG = "RenderServiceImpl";

    @Nullable
    @Override
    public WidgetInterface createWidget(Context context, LayoutInfo layoutInfo) {
        if (context == null || layoutInfo == null || layoutInfo.renderTemplate == null) {
            return null;
        }
        Class<?> clazz = null;
        if (!TextUtils.isEmpty(layoutInfo.renderTemplate.name)) {
            clazz = ClassPool.instance().get(layoutInfo.renderTemplate.name);
        }
        if (clazz == null && !TextUtils.isEmpty(layoutInfo.renderTemplate.renderType)) {
            clazz = ClassPool.instance().get(layoutInfo.renderTemplate.renderType);
        }
        if (clazz == null || !WidgetInstance.class.isAssignableFrom(clazz)) {
            MessageLog.e(TAG, "no widget for " + layoutInfo.renderTemplate.name + "/" + layoutInfo.renderTemplate.renderType);
            return null;
        }
        try {
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            WidgetInstance<?> widget = (WidgetInstance<?>) constructor.newInstance(context);
            widget.bindViewObject(new ViewObject(layoutInfo, layoutInfo.renderTemplate.renderData),
                    new ActionDispatcher() {
                        @Override
                        public void dispatch(Action action) {
                            // no data is bound yet: nothing to act on
                        }
                    });
            return widget;
        } catch (Exception e) {
            MessageLog.e(TAG, "widget " + clazz.getName() + " cannot be made: " + e);
            return null;
        }
    }
}
