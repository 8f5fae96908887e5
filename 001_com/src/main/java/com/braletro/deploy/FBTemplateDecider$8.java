package com.braletro.deploy;

import com.braletro.deploy.callback.FBTemplateDeciderCallbackFileFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderSingleFileModelCallback;
import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBSingleFileContent;
import com.braletro.support.utility.LogUtils;

import java.util.Collections;

/**
 * Adapts a single-file result into the package-file callback. The decider argument is not kept.
 */
public class FBTemplateDecider$8 extends FBTemplateDeciderSingleFileModelCallback {
    public final FBTemplateDeciderCallbackFileFromPkg.CallbackContext context;
    public final FBDeployReq request;
    public final FBTemplateDeciderCallbackFileFromPkg callback;

    public FBTemplateDecider$8(FBTemplateDecider decider, FBTemplateDeciderCallbackFileFromPkg.CallbackContext callbackContext, FBDeployReq deployReq, FBTemplateDeciderCallbackFileFromPkg fileCallback) {
        this.context = callbackContext;
        this.request = deployReq;
        this.callback = fileCallback;
    }

    @Override
    public void call(Object data, int resultCode) {
        // On this path hasUpdated is always false and the cost is always 0, whatever the result
        // code.
        this.context.resultCode = resultCode;
        this.context.hasUpdated = false;
        this.context.costTimeMillis = 0;
        FBSingleFileContent fileContent = null;
        // Null data and a failed conversion both fall through to onFailure. The conversion
        // exception is logged, not rethrown.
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
            // Success always delivers exactly one element.
            this.callback.onSuccess(Collections.singletonList(fileContent), this.context);
            return;
        }
        LogUtils.error("_updatePackageAndGetFileAsyncBlocking failed on " + this + " req " + this.request + " callback ctx: " + this.context);
        this.context.failedRequests.add(this.request);
        this.callback.onFailure(this.context);
    }
}
