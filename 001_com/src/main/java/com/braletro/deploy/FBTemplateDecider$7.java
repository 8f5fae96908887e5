package com.braletro.deploy;

import android.text.TextUtils;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateListModelCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback;
import com.braletro.deploy.model.FBFullTplInfo;
import com.braletro.deploy.model.FBIdleUpdateOptions;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.support.utility.LogUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the template list returned by an idle update: keeps the entries the download handler
 * accepts, downloads each one, waits for all of them, then reports the collected contents once.
 */
public class FBTemplateDecider$7 extends FBTemplateDeciderTemplateListModelCallback {
    public final FBTemplateDecider decider;
    public final FBTemplateDeciderCallback callback;
    public final FBTemplateDeciderCallback.CallbackContext failureContext;
    public final FBIdleUpdateOptions idleUpdateOptions;
    public final ArrayList contents;

    public FBTemplateDecider$7(FBTemplateDecider decider, FBTemplateDeciderCallback.CallbackContext callbackContext, FBTemplateDeciderCallback callback, FBTemplateDeciderCallback.CallbackContext failureContext, FBIdleUpdateOptions idleUpdateOptions, ArrayList contents) {
        super(callbackContext);
        this.decider = decider;
        this.callback = callback;
        this.failureContext = failureContext;
        this.idleUpdateOptions = idleUpdateOptions;
        this.contents = contents;
    }

    @Override
    public void call(String json, int resultCode) {
        // Stored first so that every exit path, success or failure, carries the result code.
        this.callbackContext.resultCode = resultCode;
        JSONObject jsonObject = null;
        try {
            // a malformed response is recorded and then treated like an empty one
            try {
                if (!TextUtils.isEmpty(json)) {
                    jsonObject = new JSONObject(json);
                }
            } catch (Throwable t) {
                this.callbackContext.errors.add(t);
            }
            // Null, malformed and "{}" responses all end here. With result code 0 this counts as
            // "nothing to update" and succeeds with an empty list; any other code is a failure.
            if (jsonObject == null || jsonObject.length() == 0) {
                if (resultCode == 0) {
                    LogUtils.info("_triggerIdleUpdateAsync nothing to update, cb: " + this.callbackContext);
                    this.callback.onSuccess(new ArrayList(), this.callbackContext);
                    return;
                }
                FBTemplateDecider templateDecider = this.decider;
                Map<String, FBTemplateDecider> map = FBTemplateDecider.instances;
                templateDecider.report("", "e:decider:idleMissingTpls", "", "");
                LogUtils.error("_triggerIdleUpdateAsync error, no tpls, cb: " + this.callbackContext);
                // The early failures report with failureContext; the interrupted path below uses
                // callbackContext.
                this.callback.onFailure(this.failureContext);
                return;
            }
        } catch (Throwable t) {
            FBTemplateDecider templateDecider = this.decider;
            String message = t.getMessage();
            Map<String, FBTemplateDecider> map = FBTemplateDecider.instances;
            templateDecider.report("", "e:decider:idleOverallEx", "", message);
            this.callbackContext.errors.add(t);
            LogUtils.error("_triggerIdleUpdateAsync error, cb: " + this.callbackContext, t);
            this.callback.onFailure(this.failureContext);
            return;
        }
        JSONArray names = jsonObject.names();
        // names() returns null for an object with no keys, so size falls back to 0.
        int size = names == null ? 0 : names.length();
        ArrayList rawInfos = new ArrayList();
        ArrayList infos = new ArrayList();
        for (int i = 0; i < size; i++) {
            // Never reassigned, so filter errors are reported without a template id.
            String tplId = "";
            FBFullTplInfo info = null;
            try {
                String rawInfo = jsonObject.getString(names.getString(i));
                info = FBFullTplInfo.fromJSONString(rawInfo);
                // Only accepted entries are kept. rawInfos and infos grow together, so index i
                // refers to the same template in both lists.
                if (this.idleUpdateOptions.getShouldDownloadHandler().shouldUpdate(info, this.callbackContext)) {
                    rawInfos.add(rawInfo);
                    infos.add(info);
                    this.callbackContext.requests.add(info);
                }
            } catch (Throwable t) {
                FBTemplateDecider templateDecider = this.decider;
                String message = t.getMessage();
                Map<String, FBTemplateDecider> map = FBTemplateDecider.instances;
                templateDecider.report(tplId, "e:decider:idleFilterEx", "", message);
                this.callbackContext.errors.add(t);
                // info is still null when parsing failed, so only parsed entries can be recorded
                // as failed requests.
                if (info != null) {
                    this.callbackContext.failedRequests.add(info);
                }
                LogUtils.error("_triggerIdleUpdateAsync filter error, cb: " + this.callbackContext, t);
            }
        }
        int count = infos.size();
        // One count per accepted template. With none accepted, await() returns at once and success
        // is reported with whatever contents already holds.
        final CountDownLatch latch = new CountDownLatch(count);
        for (int i = 0; i < count; i++) {
            final FBFullTplInfo info = (FBFullTplInfo) infos.get(i);
            final String tplId;
            if (info != null) {
                tplId = info.getTplId();
            } else {
                tplId = "";
            }
            final int index = i;
            long handle = this.decider.handle;
            String rawInfo = (String) rawInfos.get(i);
            // May run on another thread. countDown() is reached on every path through call(),
            // including when the local info cannot be parsed.
            FBTemplateDeciderTemplateModelCallback templateCallback = new FBTemplateDeciderTemplateModelCallback(this.callbackContext) {

                @Override // com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback
                public void call(FBTemplateContent templateContent, String localInfo, int updateResult, long time, int status, int updateSource) {
                    // Result 3 marks a force update, and the flag stays set for later downloads.
                    // hasUpdated also stays set once any download reports a force update or a
                    // nonzero result.
                    synchronized (this.callbackContext) {
                        this.callbackContext.isForceUpdated = this.callbackContext.isForceUpdated || updateResult == 3;
                        this.callbackContext.hasUpdated = this.callbackContext.hasUpdated || this.callbackContext.isForceUpdated || updateResult != 0;
                        this.callbackContext.updateSource = updateSource;
                    }
                    try {
                        if (!TextUtils.isEmpty(localInfo)) {
                            this.callbackContext.locals.add(FBFullTplInfo.fromJSONString(localInfo));
                        }
                    } catch (Throwable t) {
                        FBTemplateDecider templateDecider = FBTemplateDecider$7.this.decider;
                        String message = t.getMessage();
                        Map<String, FBTemplateDecider> map = FBTemplateDecider.instances;
                        templateDecider.report(tplId, "e:decider:delayedLocalEx", "", message);
                        LogUtils.error("_triggerIdleUpdateAsync got an error when adding locals", t);
                    }
                    // Failure needs both a null content and a nonzero status. A null content with
                    // status 0 counts as success, so a null can be added to contents.
                    if (templateContent == null && status != 0) {
                        FBTemplateDecider$7.this.decider.handleTemplateResult((FBTemplateContent) null, this.callbackContext);
                        this.callbackContext.failedRequests.add(info);
                        LogUtils.error("_triggerIdleUpdateAsync failed to download #" + index + " " + info);
                    } else {
                        this.callbackContext.successRequests.add(info);
                        FBTemplateDecider$7.this.contents.add(templateContent);
                        FBTemplateDecider$7.this.decider.handleTemplateResult(templateContent, this.callbackContext);
                        LogUtils.info("_triggerIdleUpdateAsync succeed to download #" + index + " " + info);
                    }
                    latch.countDown();
                }
            };
            // Each download receives the raw JSON string rather than the parsed model.
            FBTemplateDecider.basicDownloadTplByTplInfo(handle, rawInfo, templateCallback);
        }
        try {
            // Blocks the calling thread, with no timeout, until every accepted download has called
            // back.
            latch.await();
        } catch (InterruptedException e) {
            FBTemplateDecider templateDecider = this.decider;
            String message = e.getMessage();
            Map<String, FBTemplateDecider> map = FBTemplateDecider.instances;
            templateDecider.report("", "e:decider:idleOverallEx", "", message);
            this.callbackContext.errors.add(e);
            LogUtils.error("_triggerIdleUpdateAsync err interrupted, cb: " + this.callbackContext, e);
            this.callback.onFailure(this.callbackContext);
            return;
        }
        LogUtils.info("_triggerIdleUpdateAsync all done: " + this.contents + " cb: " + this.callbackContext);
        // contents is the list passed in at construction. Entries are in callback order, not
        // request order.
        this.callback.onSuccess(this.contents, this.callbackContext);
    }
}
