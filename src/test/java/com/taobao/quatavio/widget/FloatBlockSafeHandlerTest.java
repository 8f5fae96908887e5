package com.taobao.quatavio.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home page's floating entry: hidden while the page scrolls, it comes back through its
 * handler one second after the last show() (repeated calls restart the wait).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBlockSafeHandlerTest {

    @Test
    public void showComesBackOneSecondAfterTheLastCall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatBlock block = new FloatBlock(activity);
        block.hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.5f, block.getAlpha(), 0.01f);

        block.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        block.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0.5f, block.getAlpha(), 0.01f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, block.getAlpha(), 0.01f);
        assertEquals(0f, block.getTranslationX(), 0.01f);
    }
}
