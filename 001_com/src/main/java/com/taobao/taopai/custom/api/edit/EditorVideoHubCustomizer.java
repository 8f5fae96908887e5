package com.taobao.taopai.custom.api.edit;

import android.text.TextUtils;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.HashMap;

/**
 * A customizer of the video editor's hub (feature 4): it makes the hub's modules by name (the
 * hub itself is "customizer_hub"); a module made once is kept and given again.
 */
public abstract class EditorVideoHubCustomizer extends TaopaiCustomizer {

    private final HashMap<String, CustomModule> mModules = new HashMap<>();

    @Override
    public int getTargetFeature() {
        return EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER;
    }

    /** The module of that name; null for an empty name or one this customizer does not make. */
    public final CustomModule getModule(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        CustomModule module = mModules.get(moduleName);
        if (module == null) {
            module = onCreateModule(moduleName);
            if (module != null) {
                mModules.put(moduleName, module);
            }
        }
        return module;
    }

    protected abstract CustomModule onCreateModule(String moduleName);
}
