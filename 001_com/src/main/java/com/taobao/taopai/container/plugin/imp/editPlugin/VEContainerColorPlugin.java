/*
 * Sets the background of the FrameLayout given at construction from the "container_color" map
 * entry. That int is treated as a color resource id and resolved against the layout's context.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VEContainerColorPlugin implements IPlugin {

    private FrameLayout mLayout;

    public VEContainerColorPlugin(FrameLayout layout) {
        mLayout = layout;
    }

    @Override
    public String getName() {
        return "plugin_container_color";
    }

    @Override
    public void excute(Object param, PluginCallback callback) {
        Map map = (Map) param;
        // Throws if the key is absent, because the null value is unboxed.
        int color = (int) map.get("container_color");
        mLayout.setBackgroundColor(ContextCompat.getColor(mLayout.getContext(), color));
    }
}
