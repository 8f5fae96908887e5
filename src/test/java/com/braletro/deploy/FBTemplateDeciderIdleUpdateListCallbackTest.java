/*
 * Drives FBTemplateDecider.IdleUpdateListCallback directly by calling call with a JSON list body
 * and a result code. Whatever reaches the user callback lands in the two-slot outcome array. Each
 * case builds its decider through FBTemplateDecider.create, which keeps it in the static instances
 * map, so tearDown clears that map. The FBIdleUpdateOptions lambda decides for each template info
 * whether that template is accepted for download.
 */
package com.braletro.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braletro.deploy.callback.FBTemplateDeciderCallback;
import com.braletro.deploy.model.FBIdleUpdateOptions;
import com.braletro.deploy.model.FBTemplateContent;
import com.braletro.deploy.model.FBTemplateDeciderCreateOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An idle update's template list: empty is a success only with result 0; only accepted templates are downloaded and each outcome recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FBTemplateDeciderIdleUpdateListCallbackTest {
    /**
     * Slot 0 holds the delivered list or the marker "failed", and slot 1 holds the context passed
     * with it, so a test can tell ctx apart from the failure context.
     */
    private final Object[] outcome = new Object[2];
    private final FBTemplateDeciderCallback callback = new FBTemplateDeciderCallback() {
        @Override
        public void onSuccess(List<FBTemplateContent> contents, CallbackContext context) {
            outcome[0] = contents;
            outcome[1] = context;
        }

        @Override
        public void onFailure(CallbackContext context) {
            outcome[0] = "failed";
            outcome[1] = context;
        }
    };

    @After
    public void tearDown() {
        FBTemplateDecider.instances.clear();
    }

    @Test
    public void anEmptyListWithAnErrorCodeFailsWithTheFailureContext() {
        FBTemplateDeciderCallback.CallbackContext ctx = new FBTemplateDeciderCallback.CallbackContext();
        FBTemplateDeciderCallback.CallbackContext failure = new FBTemplateDeciderCallback.CallbackContext();
        FBTemplateDecider decider = FBTemplateDecider.create("cashier", new FBTemplateDeciderCreateOptions());
        // An empty object body with code 7: the list is empty and the code is not 0, so onFailure
        // runs with the separate failure context, while the code is still stored in ctx.
        new FBTemplateDecider.IdleUpdateListCallback(decider, ctx, callback, failure, new FBIdleUpdateOptions((i, c) -> true), new ArrayList()).call("{}", 7);

        assertEquals("failed", outcome[0]);
        assertSame(failure, outcome[1]);
        assertEquals(7, ctx.resultCode);
    }

    @Test
    public void onlyAcceptedTemplatesAreDownloadedAndAFailedDownloadIsRecorded() {
        FBTemplateDeciderCallback.CallbackContext ctx = new FBTemplateDeciderCallback.CallbackContext();
        FBTemplateDecider decider = FBTemplateDecider.create("cashier", new FBTemplateDeciderCreateOptions());
        // Two entries whose values are JSON strings with tplId pay-main and pay-old; only pay-main
        // passes the accept lambda below.
        String json = "{\"a\":\"{\\\"tplId\\\":\\\"pay-main\\\"}\",\"b\":\"{\\\"tplId\\\":\\\"pay-old\\\"}\"}";
        new FBTemplateDecider.IdleUpdateListCallback(decider, ctx, callback, new FBTemplateDeciderCallback.CallbackContext(),
                new FBIdleUpdateOptions((info, c) -> info.getTplId().equals("pay-main")), new ArrayList()).call(json, 0);

        // Only the accepted template becomes a request.
        assertEquals(1, ctx.requests.size());
        assertEquals("pay-main", ctx.requests.get(0).getTplId());
        // this build fetches nothing: the one download fails, and the update still ends in success with no template
        assertEquals(1, ctx.failedRequests.size());
        assertTrue(((List) outcome[0]).isEmpty());
        // Success is reported with ctx itself, and the decider keeps no template.
        assertSame(ctx, outcome[1]);
        assertTrue(decider.templates.isEmpty());
    }
}
