/*
 * Checks the "Orange.get" ability from the calling side, through a hub adapter bound to the
 * Robolectric application. Each test either stores a group in the kit's remote key-value manager
 * or leaves it empty. It then uses call, which runs the init task, builds the adapter and records
 * every callback result in answers. The teardown clears the manager's service map, which is
 * reached statically, so a group stored by one test is gone before the next one runs.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_orange_kit.core.RemoteKVServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Weex page reads a switch through the hub as WXMegaBridgeModule calls it: "Orange.get" answers
 * the kit's value under "result"; a call with no key is refused as invalid params.
 */
@RunWith(RobolectricTestRunner.class)
public class OrangeAbilityWrapperTest {

    /**
     * Filled by the callback in call. The tests read it as soon as asyncCall returns, without
     * idling any looper, so they rely on this ability answering synchronously.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    @After
    public void tearDown() {
        RemoteKVServiceManager.getServiceMap().clear();
    }

    private void call(Map<String, Object> params) {
        Application app = RuntimeEnvironment.getApplication();
        // The init task runs before the adapter is built, so the hub already has its abilities
        // when the call is made.
        new MegaInitTask().run(app, new HashMap<String, Object>());
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        hub.asyncCall("Orange", "get", new AbilityContext(), params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
    }

    @Test
    public void getAnswersTheSavedValue() {
        // Stores one key under group "android_miaojie". The params below name that same group and
        // key, so the lookup hits the stored entry.
        RemoteKVServiceManager.getInstance("android_miaojie").updateRemoteKV("{\"VVIP_CALL_URL\":\"https://m.example.com/vvip\"}");
        Map<String, Object> params = new HashMap<>();
        params.put("group", "android_miaojie");
        params.put("key", "VVIP_CALL_URL");

        call(params);

        // The count check prints every answer as its message, so an extra or missing callback
        // shows what actually arrived.
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("https://m.example.com/vvip", answers.get(0).getData().get("result"));
    }

    @Test
    public void aCallWithNoKeyIsRefused() {
        // Only the group is given; leaving out "key" is the case under test.
        Map<String, Object> params = new HashMap<>();
        params.put("group", "android_miaojie");

        call(params);

        assertEquals(answers.toString(), 1, answers.size());
        // The refusal comes back as an ErrorResult, and its code is compared as the string "400".
        assertEquals("400", ((ErrorResult) answers.get(0)).getCode());
    }
}
