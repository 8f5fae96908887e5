/* Stand-in for the video SDK's default customizer provider (com.taobao.taopai.custom.imp.defaultCustom): its default customizations; it gives the record page its hub ("customizer_hub", HubModule) and customizes nothing else. */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubModule;

import java.util.List;

/**
 * The video module's default customizations: the capture customizer (feature 0) whose hub module
 * is the record screen (HubModule, asked for by CustomModuleManager.initHub); no other feature is
 * customized, so the other pages keep their built-in modules.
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
        if (feature == TaopaiCustomizer.MEDIA_CAPTURE_CUSTOMIZER) {
            return new RecordCustomizer();
        }
        return null;
    }

    /** Makes the record page's hub from the params, recorder model and editor session it was given. */
    static class RecordCustomizer extends MediaCaptureCustomizer {

        @Override
        public IMediaCaptureModule onCreateModule(String moduleName) {
            if (NAME_HUB.equals(moduleName)) {
                return new HubModule(moduleName, taopaiParams, mRecorderModel, mMediaEditorSession);
            }
            return null;
        }

        @Override
        public List<IPlugin> getCustomPlugins() {
            return null;
        }

        @Override
        protected void onPageEnter() {
        }

        @Override
        public String getName() {
            return "default";
        }

        @Override
        protected void onInitialize() {
        }
    }
}
