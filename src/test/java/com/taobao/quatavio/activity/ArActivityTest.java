package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AR screen is a plain screen of the app's base kind: it opens and stays open. */
@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {

    @Test
    public void opens() {
        ArActivity activity = Robolectric.buildActivity(ArActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
