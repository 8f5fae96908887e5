/*
 * Stores curtain settings that arrive as action/data maps and exposes them through getters.
 * Gravity and color hold -1, and the ratio holds null, until a matching action binds a value.
 */
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class CurtainPlugin implements IPlugin {

    private int customGravity = -1;
    private int customColor = -1;
    private int[] customRatio;

    @Override
    public String getName() {
        return "plugin_curatain";
    }

    @Override
    public void excute(Object param, PluginCallback callback) {
        Map maps = (Map) param;
        String action = (String) maps.get("action");
        // A null action throws here, because a switch on a String calls hashCode. An unknown
        // action changes nothing.
        switch (action) {
            case "bind_ratio":
                // A value of the wrong type is ignored, and the previous setting is kept.
                if (maps.get("data") instanceof int[]) {
                    customRatio = (int[]) maps.get("data");
                }
                break;
            case "bind_gravity":
                if (maps.get("data") instanceof Integer) {
                    customGravity = (int) maps.get("data");
                }
                break;
            case "bind_backgroundcolor":
                if (maps.get("data") instanceof Integer) {
                    customColor = (int) maps.get("data");
                }
                break;
        }
        // The callback gets the original map after every action, known or unknown, so callback
        // must not be null.
        callback.callback(param);
    }

    public int[] getCustomRatio() {
        return customRatio;
    }

    public int getCustomGravity() {
        return customGravity;
    }

    public int getCustomColor() {
        return customColor;
    }
}
