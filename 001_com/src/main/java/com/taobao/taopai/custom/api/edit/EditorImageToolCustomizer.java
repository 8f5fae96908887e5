/*
 * Abstract image-editor customizer that also serves as a module factory; subclasses supply the
 * edit-module configuration as JSON.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

/**
 * @desc: 自定义图片编辑器中功能工作~
 **/
public abstract class EditorImageToolCustomizer extends TaopaiCustomizer implements IModuleFactory {

    public abstract JSONObject getEditModuleConfig();

    @Override
    public int getTargetFeature() {
        // Fixed feature id 5, where the video editor customizer returns 2.
        return 5;
    }
}
