package com.taobao.quatavio;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screen the Weibo app returns to after a share closes at once and hands the app back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WBShareActivityTest {

    @Test
    public void closesOnReturn() {
        WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }
}
