/*
 * Tests WXLocalPushModule.checkPush against Robolectric's NotificationManager shadow. Each test
 * first sets whether notifications are enabled, then calls checkPush with a callback that records
 * every answer. It parses the first answer as a JSON string and reads its boolean result,
 * expecting true when notifications are on and false when they are off.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Weex "localPush" module tells the page whether the app may show notifications. */
@RunWith(RobolectricTestRunner.class)
public class WXLocalPushModuleTest {

    /**
     * JUnit builds a new test object for each test method, so this list starts empty in every
     * test.
     */
    private final List<Object> answers = new ArrayList<>();
    private WXLocalPushModule module;

    @Before
    public void setUp() {
        module = new WXLocalPushModule();
        // The module gets an instance built on the application context, since no activity is
        // needed to check notification settings.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
    }

    private JSCallback callback() {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
    }

    private void setNotificationsEnabled(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This sets the value the shadowed manager reports when asked whether this app's
        // notifications are enabled.
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    @Test
    public void checkPushAnswersTrueWhenNotificationsAreOn() {
        setNotificationsEnabled(true);

        module.checkPush(callback());

        // Exactly one answer is expected, which shows that checkPush answers through the callback
        // once per call.
        assertEquals(1, answers.size());
        assertEquals(Boolean.TRUE, JSON.parseObject((String) answers.get(0)).getBoolean("result"));
    }

    @Test
    public void checkPushAnswersFalseWhenTheUserTurnedNotificationsOff() {
        setNotificationsEnabled(false);

        module.checkPush(callback());

        assertEquals(Boolean.FALSE, JSON.parseObject((String) answers.get(0)).getBoolean("result"));
    }
}
