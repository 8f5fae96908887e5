/*
 * Saves calendar reminders through a hub whose context is a real Robolectric Activity. The save
 * helper resets the shared answers list before each call. The first call has an end before its
 * start and is answered with an onEvent message. The second drops the title as well and is
 * answered with an error status.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** A page adds a reminder to the phone's calendar through the calendar ability: a reminder that ends before it starts is refused, and one without a title never reaches the calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAbilityWrapperTest {

    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Clears the answers first, so each check sees only this call's answers.
     */
    private void save(AbilityHubAdapter hub, Map<String, Object> params) {
        answers.clear();
        hub.asyncCall("calendar", "saveCalendarV2", null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
    }

    @Test
    public void badRemindersAreRefused() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms that the hub builds this wrapper for web before relying on it.
        assertTrue(AbilityHubStorage.getAbilityHub().get("calendar", "web", "").build() instanceof CalendarAbilityWrapper);
        // A set-up Activity gives the ability a real activity context instead of the bare
        // application.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));
        Map<String, Object> params = new HashMap<>();
        params.put("title", "店庆抢券");
        params.put("startDate", "2099-06-18 10:00:00");
        // The end is one day before the start, which is the invalid range.
        params.put("endDate", "2099-06-17 10:00:00");

        save(hub, params);
        assertEquals(answers.toString(), 1, answers.size());
        // This refusal comes back as an onEvent answer carrying a message, not as an error status.
        assertEquals("onEvent", answers.get(0).getType());
        assertEquals("参数不合法", answers.get(0).getData().get("msg"));

        // Removing the title changes the answer to an error status, instead of the message answer
        // seen above.
        params.remove("title");
        save(hub, params);
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(ExecuteResult.STATUS_ERROR, answers.get(0).getStatusCode());
    }
}
