/* Stand-in for the birdnest template deploy's single-file callback (com.braletro.deploy.callback.FBTemplateDeciderSingleFileModelCallback). See README. */
package com.braletro.deploy.callback;

/** Hears the raw result of one file or template read from a package, with its result code. */
public abstract class FBTemplateDeciderSingleFileModelCallback {
    public abstract void call(Object data, int resultCode);
}
