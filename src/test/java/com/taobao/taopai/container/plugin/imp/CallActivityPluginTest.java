/*
 * Builds the record page's parts by hand and sends "plugin_callactivity" commands through a
 * MediaEditorSession, then reads the started intent from Robolectric's activity shadow. setUp
 * installs the navigation adapter, puts "social" parameters in the CustomManager singleton and
 * bootstraps a session client. It then builds a RecorderModel on a real recorder and content
 * catalog. CustomModuleManager.initPlugin joins these with a MediaEditorManager before the session
 * is created. tearDown closes the recorder and clears each static set up here, so the next test
 * starts fresh.
 */
package com.taobao.taopai.container.plugin.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.social.activity.SocialLivePreviewActivity;
import com.taobao.taopai.social.bean.TemplateSegment;
import com.taobao.taopai.common.TPAdapterInstance;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.LivePreviewActivity;
import com.taobao.taopai.business.image.album.ImageGalleryActivity;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivity;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.mediafw.impl.audio.AudioCaptureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The record page's "plugin_callactivity" command ({@link CallActivityPlugin}), joined as the page
 * joins it (module manager, editing session): a template segment opens the social preview page for
 * a result; "activity_preview" opens the live preview page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallActivityPluginTest {

    private FragmentActivity activity;
    /**
     * Kept so a test can read the project the command acted on.
     */
    private SessionClient session;
    private MediaEditorSession editorSession;
    /**
     * Passed into the model and kept as a field so tearDown can close it.
     */
    private MediaCodecRecorderAdapter recorder;
    /**
     * Kept so a test can change the record mode the upload command reads.
     */
    private RecorderModel model;

    @Before
    public void setUp() throws Exception {
        // as the app's start (MainInitTask) installs it
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
        // setup() drives the activity to the resumed state, so it can start other activities for a
        // result.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaopaiParams params = new TaopaiParams();
        params.bizType = "social";
        // The parameters are set before the session and plugins are made, since the bizType
        // "social" must reach the intents checked in the page-opening tests.
        CustomManager.getInstance().setTaopaiParameters(params);
        session = Sessions.bootstrap(activity, null).createSessionClient();

        // the record page's model, made of the app's own parts (the recorder's render queue is unused here)
        recorder = new MediaCodecRecorderAdapter(null, activity, null);
        // The catalog builder is private and static, so it is called by reflection with null as
        // receiver; any change to its parameter types breaks this lookup.
        Method catalogOf = BusinessModule.class.getDeclaredMethod("getDownloadableContentCatalog",
                android.content.Context.class, DataService.class, DownloadableContentCache.class, TaopaiParams.class);
        catalogOf.setAccessible(true);
        DownloadableContentCatalog catalog = (DownloadableContentCatalog) catalogOf.invoke(null, activity,
                DataService.newInstance(activity), BusinessModule.getDownloadableContentCache(activity), params);
        model = new RecorderModel(params, new AudioCaptureManager(session, new Handler(Looper.getMainLooper())),
                new TPClipManager(session.getProject()), session.getProject(), new int[4], catalog, recorder, null, null, null);
        CustomModuleManager moduleManager = new CustomModuleManager(activity.getSupportFragmentManager());
        MediaEditorManager editorManager = new MediaEditorManager(session, null, new CompositorContext());
        // Joins the plugins to the editor manager before any session exists; the session created
        // next is the one the tests run commands on.
        moduleManager.initPlugin(activity, editorManager, model, params, session);
        editorSession = editorManager.createSession();
    }

    @After
    public void tearDown() throws Exception {
        recorder.close();
        // Clears the static cache field so the next test does not reuse a cache made for this
        // test's activity.
        Field cache = BusinessModule.class.getDeclaredField("sDownloadableContentCache");
        cache.setAccessible(true);
        cache.set(null, null);
        TPAdapterInstance.mNavAdapter = null;
        // Releases the controller singleton so its state does not outlive the test.
        TPControllerInstance.relase();
        // Clearing CustomManager's static instance keeps the parameters set in setUp out of other
        // tests.
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void templateSegmentOpensSocialPreviewForResult() {
        TemplateSegment segment = new TemplateSegment();
        segment.videoMergePath = "/sdcard/seg0.mp4";
        segment.segments = new ArrayList<>();
        Map<String, Object> command = new HashMap<>();
        // Values are boxed as put here: "position" as an Integer and "musicseekto" as a Long. They
        // come back as the VIDEO_POSITION int extra and the MUSIC_SEEK_TO long extra.
        command.put("class", "activity_template_preview");
        command.put("Segment", segment);
        command.put("position", 2);
        command.put("musicseekto", 1500L);
        command.put("isRecordSegment", false);
        editorSession.runCommand("plugin_callactivity", command);

        // Only a start for a result shows up here, and 0x103 is the request code expected for the
        // template preview.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0x103, started.requestCode);
        Intent intent = started.intent;
        // resolveActivity maps the intent to the registered activity, so the check does not depend
        // on how the intent names its target.
        assertEquals(SocialLivePreviewActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertEquals("/sdcard/seg0.mp4", intent.getStringExtra("VIDEO_PATH"));
        assertEquals(2, intent.getIntExtra("VIDEO_POSITION", -1));
        assertEquals(1500L, intent.getLongExtra("MUSIC_SEEK_TO", -1));
        assertEquals("social", intent.getStringExtra("BIZ_TYPE"));
        // not deleted by default; a segment not recorded here keeps its audio
        assertFalse(intent.getBooleanExtra("NEED_DELETE", true));
        assertTrue(ProjectCompat.getNeedAudio(session.getProject()));
    }

    @Test
    public void uploadOpensPickerOfTheRecordMode() {
        Map<String, Object> command = new HashMap<>();
        command.put("class", "activity_upload");
        editorSession.runCommand("plugin_callactivity", command);
        // Reading the entry removes it, so the second command's intent is read fresh below.
        Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoPickerActivity.class.getName(),
                activity.getPackageManager().resolveActivity(video, 0).activityInfo.name);
        assertTrue(video.getBooleanExtra("from_record_page", false));
        assertEquals("social", ((TaopaiParams) video.getSerializableExtra("taopai_enter_param")).bizType);

        // In MODE_PIC the same command targets the image gallery instead of the video picker. The
        // parameters then travel under the "pissaro_taopai_param" key rather than
        // "taopai_enter_param".
        model.setRecordMode(RecorderModel.MODE_PIC);
        editorSession.runCommand("plugin_callactivity", command);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGalleryActivity.class.getName(),
                activity.getPackageManager().resolveActivity(gallery, 0).activityInfo.name);
        assertEquals("social", ((TaopaiParams) gallery.getSerializableExtra("pissaro_taopai_param")).bizType);
    }

    @Test
    public void previewOpensTheLivePreviewWithoutItsDeleteButton() {
        Map<String, Object> command = new HashMap<>();
        command.put("class", "activity_preview");
        editorSession.runCommand("plugin_callactivity", command);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 0x101 is the request code expected for the live preview, distinct from the template
        // preview's 0x103.
        assertEquals(0x101, started.requestCode);
        assertEquals(LivePreviewActivity.class.getName(),
                activity.getPackageManager().resolveActivity(started.intent, 0).activityInfo.name);
        assertTrue(started.intent.getBooleanExtra("HIDE_DELETE_BUTTON", false));
        assertEquals("social", ((TaopaiParams) started.intent.getSerializableExtra("taopai_enter_param")).bizType);
    }

    @Test
    public void unknownClassOpensNothing() {
        Map<String, Object> command = new HashMap<>();
        command.put("class", "activity_none");
        editorSession.runCommand("plugin_callactivity", command);
        // An unknown class must start no activity and must not throw from runCommand.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
