/* Stand-in for the birdnest template deploy's idle-update options (com.braletro.deploy.model.FBIdleUpdateOptions). See README. */
package com.braletro.deploy.model;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;

/** How an idle update runs: which of the templates found are downloaded. */
public class FBIdleUpdateOptions {
    private final ShouldDownloadHandler shouldDownloadHandler;

    public FBIdleUpdateOptions(ShouldDownloadHandler shouldDownloadHandler) {
        this.shouldDownloadHandler = shouldDownloadHandler;
    }

    public ShouldDownloadHandler getShouldDownloadHandler() {
        return shouldDownloadHandler;
    }

    /** Says whether a template found by the update is downloaded. */
    public interface ShouldDownloadHandler {
        boolean shouldUpdate(FBFullTplInfo info, FBTemplateDeciderCallback.CallbackContext context);
    }
}
