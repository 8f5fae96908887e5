package com.taobao.lol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beacon library's config: stored values win, unreadable ones fall back to the defaults. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void unparseableStoredIntervalFallsBackToDefault() {
        Context context = RuntimeEnvironment.getApplication();
        Config config = Config.sharedConfig();
        config.sharedPrefs(context).edit().putString("scan_interval", "abc")
                .putString("scan_time_window", "2.5").commit();

        assertEquals(1.0f, config.getScanInterval(context), 0f);
        assertEquals(2.5f, config.getScanTimeWindow(context), 0f);
    }

    @Test
    public void storedUuidListIsSplitOnCommas() {
        Context context = RuntimeEnvironment.getApplication();
        Config config = Config.sharedConfig();
        config.sharedPrefs(context).edit().putString("uuid", "a-1,b-2").commit();

        assertArrayEquals(new String[] {"a-1", "b-2"}, config.getUUIDs(context));
    }
}
