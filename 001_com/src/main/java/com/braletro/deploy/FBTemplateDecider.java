/*
 * Keeps one template decider per business type and turns the engine's asynchronous answers into
 * single success or failure calls on the caller's callbacks. create registers deciders in the
 * shared instances map. The idle-update callback parses a JSON object of template infos and
 * filters them through the options' shouldDownload handler. It then starts one download per kept
 * info through basicDownloadTplByTplInfo and waits on a latch until every download has answered
 * before reporting the collected contents. Each download answer updates the shared callback
 * context and passes its template to handleTemplateResult. The two package callbacks convert one
 * data object into a file or template model and report it as a one-element list or as a failure.
 */
package com.braletro.deploy;

import android.text.TextUtils;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;
import com.braletro.deploy.callback.FBTemplateDeciderCallbackFileFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderCallbackTplFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderSingleFileModelCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateListModelCallback;
import com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback;
import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBFullTplInfo;
import com.braletro.deploy.model.FBIdleUpdateOptions;
import com.braletro.deploy.model.FBSingleFileContent;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.deploy.model.FBTemplateDeciderCreateOptions;
import com.braletro.support.utility.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/** Decides which template version a business uses; one decider per business type, kept in {@link #instances}. */
public class FBTemplateDecider {
    /**
     * Shared across threads. The synchronized check-then-put in create keeps a single decider per
     * business type even when two callers race, which the concurrent map alone would not
     * guarantee.
     */
    public static final Map<String, FBTemplateDecider> instances = new ConcurrentHashMap<>();

    public final String bizType;
    public final FBTemplateDeciderCreateOptions options;
    /** The template engine's handle of this decider: this build has no engine library, so it is 0. */
    public final long handle = 0;
    /** The templates downloads have brought, in the order they came. */
    public final List<FBTemplateContent> templates = Collections.synchronizedList(new ArrayList<FBTemplateContent>());

    /**
     * Private, so deciders come only from create and all of them land in instances.
     */
    private FBTemplateDecider(String bizType, FBTemplateDeciderCreateOptions options) {
        this.bizType = bizType;
        this.options = options;
    }

    /** The decider of the business type: the one made earlier, else a new one with these options. */
    public static synchronized FBTemplateDecider create(String bizType, FBTemplateDeciderCreateOptions options) {
        // A later call with the same business type returns the first decider and ignores its
        // options. A null bizType makes ConcurrentHashMap.get throw NullPointerException.
        FBTemplateDecider decider = instances.get(bizType);
        if (decider == null) {
            decider = new FBTemplateDecider(bizType, options);
            instances.put(bizType, decider);
        }
        return decider;
    }

    /** Reports a template error event (code) of this business, with the template id and message. */
    public void report(String tplId, String code, String detail, String message) {
        // The event only goes to the error log as one line; nothing else receives it.
        LogUtils.error("report " + bizType + " " + code + " tpl:" + tplId + " " + detail + " " + message);
    }

    /** Takes a download's template (null: the download failed, nothing is kept). */
    public void handleTemplateResult(FBTemplateContent content, FBTemplateDeciderCallback.CallbackContext context) {
        if (content != null) {
            templates.add(content);
        }
    }

    /**
     * Downloads the template the info (JSON) names through the engine. This build has no engine and
     * fetches nothing, so the download fails at once: no template, status 1.
     */
    public static void basicDownloadTplByTplInfo(long handle, String tplInfo, FBTemplateDeciderTemplateModelCallback callback) {
        // The arguments are content, localInfo, updateResult, time, status and updateSource. A
        // null content with a nonzero status is what the download callback treats as a failure,
        // and the callback runs on the caller's thread before this method returns.
        callback.call(null, null, 0, 0L, 1, 0);
    }

    /**
     * Receives the engine's list of templates due for an idle update and finishes the whole
     * update. It filters the list, downloads each template, waits for all downloads, then calls
     * the callback once with onSuccess or onFailure. contents collects the downloaded templates
     * and is what onSuccess receives.
     */
    public static class IdleUpdateListCallback extends FBTemplateDeciderTemplateListModelCallback {
        public final FBTemplateDecider decider;
        public final FBTemplateDeciderCallback callback;
        public final FBTemplateDeciderCallback.CallbackContext failureContext;
        public final FBIdleUpdateOptions idleUpdateOptions;
        public final ArrayList contents;

        /**
         * callbackContext goes to the superclass and is shared by every download of this update.
         * failureContext is the one handed to onFailure when the list itself cannot be used.
         */
        public IdleUpdateListCallback(FBTemplateDecider decider, FBTemplateDeciderCallback.CallbackContext callbackContext, FBTemplateDeciderCallback callback, FBTemplateDeciderCallback.CallbackContext failureContext, FBIdleUpdateOptions idleUpdateOptions, ArrayList contents) {
            super(callbackContext);
            this.decider = decider;
            this.callback = callback;
            this.failureContext = failureContext;
            this.idleUpdateOptions = idleUpdateOptions;
            this.contents = contents;
        }

        @Override
        public void call(String json, int resultCode) {
            // Recorded first, so every later outcome, including failures, carries the engine's
            // result code.
            this.callbackContext.resultCode = resultCode;
            JSONObject jsonObject = null;
            // Any exception thrown while handling an empty or unreadable response is reported as
            // idleOverallEx and ends in onFailure.
            try {
                // a malformed response is recorded and then treated like an empty one
                try {
                    if (!TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject(json);
                    }
                } catch (Throwable t) {
                    this.callbackContext.errors.add(t);
                }
                // An empty or unreadable object means there is nothing to download. With result
                // code 0 this is a normal no-update success with an empty list; otherwise it is a
                // missing-templates failure. Example: json "{}" with resultCode 0 gives
                // onSuccess([]), while json null with resultCode 5 gives onFailure.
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
            // Each key's value is one template info as a JSON string. The keys are only used to
            // look the values up.
            JSONArray names = jsonObject.names();
            // names() gives null for an object without keys, and the guard then keeps size at 0.
            int size = names == null ? 0 : names.length();
            ArrayList rawInfos = new ArrayList();
            ArrayList infos = new ArrayList();
            // One bad entry does not stop the loop. Its exception is reported as idleFilterEx and
            // recorded, and its info goes to failedRequests if it was parsed. The remaining
            // entries still proceed.
            for (int i = 0; i < size; i++) {
                String tplId = "";
                FBFullTplInfo info = null;
                try {
                    String rawInfo = jsonObject.getString(names.getString(i));
                    info = FBFullTplInfo.fromJSONString(rawInfo);
                    // Only infos the options' handler accepts are downloaded. rawInfos and infos
                    // are filled together, so index i refers to the same template in both lists.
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
                    if (info != null) {
                        this.callbackContext.failedRequests.add(info);
                    }
                    LogUtils.error("_triggerIdleUpdateAsync filter error, cb: " + this.callbackContext, t);
                }
            }
            // The latch counts one per accepted info. With none accepted it starts at 0, await
            // returns at once, and onSuccess receives contents unchanged.
            int count = infos.size();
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
                // Each download goes through the decider's handle together with the raw JSON
                // string, not the parsed info.
                long handle = this.decider.handle;
                String rawInfo = (String) rawInfos.get(i);
                // The anonymous callback captures info, tplId and index from this iteration, so
                // each answer is booked against its own request.
                FBTemplateDeciderTemplateModelCallback templateCallback = new FBTemplateDeciderTemplateModelCallback(this.callbackContext) {

                    @Override // com.braletro.deploy.callback.FBTemplateDeciderTemplateModelCallback
                    public void call(FBTemplateContent templateContent, String localInfo, int updateResult, long time, int status, int updateSource) {
                        // Result 3 marks a force update, and the flag stays set for later downloads.
                        // hasUpdated also stays set once any download reports a force update or a
                        // nonzero result.
                        synchronized (this.callbackContext) {
                            this.callbackContext.isForceUpdated = this.callbackContext.isForceUpdated || updateResult == 3;
                            this.callbackContext.hasUpdated = this.callbackContext.hasUpdated || this.callbackContext.isForceUpdated || updateResult != 0;
                            // Overwritten on every answer, so after all downloads it holds the
                            // source of whichever download answered last.
                            this.callbackContext.updateSource = updateSource;
                        }
                        // A local info that fails to parse is reported as delayedLocalEx, but it
                        // does not change whether this download counts as a success.
                        try {
                            if (!TextUtils.isEmpty(localInfo)) {
                                this.callbackContext.locals.add(FBFullTplInfo.fromJSONString(localInfo));
                            }
                        } catch (Throwable t) {
                            FBTemplateDecider templateDecider = IdleUpdateListCallback.this.decider;
                            String message = t.getMessage();
                            Map<String, FBTemplateDecider> map = FBTemplateDecider.instances;
                            templateDecider.report(tplId, "e:decider:delayedLocalEx", "", message);
                            LogUtils.error("_triggerIdleUpdateAsync got an error when adding locals", t);
                        }
                        // A failure needs both missing content and a nonzero status. Example:
                        // (null, status 1) fails, while (null, status 0) counts as a success and
                        // adds null to contents.
                        if (templateContent == null && status != 0) {
                            IdleUpdateListCallback.this.decider.handleTemplateResult((FBTemplateContent) null, this.callbackContext);
                            this.callbackContext.failedRequests.add(info);
                            LogUtils.error("_triggerIdleUpdateAsync failed to download #" + index + " " + info);
                        } else {
                            this.callbackContext.successRequests.add(info);
                            IdleUpdateListCallback.this.contents.add(templateContent);
                            IdleUpdateListCallback.this.decider.handleTemplateResult(templateContent, this.callbackContext);
                            LogUtils.info("_triggerIdleUpdateAsync succeed to download #" + index + " " + info);
                        }
                        // Reached on both branches after all bookkeeping, so when await returns,
                        // every download's results are in the context. The count must drop exactly
                        // once per download, or await keeps waiting.
                        latch.countDown();
                    }
                };
                // Downloads start one after another on this thread. With this build's
                // basicDownloadTplByTplInfo, each callback runs before the call returns, so every
                // request fails and the latch is already 0 by the time of the await.
                FBTemplateDecider.basicDownloadTplByTplInfo(handle, rawInfo, templateCallback);
            }
            try {
                // Blocks the calling thread until each download has answered.
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the update with onFailure on the shared callback context,
                // reported as idleOverallEx. Templates already downloaded stay in contents and in
                // the decider's templates.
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
            // onSuccess receives the same list object this callback was built with, now with this
            // run's downloaded templates appended.
            this.callback.onSuccess(this.contents, this.callbackContext);
        }
    }

    /**
     * Turns the engine's answer for a single file from a package into an FBSingleFileContent and
     * reports it once to the file callback. The decider argument is not kept.
     */
    public static class PackageFileCallback extends FBTemplateDeciderSingleFileModelCallback {
        public final FBTemplateDeciderCallbackFileFromPkg.CallbackContext context;
        public final FBDeployReq request;
        public final FBTemplateDeciderCallbackFileFromPkg callback;

        public PackageFileCallback(FBTemplateDecider decider, FBTemplateDeciderCallbackFileFromPkg.CallbackContext callbackContext, FBDeployReq deployReq, FBTemplateDeciderCallbackFileFromPkg fileCallback) {
            this.context = callbackContext;
            this.request = deployReq;
            this.callback = fileCallback;
        }

        @Override
        public void call(Object data, int resultCode) {
            // resultCode, hasUpdated and costTimeMillis are set on every answer, so a reused
            // context carries none of these values over from an earlier request.
            this.context.resultCode = resultCode;
            this.context.hasUpdated = false;
            this.context.costTimeMillis = 0;
            FBSingleFileContent fileContent = null;
            // A null data object and one whose conversion throws both end as a failure. Conversion
            // errors are only logged.
            if (data != null) {
                try {
                    fileContent = FBSingleFileContent.from(data);
                } catch (Exception e) {
                    LogUtils.error("cannot convert to model", e);
                }
            }
            if (fileContent != null) {
                this.context.successRequests.add(this.request);
                LogUtils.info("_updatePackageAndGetFileAsyncBlocking success on " + this + " req: " + this.request + " callback ctx: " + this.context);
                // A success always carries exactly one element.
                this.callback.onSuccess(Collections.singletonList(fileContent), this.context);
                return;
            }
            LogUtils.error("_updatePackageAndGetFileAsyncBlocking failed on " + this + " req " + this.request + " callback ctx: " + this.context);
            this.context.failedRequests.add(this.request);
            this.callback.onFailure(this.context);
        }
    }

    /**
     * Follows the same flow as PackageFileCallback, but converts through
     * FBTemplateContent.fromDataObject and reports to the template callback.
     */
    public static class PackageTemplateCallback extends FBTemplateDeciderSingleFileModelCallback {
        public final FBTemplateDeciderCallbackTplFromPkg.CallbackContext context;
        public final FBDeployReq request;
        public final FBTemplateDeciderCallbackTplFromPkg callback;

        public PackageTemplateCallback(FBTemplateDecider decider, FBTemplateDeciderCallbackTplFromPkg.CallbackContext callbackContext, FBDeployReq deployReq, FBTemplateDeciderCallbackTplFromPkg tplCallback) {
            this.context = callbackContext;
            this.request = deployReq;
            this.callback = tplCallback;
        }

        @Override
        public void call(Object data, int resultCode) {
            this.context.resultCode = resultCode;
            this.context.hasUpdated = false;
            this.context.costTimeMillis = 0;
            FBTemplateContent templateContent = null;
            if (data != null) {
                try {
                    templateContent = FBTemplateContent.fromDataObject(data);
                } catch (Exception e) {
                    LogUtils.error("cannot convert to model", e);
                }
            }
            if (templateContent != null) {
                this.context.successRequests.add(this.request);
                LogUtils.info("_updatePackageAndGetTemplateAsyncBlocking success on " + this + " req: " + this.request + " callback ctx: " + this.context);
                this.callback.onSuccess(Collections.singletonList(templateContent), this.context);
                return;
            }
            LogUtils.error("_updatePackageAndGetTemplateAsyncBlocking failed on " + this + " req " + this.request + " callback ctx: " + this.context);
            this.context.failedRequests.add(this.request);
            this.callback.onFailure(this.context);
        }
    }
}
