/*
 * Builds the record page's model the way the page does and joins a MediaEditorSession through
 * CustomModuleManager.initPlugin. It then sends "plugin_checkpermision" with a record-mode string.
 * Each test reads the last permission request from the activity's shadow and the
 * AudioCaptureManager's input flag. Video mode asks for RECORD_AUDIO ahead of storage and camera
 * and enables audio input; picture mode drops RECORD_AUDIO and leaves input off. tearDown closes
 * the recorder and clears the static cache and the CustomManager instance.
 */
package com.taobao.taopai.container.plugin.imp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.mediafw.impl.audio.AudioCaptureManager;
import com.taobao.taopai.business.BusinessModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The record page's "plugin_checkpermision" command ({@link CheckPermissionPlugin}), joined as the
 * page joins it: the video mode asks for the microphone too and lets the recorder take sound; the
 * picture mode does neither.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckPermissionPluginTest {

    private FragmentActivity activity;
    /**
     * Kept to read back whether the plugin turned sound input on.
     */
    private AudioCaptureManager audio;
    /**
     * Kept so tearDown can close it.
     */
    private MediaCodecRecorderAdapter recorder;
    private MediaEditorSession editorSession;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaopaiParams params = new TaopaiParams();
        // Default parameters: unlike the call-activity tests, no bizType is set.
        CustomManager.getInstance().setTaopaiParameters(params);
        SessionClient session = Sessions.bootstrap(activity, null).createSessionClient();

        // the record page's model, made of the app's own parts (the recorder's render queue is unused here)
        audio = new AudioCaptureManager(session, new Handler(Looper.getMainLooper()));
        recorder = new MediaCodecRecorderAdapter(null, activity, null);
        // Reflective call to the private static catalog builder with null as receiver; the
        // parameter types listed must match its declaration exactly.
        Method catalogOf = BusinessModule.class.getDeclaredMethod("getDownloadableContentCatalog",
                android.content.Context.class, DataService.class,
                com.taobao.taopai.dlc.DownloadableContentCache.class, TaopaiParams.class);
        catalogOf.setAccessible(true);
        DownloadableContentCatalog catalog = (DownloadableContentCatalog) catalogOf.invoke(null, activity,
                DataService.newInstance(activity), BusinessModule.getDownloadableContentCache(activity), params);
        RecorderModel model = new RecorderModel(params, audio, new TPClipManager(session.getProject()),
                session.getProject(), new int[4], catalog, recorder, null, null, null);

        CustomModuleManager moduleManager = new CustomModuleManager(activity.getSupportFragmentManager());
        MediaEditorManager editorManager = new MediaEditorManager(session, null, new CompositorContext());
        // Joins the plugins to the editor manager; the session created next is the one the
        // commands run on.
        moduleManager.initPlugin(activity, editorManager, model, params, session);
        editorSession = editorManager.createSession();
    }

    @After
    public void tearDown() throws Exception {
        recorder.close();
        Field cache = BusinessModule.class.getDeclaredField("sDownloadableContentCache");
        cache.setAccessible(true);
        cache.set(null, null);
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void videoModeAsksForMicrophoneAndOpensSound() {
        editorSession.runCommand("plugin_checkpermision", "record_mode_video");
        // assertArrayEquals also checks order, so the microphone permission must come first, ahead
        // of storage and camera.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(audio.isEnableInput());
    }

    @Test
    public void pictureModeLeavesMicrophoneOut() {
        // Video mode runs first to turn input on, so picture mode is shown to turn it back off
        // rather than merely leave the default.
        editorSession.runCommand("plugin_checkpermision", "record_mode_video");
        editorSession.runCommand("plugin_checkpermision", "record_mode_pic");
        // Only the last request is read, so the earlier video-mode request does not affect this
        // check.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(audio.isEnableInput());
    }
}
