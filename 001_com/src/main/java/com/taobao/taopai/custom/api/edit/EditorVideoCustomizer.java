/*
 * Abstract video-editor customizer that also serves as a module factory; subclasses supply the
 * edit-module configuration as JSON.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

/**
 * @desc: 自定义视频编辑器中功能~
 **/
public abstract class EditorVideoCustomizer extends TaopaiCustomizer implements IModuleFactory {

    public abstract JSONObject getEditModuleConfig();

    @Override
    public int getTargetFeature() {
        // Fixed feature id 2, where the image customizer returns 5.
        return 2;
    }
}
