/* Stand-in for the video SDK's default customizer provider (com.taobao.taopai.custom.imp.defaultCustom): its default customizations; plain, customizes nothing. */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

/**
 * The video module's default customizations. Plain: it customizes no feature, so every page
 * keeps its built-in look and modules.
 */
public class DefaultCustomizerProvider extends AbstractCustomizerProvider {

    @Override
    protected void onLoaded() {
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public String getBizName() {
        return "default";
    }

    @Override
    public TaopaiCustomizer onGetCustomizer(int feature) {
        return null;
    }
}
