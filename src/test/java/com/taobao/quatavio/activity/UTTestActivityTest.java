/*
 * Checks the "spm-cnt" page property that the shared default UT tracker holds for a UTTestActivity
 * instance, both right after setup and after updatePageSpm is called on the resumed page.
 */
package com.taobao.quatavio.activity;

// Needs UTTestActivity in the manifest (manifest-h16.xml) and layout activity_ut_test.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UTTestActivityTest {

    @Test
    public void theSpmSetBeforeCreateIsReportedWhenThePageIsEntered() {
        ActivityController<UTTestActivity> controller = Robolectric.buildActivity(UTTestActivity.class).setup();
        UTTestActivity activity = controller.get();

        assertTrue(activity.isTransparent());
        // Properties are looked up by the activity instance, so each page object has its own
        // value.
        assertEquals("a320s.Android-1.0.0",
                UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity).get("spm-cnt"));
    }

    @Test
    public void anSpmChangedWhileThePageIsShownIsReportedAtOnce() {
        UTTestActivity activity = Robolectric.buildActivity(UTTestActivity.class).setup().get();

        // Called after setup has resumed the page, so the new value must appear at once, without
        // leaving and re-entering.
        activity.updatePageSpm("a320s.changed.0.0");

        assertEquals("a320s.changed.0.0",
                UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity).get("spm-cnt"));
    }
}
