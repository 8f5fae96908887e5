package com.taobao.quatavio.activity;

// Needs the manifest entry for MessageSettingActivity and the layout activity_message_setting
// (message_topbar, tvTitle, tvSubTitle, tvOpenTips, fl_message_notifycation).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The message settings screen shows whether notifications are on and refreshes it on return. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingActivityTest {

    @Test
    public void showsTheNotificationStateAndRefreshesOnResume() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class);
        ActivityController<MessageSettingActivity> controller =
                Robolectric.buildActivity(MessageSettingActivity.class, intent).setup();
        MessageSettingActivity activity = controller.get();
        TextView tips = activity.findViewById(R.id.tvOpenTips);
        assertEquals("未开启", tips.getText().toString());
        assertEquals("消息通知已关闭", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // The user turns notifications on in the system settings and comes back.
        shadowOf(nm).setNotificationsEnabled(true);
        controller.pause().resume();
        assertEquals("已开启", tips.getText().toString());
        assertEquals("接收推送通知", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }
}
