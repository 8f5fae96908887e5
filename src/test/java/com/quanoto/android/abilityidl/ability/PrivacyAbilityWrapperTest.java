/*
 * Runs the init task and checks that the hub builds PrivacyAbilityWrapper for "privacy" in the web
 * env. It then calls "showPrivacyThirdSharedPage" with empty params from an adapter bound to a
 * started activity. call clears answers, makes the call, drains the main looper and asserts
 * exactly one answer before returning it. The test then reads the next intent that activity
 * started and checks its target class.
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
import com.baidu.haotian.compliance.xclient.privacycontrol.ui.ThirdLibActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page opens the list of third parties the app shares data with through the privacy ability; the call finishes at once. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAbilityWrapperTest {

    /**
     * Shared by call and cleared at its start, so each call sees only its own answer.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    private ExecuteResult call(AbilityHubAdapter hub, String ability, String api, Map<String, Object> params) {
        answers.clear();
        hub.asyncCall(ability, api, null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        // Posts from the ability run here before answers is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void thirdSharedPageOpens() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        assertTrue(AbilityHubStorage.getAbilityHub().get("privacy", "web", "").build() instanceof PrivacyAbilityWrapper);
        // The ability gets this activity as its context, and the started intent is read from the
        // same activity's shadow below.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));

        ExecuteResult done = call(hub, "privacy", "showPrivacyThirdSharedPage", new HashMap<String, Object>());

        // STATUS_FINISHED shows the call ends at once instead of staying open until the opened
        // page returns.
        assertEquals(ExecuteResult.STATUS_FINISHED, done.getStatusCode());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The intent names its component explicitly, and that component's class must be
        // ThirdLibActivity.
        assertEquals(ThirdLibActivity.class.getName(), next.getComponent().getClassName());
    }
}
