/* Stand-in for the birdnest template deploy's template callback (com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback). See README. */
package com.braletro.deploy.callback;

import com.braletro.deploy.model.FBTemplateContent;

/** Hears one template download: the template (null if none), the local info, update result, time, status and source. */
public abstract class FBTemplateDeciderTemplateModelCallback {
    protected final FBTemplateDeciderCallback.CallbackContext callbackContext;

    public FBTemplateDeciderTemplateModelCallback(FBTemplateDeciderCallback.CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public abstract void call(FBTemplateContent templateContent, String localInfo, int updateResult, long time, int status, int updateSource);
}
