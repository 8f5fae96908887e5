/*
 * Checks that the screen-config job from the app's start flow stores the screen size, sides
 * ordered for portrait, and the density in the static fields of CommonApplication. The test runs
 * under a Robolectric landscape qualifier of 640 by 360 dp at mdpi, so pixels equal dp. setUp
 * saves the static screen fields and the app reference, and tearDown puts them back so later tests
 * see the old values. The job is not built directly: startFlowJob finds it by name inside the flow
 * InitHelper creates, reading private fields through ReflectionHelpers.
 */
package com.taobao.shoppingstreets.etc.initJob;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import com.alibaba.android.initscheduler.IInitJob;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.IConstants;
import com.taobao.quatavio.etc.initutils.InitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The app's start flow runs the screen job ({@link InitScreenConfigJob}), which keeps the screen's size in portrait terms even when the screen lies in landscape. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class InitScreenConfigJobTest {

    private Application savedApp;
    private int savedWidth;
    private int savedHeight;
    private float savedDensity;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        savedWidth = CommonApplication.ScreenWidth;
        savedHeight = CommonApplication.ScreenHeight;
        savedDensity = CommonApplication.ScreenDensity;
        // The job under test reads the app from this static field, so it must point at the
        // Robolectric application before execute runs.
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        CommonApplication.ScreenWidth = savedWidth;
        CommonApplication.ScreenHeight = savedHeight;
        CommonApplication.ScreenDensity = savedDensity;
    }

    @Test
    public void aLandscapeScreenIsKeptInPortraitTerms() {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Guards the premise: at mdpi one dp is one pixel, so the landscape qualifier gives a
        // 640-pixel width; without it the portrait check below would prove nothing.
        assertEquals(640, dm.widthPixels);

        startFlowJob("Job_ScreenConfig").execute("com.taobao.quatavio");

        // The landscape values are swapped: 640 wide by 360 high is stored as width 360 and height
        // 640.
        assertEquals(360, CommonApplication.ScreenWidth);
        assertEquals(640, CommonApplication.ScreenHeight);
        // mdpi gives density 1.0, and the zero delta demands an exact match.
        assertEquals(1.0f, CommonApplication.ScreenDensity, 0f);
    }

    private static IInitJob startFlowJob(String name) {
        // The created flows are keyed by action; the app-init entry keeps its jobs in a private
        // field tiers, a map from an integer to a list of job entries.
        Object flow = InitHelper.createInitFlow().get(IConstants.APP_INIT_ACTION);
        Map<Integer, List<Object>> tiers = ReflectionHelpers.getField(flow, "tiers");
        for (List<Object> tier : tiers.values()) {
            for (Object job : tier) {
                // Each entry is matched on its private name field; the first match in the map's
                // iteration order wins, and its private job field is returned as the IInitJob.
                if (name.equals(ReflectionHelpers.getField(job, "name"))) {
                    return ReflectionHelpers.getField(job, "job");
                }
            }
        }
        // Reached only when no tier holds a job of that name, failing the test with the name in
        // the message.
        throw new AssertionError("no job " + name);
    }
}
