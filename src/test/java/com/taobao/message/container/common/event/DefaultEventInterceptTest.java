package com.taobao.message.container.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat container's default event processor: an event is swallowed only when a subscriber
 * asked to intercept its name, subscribers get only their name's events, and a sticky subscriber
 * also gets the events of its name that passed before it subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultEventInterceptTest {

    @Test
    public void interceptsOnlySubscribedNamesAndReplaysStickyEvents() {
        DefaultEventIntercept intercept = new DefaultEventIntercept();
        List<String> live = new ArrayList<>();
        intercept.subscribe("event.a", false, false).subscribe(e -> live.add(e.name + ":" + e.object));

        assertFalse(intercept.intercept(new BubbleEvent<>("event.a", "1")));
        assertFalse(intercept.intercept(new BubbleEvent<>("event.b", "2")));
        assertEquals(1, live.size());
        assertEquals("event.a:1", live.get(0));

        List<String> sticky = new ArrayList<>();
        intercept.subscribe("event.b", true, true).subscribe(e -> sticky.add(e.name + ":" + e.object));
        // The event of this name that passed before subscribing is replayed.
        assertEquals(1, sticky.size());
        assertEquals("event.b:2", sticky.get(0));

        // Now that a subscriber intercepts event.b, it is swallowed (and still delivered).
        assertTrue(intercept.intercept(new BubbleEvent<>("event.b", "3")));
        assertEquals(2, sticky.size());
        assertFalse(intercept.intercept(new BubbleEvent<>("event.a", "4")));
        assertEquals(2, live.size());
        intercept.destroy();
    }
}
