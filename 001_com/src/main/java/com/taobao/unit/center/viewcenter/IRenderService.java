/*
 * Turns a layout into a widget; RenderServiceImpl does so from the render class pool.
 */
package com.taobao.unit.center.viewcenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;
import com.taobao.message.lab.comfrm.render.WidgetInterface;

/** Makes the widget that renders a layout. */
public interface IRenderService {

    /**
     * In RenderServiceImpl, null when the context, layout or template is missing, or no widget
     * class fits.
     */
    @Nullable
    WidgetInterface createWidget(Context context, LayoutInfo layoutInfo);
}
