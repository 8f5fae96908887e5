/* Stand-in for the birdnest template deploy's decider callback (com.braletro.deploy.callback.FBTemplateDeciderCallback). See README. */
package com.braletro.deploy.callback;

import com.braletro.deploy.model.FBFullTplInfo;
import com.braletro.deploy.model.FBTemplateContent;

import java.util.ArrayList;
import java.util.List;

/** Hears the outcome of a template update: the templates got, or a failure, with what happened on the way. */
public abstract class FBTemplateDeciderCallback {
    public abstract void onSuccess(List<FBTemplateContent> contents, CallbackContext context);

    public abstract void onFailure(CallbackContext context);

    /** What an update came to: result code, errors, the templates asked, got, failed and found locally, and whether anything was updated. */
    public static class CallbackContext {
        public int resultCode;
        public boolean isForceUpdated;
        public boolean hasUpdated;
        public int updateSource;
        public final List<Throwable> errors = new ArrayList<>();
        public final List<FBFullTplInfo> requests = new ArrayList<>();
        public final List<FBFullTplInfo> successRequests = new ArrayList<>();
        public final List<FBFullTplInfo> failedRequests = new ArrayList<>();
        public final List<FBFullTplInfo> locals = new ArrayList<>();
    }
}
