/*
 * Grants coarse location and denies fine location on the Robolectric application, then runs the
 * init task. It calls "permission.check" through a hub adapter with both names in one list. The
 * answer is read right after asyncCall without idling a looper, so the callback must fire
 * synchronously.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page checks the location permissions through the hub ("permission.check"): each is answered
 * with its state and the whole check is true only when all are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAbilityWrapperTest {

    @Test
    public void checkAnswersEachState() {
        Application app = RuntimeEnvironment.getApplication();
        // A mixed grant makes the combined result depend on every entry: one AUTHORIZED and one
        // DENIED must give value false.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new MegaInitTask().run(app, new HashMap<String, Object>());
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        final List<ExecuteResult> answers = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // The names are passed in short form, and the answer's keys use those same strings.
        params.put("permissions", Arrays.asList("COARSE_LOCATION", "FINE_LOCATION"));

        hub.asyncCall("permission", "check", new AbilityContext(), params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("AUTHORIZED", answers.get(0).getData().get("COARSE_LOCATION"));
        assertEquals("DENIED", answers.get(0).getData().get("FINE_LOCATION"));
        // Comparing with the literal false autoboxes it to Boolean.FALSE, so the test passes only
        // if the answer holds a Boolean, not the string "false".
        assertEquals(false, answers.get(0).getData().get("value"));
    }
}
