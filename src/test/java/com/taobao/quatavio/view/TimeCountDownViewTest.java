package com.taobao.quatavio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The time block of the mall's countdown slot: a countdown to a target time, or the clock time of
 * a single start time.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeCountDownViewTest {

    @Test
    public void aViewReboundToAStartTimeKeepsShowingThatTime() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TimeCountDownView view = new TimeCountDownView(page);
        view.bind("2026-12-18 12:00:00", "2026-12-18 10:00:00");

        view.bind("2026-12-18 09:05:00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("09", ((TextView) view.findViewById(R.id.hour)).getText().toString());
        assertEquals("05", ((TextView) view.findViewById(R.id.minute)).getText().toString());
    }
}
