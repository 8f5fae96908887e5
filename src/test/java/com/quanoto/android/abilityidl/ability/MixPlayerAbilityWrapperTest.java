/*
 * Calls the mix player wrapper's execute directly around an anonymous implementation that records
 * any params showContent receives. The only call passes items as a one-element list holding a
 * plain string instead of a map. The wrapper returns an error with code "400" and the recorder
 * stays empty, which shows the check runs before the implementation is called.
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
 * The mix player ability's wrapper refuses content whose items are not item objects (each with
 * its itemType) before the player sees it. The app holds no player for the hub to build, so the wrapper runs around a recording one.
 */
@RunWith(RobolectricTestRunner.class)
public class MixPlayerAbilityWrapperTest {

    /**
     * Filled only by the callback; it is not asserted here.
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
    public void itemsWithoutATypeAreRefused() {
        // The params objects that reached showContent.
        final List<Object> shown = new ArrayList<>();
        MixPlayerAbilityWrapper wrapper = new MixPlayerAbilityWrapper(new AbsMixPlayerAbility() {
            @Override
            public void showContent(IAbilityContext context, MixPlayerContentParams params, IAbilityCallback cb) {
                shown.add(params);
            }
        });
        Map<String, Object> params = new HashMap<>();
        // A string, not an item map, so the item has no itemType.
        params.put("items", java.util.Collections.singletonList("video.mp4"));

        // The refusal comes back as execute's return value.
        ExecuteResult refused = wrapper.execute("showContent", page, params, callback);

        assertEquals("400", ((ErrorResult) refused).getCode());
        // showContent never ran.
        assertTrue(shown.isEmpty());
    }
}
