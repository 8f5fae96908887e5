package com.taobao.taopai.business.session;

import static org.junit.Assert.assertEquals;

import com.taobao.taopai.business.util.StatisticsCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The compositor collector reports the first slice of at least a second that has frames, once. */
@RunWith(RobolectricTestRunner.class)
public class CompositorCollectorTest {

    @Test
    public void reportsOneSliceThenStops() {
        CompositorCollector collector = new CompositorCollector(new StatisticsCollector("mission-1"));
        List<CompositorCollector.CompositorInfo> reports = new ArrayList<>();
        collector.start(reports::add);

        // two frames in the first slice
        for (int i = 0; i < 2; i++) {
            collector.onBeginFrame();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            collector.onRenderProgress(0);
            collector.onEndFrame();
            ShadowSystemClock.advanceBy(Duration.ofMillis(490));
        }
        assertEquals(0, reports.size());

        // the next frame begins 1000 ms after the slice began: the slice is reported
        collector.onBeginFrame();
        assertEquals(1, reports.size());
        assertEquals(2, reports.get(0).frameCount);
        assertEquals(20, reports.get(0).stepFaceAndSticker);

        // inactive after the report: later slices are not reported
        collector.onEndFrame();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        collector.onBeginFrame();
        assertEquals(1, reports.size());
    }
}
