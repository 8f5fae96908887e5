/*
 * Sends "enableRefresh" calls to the H5Container ability through AbilityHubAdapter and reads the
 * stored switch back from MegaKVStorage. Two calls with the application as context store "true"
 * then "false". A call through an env without a context must return an ErrorResult and leave the
 * stored "false" as it was.
 */
package com.quanoto.android.megability_h5container_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A web page switches its pull-to-refresh through the H5 container ability; the choice is stored, and a call without an Android context is refused. */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerAbilityTest {

    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Clears earlier answers and expects exactly one non-null result as soon as asyncCall returns,
     * so the ability must answer within the call.
     */
    private ExecuteResult enable(AbilityHubAdapter hub, boolean on) {
        Map<String, Object> params = new HashMap<>();
        params.put("enable", on);
        answers.clear();
        hub.asyncCall("H5Container", "enableRefresh", null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    /**
     * Reads key "enableRefresh" in the "H5ContainerAbility" namespace; the boolean is stored in
     * text form, so true reads back as "true".
     */
    private static String stored() {
        return MegaKVStorage.createInstance().getItem("H5ContainerAbility", "enableRefresh").getData();
    }

    @Test
    public void storesTheRefreshSwitch() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        AbilityHubAdapter page = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(RuntimeEnvironment.getApplication()));

        enable(page, true);
        assertEquals("true", stored());
        enable(page, false);
        assertEquals("false", stored());

        // This env is built without withContext, which is the condition the refusal below depends
        // on.
        AbilityHubAdapter noContext = new AbilityHubAdapter(new AbilityEnv("page", "web"));
        ExecuteResult refused = enable(noContext, true);
        assertTrue(refused.toString(), refused instanceof ErrorResult);
        // The refused call does not overwrite the "false" stored by the earlier call.
        assertEquals("false", stored());
    }
}
