/*
 * Calls the worker ability's wrapper directly with execute, around an anonymous ability whose
 * create records the URL it received and answers success at once. The wrapper checks the
 * parameters first: without embedUrl it returns an error itself and the ability is not called.
 * With embedUrl it returns null and the answer travels through the AbilityCallback into the
 * answers list.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.Result;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The background Weex worker ability's wrapper: a worker created without its page URL is refused
 * before the worker host sees it, and the host's answer reaches the page as "onSuccess" with the
 * instance id. The app holds no worker host for the hub to build, so the wrapper runs around one
 * that answers at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BGWeexWorkerAbilityWrapperTest {

    /**
     * Answers that reach the page through the callback, as opposed to values returned by execute.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();
    private final IAbilityContext page = new AbilityContext(new AbilityEnv("page", "web"));
    private final AbilityCallback callback = new AbilityCallback(new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
            answers.add(result);
        }
    });

    @Test
    public void createNeedsAUrlAndReportsTheInstance() {
        final List<String> created = new ArrayList<>();
        // Only create does work here. The other operations are empty because this test does not
        // call them.
        BGWeexWorkerAbilityWrapper wrapper = new BGWeexWorkerAbilityWrapper(new AbsBGWeexWorkerAbility() {
            @Override
            public void create(IAbilityContext context, BGWeexWorkerWorkerReferenceParam params, IBGWeexWorkerStatusEvents events) {
                // Records the URL the wrapper parsed from the parameters, to show it was handed on
                // unchanged.
                created.add(params.embedUrl);
                BGWeexWorkerStatusResult result = new BGWeexWorkerStatusResult();
                result.instanceID = "w1";
                // Answers synchronously, so the answer is in the list by the time execute returns.
                events.onSuccess(result);
            }

            @Override
            public void showUI(IAbilityContext context, BGWeexWorkerWorkerInstanceParam params, IBGWeexWorkerStatusEvents events) {
            }

            @Override
            public void hideUI(IAbilityContext context, BGWeexWorkerWorkerInstanceParam params, IBGWeexWorkerStatusEvents events) {
            }

            @Override
            public void run(IAbilityContext context, BGWeexWorkerWorkerInstanceParam params, IBGWeexWorkerStatusEvents events) {
            }

            @Override
            public void clear(IAbilityContext context, BGWeexWorkerWorkerInstanceParam params, IBGWeexWorkerStatusEvents events) {
            }

            @Override
            public Result<BGWeexWorkerStatusResult, ErrorResult> getStatus(IAbilityContext context, BGWeexWorkerWorkerInstanceParam params) {
                // An empty Result satisfies the abstract signature. getStatus is not called here.
                return new Result<>();
            }
        });

        // No embedUrl in the parameters: the wrapper returns the error directly instead of calling
        // back.
        ExecuteResult refused = wrapper.execute("create", page, new HashMap<String, Object>(), callback);
        assertEquals("400", ((ErrorResult) refused).getCode());
        // The empty list shows the refusal happened before the ability was reached.
        assertTrue(created.isEmpty());

        Map<String, Object> params = new HashMap<>();
        params.put("embedUrl", "https://example.com/worker.js");
        // A null return means the answer comes through the callback instead of as the return
        // value.
        assertNull(wrapper.execute("create", page, params, callback));
        assertEquals("[https://example.com/worker.js]", created.toString());
        assertEquals(1, answers.size());
        assertEquals("onSuccess", answers.get(0).getType());
        // The stub's instanceID field comes out as the "instanceID" key in the answer's data map.
        assertEquals("w1", answers.get(0).getData().get("instanceID"));
    }
}
