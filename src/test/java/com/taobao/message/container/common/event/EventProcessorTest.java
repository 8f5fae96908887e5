/*
 * Tests the chain in which a child EventProcessor, given a parent through setDispatchParent,
 * passes each dispatched event along with its parent. A bubble event reaches the parent's handler
 * before the child's. The dispatch result is true once some handler or intercept claims the event.
 * An intercept on the child stops the event before any handler runs, even the parent's.
 */
package com.taobao.message.container.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The event chain of the message pages: child, parent and root nodes. */
@RunWith(RobolectricTestRunner.class)
public class EventProcessorTest {

    /**
     * The parent's handler returns false, so the event goes on to the child. The child's handler
     * returns true, and that makes dispatch report true.
     */
    @Test
    public void aBubbleEventIsHandledByTheParentBeforeTheChild() {
        final List<String> seen = new ArrayList<>();
        EventProcessor parent = new EventProcessor();
        EventProcessor child = new EventProcessor();
        child.setDispatchParent(parent);
        parent.registerEventHandler("event.test", event -> {
            seen.add("parent");
            return false;
        });
        child.registerEventHandler("event.test", event -> {
            seen.add("child:" + event.object);
            return true;
        });

        assertTrue(child.dispatch(new BubbleEvent<>("event.test", "x")));
        // The order in the list shows that the parent saw the event first, and that the child got
        // the payload "x" unchanged.
        assertEquals("[parent, child:x]", seen.toString());
    }

    @Test
    public void anInterceptStopsTheEventAndOtherNamesAreNotHandled() {
        final List<String> seen = new ArrayList<>();
        EventProcessor parent = new EventProcessor();
        EventProcessor child = new EventProcessor();
        child.setDispatchParent(parent);
        child.registerEventIntercept("event.test", event -> true);
        // List.add returns true here, so this handler would also claim the event if it ran; the
        // empty list at the end is what shows that the intercept stopped it.
        parent.registerEventHandler("event.test", event -> seen.add("parent"));

        assertTrue(child.dispatch(BubbleEvent.obtain("event.test")));
        // No handler or intercept is registered for "event.other", so nothing claims it and
        // dispatch reports false.
        assertFalse(child.dispatch(BubbleEvent.obtain("event.other")));
        assertTrue(seen.isEmpty());
    }
}
