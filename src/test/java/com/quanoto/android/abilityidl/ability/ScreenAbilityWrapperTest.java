/*
 * Runs the init task and builds a hub adapter bound to a started activity. It calls
 * "screen.getInfo" with empty params. The single answer's width, height and density are compared
 * with that activity's DisplayMetrics, read right after the call without idling, so the callback
 * must fire synchronously.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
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

/** A Weex page asks the hub for "screen.getInfo" and gets the display's width, height and density. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAbilityWrapperTest {

    @Test
    public void getInfoAnswersTheDisplay() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity, not the application, is the adapter's context, and the expected metrics
        // come from the same activity's resources.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(page));
        final List<ExecuteResult> answers = new ArrayList<>();

        hub.asyncCall("screen", "getInfo", new AbilityContext(), new HashMap<String, Object>(), new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });

        DisplayMetrics metrics = page.getResources().getDisplayMetrics();
        assertEquals(answers.toString(), 1, answers.size());
        // Values are read as Number and then converted, so the check holds whether the ability
        // stores Integer, Long or Double.
        assertEquals(metrics.widthPixels, ((Number) answers.get(0).getData().get("width")).intValue());
        assertEquals(metrics.heightPixels, ((Number) answers.get(0).getData().get("height")).intValue());
        // Density is compared as a float within 0.001; for example, 2.0 against 2.0004 passes.
        assertEquals(metrics.density, ((Number) answers.get(0).getData().get("density")).floatValue(), 0.001);
    }
}
