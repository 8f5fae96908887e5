package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The indoor screens are switched off by the remote "INDOOR_OFFLINE" config (on unless set to
 * "0"), so the screen closes at once; opened without a mall's map it also says the map failed to load.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorParkActivityTest {

    @Test
    public void closesWhileIndoorIsOffline() {
        assertTrue(Robolectric.buildActivity(IndoorParkActivity.class).create().get().isFinishing());
        assertEquals("地图加载失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
