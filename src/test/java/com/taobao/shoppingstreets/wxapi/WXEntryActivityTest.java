package com.taobao.shoppingstreets.wxapi;

// Needs the manifest entry for WXEntryActivity (/work/handoff/manifest-h45.xml).

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's callback screen shows nothing: an intent that WeChat did not send closes it at once. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void anIntentNotFromWechatClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
