/* Stand-in for the birdnest template deploy's template-list callback (com.braletro.deploy.callback.FBTemplateDeciderTemplateListModelCallback). See README. */
package com.braletro.deploy.callback;

/** Hears the list of templates an update found (JSON text: template info by key), with its result code. */
public abstract class FBTemplateDeciderTemplateListModelCallback {
    protected final FBTemplateDeciderCallback.CallbackContext callbackContext;

    public FBTemplateDeciderTemplateListModelCallback(FBTemplateDeciderCallback.CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public abstract void call(String json, int resultCode);
}
