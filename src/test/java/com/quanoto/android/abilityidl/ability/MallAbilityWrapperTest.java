/*
 * Runs the Mall ability through the hub in the web namespace after the start task. call sends one
 * api with a null ability context, idles the main looper and returns the only answer. The test
 * sets a mall and reads it back. It then tries to set a second mall that lacks a city name and
 * reads again, so the last read shows whether the refused set changed the stored mall.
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

/** A page picks a mall through the Mall ability and reads it back; a pick without its city name is refused and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class MallAbilityWrapperTest {

    /**
     * Cleared at the start of each call, so it holds that call's answers only.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Fails unless exactly one answer arrived once the main looper was idled.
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
    public void aPickedMallIsReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Ensures that "Mall" in the web namespace builds the wrapper, so the calls below go
        // through it.
        assertTrue(AbilityHubStorage.getAbilityHub().get("Mall", "web", "").build() instanceof MallAbilityWrapper);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));
        // A complete mall with all four fields; the refused case below drops only cityName.
        Map<String, Object> mall = new HashMap<>();
        mall.put("mallName", "滨江店");
        mall.put("mallId", "2002");
        mall.put("cityId", "330100");
        mall.put("cityName", "杭州");

        assertEquals("onSuccess", call(hub, "Mall", "setSelectedMall", mall).getType());
        // getSelectedMall takes no params and answers with the stored mall's fields; here mallId
        // is "2002".
        assertEquals("2002", call(hub, "Mall", "getSelectedMall", new HashMap<String, Object>()).getData().get("mallId"));

        // Works on a copy so the first map stays complete. mallId becomes "3003", so a set that
        // was wrongly accepted would show up on the next read.
        Map<String, Object> noCity = new HashMap<>(mall);
        noCity.put("mallId", "3003");
        noCity.remove("cityName");
        // Without cityName the set answers STATUS_ERROR.
        assertEquals(ExecuteResult.STATUS_ERROR, call(hub, "Mall", "setSelectedMall", noCity).getStatusCode());
        // The stored mall is still "2002" after the refused set.
        assertEquals("2002", call(hub, "Mall", "getSelectedMall", new HashMap<String, Object>()).getData().get("mallId"));
    }
}
