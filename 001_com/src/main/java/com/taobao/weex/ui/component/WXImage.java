/*
 * Renders an image component as a plain Android ImageView; the nested creator lets the component
 * registry build one from an instance, a parent and the component data.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;

/** The image component, drawn by an image view. */
public class WXImage extends WXComponent<ImageView> {
    /** Makes image components. */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent,
                                          BasicComponentData basicComponentData) {
            // Passes the arguments through unchanged, so the creator adds no setup of its own.
            return new WXImage(instance, parent, basicComponentData);
        }
    }

    public WXImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        // The view is returned with no image set.
        return new ImageView(context);
    }
}
