/*
 * Opens a mini program through the hub in the native namespace, with a real Robolectric activity
 * as the context, and checks the intent the activity started. call sends one api, idles the main
 * looper and requires exactly one answer. The test then ignores that answer and inspects only the
 * next started activity intent: its scheme and its appId query parameter.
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

/** A caller in the native namespace (which skips the web pages' compat "MiniApp") opens an Alipay mini program through the MiniApp ability: Alipay's start link goes out from the page. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppAbilityWrapperTest {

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
    public void openSendsTheStartLink() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // In the "native" namespace "MiniApp" builds MiniAppAbilityWrapper.
        assertTrue(AbilityHubStorage.getAbilityHub().get("MiniApp", "native", "").build() instanceof MiniAppAbilityWrapper);
        // setup() takes the activity through create, start and resume before it is used as the
        // page.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The context is the activity, not the application, so the start is recorded on the
        // activity's shadow.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "native").withContext(page));
        Map<String, Object> params = new HashMap<>();
        // platform selects which link is built, and appId must appear in its query.
        params.put("platform", "alipay");
        params.put("appId", "2021000003");

        call(hub, "MiniApp", "open", params);

        // getNextStartedActivity returns null when nothing was started, so assertNotNull proves
        // that open started one.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The link's scheme and its appId query parameter must match what the test expects.
        assertEquals("alipays", next.getData().getScheme());
        assertEquals("2021000003", next.getData().getQueryParameter("appId"));
    }
}
