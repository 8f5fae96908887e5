package com.braletro.deploy;

import com.braletro.deploy.callback.FBTemplateDeciderCallbackTplFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderSingleFileModelCallback;
import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.support.utility.LogUtils;

import java.util.Collections;

/**
 * Adapts a single-file result into the package-template callback. The decider argument is not
 * kept.
 */
public class FBTemplateDecider$9 extends FBTemplateDeciderSingleFileModelCallback {
    public final FBTemplateDeciderCallbackTplFromPkg.CallbackContext context;
    public final FBDeployReq request;
    public final FBTemplateDeciderCallbackTplFromPkg callback;

    public FBTemplateDecider$9(FBTemplateDecider decider, FBTemplateDeciderCallbackTplFromPkg.CallbackContext callbackContext, FBDeployReq deployReq, FBTemplateDeciderCallbackTplFromPkg tplCallback) {
        this.context = callbackContext;
        this.request = deployReq;
        this.callback = tplCallback;
    }

    @Override
    public void call(Object data, int resultCode) {
        // On this path hasUpdated is always false and the cost is always 0, whatever the result
        // code.
        this.context.resultCode = resultCode;
        this.context.hasUpdated = false;
        this.context.costTimeMillis = 0;
        FBTemplateContent templateContent = null;
        // Null data and a failed conversion both fall through to onFailure. The conversion
        // exception is logged, not rethrown.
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
            // Success always delivers exactly one element.
            this.callback.onSuccess(Collections.singletonList(templateContent), this.context);
            return;
        }
        LogUtils.error("_updatePackageAndGetTemplateAsyncBlocking failed on " + this + " req " + this.request + " callback ctx: " + this.context);
        this.context.failedRequests.add(this.request);
        this.callback.onFailure(this.context);
    }
}
