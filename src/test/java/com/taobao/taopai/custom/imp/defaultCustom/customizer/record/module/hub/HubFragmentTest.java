/*
 * Builds a record page by hand in a bare activity. It makes the recorder adapter, the
 * downloadable-content catalog and filter manager (both reached through reflection), the clip
 * manager and the recorder model, then wires the custom module manager to a compositor and an
 * editor manager. The hub is made only after the record model and an editor session have been
 * handed to the module manager. tearDown resets the static image adapter, the static content cache
 * and the customizer manager singleton so the next test starts from none of them.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.mediafw.impl.audio.AudioCaptureManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The record page's hub: the default capture customizer gives "customizer_hub", and the module
 * manager's initHub puts its hub fragment, the record screen, in the hub container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HubFragmentTest {

    /**
     * Held in a field so that tearDown can close it after the test.
     */
    private MediaCodecRecorderAdapter recorder;

    /** The record page's screen as the record fragment lays it out: the camera overlay and the hub container. */
    public static class RecordHost extends com.taobao.taopai.business.common.BaseActivity {
        /**
         * Gives the test the session the activity holds. The project, the clip manager and the
         * audio capture below are all built from it.
         */
        SessionClient session() {
            return session;
        }

        @Override
        protected void init() {
            // Only the views with these ids are made. The hub fragment is later found by the hub
            // container's id.
            FrameLayout root = new FrameLayout(this);
            FrameLayout overlay = new FrameLayout(this);
            overlay.setId(R.id.camera_overlay);
            android.widget.ImageView focus = new android.widget.ImageView(this);
            focus.setId(R.id.img_focus);
            overlay.addView(focus);
            FrameLayout hubContainer = new FrameLayout(this);
            hubContainer.setId(R.id.taopai_hub_container);
            root.addView(overlay);
            root.addView(hubContainer);
            setContentView(root);
        }
    }

    @After
    public void tearDown() throws Exception {
        // These are static, so they are reset here to keep the next test from seeing this test's
        // adapter, cache or customizer manager.
        com.taobao.taopai.common.TPAdapterInstance.mImageAdapter = null;
        if (recorder != null) recorder.close();
        Field cache = BusinessModule.class.getDeclaredField("sDownloadableContentCache");
        cache.setAccessible(true);
        cache.set(null, null);
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initHubShowsRecordScreen() throws Exception {
        // as the app's start (MainInitTask) installs it
        com.taobao.taopai.common.TPAdapterInstance.mImageAdapter = com.taobao.taopai.embed.ImageSupport.getInstance();
        // The activity is started with the record page's URL as its data. The params used below
        // are then read from the activity, not built by the test.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("http://h5.m.taobao.com/taopai/record.html"));
        RecordHost activity = Robolectric.buildActivity(RecordHost.class, intent).setup().get();
        TaopaiParams params = activity.mTaopaiParams;
        SessionClient session = activity.session();

        recorder = new MediaCodecRecorderAdapter(null, activity, null);
        // The method is looked up as a declared method and made accessible. The null receiver
        // passed to invoke means it is static.
        Method catalogOf = BusinessModule.class.getDeclaredMethod("getDownloadableContentCatalog",
                android.content.Context.class, DataService.class, DownloadableContentCache.class, TaopaiParams.class);
        catalogOf.setAccessible(true);
        DownloadableContentCache dlc = BusinessModule.getDownloadableContentCache(activity);
        DataService dataService = DataService.newInstance(activity);
        DownloadableContentCatalog catalog = (DownloadableContentCatalog) catalogOf.invoke(null, activity, dataService, dlc, params);
        // The filter manager factory is reached the same way, by class name and declared method,
        // and is invoked below with the same context, data service, cache and params.
        Method filterOf = Class.forName("com.taobao.taopai.business.EditorModule").getDeclaredMethod("newFilterManager",
                android.content.Context.class, DataService.class, DownloadableContentCache.class, TaopaiParams.class);
        filterOf.setAccessible(true);
        TPClipManager clips = new TPClipManager(session.getProject());
        // The model takes the catalog, the recorder and the filter manager built above. The compat
        // layer and the module manager both read from this same model.
        RecorderModel model = new RecorderModel(params, new AudioCaptureManager(session, new Handler(Looper.getMainLooper())),
                clips, session.getProject(), new int[4], catalog, recorder, null, null,
                (com.taobao.taopai.business.beautyfilter.FilterManager) filterOf.invoke(null, activity, dataService, dlc, params));

        FragmentManager fm = activity.getSupportFragmentManager();
        CustomModuleManager moduleManager = new CustomModuleManager(fm);
        CompositorContext compositor = new CompositorContext();
        RecorderModelCompat compat = new RecorderModelCompat(params, model, Sessions.newCameraClient(activity),
                session, clips, null, moduleManager);
        compositor.setSupply(new DefaultRecordSupply(compat, null, session.getProject()));
        MediaEditorManager editorManager = new MediaEditorManager(session, session.getProject(), compositor);
        // The order matters: initPlugin first, then setRecordModle and setMediaEditorSession, and
        // initHub last, because the hub is made from what those setters supplied.
        moduleManager.initPlugin(activity, editorManager, model, params, session);
        // as the record page does: the default capture customizer makes the hub from these
        moduleManager.setRecordModle(model);
        moduleManager.setMediaEditorSession(editorManager.createSession());
        moduleManager.initHub();
        // Runs the hub's pending transaction now so that findFragmentById can see the fragment.
        fm.executePendingTransactions();

        HubFragment fragment = (HubFragment) fm.findFragmentById(R.id.taopai_hub_container);
        assertNotNull(fragment);
        // isResumed shows the hub went through its lifecycle with the started activity, not that
        // it was only added.
        assertTrue(fragment.isResumed());
        assertNotNull(fragment.getView().findViewById(R.id.taopai_recorder_video_topfunction_layout));

        // back (on release, once the resumed hub has taken focus) asks before leaving the record page
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        fragment.getView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        fm.executePendingTransactions();
        // The quit dialog is any DialogFragment other than the hub itself. If there are several,
        // the last one in the list is kept.
        androidx.fragment.app.DialogFragment quit = null;
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f != fragment) quit = (androidx.fragment.app.DialogFragment) f;
        }
        assertNotNull(quit);
        // The arguments are checked as text for the quit message's resource id. This passes when
        // the id itself, not a resolved string, is stored in the dialog's arguments.
        assertTrue(quit.getArguments().toString().contains(String.valueOf(R.string.taopai_recorder_dlg_record_quit_message)));
    }
}
