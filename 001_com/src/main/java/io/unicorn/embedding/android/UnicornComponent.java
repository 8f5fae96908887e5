/*
 * Adapts the delegate-driven rendering host (FlutterActivityAndFragmentDelegate) to the
 * IRenderComponent lifecycle, acting as the delegate's Host so the delegate can read its
 * configuration and call back into the hosting Activity. onAttach creates the delegate; most later
 * calls forward to it, or to its engine's renderer and view controller, only while both exist, and
 * onDetach releases it and frees the native render engine handle. Configuration lives in an
 * argument Bundle that CachedEngineComponentBuilder fills and the Host getters read, falling back
 * to defaults for absent keys. The render engine handle is read and cleared only under the
 * instance monitor, and display callbacks fan out to the Activity and to registered first-frame
 * listeners.
 */
package io.unicorn.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexExternalEventCheckException;
import com.taobao.android.weex.WeexExternalEventType;
import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.Log;
import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.adapter.muise.UnicornMuiseJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterShellArgs;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves two roles: the component embedders drive through IRenderComponent, and the Host its own
 * delegate queries for arguments, splash screen, engine and Activity hooks.
 */
public class UnicornComponent implements IRenderComponent, FlutterActivityAndFragmentDelegate.Host, IUnicornComponent {
    private static final String TAG = "UnicornComponent";
    // Handle of the native render engine, 0 when there is none.
    private long renderEngineHandle;

    // Key for the engine initialization arguments.
    protected static final String initializationArgsKey = "initialization_args";

    /**
     * Keys into the argument Bundle; createArguments writes all but the state-restoration key, and
     * the Host getters below read them back with their own defaults.
     */
    private static final String renderModeKey = "flutterview_render_mode";
    private static final String transparencyModeKey = "flutterview_transparency_mode";
    private static final String attachEngineKey = "should_attach_engine_to_activity";
    /**
     * Whether this key holds a non-null id changes both shouldDestroyEngineWithHost and
     * shouldRestoreAndSaveState.
     */
    private static final String cachedEngineIdKey = "cached_engine_id";
    private static final String destroyEngineKey = "destroy_engine_with_fragment";
    private static final String stateRestorationKey = "enable_state_restoration";

    // First frame listeners.
    private final Set<IWeexUiDisplayListener> firstFrameListeners = new HashSet<>();
    /**
     * Only treated as an Activity where getActivity finds one; otherwise every Activity hook below
     * is skipped.
     */
    private final Context context;

    // Primary Unicorn behavior.
    private FlutterActivityAndFragmentDelegate flutterDelegate;

    // external event indicate external event sequence logic.
    private boolean externalEventActive = false;

    /**
     * The argument Bundle starts empty, so every getter returns its default until setArguments or
     * the builder supplies values.
     */
    public UnicornComponent(Context context) {
        this.context = context;
    }

    public static CachedEngineComponentBuilder cachedEngineBuilder(String cachedEngineId) {
        return new CachedEngineComponentBuilder(cachedEngineId);
    }

    /**
     * Calling the empty static method forces the nested builder class to be loaded and initialized
     * ahead of first use.
     */
    public static void preloadClass() {
        CachedEngineComponentBuilder.preloadClass();
    }

    // store fragment arguments.
    private Bundle args = new Bundle();
    // store splash screen for attach.
    private SplashScreen splashScreen = null;

    @Override
    public void onAttach(Context context) {
        // A fresh delegate is built on every attach and receives this component as its Host; every
        // other forwarding method waits for this step.
        flutterDelegate = new FlutterActivityAndFragmentDelegate(this);
        flutterDelegate.onAttach(context);
    }

    @Override
    public void onPreRendering(int width, int height) {
        if (flutterDelegate != null) {
            flutterDelegate.onPreRendering(width, height);
        }
    }

    @Override
    public long getUnicornEngineId() {
        // -1 signals that no delegate or no engine exists yet, e.g. before onAttach or after
        // onDetach.
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return -1;
        }
        return flutterDelegate.getFlutterEngine().getRenderer().getUnicornEngineId();
    }

    public void setSplashScreen(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    public void setRenderEngineHandle(long renderEngineHandle) {
        this.renderEngineHandle = renderEngineHandle;
    }

    @Override
    public View onCreateView() {
        // Unlike the other forwards there is no null check, so this must run after onAttach; null
        // is passed for every delegate argument.
        return flutterDelegate.onCreateView(null,null,null);
    }

    @Override
    public void onActivityCreated() {
        if (flutterDelegate != null) {
            flutterDelegate.onActivityCreated(null);
        }
    }

    /**
     * fragment onStart.
     */
    @Override
    public void onStart() {
        // Like the other lifecycle forwards, silently does nothing before onAttach or after
        // onDetach has cleared the delegate.
        if (flutterDelegate != null) {
            flutterDelegate.onStart();
        }
    }

    /**
     * fragment onResume.
     */
    @Override
    public void onResume() {
        if (flutterDelegate != null) {
            flutterDelegate.onResume();
        }
    }

    /**
     * fragment onPause.
     */
    @Override
    public void onPause() {
        if (flutterDelegate != null) {
            flutterDelegate.onPause();
        }
    }

    /**
     * fragment onStop.
     */
    @Override
    public void onStop() {
        if (flutterDelegate != null) {
            flutterDelegate.onStop();
        }
    }

    /**
     * fragment onDestroyView.
     */
    @Override
    public void onDestroyView() {
        if (flutterDelegate != null) {
            flutterDelegate.onDestroyView();
        }
    }

    /**
     * fragment onDetach.
     */
    @Override
    public void onDetach() {
        if (flutterDelegate != null) {
            // Order matters: the delegate is detached, then released, then dropped, so any later
            // call sees null and becomes a no-op.
            flutterDelegate.onDetach();
            flutterDelegate.release();
            flutterDelegate  = null;
        }
        // Same monitor as getFirstScreenInfo and getPerformanceInfo, so those queries never pass a
        // handle that is being destroyed; resetting it to 0 makes a second onDetach skip the
        // destroy.
        synchronized (this) {
            if (renderEngineHandle != 0) {
                // call jni to release native memory
                UnicornMuiseJNI.destroyRenderEngine(renderEngineHandle);
                renderEngineHandle = 0;
            }
        }
    }

    @Override
    public void offScreenRendering() {
        // not support now.
    }

    @Override
    public void onScreenRendering() {
        // not support now.
    }

    @Override
    public void convertToSurfaceView() {
        if (flutterDelegate != null) {
            // The view-type switches go through the delegate, which owns the current render
            // surface.
            flutterDelegate.convertToSurfaceView();
        }
    }

    @Override
    public void convertToTextureView() {
        if (flutterDelegate != null) {
            flutterDelegate.convertToTextureView();
        }
    }

    @Override
    public void setEventConsumptionMode(boolean send, GestureStateListener listener, GestureEventListener eventListener) {
        // Dropped without effect until the engine exists, so callers must set this after the
        // engine is available.
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        flutterDelegate.getFlutterEngine().getViewController().setEventConsumptionMode(send, listener, eventListener);
    }

    /**
     * set IRenderComponent's splashView.
     * @param splashView
     */
    @Override
    public void setSplashView(ISplashView splashView) {
        // Wraps the ISplashView in a SplashScreen that forwards creation and the transition, never
        // claims to remember its transition and saves no state (null); it is returned by
        // provideSplashScreen unless the Activity supplies its own.
        setSplashScreen(new SplashScreen() {
            @Override
            public View createSplashView(Context context, Bundle bundle) {
                return splashView.createSplashView(context, bundle);
            }

            @Override
            public void transitionToFlutter(Runnable runnable) {
                splashView.transitionToFlutter(runnable);
            }

            @Override
            public boolean doesSplashViewRememberItsTransition() {
                return false;
            }

            @Override
            public Bundle saveSplashScreenState() {
                return null;
            }
        });
    }

    @Override
    public void clearImageCache() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        // true clears the renderer's images; recoverImages passes false to restore them.
        flutterDelegate.getFlutterEngine().getRenderer().cleanOrRestoreImages(true);
    }

    @Override
    public void recoverImages() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        flutterDelegate.getFlutterEngine().getRenderer().cleanOrRestoreImages(false);
    }

    @Override
    @Deprecated
    public long getFirstScreenTimeStamp(int key) {
        // These deprecated queries ignore this instance and ask the global adapter by key.
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(key);
    }

    @Override
    @Deprecated
    public long getFirstScreenAreaCoverage(int key) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenAreaCoverage(key);
    }

    @Override
    @Deprecated
    public String getEngineTimeline(int key) {
        return UnicornAdapterJNI.instance().getUnicornMuiseEngineTimeline(key);
    }

    @Override
    @Deprecated
    public HashMap<String, Long> getFirstScreenTimeInfo(int key) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeInfo(key);
    }

    /**
     * get screenshot pixel check info for multi screen check.
     * @return pixel check info, empty when there is no engine.
     */
    @Override
    public String getScreenshotPixelCheckInfo() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            // An empty string, not null, stands for "no engine", so callers can use the result
            // without a null check.
            return "";
        }
        return flutterDelegate.getFlutterEngine().getRenderer().getScreenshotPixelCheckInfo();
    }

    /**
     * fetch native first screen log input.
     * @return result map.
     */
    @Override
    public HashMap<String, String> getFirstScreenInfo(int key) {
        // With a native render engine handle the info comes from that engine and key is ignored;
        // with handle 0 it falls back to the global adapter looked up by key.
        synchronized (this) {
            if (renderEngineHandle != 0) {
                return UnicornMuiseJNI.getUnicornMuiseFirstScreenInfo(renderEngineHandle);
            } else {
                return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenInfo(key);
            }
        }
    }

    @Override
    public HashMap<String, String> getPerformanceInfo(int key) {
        synchronized (this) {
            if (renderEngineHandle != 0) {
                return UnicornMuiseJNI.getPerformanceInfo(renderEngineHandle);
            } else {
                return UnicornAdapterJNI.instance().getPerformanceInfo(key);
            }
        }
    }

    /************************************* activity hook begin *********************************/

    /**
     * support set arguments.
     *
     * @param args arguments.
     */
    public void setArguments(Bundle args) {
        this.args = args;
    }

    /**
     * support get arguments.
     *
     * @return get arguments.
     */
    public Bundle getArguments() {
        return this.args;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        // Null when the context is, for example, an application context; the hooks below then skip
        // all Activity callbacks.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Any caller that asks for a Lifecycle gets an IllegalAccessError thrown.
        throw new IllegalAccessError("not supported");
    }

    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        // Precedence: an explicit args array wins; with no key the Activity intent is read;
        // otherwise empty args. If the key exists but maps to a null array, the intent is not
        // consulted and the empty array is returned.
        if (args.containsKey(initializationArgsKey)) {
            String[] shellArgs = args.getStringArray(initializationArgsKey);
            if (shellArgs != null) {
                return new FlutterShellArgs(shellArgs);
            }
        } else if(context instanceof Activity && ((Activity)context).getIntent() != null) {
            //If there is no "initialization_args" key in the arguments & activity is not null,
            //read the shell args from the activity's intent.
            return FlutterShellArgs.fromIntent(((Activity)context).getIntent());
        }

        return new FlutterShellArgs(new String[] {});
    }

    @Override
    public String getCachedEngineId() {
        return getArguments().getString(cachedEngineIdKey, null);
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        boolean explicitDestructionRequested = getArguments().getBoolean(destroyEngineKey, false);
        // Example: a builder-made component with a cached id and setDestroyEngineWithHost(false)
        // returns false; a component with no cached id, no host-provided engine and no destroy key
        // returns true. Reads the delegate directly, so it needs onAttach to have run.
        if (getCachedEngineId() != null || flutterDelegate.isFlutterEngineFromHost()) {
            // If we're using a cached engine, destroy only if explicitly requested by app developer.
            return explicitDestructionRequested;
        } else {
            // If we're not using a cached engine, then we default to destroying this Activity's
            // Engine when this Activity is finished.
            return getArguments().getBoolean(destroyEngineKey, true);
        }
    }

    @Override
    public RenderMode getRenderMode() {
        // Default surface when the key is absent; valueOf throws IllegalArgumentException for a
        // stored name that is not a RenderMode constant.
        return RenderMode.valueOf(getArguments().getString(renderModeKey, RenderMode.surface.name()));
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        // Defaults to opaque when the key is absent, whereas createArguments writes transparent
        // when the builder was given a null mode.
        return TransparencyMode.valueOf(
                getArguments().getString(transparencyModeKey, TransparencyMode.opaque.name()));
    }

    @Override
    public SplashScreen provideSplashScreen() {
        Activity activity = getActivity();
        // An Activity implementing SplashScreenProvider takes precedence over the splash set
        // through setSplashScreen or setSplashView, even if it returns null.
        if (activity instanceof SplashScreenProvider) {
            return ((SplashScreenProvider) activity).provideSplashScreen();
        }

        if (splashScreen != null) {
            return splashScreen;
        }

        return null;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // Defer to the attached Activity, if it provides an engine.
        FlutterEngine engine = null;
        Activity activity = getActivity();
        // Returns null unless the Activity implements FlutterEngineProvider; the Activity is
        // handed getContext, not the context argument.
        if (activity instanceof FlutterEngineProvider) {
            Log.v(TAG, "Deferring to attached Activity to provide a FlutterEngine.");
            FlutterEngineProvider provider = (FlutterEngineProvider) activity;
            engine = provider.provideFlutterEngine(getContext());
        }

        return engine;
    }

    @Override
    public void configureFlutterEngine(final FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        // configure and cleanUp are forwarded only to an Activity implementing
        // FlutterEngineConfigurator; otherwise the engine is neither configured nor cleaned here.
        if (activity instanceof FlutterEngineConfigurator) {
            // Notify the attached activity that a FlutterEngine is about to be configured.
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            // Notify the attached activity that a FlutterEngine is about to be cleaned up.
            ((FlutterEngineConfigurator) activity).cleanUpFlutterEngine(flutterEngine);
        }
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // getBoolean defaults to false when the key is absent, while the builder writes true
        // unless told otherwise.
        return getArguments().getBoolean(attachEngineKey);
    }

    // ------ 连接Unicorn的渲染事件 ------
    @Override
    public void onFlutterSurfaceViewCreated(UnicornSurfaceView flutterSurfaceView) {
        // no use
    }

    @Override
    public void onFlutterTextureViewCreated(UnicornTextureView flutterTextureView) {
        // no use
    }

    @Override
    public void onFlutterUiDisplayed() {
        // Notify the attached activity that we are rendering.
        Activity activity = getActivity();
        // The Activity is notified first, then every registered listener, so listeners run after
        // the Activity's own display handling.
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiDisplayed();
        }
        for (IWeexUiDisplayListener listener : firstFrameListeners) {
            listener.onWeexUiDisplayed();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        // Notify the attached activity that we are no longer rendering.
        Activity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiNoLongerDisplayed();
        }
        // Mirrors onFlutterUiDisplayed with the no-longer-displayed callbacks, in the same
        // Activity-then-listeners order.
        for (IWeexUiDisplayListener listener : firstFrameListeners) {
            listener.onWeexUiNoLongerDisplayed();
        }
    }

    @Override
    public void addOnFirstFrameRenderedListener(IWeexUiDisplayListener listener) {
        // Removing a listener that was never added leaves the set unchanged.
        firstFrameListeners.add(listener);
    }

    @Override
    public void removeOnFirstFrameRenderedListener(IWeexUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
    }

    @Override
    public boolean shouldRestoreAndSaveState() {
        // An explicit flag always wins. The builder never writes it, so a builder-made component
        // with a non-null cached id gets false and a component with no id gets true.
        if (getArguments().containsKey(stateRestorationKey)) {
            return getArguments().getBoolean(stateRestorationKey);
        }

        if (getCachedEngineId() != null) {
            // Prevent overwrite of an existing engine if no explicit state strategy is requested.
            return false;
        }

        return true;
    }

    @Override
    public void setOnOverscrollListener(OverscrollListener overscrollListener) {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        flutterDelegate.getFlutterEngine().getViewController().setOnOverscrollListener(overscrollListener);
    }

    /************************************* activity hook end *********************************/

    @Override
    public void onTrimMemory(int level) {
        // Forwarded only while the delegate exists; after onDetach trim requests are ignored.
        if (flutterDelegate != null) {
            flutterDelegate.onTrimMemory(level);
        }
    }

    /**
     * builder for cached engine.
     */
    public static class CachedEngineComponentBuilder {
        /**
         * Each field maps to one argument key in createArguments; defaults are no destruction,
         * surface rendering, opaque and attached to the Activity.
         */
        private final String cachedEngineId;
        private boolean destroyEngineWithHost = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private boolean attachEngineToActivity = true;

        // provide optional splash screen.
        private SplashScreen splashScreen = null;

        // shell args.
        private FlutterShellArgs shellArgs = null;

        /**
         * Private, so builders come only from UnicornComponent.cachedEngineBuilder.
         */
        private CachedEngineComponentBuilder(String cachedEngineId) {
            this.cachedEngineId = cachedEngineId;
        }

        /**
         * special values to init engine.
         * @param shellArgs
         * @return
         */
        public CachedEngineComponentBuilder setShellArgs(FlutterShellArgs shellArgs) {
            this.shellArgs = shellArgs;
            return this;
        }

        public CachedEngineComponentBuilder setDestroyEngineWithHost(boolean destroyEngineWithHost) {
            this.destroyEngineWithHost = destroyEngineWithHost;
            return this;
        }

        public CachedEngineComponentBuilder setRenderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineComponentBuilder setTransparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        public CachedEngineComponentBuilder setAttachEngineToActivity(boolean attachEngineToActivity) {
            this.attachEngineToActivity = attachEngineToActivity;
            return this;
        }

        public CachedEngineComponentBuilder setSplashScreen(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
            return this;
        }

        /**
         * Shell args are written only when set, so getFlutterShellArgs then falls back to the
         * intent. A null render mode becomes surface, a null transparency mode becomes
         * transparent.
         */
        protected Bundle createArguments() {
            Bundle arguments = new Bundle();
            arguments.putString(cachedEngineIdKey, cachedEngineId);
            arguments.putBoolean(destroyEngineKey, destroyEngineWithHost);
            if (shellArgs != null) {
                arguments.putStringArray(initializationArgsKey, shellArgs.toArray());
            }
            RenderMode mode = renderMode;
            if (mode == null) {
                mode = RenderMode.surface;
            }
            arguments.putString(renderModeKey, mode.name());
            TransparencyMode transparency = transparencyMode;
            if (transparency == null) {
                transparency = TransparencyMode.transparent;
            }
            arguments.putString(transparencyModeKey, transparency.name());
            arguments.putBoolean(attachEngineKey, attachEngineToActivity);

            return arguments;
        }

        /**
         * Empty on purpose: calling it is enough to get this class loaded.
         */
        public static void preloadClass() {}

        /**
         * Each call makes a new component with a freshly built Bundle, so components from one
         * builder share no argument state.
         */
        public UnicornComponent build(Context context) {
            UnicornComponent unicornComponent = new UnicornComponent(context);
            unicornComponent.setArguments(createArguments());
            unicornComponent.setSplashScreen(splashScreen);
            return unicornComponent;
        }
    }

    @Override
    public void validRenderSurface() {
        if (flutterDelegate != null) {
            flutterDelegate.validRenderSurface();
        }
    }

    @Override
    public void invalidRenderSurface() {
        if (flutterDelegate != null) {
            flutterDelegate.invalidRenderSurface();
        }
    }

    @Override
    public void invalidGlContext() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        // Image render mode skips the GL context invalidation entirely.
        if (RenderMode.image == getRenderMode()) {
            return;
        }
        flutterDelegate.getFlutterEngine().getRenderer().invalidGlContext();
    }

    @Override
    public void forceBeginFrame() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        flutterDelegate.getFlutterEngine().getViewController().forceBeginFrame();
    }

    @Override
    public void updateViewport() {
        if (flutterDelegate != null) {
            flutterDelegate.updateViewport();
        }
    }

    @Override
    public Map<String, String> checkPlatformViewWhiteScreen(int viewId) {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return new HashMap<>();
        }
        // Assumes the platform view for viewId is a WeexPlatformView and returns its white-screen
        // report; without an engine an empty map is returned instead.
        WeexPlatformView pv = (WeexPlatformView) flutterDelegate.getFlutterEngine().getPlatformViewsController().getPlatformView(viewId);
        return pv.checkWhiteScreenInfo();
    }

    @Override
    public void refreshPixelCheckTime() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        // Pixel-check control goes through the engine's view controller and is dropped while no
        // engine exists.
        flutterDelegate.getFlutterEngine().getViewController().refreshPixelCheckTime();
    }

    @Override
    public void stopPixelCheck() {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        flutterDelegate.getFlutterEngine().getViewController().stopPixelCheck();
    }

    @Override
    public void setRenderSurfaceSize(int width, int height) {
        // The surface size is forwarded to the delegate, which may not have its view yet.
        if (flutterDelegate != null) {
            flutterDelegate.setRenderSurfaceSize(width, height);
        }
    }

    @Override
    public void setOnSurfaceTextureListener(IRenderComponent.SurfaceTextureListener listener) {
        if (null != flutterDelegate) {
            flutterDelegate.setOnSurfaceTextureListener(listener);
        }
    }

    @Override
    public void invokeMethod(String cmd, Object arg) {
        if (flutterDelegate == null || flutterDelegate.getFlutterEngine() == null) {
            return;
        }
        // Commands sent before the engine exists are dropped, not queued.
        flutterDelegate.getFlutterEngine().getViewController().invokeMethod(cmd, arg);
    }

    @Override
    public void onViewAppear() {
        if (flutterDelegate != null) {
            flutterDelegate.onViewAppear();
        }
    }

    @Override
    public void onViewDisappear() {
        if (flutterDelegate != null) {
            flutterDelegate.onViewDisappear();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {
        if (flutterDelegate != null) {
            flutterDelegate.onTouchEvent(ev);
        }
    }

    @Override
    public void dispatchExternalEvent(WeexExternalEvent weexExternalEvent) throws WeexExternalEventCheckException {

        // Without a delegate or engine the event is dropped and externalEventActive is left
        // unchanged, so no sequence check happens.
        WeexExternalEventType externalEventType = weexExternalEvent.getExternalEventType();

        if (null != flutterDelegate && flutterDelegate.getFlutterEngine() != null) {
            // Sequence rules: START needs a closed sequence, UPDATE needs an open one, END or
            // CANCEL needs an open one and closes it; other types pass unchecked. A rejected event
            // throws before dispatch. Example: START, UPDATE, END pass, and a second END then
            // throws.
            if (externalEventType == WeexExternalEventType.START) {
                if (externalEventActive) {
                    throw WeexExternalEventCheckException.fromState(externalEventActive, externalEventType);
                } else {
                    externalEventActive = true;
                }
            } else if (externalEventType == WeexExternalEventType.UPDATE) {
                if (!externalEventActive) {
                    throw WeexExternalEventCheckException.fromState(externalEventActive, externalEventType);
                }
            } else if (externalEventType == WeexExternalEventType.END || externalEventType == WeexExternalEventType.CANCEL) {
                if (!externalEventActive) {
                    throw WeexExternalEventCheckException.fromState(externalEventActive, externalEventType);
                } else {
                    externalEventActive = false;
                }
            }

            // Dispatched only after the state check passed and the flag was updated, so the
            // controller sees only events that fit the sequence.
            flutterDelegate.getFlutterEngine().getViewController().dispatchExternalEvent(weexExternalEvent);
        }
    }

    @Override
    public void updateScreenSize(float loadUrlTime, float initBundleTime) {
        // Timing values are passed through unchanged to the delegate and ignored while it is
        // absent.
        if (flutterDelegate != null) {
            flutterDelegate.updateScreenSize(loadUrlTime, initBundleTime);
        }
    }
}
