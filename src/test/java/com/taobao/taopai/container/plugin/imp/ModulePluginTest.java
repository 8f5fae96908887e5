/*
 * Wires a customizer provider for the "moduletest" scene into CustomManager, so the record page's
 * module plugin takes its tool modules from Tools. The activity gets two FrameLayouts carrying the
 * hub container ids. CustomModuleManager receives the fragment manager and is linked to a fresh
 * MediaEditorSession through initPlugin and setMediaEditorSession. A "plugin_module" show command
 * must place the sticker module's two Part fragments in those containers, with the bundle as
 * arguments. Page results must reach the overlay only while the module is shown, and closeModule
 * must remove both fragments.
 */
package com.taobao.taopai.container.plugin.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.module.IMediaCaptureModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.container.record.module.MediaCaptureToolModule;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record page's module plugin ({@link ModulePlugin}), joined as the page joins it: the
 * customizer of the scene gives the tool modules, the module manager registers the plugin with the
 * editing session, and "plugin_module" commands show and close a module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModulePluginTest {

    /**
     * Static because CustomManager gets Provider by class name, so the provider can only reach the
     * test's customizer through a static; tearDown sets it back to null.
     */
    static Tools tools;

    /**
     * Public and static with an implicit no-arg constructor, so it can be created from the class
     * name registered below.
     */
    public static class Provider extends AbstractCustomizerProvider {
        @Override protected void onLoaded() { }
        @Override protected void onRelease() { }
        @Override public String getBizName() { return "moduletest"; }
        @Override public TaopaiCustomizer onGetCustomizer(int feature) {
            // Only the media-capture tool feature is served; every other feature gets null.
            return feature == TaopaiCustomizer.MEDIA_CAPTURE_TOOL_CUSTOMIZER ? tools : null;
        }
    }

    /**
     * Every hook is stubbed, and only onCreateModule and onShowModule keep state for the
     * assertions.
     */
    static class Tools extends MediaCaptureToolCustomizer {
        /**
         * The module last made by onCreateModule.
         */
        MediaCaptureToolModule module;
        /**
         * Set by onShowModule, so the test can check that the shown module is the one created.
         */
        IMediaCaptureModule shown;
        @Override public Collection<EntranceDescriptor> getEntranceDescriptors() { return Collections.emptyList(); }
        @Override protected android.view.View onCreateEntranceView(EntranceDescriptor d, android.view.LayoutInflater i) { return null; }
        @Override public IMediaCaptureModule onCreateModule(String name) {
            // Any name other than "sticker" yields no module.
            if (!"sticker".equals(name)) return null;
            // taopaiParams and mMediaEditorSession are inherited from the customizer, and each
            // factory returns a new Part, one for each container.
            module = new MediaCaptureToolModule(name, taopaiParams, mMediaEditorSession) {
                @Override protected MediaCaptureToolFragment createOverlayFragment() { return new Part(); }
                @Override protected MediaCaptureToolFragment createInsideContentFragment() { return new Part(); }
            };
            return module;
        }
        @Override public List<IPlugin> getCustomPlugins() { return null; }
        @Override protected void onPageEnter() { }
        @Override protected void onShowModule(IMediaCaptureModule m) { shown = m; }
        @Override public String getName() { return "tools"; }
        @Override protected void onInitialize() { }
    }

    /**
     * results counts onActivityResult calls, so the test can see whether the page's results were
     * passed on.
     */
    public static class Part extends MediaCaptureToolFragment<MediaCaptureToolModule> {
        int results;
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { results++; }
        @Override protected void onComplete(com.taobao.taopai.media.task.SequenceBuilder builder) { }
        @Override protected void onStateUpdated(String stateName, Object context) { }
    }

    @After
    public void tearDown() throws Exception {
        tools = null;
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void showsAndClosesModuleThroughSession() {
        tools = new Tools();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout above = new FrameLayout(activity);
        // Ids the module's overlay and inside fragments are placed into; both containers must
        // exist before the show command runs.
        above.setId(R.id.taopai_above_hub_container);
        FrameLayout before = new FrameLayout(activity);
        before.setId(R.id.taopai_before_hub_container);
        root.addView(above);
        root.addView(before);
        activity.setContentView(root);

        TaopaiParams params = new TaopaiParams();
        params.bizScene = "moduletest";
        CustomManager.getInstance().registerCustomizerProvider("moduletest", Provider.class.getName());
        CustomManager.getInstance().setTaopaiParameters(params);

        FragmentManager fm = activity.getSupportFragmentManager();
        CustomModuleManager moduleManager = new CustomModuleManager(fm);
        // No session client is given, since only the command routing is exercised here.
        MediaEditorManager editorManager = new MediaEditorManager(null, null, new CompositorContext());
        moduleManager.initPlugin(activity, editorManager, null, params, null);
        MediaEditorSession session = editorManager.createSession();
        // Here the module manager receives the session after it is created, which the show command
        // below relies on.
        moduleManager.setMediaEditorSession(session);

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        Map<String, Object> show = new HashMap<>();
        show.put("action", "showCustomModule");
        show.put("module_name", "sticker");
        // The bundle must arrive as the inside fragment's arguments, checked below through its "k"
        // key.
        show.put("module_bundle", bundle);
        session.runCommand("plugin_module", show);
        // Runs the transactions the show command committed, so the containers can be queried.
        fm.executePendingTransactions();

        MediaCaptureToolFragment overlay = (MediaCaptureToolFragment) fm.findFragmentById(R.id.taopai_above_hub_container);
        MediaCaptureToolFragment inside = (MediaCaptureToolFragment) fm.findFragmentById(R.id.taopai_before_hub_container);
        assertSame(tools.module, tools.shown);
        assertSame(tools.module.getOverlayFragment(), overlay);
        assertEquals("v", inside.getArguments().getString("k"));

        // the shown module gets the page's results; after close it gets none
        moduleManager.onActivityResult(1, 0, null);
        assertEquals(1, ((Part) overlay).results);
        tools.module.closeModule();
        fm.executePendingTransactions();
        assertNull(fm.findFragmentById(R.id.taopai_above_hub_container));
        assertNull(fm.findFragmentById(R.id.taopai_before_hub_container));
        // The overlay reference outlives its removal, so its count can still be read and must stay
        // at 1.
        moduleManager.onActivityResult(1, 0, null);
        assertEquals(1, ((Part) overlay).results);
    }
}
