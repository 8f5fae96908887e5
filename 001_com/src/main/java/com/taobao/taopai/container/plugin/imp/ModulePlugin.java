/*
 * Record plugin registered under the name plugin_module that reads an action from a parameter map
 * and shows or closes a named module through the module manager inherited from its base class.
 */
package com.taobao.taopai.container.plugin.imp;

import android.os.Bundle;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class ModulePlugin extends AbstractRecordPlugin {

    @Override
    public String getName() {
        return "plugin_module";
    }

    @Override
    public void excute(Object params, IPlugin.PluginCallback callback) {
        // params must be a Map whose action entry is a non-null String; module_name and
        // module_bundle are passed through as found.
        Map paramsMap = (Map) params;
        String action = (String) paramsMap.get("action");
        String moduleName = (String) paramsMap.get("module_name");
        Bundle bundle = (Bundle) paramsMap.get("module_bundle");
        // Actions other than these two do nothing, and the callback is not used on any path.
        if (action.equals("showCustomModule")) {
            mModuleManager.showModule(moduleName, bundle);
        } else if (action.equals("closeCustomModule")) {
            mModuleManager.closeModule(moduleName);
        }
    }
}
