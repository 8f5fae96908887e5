/*
 * Opens the log viewer and checks that its filter row holds four buttons: the first is labelled
 * mtop with tag PRETTY and the last is labelled H5日志. The container must hold one child. Posting
 * FinishLogEvent on the default EventBus must finish the page, and destroying the page must leave
 * it unregistered from the bus.
 */
package com.taobao.quatavio.activity;

// Needs layout activity_log_view (ids filters, container) and the manifest entry of LogViewActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.eventbus.FinishLogEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogViewActivityTest {

    @Test
    public void showsOneFilterButtonPerLogKindAndClosesOnFinishLogEvent() {
        ActivityController<LogViewActivity> controller = Robolectric.buildActivity(LogViewActivity.class).setup();
        LogViewActivity activity = controller.get();

        LinearLayout filters = activity.findViewById(R.id.filters);
        assertEquals(4, filters.getChildCount());
        assertEquals("mtop", ((Button) filters.getChildAt(0)).getText().toString());
        assertEquals("PRETTY", filters.getChildAt(0).getTag());
        assertEquals("H5日志", ((Button) filters.getChildAt(3)).getText().toString());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.container)).getChildCount());
        assertFalse(activity.isFinishing());

        // No looper idle comes between the post and the check, so the event reaches the activity
        // before isFinishing is read.
        EventBus.getDefault().post(new FinishLogEvent());
        assertTrue(activity.isFinishing());

        // Driving the lifecycle through onDestroy is what the next check depends on: the bus must
        // no longer list the activity as a subscriber.
        controller.destroy();
        // Once destroyed, the page no longer listens for the event.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
