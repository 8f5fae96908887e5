/*
 * Builds UnicornComponent hosts on an activity that records when the engine is configured and
 * cleaned up. The tests check the settings the builders give, the views made on attach and how
 * platform views made through the engine's registry hear resume, pause and dispose. They also
 * cover where the splash view sits, first-frame listeners and the ordering rules for external
 * events. The activity's intent has the trace-startup flag true and verbose false. Platform views
 * and listeners write into the shared heard list, so the assertions compare call order directly.
 */
package io.unicorn.embedding.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexExternalEventCheckException;
import com.taobao.android.weex.WeexExternalEventType;
import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.plugin.platform.PlatformView;
import io.unicorn.plugin.platform.PlatformViewFactory;
import io.unicorn.plugin.platform.PlatformViewsController;
import io.unicorn.plugin.platform.WeexPlatformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The engine's host outside a fragment: its settings, its view, its platform views' lifecycle and the external event order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnicornComponentTest {

    /** An activity told of the engine its component sets up and cleans up. */
    public static class EngineActivity extends Activity implements FlutterEngineConfigurator {
        /**
         * Set in configureFlutterEngine so tests can reach the engine's platform views controller;
         * it stays null until then.
         */
        FlutterEngine engine;
        /**
         * Records configure and cleanUp in the order they are called, for the detach test to
         * compare.
         */
        final List<String> told = new ArrayList<>();

        @Override
        public void configureFlutterEngine(FlutterEngine flutterEngine) {
            engine = flutterEngine;
            told.add("configure");
        }

        @Override
        public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
            told.add("cleanUp");
        }
    }

    /**
     * setup() runs the activity through create, start and resume. The two boolean extras supply
     * the shell args when a builder gives none.
     */
    private final EngineActivity activity = Robolectric.buildActivity(EngineActivity.class,
            new Intent().putExtra("trace-startup", true).putExtra("verbose", false)).setup().get();
    /**
     * Filled by the platform views and the first-frame listener in call order.
     */
    private final List<String> heard = new ArrayList<>();

    /** A platform view of the page, made through the engine's registry. */
    private WeexPlatformView addPlatformView(UnicornComponent component, int id) {
        // The component must be attached first, because activity.engine is set only once the
        // engine has been configured.
        PlatformViewsController views = activity.engine.getPlatformViewsController();
        // A one-element array lets the anonymous factory hand the view it made back out of the
        // create callback.
        WeexPlatformView[] made = new WeexPlatformView[1];
        views.getRegistry().registerViewFactory("v", new PlatformViewFactory() {
            @Override
            public PlatformView create(Context context, int viewId) {
                made[0] = new WeexPlatformView() {
                    final View view = new View(context);

                    @Override
                    public View getView() {
                        return view;
                    }

                    @Override
                    public void onActivityResume() {
                        heard.add("resume");
                    }

                    @Override
                    public void onActivityPause() {
                        heard.add("pause");
                    }

                    @Override
                    protected void onDispose() {
                        heard.add("dispose");
                    }
                };
                return made[0];
            }
        });
        // Creating a view of type v calls the factory just registered, so made[0] is set before it
        // is returned.
        views.createPlatformView("v", id, 1, new HashMap<>(), new HashMap<>(), new HashSet<>());
        return made[0];
    }

    @Test
    public void aCachedEngineBuilderStoresItsSettings() {
        UnicornComponent component = UnicornComponent.cachedEngineBuilder("e1")
                .setRenderMode(RenderMode.texture).setTransparencyMode(null).build(activity);

        assertEquals("e1", component.getCachedEngineId());
        assertEquals(RenderMode.texture, component.getRenderMode());
        // Passing null for transparency leaves transparent as the mode read back.
        assertEquals(TransparencyMode.transparent, component.getTransparencyMode());
        assertTrue(component.shouldAttachEngineToActivity());
        // a cached engine is neither restored over nor saved unless asked
        assertFalse(component.shouldRestoreAndSaveState());
        // no shell args given: the activity's intent gives them (its true flags)
        assertArrayEquals(new String[]{"--trace-startup"}, component.getFlutterShellArgs().toArray());

        UnicornComponent plain = new UnicornComponent(activity);
        assertEquals(RenderMode.surface, plain.getRenderMode());
        assertTrue(plain.shouldRestoreAndSaveState());
        assertFalse(plain.shouldAttachEngineToActivity());
    }

    @Test
    public void theHostBuildsTheEngineViewAndKeepsACachedEngineOnDetach() {
        UnicornComponent component = UnicornComponent.cachedEngineBuilder("e1").build(activity);
        // -1 is the engine id before attach, and again after detach.
        assertEquals(-1, component.getUnicornEngineId());

        component.onAttach(activity);
        assertTrue(component.getUnicornEngineId() > 0);
        UnicornView view = (UnicornView) component.onCreateView();
        assertTrue(view.getChildAt(0) instanceof UnicornSurfaceView);
        // Converting replaces the surface child with a texture child instead of adding one, so the
        // view still has one child.
        component.convertToTextureView();
        assertTrue(view.getChildAt(0) instanceof UnicornTextureView);
        assertEquals(1, view.getChildCount());

        WeexPlatformView platformView = addPlatformView(component, 3);
        platformView.setWhiteScreenInfo("blank");
        // The white-screen info set on the platform view is read back by its id as a one-entry
        // map.
        assertEquals(Map.of("info", "blank"), component.checkPlatformViewWhiteScreen(3));
        component.onResume();
        component.onPause();

        component.onDestroyView();
        // Detach drops the platform views, so the same id 3 afterwards gives an empty map.
        component.onDetach();
        // the views went with the engine's view; the cached engine itself was kept
        assertEquals(List.of("resume", "pause", "dispose"), heard);
        assertEquals(List.of("configure", "cleanUp"), activity.told);
        assertEquals(-1, component.getUnicornEngineId());
        assertEquals(Map.of(), component.checkPlatformViewWhiteScreen(3));
    }

    @Test
    public void aPlainComponentPassesNoActivityLifecycleAndDestroysItsEngine() {
        UnicornComponent component = new UnicornComponent(activity);
        component.onAttach(activity);
        component.onCreateView();
        addPlatformView(component, 1);

        // For a plain component onResume passes nothing to platform views; onViewAppear is what
        // resumes them.
        component.onResume();
        assertTrue(heard.isEmpty());
        component.onViewAppear();
        assertEquals(List.of("resume"), heard);
        // Detach disposes the view with no pause in between, and the plain component's engine is
        // destroyed.
        component.onDetach();
        assertEquals(List.of("resume", "dispose"), heard);
    }

    @Test
    public void theSplashViewLiesOverTheEngineView() {
        UnicornComponent component = new UnicornComponent(activity);
        // transitionToFlutter runs its runnable at once, so nothing waits on the splash
        // transition.
        component.setSplashView(new ISplashView() {
            @Override
            public View createSplashView(Context context, Bundle bundle) {
                TextView splash = new TextView(context);
                splash.setText("loading");
                return splash;
            }

            @Override
            public void transitionToFlutter(Runnable runnable) {
                runnable.run();
            }
        });
        component.onAttach(activity);
        ViewGroup root = (ViewGroup) component.onCreateView();

        // The returned root stacks the engine view first and the splash above it at index 1.
        assertTrue(root.getChildAt(0) instanceof UnicornView);
        assertEquals("loading", ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void firstFrameListenersHearTheUiShownAndGone() {
        UnicornComponent component = new UnicornComponent(activity);
        IWeexUiDisplayListener listener = new IWeexUiDisplayListener() {
            @Override
            public void onWeexUiDisplayed() {
                heard.add("shown");
            }

            @Override
            public void onWeexUiNoLongerDisplayed() {
                heard.add("gone");
            }
        };
        component.addOnFirstFrameRenderedListener(listener);
        // Adding the same listener twice still yields a single shown call, so a duplicate is not
        // stored twice.
        component.addOnFirstFrameRenderedListener(listener);
        component.onFlutterUiDisplayed();
        component.removeOnFirstFrameRenderedListener(listener);
        // After removal the listener no longer hears the UI going away.
        component.onFlutterUiNoLongerDisplayed();

        assertEquals(List.of("shown"), heard);
    }

    @Test
    public void externalEventsMustComeInStartUpdateEndOrder() {
        UnicornComponent component = new UnicornComponent(activity);
        // without an engine every event is dropped
        component.dispatchExternalEvent(new WeexExternalEvent(WeexExternalEventType.UPDATE));

        component.onAttach(activity);
        component.dispatchExternalEvent(new WeexExternalEvent(WeexExternalEventType.START));
        component.dispatchExternalEvent(new WeexExternalEvent(WeexExternalEventType.UPDATE));
        // A second START while one is open is refused. CANCEL then closes it, after which UPDATE
        // and END are refused until a new START.
        refused(component, WeexExternalEventType.START);
        component.dispatchExternalEvent(new WeexExternalEvent(WeexExternalEventType.CANCEL));
        refused(component, WeexExternalEventType.UPDATE);
        refused(component, WeexExternalEventType.END);
        component.dispatchExternalEvent(new WeexExternalEvent(WeexExternalEventType.START));
        component.dispatchExternalEvent(new WeexExternalEvent(WeexExternalEventType.END));
    }

    /**
     * Expects dispatchExternalEvent to throw WeexExternalEventCheckException with a message naming
     * the refused type; returning normally fails the test.
     */
    private static void refused(UnicornComponent component, WeexExternalEventType type) {
        try {
            component.dispatchExternalEvent(new WeexExternalEvent(type));
            fail(type + " was let through");
        } catch (WeexExternalEventCheckException expected) {
            assertTrue(expected.getMessage().contains(type.name()));
        }
    }
}
