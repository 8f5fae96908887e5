/*
 * Opens the cover page from its URL with a chosen scene, so that the page sets up the shared flow
 * controller. The tests then call the controller's next() and check how the page reacts. With the
 * selectCover flow, next with a result bundle returns true and finishes the page with RESULT_OK,
 * and the bundle's entry is copied into the result intent. With a scene that has no flow, hasScene
 * and next both return false and the page stays open. A shadow keeps the joiner's initialize out
 * of native code. tearDown releases the controller held by TPControllerInstance, so each test
 * starts without the previous flow.
 */
package com.taobao.taopai.business.bizrouter.grap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.media.NativeMediaJoiner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The flow graph read from the app's workflow file: the "selectCover" flow is the cover page and
 * then its end, so going on from the cover page ends the flow with the page's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = TPControllerGraphTest.ShadowNativeMediaJoiner.class,
        instrumentedPackages = "com.taobao.taopai.media")
public class TPControllerGraphTest {

    /** The native media library is not on the JVM: its joiner can create no output. */
    @Implements(NativeMediaJoiner.class)
    public static class ShadowNativeMediaJoiner {
        /**
         * Robolectric calls this in place of the native method for every NativeMediaJoiner in the
         * instrumented media package.
         */
        @Implementation
        protected static long nInitialize(String path) {
            // Returns 0 instead of calling into the native library, in line with the class comment
            // that the joiner creates no output.
            return 0;
        }
    }

    @After
    public void tearDown() {
        // The controller is fetched through a static getInstance, so it would outlive the test
        // unless it is released here.
        TPControllerInstance.relase();
    }

    private static ShareVideoCoverActivity coverPage(String scene) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the URL resolving within this app; the scene goes into the query string
        // unencoded, so callers pass plain words.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=" + scene))
                .setPackage(app.getPackageName());
        // setup() brings the page to resumed, so the controller already exists for the scene when
        // the page is returned.
        return Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup().get();
    }

    @Test
    public void nextFromTheLastPageEndsTheFlowWithItsResult() {
        ShareVideoCoverActivity page = coverPage("selectCover");
        ITPControllerAdapter controller = TPControllerInstance.getInstance(page);

        Bundle result = new Bundle();
        result.putString("coverPath", "/sdcard/cover.jpg");
        // next returns true because the flow has a step after the cover page; that step is the
        // flow's end.
        assertTrue(controller.next(result));

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result intent carries the bundle's coverPath entry, so the bundle's contents reach
        // the caller's result.
        assertEquals("/sdcard/cover.jpg", shadowOf(page).getResultIntent().getStringExtra("coverPath"));
    }

    @Test
    public void nextInASceneWithoutAFlowDoesNothing() {
        // The workflow file has no flow under this scene name.
        ShareVideoCoverActivity page = coverPage("noSuchFlow");
        ITPControllerAdapter controller = TPControllerInstance.getInstance(page);

        assertFalse(controller.hasScene());
        assertFalse(controller.next(new Bundle()));
        // With no flow, next neither moves on nor finishes the page.
        assertFalse(page.isFinishing());
    }
}
