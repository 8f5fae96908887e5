/*
 * Drives the local-notification ability twice with the same identifier, once to add and once to
 * remove a reminder. The inputs go in as an "action" plus a "params" object, and each run's
 * callback type is collected in order. Robolectric's shadow AlarmManager shows the scheduled
 * alarms after each step.
 */
package com.taobao.quatavio.dinamicx.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The DX pages' local-notification ability sets an alarm for a coupon reminder and answers
 * "success"; removing the reminder by its identifier takes the alarm away again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShsLocalNotificationAbilityTest {

    /**
     * Collects every callback type across both runs, so the order and count of answers can be
     * checked as one string.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * Wraps the action and its params into the ability's data object and runs a fresh ability each
     * time against the application context.
     */
    private void run(String action, JSONObject params) {
        AKAbilityRuntimeContext context = new AKAbilityRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        JSONObject data = new JSONObject();
        data.put("action", action);
        data.put("params", params);
        new ShsLocalNotificationAbility.Builder().build(null)
                .execute(new AKBaseAbilityData("shsLocalNotification", data), context, (type, result) -> answers.add(type));
    }

    @Test
    public void aReminderIsSetAndRemoved() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        JSONObject userInfo = new JSONObject();
        userInfo.put("url", "miaojie://coupon/detail?id=5");
        JSONObject add = new JSONObject();
        add.put("identifier", "5");
        // The fire date is epoch milliseconds as text, set an hour ahead so the alarm lies in the
        // future.
        add.put("fireDate", String.valueOf(System.currentTimeMillis() + 3600_000L));
        add.put("alertTitle", "领券提醒");
        add.put("alertBody", "你的券快开抢了");
        add.put("userInfo", userInfo);

        run("add", add);
        assertEquals("[success]", answers.toString());
        // Adding schedules exactly one alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        JSONObject remove = new JSONObject();
        remove.put("identifier", "5");
        // Removal needs only the same identifier "5"; none of the other fields are sent again.
        run("remove", remove);
        assertEquals("[success, success]", answers.toString());
        // The second success must also have taken the alarm back out of the shadow manager.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
