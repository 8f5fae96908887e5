/*
 * Attaches PageLifecycleDispatchFragment to a FragmentActivity's fragment manager and adds a
 * consumer that collects each event. It then drives the activity through start, resume, pause,
 * stop and destroy, idling the main looper before checking what the consumer saw.
 */
package com.taobao.message.container.common.custom.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The page's lifecycle fragment passes the host's lifecycle on to consumers, ending with destroy. */
@RunWith(RobolectricTestRunner.class)
public class PageLifecycleDispatchFragmentTest {

    @Test
    public void relaysHostLifecycleToConsumers() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        PageLifecycleDispatchFragment fragment = PageLifecycleDispatchFragment.attach(activity.getSupportFragmentManager());
        // Runs the pending add now, so the second attach finds this fragment rather than adding
        // another; assertSame then confirms one fragment per manager.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertSame(fragment, PageLifecycleDispatchFragment.attach(activity.getSupportFragmentManager()));

        final List<PageLifecycle> events = new ArrayList<>();
        fragment.addConsumer(events::add);
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        // Only presence is checked, not order, for start and resume.
        assertTrue(events.toString(), events.contains(PageLifecycle.PAGE_START));
        assertTrue(events.toString(), events.contains(PageLifecycle.PAGE_RESUME));

        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // The last event must be destroy, spelled PAGE_DESTORY in the enum.
        assertEquals(PageLifecycle.PAGE_DESTORY, events.get(events.size() - 1));
        int n = events.size();
        // A dispatch after destroy reaches no consumer, so the count stays at n.
        fragment.dispatch(PageLifecycle.PAGE_RESUME);
        assertEquals(n, events.size());
    }
}
