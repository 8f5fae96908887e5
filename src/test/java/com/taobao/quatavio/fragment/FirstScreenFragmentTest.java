/*
 * Robolectric test that sets a splash fragment's data field directly with a two-second stay, adds
 * it under the tag "splash", and advances the main looper clock to check the skip label and then
 * the fragment's removal.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.shoppingstreets.business.datatype.FirstScreenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The splash page counts its stay seconds down on the skip button (its TimerHandler ticks each second) and then removes itself. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreenFragmentTest {

    @Test
    public void countsDownThenRemovesItself() {
        FirstScreenInfo info = new FirstScreenInfo();
        info.rid = "r1";
        info.staySec = 2;
        FirstScreenFragment splash = new FirstScreenFragment();
        // The data is assigned before commitNow, so the fragment has its stay seconds when its
        // view is created.
        splash.data = new FirstScreenDownloadService.FirstScreenPreferenceData();
        splash.data.info = info;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, splash, "splash").commitNow();

        Button skip = splash.getView().findViewById(R.id.first_screen_skip_button_id);
        // A staySec of 2 gives "跳过2s" before any tick.
        assertEquals("跳过2s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms one tick has run, so the label reads one second less.
        assertEquals("跳过1s", skip.getText().toString());

        // This brings the clock to 3000 ms in all, past the two-second stay, so the tag lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("splash"));
    }
}
