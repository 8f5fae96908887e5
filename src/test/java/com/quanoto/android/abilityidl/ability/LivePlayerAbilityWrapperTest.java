/*
 * Calls the live player wrapper's execute directly around an anonymous implementation. Its show
 * records the live id and fails only for the id "none"; remove, anchorEndterLive and
 * anchorStartLiveImmediately return empty results. One params map is reused, with only its liveId
 * changed between calls. The recorded ids show that both calls reached the implementation in
 * order. The test checks execute's return value, not the callback.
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
 * The live player ability's wrapper answers a page's show at once: the implementation's error
 * as it is, otherwise a finish. The wrapper runs around a recording implementation here.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerAbilityWrapperTest {

    /**
     * Collects whatever the callback receives; the assertions here check only execute's return
     * values.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();
    /**
     * A page context in the "web" namespace, handed through to the implementation.
     */
    private final IAbilityContext page = new AbilityContext(new AbilityEnv("page", "web"));
    /**
     * The callback passed to every execute; it appends each answer to answers.
     */
    private final AbilityCallback callback = new AbilityCallback(new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
            answers.add(result);
        }
    });

    @Test
    public void showAnswersFinishOrTheImplementationsError() {
        // Live ids in the order show received them.
        final List<String> shown = new ArrayList<>();
        LivePlayerAbilityWrapper wrapper = new LivePlayerAbilityWrapper(new AbsLivePlayerAbility() {
            @Override
            public Result<Object, ErrorResult> show(IAbilityContext context, LivePlayerLiveParams params) {
                shown.add(params.getLiveId());
                // A Result built with null data and an ErrorResult stands for failure; the
                // no-argument Result stands for success.
                return "none".equals(params.getLiveId()) ? new Result<Object, ErrorResult>(null, new ErrorResult("LIVE_END", "直播已结束"))
                        : new Result<Object, ErrorResult>();
            }

            @Override
            public Result<Object, ErrorResult> remove(IAbilityContext context) {
                return new Result<>();
            }

            @Override
            public Result<Object, ErrorResult> anchorEndterLive(IAbilityContext context, LivePlayerEnterLiveParams params) {
                return new Result<>();
            }

            @Override
            public Result<Object, ErrorResult> anchorStartLiveImmediately(IAbilityContext context, LivePlayerEnterLiveParams params) {
                return new Result<>();
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", "L88");

        // For "L88" the implementation succeeds, so the status is STATUS_FINISHED.
        assertEquals(ExecuteResult.STATUS_FINISHED, wrapper.execute("show", page, params, callback).getStatusCode());
        // The map is reused; execute reads liveId at call time, so this call sees "none".
        params.put("liveId", "none");
        ExecuteResult ended = wrapper.execute("show", page, params, callback);

        // The implementation's own code, "LIVE_END", comes back unchanged.
        assertEquals("LIVE_END", ((ErrorResult) ended).getCode());
        // Both ids reached show, so the error came from the implementation and not from the
        // wrapper rejecting the params.
        assertEquals("[L88, none]", shown.toString());
    }
}
