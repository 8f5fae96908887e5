/*
 * Starts the publish screen for a video post, triggers publishing through the publisher module
 * using the screen's own resource id, and checks the outcome. A new uploader task must carry the
 * video path, a failure toast must be shown, and the screen must stay open. setUp and tearDown
 * swap CommonApplication's two static fields and put them back afterwards, so other tests see the
 * values they had before.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.aliweex.adapter.module.WXPublisherModule;
import com.taobao.quatavio.aliweex.bundle.WXPageFragment;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.ViewUtil;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The weex publish screen ({@code PublishWeexActivity}) hands its new post to the publish page;
 * when the page asks to publish, the screen uploads the video and its handler ({@code MyHandler})
 * reports the failed upload and keeps the screen. MMKV's store is not opened here (no app in
 * CommonApplication.sApp, the helper's fallback path), so no draft is read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishWeexActivityTest {

    /**
     * Holds CommonApplication.application as it was before the test, so tearDown can restore it.
     */
    private Context application;
    /**
     * Holds CommonApplication.sApp as it was before the test, for the same restore.
     */
    private Application sApp;
    /**
     * Stays null if the test fails before building the screen, which is why tearDown checks it.
     */
    private ActivityController<PublishWeexActivity> controller;

    @Before
    public void setUp() {
        application = CommonApplication.application;
        sApp = CommonApplication.sApp;
        // Points the static application at Robolectric's application, so code that reads it gets a
        // working Context.
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = null;
    }

    @After
    public void tearDown() {
        // A null controller means no screen was created, so there is nothing to tear down.
        if (controller != null) {
            // Runs the screen through its closing lifecycle, so it does not outlive the test.
            controller.pause().stop().destroy();
        }
        CommonApplication.application = application;
        CommonApplication.sApp = sApp;
        // Clears ViewUtil's static toast field, so nothing this test set there carries into the
        // next test.
        ReflectionHelpers.setStaticField(ViewUtil.class, "toast", null);
    }

    @Test
    public void publishingUploadsTheVideoAndAFailedUploadIsReported() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishWeexActivity.class)
                .putExtra("media_type", "video")
                .putExtra(PublishWeexActivity.Extra_VideoPath, "/sdcard/clip.mp4")
                .putExtra(PublishWeexActivity.Extra_CoverImage, "/sdcard/cover.jpg");
        controller = Robolectric.buildActivity(PublishWeexActivity.class, intent).setup();
        PublishWeexActivity screen = controller.get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof WXPageFragment);

        // Reads the id field of the screen's private mResource; publish takes this id.
        String storeId = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mResource"), "id");
        // The count before publishing; the new task is expected at this index.
        int before = UploaderCreator.tasks().size();
        new WXPublisherModule().publish(storeId);
        // Runs the messages posted to the main thread, such as the one that shows the failure
        // toast.
        shadowOf(Looper.getMainLooper()).idle();

        List<IUploaderTask> tasks = UploaderCreator.tasks();
        assertTrue(tasks.size() > before);
        assertEquals("/sdcard/clip.mp4", tasks.get(before).getFilePath());
        // The toast text is also the assertion message, so a failure shows what was actually
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("上传失败："));
        assertFalse(screen.isFinishing());
    }
}
