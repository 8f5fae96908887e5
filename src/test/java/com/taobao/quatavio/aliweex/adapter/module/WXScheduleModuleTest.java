/*
 * Tests the Weex Schedule module's saveCalendar. Both cases pass the same event, with title,
 * notes, start, end and reminder times in yyyy-MM-dd HH:mm:ss form, and differ only in the end
 * date. After the call, the main looper is idled so UI work the module queued has run. A view with
 * id content_view on the page shows that the permission overlay was added.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.taobao.quatavio.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Weex "Schedule" module adds a page's event to the calendar: without calendar permission it first asks for it. */
@RunWith(RobolectricTestRunner.class)
public class WXScheduleModuleTest {

    @Test
    public void asksForCalendarPermissionFirst() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXScheduleModule module = new WXScheduleModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.saveCalendar("{\"title\":\"会员日\",\"notes\":\"全场五折\",\"startDate\":\"2099-05-01 10:00:00\","
                + "\"endDate\":\"2099-05-01 22:00:00\",\"remindDate\":\"2099-05-01 09:30:00\"}");
        // Runs the main-looper tasks the call queued, so the overlay, if any, is attached before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // The permission overlay is laid over the page's content.
        assertNotNull(page.findViewById(R.id.content_view));
    }

    @Test
    public void anEndBeforeTheStartAddsNothing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXScheduleModule module = new WXScheduleModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        // The end (2099-04-01 22:00) lies a month before the start (2099-05-01 10:00), so the
        // module must stop before asking for permission.
        module.saveCalendar("{\"title\":\"会员日\",\"notes\":\"全场五折\",\"startDate\":\"2099-05-01 10:00:00\","
                + "\"endDate\":\"2099-04-01 22:00:00\",\"remindDate\":\"2099-05-01 09:30:00\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // No overlay view means permission was never requested.
        assertNull(page.findViewById(R.id.content_view));
    }
}
