/*
 * Each test builds a CloudCompositor on the Robolectric application and starts it with a business
 * line, a list of items, a timeout value and a Recorder listener. The test then idles the main
 * looper, so callbacks posted there are delivered before it asserts on the Recorder. The success
 * test cancels every upload task held by UploaderCreator and feeds both download completions
 * straight into onDownloadSuccess, so only the download path decides the outcome.
 */
package com.taobao.taopai.business.cloudcompositor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Server-side composition: a start without business line or items is refused; an item whose upload
 * fails ends the run with an "upload" failure naming that item; a run of two items succeeds once
 * both results are downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudCompositorTest {

    /**
     * Records what the compositor reports. errors keeps every onFail call, so a test can require
     * exactly one, while failed keeps only the item from the latest call.
     */
    static class Recorder implements ICloudComposeListener {
        final List<CloudComposeError> errors = new ArrayList<>();
        CloudComposeMediaItem failed;
        boolean succeeded;

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(List<CloudComposeResponse> responses) {
            // Only onSuccess sets this, and the responses themselves go unchecked.
            succeeded = true;
        }

        @Override
        public void onFail(List<CloudComposeResponse> finished, CloudComposeMediaItem failedItem, CloudComposeError error) {
            // The compositor hands back its own item object, which lets the test compare it by
            // identity.
            failed = failedItem;
            errors.add(error);
        }
    }

    @Test
    public void startWithoutBizLineOrItemsIsRefused() {
        CloudCompositor compositor = new CloudCompositor(RuntimeEnvironment.getApplication());
        CloudComposeMediaItem item = new CloudComposeMediaItem(1, "biz", "/sdcard/a.mp4", "{}");
        try {
            // The refusal is thrown from start itself, before any listener callback; if start
            // returns normally, fail() ends the test.
            compositor.start("", Collections.singletonList(item), 1000, new Recorder());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A non-empty business line is not enough: an empty item list is refused in the same
            // way.
            compositor.start("line", new ArrayList<>(), 1000, new Recorder());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void failedUploadEndsTheRunWithAnUploadError() {
        CloudCompositor compositor = new CloudCompositor(RuntimeEnvironment.getApplication());
        // The test creates no file at this path.
        CloudComposeMediaItem item = new CloudComposeMediaItem(1, "biz", "/sdcard/never-composed.mp4", "{}");
        Recorder recorder = new Recorder();

        compositor.start("line", Collections.singletonList(item), 60000, recorder);
        // Runs the callbacks posted to the main looper, among them the onFail that ends the run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!recorder.succeeded);
        // Exactly one failure is reported for the single item, not one per retry or per stage.
        assertEquals(1, recorder.errors.size());
        assertEquals("upload", recorder.errors.get(0).getErrorType());
        // assertSame requires the very object passed to start, not an equal copy.
        assertSame(item, recorder.failed);
    }

    @Test
    public void twoItemsSucceedOnceBothDownloadsFinish() {
        CloudCompositor compositor = new CloudCompositor(RuntimeEnvironment.getApplication());
        CloudComposeMediaItem first = new CloudComposeMediaItem(1, "biz", "/sdcard/first.mp4", "{}");
        CloudComposeMediaItem second = new CloudComposeMediaItem(1, "biz", "/sdcard/second.mp4", "{}");
        Recorder recorder = new Recorder();

        compositor.start("line", Arrays.asList(first, second), 60000, recorder);
        // The upload server stays silent; the run goes on with the two downloads.
        for (IUploaderTask task : UploaderCreator.tasks()) {
            // Cancelling each pending upload leaves the uploads without a result.
            UploaderCreator.a().cancelAsync(task);
        }
        // Both items are completed by hand, one output path each; the run needs both before it
        // reports success.
        compositor.onDownloadSuccess(first, "/sdcard/first-out.mp4");
        compositor.onDownloadSuccess(second, "/sdcard/second-out.mp4");
        // Delivers the onSuccess that the second download completion posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.succeeded);
        // The cancelled uploads did not end the run with an error.
        assertEquals(0, recorder.errors.size());
    }
}
