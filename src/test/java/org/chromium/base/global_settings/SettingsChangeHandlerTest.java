/*
 * Registers an observer with SettingsNotifier, sends a change through its sInstance, and checks
 * that the observer hears it as key=value text only after the main looper runs, on the main
 * looper's thread.
 */
package org.chromium.base.global_settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** SettingsChangeHandler: a global setting change reaches every observer, on the main thread, with its index and value. */
@RunWith(RobolectricTestRunner.class)
public class SettingsChangeHandlerTest {

    @Test
    public void changeReachesObserversOnMainThread() {
        final List<String> seen = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        SettingObserver observer = new SettingObserver() {
            @Override
            public void onSettingChanged(int key, String value) {
                seen.add(key + "=" + value);
                threads.add(Thread.currentThread());
            }
        };
        SettingsNotifier.addObserver(observer);

        SettingsNotifier.sInstance.onSettingChanged(103, "42");
        // Nothing is heard during the call: the change waits on the main looper until idle() runs
        // its queued work.
        assertEquals(0, seen.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertEquals("103=42", seen.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
