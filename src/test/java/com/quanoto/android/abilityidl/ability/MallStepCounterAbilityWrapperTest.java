/*
 * Calls the step counter wrapper's execute directly around an anonymous implementation. Its
 * startActivity records countingStartedAt and then reports a failure with code "NO_PERMISSION"
 * through its events; the other methods do nothing or return an empty result. The first call has
 * empty params, and the wrapper refuses it with code "400" as its return value. The second call
 * carries the start time and returns null, and the failure reaches the shared callback as the only
 * answer.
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
 * The step counter ability's wrapper: a walk started without its start time is refused before the
 * counter sees it, and the counter's refusal reaches the page as "onFailure" with its code. The
 * app holds no counter for the hub to build, so the wrapper runs around a refusing one here.
 */
@RunWith(RobolectricTestRunner.class)
public class MallStepCounterAbilityWrapperTest {

    /**
     * Answers delivered through the callback. The final size of 1 shows that the refused first
     * call added none, and that its refusal came back only as the return value.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();
    /**
     * A page context in the "web" namespace, handed to the implementation.
     */
    private final IAbilityContext page = new AbilityContext(new AbilityEnv("page", "web"));
    private final AbilityCallback callback = new AbilityCallback(new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
            answers.add(result);
        }
    });

    @Test
    public void startNeedsAStartTimeAndReportsTheCountersFailure() {
        // The countingStartedAt values startActivity received, in order.
        final List<String> started = new ArrayList<>();
        MallStepCounterAbilityWrapper wrapper = new MallStepCounterAbilityWrapper(new AbsMallStepCounterAbility() {
            @Override
            public void startActivity(IAbilityContext context, MallStepCounterActivityRunParam params, IMallStepCounterActivityRunEvents events) {
                started.add(params.countingStartedAt);
                // A failure with only its code set.
                MallStepCounterActivityRunFailure failure = new MallStepCounterActivityRunFailure();
                failure.code = "NO_PERMISSION";
                // Reported within execute, and the test reads answers right after execute returns.
                events.onFailure(failure);
            }

            // The remaining overrides only satisfy the abstract class; the test invokes only
            // startActivity.
            @Override
            public void queryStepCount(IAbilityContext context, MallStepCounterStepCountQueryParam params, IMallStepCounterStepCountQueryEvents events) {
            }

            @Override
            public void addActivityRuntimeListener(IAbilityContext context, MallStepCounterActivityStepCountListenerParam params, IMallStepCounterActivityStepCountListenerEvents events) {
            }

            @Override
            public void removeActivityRuntimeListener(IAbilityContext context, MallStepCounterActivityStepCountListenerParam params, IAbilityCallback cb) {
            }

            // Returns an empty Result.
            @Override
            public Result<MallStepCounterActivityResult, ErrorResult> getActivity(IAbilityContext context) {
                return new Result<>();
            }

            @Override
            public void pauseActivity(IAbilityContext context, IMallStepCounterActivityCommonEvents events) {
            }

            @Override
            public void resumeActivity(IAbilityContext context, IMallStepCounterActivityRunEvents events) {
            }

            @Override
            public void stopActivity(IAbilityContext context, IMallStepCounterActivityCommonEvents events) {
            }
        });

        // Empty params, so there is no countingStartedAt.
        ExecuteResult refused = wrapper.execute("startActivity", page, new HashMap<String, Object>(), callback);
        assertEquals("400", ((ErrorResult) refused).getCode());
        // The implementation never ran for the refused call.
        assertTrue(started.isEmpty());

        Map<String, Object> params = new HashMap<>();
        params.put("countingStartedAt", "2024-05-01 09:00:00");
        // A null return: the outcome comes through the callback, not the return value.
        assertNull(wrapper.execute("startActivity", page, params, callback));
        // The start time reached the implementation unchanged, as a string.
        assertEquals("[2024-05-01 09:00:00]", started.toString());
        assertEquals(1, answers.size());
        // The failure arrives as type "onFailure", with its code under "code" in the data.
        assertEquals("onFailure", answers.get(0).getType());
        assertEquals("NO_PERMISSION", answers.get(0).getData().get("code"));
    }
}
