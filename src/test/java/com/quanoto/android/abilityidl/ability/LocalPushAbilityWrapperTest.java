/*
 * Runs the local push ability through its wrapper, with a context built after the start task, and
 * checks both the answers and the alarm Robolectric records. call sends one api with a callback
 * that appends to answers. lastResult reads the "result" entry of the newest answer, so each
 * assertion depends on the preceding call having answered. One test adds a notification, checks it
 * exists, inspects the alarm's target, removes it and checks again; the other sends removeAll with
 * no add before it.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_localpush_kit.CouponNotificationReceiver;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_localpush_kit.LocalPushAbility;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The local push ability as a page calls it: add sets an alarm for the coupon receiver; remove drops it. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushAbilityWrapperTest {

    /**
     * Every answer of one test in arrival order. It is never cleared, so lastResult always reads
     * the newest one.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Calls the wrapper directly and never idles the looper, so the assertions rely on each answer
     * arriving during execute.
     */
    private void call(LocalPushAbilityWrapper wrapper, IAbilityContext context, String api, Map<String, Object> params) {
        wrapper.execute(api, context, params, new AbilityCallback(new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        }));
    }

    /**
     * Throws IndexOutOfBoundsException if no answer has arrived yet, which fails the test at that
     * point.
     */
    private Object lastResult() {
        return answers.get(answers.size() - 1).getData().get("result");
    }

    @Test
    public void addSchedulesTheAlarmAndRemoveForgetsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the start task installs the ability hubs (the coupon list lives in the KV storage ability)
        new MegaInitTask().run(app, new HashMap<String, Object>());
        IAbilityContext context = MegaAbilityContext.create(app);
        // Wraps a new LocalPushAbility directly rather than one the hub would build.
        LocalPushAbilityWrapper wrapper = new LocalPushAbilityWrapper(new LocalPushAbility());
        Map<String, Object> add = new HashMap<>();
        add.put("identifier", "9001");
        // The fire date lies far in the future, so the alarm is set for a time after the test
        // runs.
        add.put("fireDate", "2099-01-01 10:00:00");
        add.put("title", "券即将开抢");
        add.put("body", "10点整开抢");
        // A nested map carried as userInfo; its url is not asserted here.
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("url", "miaojie://membership/membershipCard");
        add.put("userInfo", userInfo);
        // Holds only the identifier, matching the added "9001"; check and remove both reuse it.
        Map<String, Object> id = new HashMap<>();
        id.put("identifier", "9001");

        call(wrapper, context, "add", add);
        assertEquals(Boolean.TRUE, lastResult());
        // check answers TRUE only while that identifier is stored.
        call(wrapper, context, "check", id);
        assertEquals(Boolean.TRUE, lastResult());
        // the alarm goes through the application the app's runtime holds
        ShadowAlarmManager alarms = shadowOf((AlarmManager) IntimeRuntime.getApplication().getSystemService(Context.ALARM_SERVICE));
        // getNextScheduledAlarm returns null when no alarm was set, so assertNotNull proves that
        // add set one.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's PendingIntent must target the coupon receiver in this app's package.
        assertEquals(new ComponentName(app, CouponNotificationReceiver.class),
                shadowOf(alarm.operation).getSavedIntent().getComponent());

        // Once removed, the identifier makes check answer FALSE.
        call(wrapper, context, "remove", id);
        assertEquals(Boolean.TRUE, lastResult());
        call(wrapper, context, "check", id);
        assertEquals(Boolean.FALSE, lastResult());
    }

    @Test
    public void removeAllAnswersThePage() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        IAbilityContext context = MegaAbilityContext.create(app);
        LocalPushAbilityWrapper wrapper = new LocalPushAbilityWrapper(new LocalPushAbility());

        // No add precedes this call in this test.
        call(wrapper, context, "removeAll", new HashMap<String, Object>());

        // Exactly one answer, and it is TRUE.
        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, lastResult());
    }
}
