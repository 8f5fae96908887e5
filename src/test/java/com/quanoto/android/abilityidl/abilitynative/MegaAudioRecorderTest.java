/*
 * Drives the audio recorder ability through its factory and logs each callback as a short string
 * in one list, so a test can assert the exact order of events. Before each test the init task
 * runs. The first test grants the microphone permission on the shadow application and walks start,
 * pause, resume and stop. The second test denies the permission and expects only an error code.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AudioRecorderAudioResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The debug screen records as MegaDebugActivity does (MegaAudioRecorder.start): with the
 * microphone allowed it starts, pauses, resumes and on stop answers the file in the cache; without
 * the permission nothing starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaAudioRecorderTest {

    /**
     * Callback log in arrival order; JUnit builds a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();
    private final IMegaAudioRecorderRecordEvents events = new IMegaAudioRecorderRecordEvents() {
        @Override
        public void onStart() {
            answers.add("start");
        }

        @Override
        public void onPause() {
            answers.add("pause");
        }

        @Override
        public void onResume() {
            answers.add("resume");
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }

        @Override
        public void onSuccess(AudioRecorderAudioResult result) {
            // Success is logged with its local path, so the first test can check that the file
            // lies under the cache directory.
            answers.add("success " + result.localPath);
        }

        @Override
        public void onError(ErrorResult result) {
            // Errors are logged by code alone, which is the form the denied-permission test
            // compares against.
            answers.add(result.getCode());
        }
    };

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @Test
    public void aRecordingRunsAndEndsInACacheFile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Each call takes a fresh instance from createInstance, yet pause and resume are expected
        // to reach this recording. Only start is given the listener; the later calls pass null and
        // still produce events on it.
        MegaAudioRecorder.createInstance().start(10, events);
        MegaAudioRecorder.createInstance().pause(null);
        MegaAudioRecorder.createInstance().resume(null);
        MegaAudioRecorder.createInstance().stop(null);

        // The whole list is the failure message, so a mismatch shows every event received.
        assertEquals(answers.toString(), 4, answers.size());
        assertEquals("[start, pause, resume]", answers.subList(0, 3).toString());
        String cache = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        // Only the prefix is checked: the cache path followed by "/audio_". The test does not fix
        // the rest of the file name.
        assertTrue(answers.get(3), answers.get(3).startsWith("success " + cache + "/audio_"));
    }

    @Test
    public void withoutTheMicrophoneNothingStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);

        MegaAudioRecorder.createInstance().start(10, events);

        // The refusal comes before any event: the list holds just the error code, with no "start"
        // entry.
        assertEquals("[NO_PERMISSION]", answers.toString());
    }
}
