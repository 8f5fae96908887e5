/*
 * Connects the recording page's hub module to its screen. The base class makes the hub fragment
 * through createHubFragment, and both complete and updateState forward to that fragment.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.record.module.MediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * The recording page's hub module ("customizer_hub"): its hub fragment is the recording screen
 * ({@link HubFragment}); the recorder's states and its end go to that fragment.
 */
public class HubModule extends MediaCaptureModule {

    public HubModule(String name, TaopaiParams params, RecorderModel model, MediaEditorSession session) {
        super(name, params, model, session);
    }

    @Override
    protected MediaCaptureToolFragment createHubFragment() {
        return new HubFragment();
    }

    @Override
    public void complete(SequenceBuilder sequenceBuilder) {
        // With no hub fragment, the end of the recording is dropped, not kept for later.
        MediaCaptureToolFragment fragment = getHubFragment();
        if (fragment != null) {
            fragment.complete(sequenceBuilder);
        }
    }

    @Override
    public void updateState(String stateName, Object context) {
        // The cast holds because createHubFragment returns a HubFragment; a subclass that returns
        // another fragment type would make this throw.
        HubFragment fragment = (HubFragment) getHubFragment();
        if (fragment != null) {
            fragment.onStateUpdated(stateName, context);
        }
    }
}
