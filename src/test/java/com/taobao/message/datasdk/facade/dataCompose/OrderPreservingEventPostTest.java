/*
 * Tests OrderPreservingEventPost, which delivers events to its callback in the order of the
 * versions it hands out. An event whose version is ahead of a gap waits. Once the gap is filled,
 * the waiting events go out in version order. An event at or below the delivery cursor goes out at
 * once. A waiting event also goes out when its wait runs out, and such a timeout must not move the
 * cursor back.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.analytics.AnalyticsMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Unit;

/**
 * Events are delivered in version order: one that arrives ahead of a gap waits until the gap is
 * filled, then goes out right after it; a version at or below the cursor goes out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrderPreservingEventPostTest {

    @Test
    public void laterVersionWaitsForTheGapAndStaleOnesPassAtOnce() {
        List<String> delivered = new ArrayList<>();
        // A real scheduled executor is passed in and is shut down in finally, so its thread does
        // not outlive the test.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            OrderPreservingEventPost post = new OrderPreservingEventPost("test", event -> {
                delivered.add((String) event.getContent());
                return Unit.INSTANCE;
            }, executor);
            // Versions start at 1 and are handed out in rising order, so first, second and third
            // mark three consecutive slots.
            long first = post.generateEventVersion();
            long second = post.generateEventVersion();
            long third = post.generateEventVersion();
            assertEquals(1, first);

            post.postEvent(new OrderPreservingEvent<>(third, 1, "c"));
            post.postEvent(new OrderPreservingEvent<>(second, 1, "b"));
            // Both events are ahead of the missing first version, so both are held.
            assertEquals(0, delivered.size());

            post.postEvent(new OrderPreservingEvent<>(first, 1, "a"));
            // Filling version first releases the whole run: a, then the waiting b and c, in
            // version order.
            assertEquals(Arrays.asList("a", "b", "c"), delivered);

            post.postEvent(new OrderPreservingEvent<>(second, 1, "b again"));
            // The cursor is now at third, so a repeat of second is stale and is delivered at once.
            assertEquals(Arrays.asList("a", "b", "c", "b again"), delivered);
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void reversedTimeoutsDoNotMoveTheCursorBack() {
        List<String> delivered = new ArrayList<>();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            OrderPreservingEventPost post = new OrderPreservingEventPost("test", event -> {
                delivered.add((String) event.getContent());
                return Unit.INSTANCE;
            }, executor);
            post.generateEventVersion();
            long second = post.generateEventVersion();
            long third = post.generateEventVersion();
            long fourth = post.generateEventVersion();

            post.postEvent(new OrderPreservingEvent<>(third, 1, "c"));
            post.postEvent(new OrderPreservingEvent<>(second, 1, "b"));
            // Moves the looper of AnalyticsMgr.handler 1500 ms ahead, which lets both held events
            // time out without version first ever arriving. They go out c then b.
            shadowOf(AnalyticsMgr.handler.getLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(Arrays.asList("c", "b"), delivered);

            post.postEvent(new OrderPreservingEvent<>(fourth, 1, "d"));
            // d, at fourth, goes out at once. That shows the cursor stayed at c's version after
            // b's later timeout, instead of moving back to b's and leaving d waiting.
            assertEquals(Arrays.asList("c", "b", "d"), delivered);
        } finally {
            executor.shutdownNow();
        }
    }
}
