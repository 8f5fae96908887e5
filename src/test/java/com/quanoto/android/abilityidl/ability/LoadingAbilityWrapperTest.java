/*
 * Runs the loading wrapper's execute for "show" and "hide" against an anonymous implementation
 * that only records its calls and never uses its callback. Both executes return null, which the
 * test asserts. The recorded list then shows that the "message" key of the params map arrived as
 * LoadingParams.message and that both calls arrived in order.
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
 * The loading ability's wrapper hands a page's show (with its message) and hide to the loading
 * implementation. The wrapper runs around a recording implementation here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingAbilityWrapperTest {

    /**
     * Filled only by the callback; it stays empty here because neither method calls cb.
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
    public void showAndHideReachTheImplementation() {
        // Each entry is "show " plus the message, or "hide", in call order.
        final List<String> calls = new ArrayList<>();
        LoadingAbilityWrapper wrapper = new LoadingAbilityWrapper(new AbsLoadingAbility() {
            @Override
            public void show(IAbilityContext context, LoadingParams params, IAbilityCallback cb) {
                // Reads the message field that the wrapper filled from the map's "message" key.
                calls.add("show " + params.message);
            }

            @Override
            public void hide(IAbilityContext context, IAbilityCallback cb) {
                calls.add("hide");
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("message", "正在领取优惠券");

        // A null return means the wrapper gives no immediate answer for show.
        assertNull(wrapper.execute("show", page, params, callback));
        // hide takes no parameters, so an empty map is enough.
        assertNull(wrapper.execute("hide", page, new HashMap<String, Object>(), callback));

        assertEquals("[show 正在领取优惠券, hide]", calls.toString());
    }
}
