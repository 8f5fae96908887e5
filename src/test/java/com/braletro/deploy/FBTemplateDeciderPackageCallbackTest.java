/*
 * Feeds package-read bodies to FBTemplateDecider.PackageFileCallback and PackageTemplateCallback
 * through call, with a null decider. Each test then inspects both the user callback and the
 * CallbackContext that the callback filled, recording the outcome in a one-element array from an
 * anonymous callback. A file body is delivered unchanged as one FBSingleFileContent; a template
 * body must parse as JSON or the request is marked failed.
 */
package com.braletro.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braletro.deploy.callback.FBTemplateDeciderCallbackFileFromPkg;
import com.braletro.deploy.callback.FBTemplateDeciderCallbackTplFromPkg;
import com.braletro.deploy.model.FBDeployReq;
import com.braletro.deploy.model.FBSingleFileContent;
import com.braletro.deploy.model.FBTemplateContent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A file or template read from a package: one content on success, never counted as updated; a bad one fails the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FBTemplateDeciderPackageCallbackTest {

    @Test
    public void aFileReadFromThePackageIsDeliveredAloneAndNotCountedAsUpdated() {
        FBTemplateDeciderCallbackFileFromPkg.CallbackContext ctx = new FBTemplateDeciderCallbackFileFromPkg.CallbackContext();
        // Preset to non-default values so the test can see the callback reset them: hasUpdated to
        // false and costTimeMillis to 0.
        ctx.hasUpdated = true;
        ctx.costTimeMillis = 40;
        FBDeployReq req = new FBDeployReq();
        Object[] got = new Object[1];
        new FBTemplateDecider.PackageFileCallback(null, ctx, req, new FBTemplateDeciderCallbackFileFromPkg() {
            @Override
            public void onSuccess(List<FBSingleFileContent> contents, CallbackContext context) {
                got[0] = contents;
            }

            @Override
            public void onFailure(CallbackContext context) {
                got[0] = "failed";
            }
        }).call("body{}", 2);

        // Unchecked cast; onSuccess stored the list exactly as it received it.
        List<FBSingleFileContent> contents = (List<FBSingleFileContent>) got[0];
        assertEquals(1, contents.size());
        assertEquals("body{}", contents.get(0).content);
        // The code passed to call, 2, is stored as resultCode even on success.
        assertEquals(2, ctx.resultCode);
        assertFalse(ctx.hasUpdated);
        assertEquals(0, ctx.costTimeMillis);
        // The request object itself is recorded as successful, checked by identity.
        assertSame(req, ctx.successRequests.get(0));
    }

    @Test
    public void aTemplateThatIsNoJsonFailsTheRequest() {
        FBTemplateDeciderCallbackTplFromPkg.CallbackContext ctx = new FBTemplateDeciderCallbackTplFromPkg.CallbackContext();
        FBDeployReq req = new FBDeployReq();
        Object[] got = new Object[1];
        new FBTemplateDecider.PackageTemplateCallback(null, ctx, req, new FBTemplateDeciderCallbackTplFromPkg() {
            @Override
            public void onSuccess(List<FBTemplateContent> contents, CallbackContext context) {
                got[0] = contents;
            }

            @Override
            public void onFailure(CallbackContext context) {
                got[0] = context;
            }
        }).call("<not json>", 0);

        // onFailure received the same context the callback was built with.
        assertSame(ctx, got[0]);
        assertTrue(ctx.successRequests.isEmpty());
        // The failed request is recorded and the success list stays empty.
        assertSame(req, ctx.failedRequests.get(0));
    }
}
