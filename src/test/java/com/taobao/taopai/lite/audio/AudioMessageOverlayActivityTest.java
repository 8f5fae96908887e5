/*
 * Each test opens the overlay through open(), which starts it with a page URL carrying biz_scene
 * and biz_type and then idles the main looper so posted work runs. setUp registers the real
 * ServiceHostService with the test application, so a bind to that component gets the host's
 * binder. Microphone permission is granted or denied in each test before opening. The last test
 * drives AudioMessageModel directly, without the activity.
 */
package com.taobao.taopai.lite.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.permission.TPPermissionFragment;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.workspace.app.ServiceHostService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The voice message overlay: it opens from its page URL with the recording panel, hands the
 * URL's parameters to the panel, and asks for the microphone when the app may not record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioMessageOverlayActivityTest {

    /** The module's service host runs in the app's process, as bindService reaches it on a device. */
    @Before
    public void setUp() {
        // Creates the service and gives the binder it returns for the publish-manager action to
        // the shadow application. That binder is then returned for any bindService to that
        // component name.
        ServiceHostService host = Robolectric.buildService(ServiceHostService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ServiceHostService.class),
                host.onBind(new Intent(ServiceHostService.ACTION_BIND_PUBLISH_MANAGER)));
    }

    private AudioMessageOverlayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioMessageOverlayActivity.class)
                .setData(Uri.parse("https://h5.m.taobao.com/taopai/audio.html?biz_scene=guide&biz_type=rate"));
        // setup runs the activity through create, start and resume. The idle after it lets work
        // posted during those steps finish before the test reads views and fragments.
        ActivityController<AudioMessageOverlayActivity> controller = Robolectric.buildActivity(AudioMessageOverlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void opensWithTheRecordingPanelAndTheUrlParameters() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        AudioMessageOverlayActivity activity = open();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof AudioMessageFragment);
        TextView title = activity.findViewById(R.id.tv_page_title);
        assertEquals(activity.getString(R.string.taopai_lite_label_audio_message_title_idle), title.getText().toString());
        // The null first argument asks for the page's params. Their values come from the URL
        // query: biz_scene=guide gives bizScene "guide" and biz_type=rate gives bizType "rate".
        TaopaiParams params = activity.locate(null, TaopaiParams.class);
        assertEquals("guide", params.bizScene);
        assertEquals("rate", params.bizType);
    }

    @Test
    public void withoutMicrophonePermissionAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);

        AudioMessageOverlayActivity activity = open();

        // asked becomes true if any fragment in the panel's fragment manager is a
        // TPPermissionFragment.
        boolean asked = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioMessageFragment) {
                for (Fragment child : f.getFragmentManager().getFragments()) {
                    asked |= child instanceof TPPermissionFragment;
                }
            }
        }
        assertTrue(asked);
    }

    /** Leaving the page right after a tap on record, before the screen has been updated, closes it quietly. */
    @Test
    public void leavingRightAfterTappingRecordClosesQuietly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioMessageOverlayActivity activity = open();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // The click and the removal happen in the same turn with no idle between them. Any work
        // the click posts therefore runs only at the idle below, after the panel is gone, and the
        // test passes as long as that idle throws nothing.
        activity.findViewById(R.id.iv_toggle_record).performClick();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A take thrown away (as when the page pauses) leaves the recorder ready for the next take. */
    @Test
    public void recordsAgainAfterATakeIsThrownAway() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The model is built without the activity and records into an "audio-message" folder under
        // the app's cache directory.
        AudioMessageModel model = new AudioMessageModel(app, new File(app.getCacheDir(), "audio-message"),
                null, new TaopaiParams(), AudioMessagePageTracker.TRACKER);
        // realize has to succeed before any take can start.
        assertTrue(model.realize());
        assertTrue(model.startRecording());
        // Passing true throws this take away. The second startRecording returning true shows that
        // the recorder is ready again.
        model.stopRecording(true);

        assertTrue(model.startRecording());
        // The looper is advanced five seconds so the kept take has time to gather audio before
        // stopRecording() without an argument keeps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(model.stopRecording());

        assertTrue(model.hasAudioData());
        // unrealize and then finish release the model at the end of the test.
        model.unrealize();
        model.finish();
    }
}
