/*
 * Runs the init task and checks that the hub builds SharePannelAbilityWrapper for "sharePannel" in
 * the web env. It then calls "getShareKey" with empty params from an adapter bound to the
 * application. call clears answers, drains the main looper and asserts exactly one answer. The
 * test signs nobody in, and the answer must finish with a "result" entry whose value is null.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page asks for the user's share key through the share panel ability; with nobody signed in the answer holds no key. */
@RunWith(RobolectricTestRunner.class)
public class SharePannelAbilityWrapperTest {

    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Clears the shared list first, then returns the single answer that is left after the main
     * looper drains.
     */
    private ExecuteResult call(AbilityHubAdapter hub, String ability, String api, Map<String, Object> params) {
        answers.clear();
        hub.asyncCall(ability, api, null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void noKeyWithoutAUser() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        assertTrue(AbilityHubStorage.getAbilityHub().get("sharePannel", "web", "").build() instanceof SharePannelAbilityWrapper);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));

        ExecuteResult key = call(hub, "sharePannel", "getShareKey", new HashMap<String, Object>());

        // The call must end as finished, not as an error, even though there is no key to give.
        assertEquals(ExecuteResult.STATUS_FINISHED, key.getStatusCode());
        // containsKey tells a present null apart from a missing key; get alone would return null
        // in both cases.
        assertTrue(key.getData().containsKey("result"));
        assertEquals(null, key.getData().get("result"));
    }
}
