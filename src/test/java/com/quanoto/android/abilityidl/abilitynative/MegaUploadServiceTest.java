/*
 * setUp runs the init task before each test. Each test then uploads a file path under the business
 * code "mj_photo" and records the callbacks as text in answers, in the order they fire. The main
 * looper is idled after the call wherever the SDK's answer is expected, and
 * UploaderCreator.tasks() exposes the tasks handed to the SDK. A bad path is answered without any
 * looper work.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.UploadServiceCompleteResult;
import com.quanoto.android.abilityidl.ability.UploadServiceProgressResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.uploader.export.UploaderCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A photo upload as PhotoMediaUpload makes it (MegaUploadService.upload(path, bizCode)) goes to the
 * upload SDK under the business code and answers its outcome (here the SDK's "no server"
 * failure); a cancel before the SDK starts answers onCancel; a path with no file is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaUploadServiceTest {

    /**
     * Each callback adds one string, so answers.toString() shows the whole sequence, for example
     * "[cancel]" or "[400]".
     */
    private final List<String> answers = new ArrayList<>();
    private final IMegaUploadServiceUploaderEvents events = new IMegaUploadServiceUploaderEvents() {
        @Override
        public void onCancel() {
            answers.add("cancel");
        }

        @Override
        public void onProgress(UploadServiceProgressResult result) {
            answers.add("progress");
        }

        @Override
        public void onComplete(UploadServiceCompleteResult result) {
            answers.add("complete " + result.path);
        }

        @Override
        public void onError(ErrorResult result) {
            answers.add(result.getCode());
        }
    };

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    /**
     * Writes three bytes to photo.jpg in the cache directory, so the path names a real file.
     * Try-with-resources closes the stream before the path is used.
     */
    private String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void anUploadGoesToTheSdkAndAnswersItsOutcome() throws Exception {
        // The count taken before the call lets the test find its own task at index before,
        // whatever earlier tests left in the list.
        int before = UploaderCreator.tasks().size();
        String path = photo();

        MegaUploadService.createInstance().upload(path, "mj_photo", events);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, UploaderCreator.tasks().size());
        assertEquals("mj_photo", UploaderCreator.tasks().get(before).getBizType());
        assertEquals(path, UploaderCreator.tasks().get(before).getFilePath());
        // Exactly one answer is expected, equal to UploaderCreator.NO_SERVER.a, with no progress
        // or complete entry before it.
        assertEquals("[" + UploaderCreator.NO_SERVER.a + "]", answers.toString());
    }

    @Test
    public void aCancelBeforeTheStartAnswersOnCancel() throws Exception {
        MegaUploadService.createInstance().upload(photo(), "mj_photo", events);
        // The cancel goes through a separately created instance and comes before the looper runs,
        // so the upload has not started when it arrives.
        MegaUploadService.createInstance().cancel(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel]", answers.toString());
    }

    @Test
    public void aPathWithNoFileIsRefused() throws Exception {
        // No file exists at this path, so the call answers "400" at once, with no looper idle
        // needed.
        MegaUploadService.createInstance().upload("/no/such/photo.jpg", "mj_photo", events);

        assertEquals("[400]", answers.toString());
    }
}
