/* Stand-in for the birdnest template deploy's package callback (com.braletro.deploy.callback.FBTemplateDeciderCallbackFileFromPkg). See README. */
package com.braletro.deploy.callback;

import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBSingleFileContent;

import java.util.ArrayList;
import java.util.List;

/** Hears the outcome of reading from a template package: the contents, or a failure, with what was asked. */
public abstract class FBTemplateDeciderCallbackFileFromPkg {
    public abstract void onSuccess(List<FBSingleFileContent> contents, CallbackContext context);

    public abstract void onFailure(CallbackContext context);

    /** What a request came to: its result code, whether anything was updated, its cost, and which requests worked. */
    public static class CallbackContext {
        public int resultCode;
        public boolean hasUpdated;
        public long costTimeMillis;
        public final List<FBDeployReq> successRequests = new ArrayList<>();
        public final List<FBDeployReq> failedRequests = new ArrayList<>();
    }
}
