/*
 * Turns a module's plugin command into a show or close call on the editor's module manager. The
 * param map's "action" picks which call runs, and both calls are keyed by "module_name".
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.os.Bundle;

import com.taobao.taopai.container.edit.module.EditorModuleManagerV2;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

/**
 * Shows and closes the video editor's modules for the modules that ask ("plugin_video_editor_module"
 * with a map of "action", "module_name" and "module_bundle").
 */
public class VEModulePlugin implements IPlugin {

    private final EditorModuleManagerV2 mModuleManager;

    public VEModulePlugin(EditorModuleManagerV2 moduleManager) {
        mModuleManager = moduleManager;
    }

    @Override
    public String getName() {
        return "plugin_video_editor_module";
    }

    @Override
    public void excute(Object param, PluginCallback callback) {
        // The param must be a Map, or the cast throws ClassCastException; a key that is not in the
        // map reads as null.
        Map map = (Map) param;
        String action = (String) map.get("action");
        String moduleName = (String) map.get("module_name");
        // Any other action, null included, does nothing. Only show passes the bundle, which is
        // null when the map has none.
        if ("showCustomModule".equals(action)) {
            mModuleManager.showModule(moduleName, (Bundle) map.get("module_bundle"));
        } else if ("closeCustomModule".equals(action)) {
            mModuleManager.closeModule(moduleName);
        }
    }
}
