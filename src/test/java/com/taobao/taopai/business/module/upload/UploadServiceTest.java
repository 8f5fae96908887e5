/*
 * Starts UploadService under Robolectric with a given intent and checks two outputs: the tasks
 * recorded by UploaderCreator.tasks() and the broadcasts the application has sent. The task list
 * is shared across tests and never cleared here. Each test therefore reads its size first and
 * compares against that baseline.
 */
package com.taobao.taopai.business.module.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;

/**
 * The upload service: the upload action with a file and biz code hands the video and the cover to
 * the uploader and broadcasts the upload's failure (there is no upload server); a start without
 * the biz code uploads nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadServiceTest {

    /**
     * Only intents with this action start an upload; the second test also sends a different
     * action.
     */
    private static final String ACTION = "com.taobao.taopai.service.upload.video";

    private void start(Intent intent) {
        // create() then startCommand(flags 0, startId 1) delivers the intent to onStartCommand.
        // Idling the main looper afterwards runs any callbacks the service posted.
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadsVideoAndCoverAndReportsTheFailure() {
        int before = UploaderCreator.tasks().size();
        Intent intent = new Intent(ACTION)
                .putExtra("filePath", "/sdcard/v.mp4")
                .putExtra("bizcode", "biz-video")
                .putExtra("coverImage", "/sdcard/c.jpg");

        start(intent);

        List<IUploaderTask> tasks = UploaderCreator.tasks();
        // Two new tasks must appear in order: the video at index before, then the cover at before
        // + 1.
        assertEquals(before + 2, tasks.size());
        assertEquals("/sdcard/v.mp4", tasks.get(before).getFilePath());
        assertEquals("biz-video", tasks.get(before).getBizType());
        assertEquals("/sdcard/c.jpg", tasks.get(before + 1).getFilePath());

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        boolean error = false;
        for (Intent i : sent) {
            // No completion broadcast may appear, and at least one error broadcast must carry a
            // message.
            assertFalse("action_upload_complete".equals(i.getAction()));
            error |= "action_upload_error".equals(i.getAction()) && i.getStringExtra("param_upload_error_msg") != null;
        }
        assertTrue(error);
    }

    @Test
    public void withoutBizCodeNothingIsUploaded() {
        int before = UploaderCreator.tasks().size();

        start(new Intent(ACTION).putExtra("filePath", "/sdcard/v.mp4"));
        // One intent lacks the biz code and the other has the wrong action; neither may add a
        // task.
        start(new Intent("other.action").putExtra("filePath", "/sdcard/v.mp4").putExtra("bizcode", "b"));

        assertEquals(before, UploaderCreator.tasks().size());
    }
}
