package io.unicorn.embedding.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import com.taobao.android.weex_framework.ui.IRenderComponent;

import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterShellArgs;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.plugin.platform.PlatformViewsController;
import io.unicorn.view.TextureRegistry;

/**
 * The engine's host work, shared by whatever hosts it (a fragment, or a {@link UnicornComponent}):
 * it takes the engine (the host's own or a new one), builds the engine's view with the render
 * surface of the host's render mode and a splash view over it, attaches the engine's platform views
 * to that view, and passes the host's lifecycle on to the platform views when the engine is
 * attached to the activity.
 */
class FlutterActivityAndFragmentDelegate {

    /** What the delegate asks of its host. */
    interface Host extends SplashScreenProvider, FlutterEngineProvider, FlutterEngineConfigurator, FlutterUiDisplayListener {
        Context getContext();

        Activity getActivity();

        Lifecycle getLifecycle();

        FlutterShellArgs getFlutterShellArgs();

        String getCachedEngineId();

        boolean shouldDestroyEngineWithHost();

        RenderMode getRenderMode();

        TransparencyMode getTransparencyMode();

        boolean shouldAttachEngineToActivity();

        void onFlutterSurfaceViewCreated(UnicornSurfaceView flutterSurfaceView);

        void onFlutterTextureViewCreated(UnicornTextureView flutterTextureView);

        boolean shouldRestoreAndSaveState();
    }

    private Host host;
    private FlutterEngine flutterEngine;
    private boolean isFlutterEngineFromHost;
    private UnicornView unicornView;
    private View renderSurface;
    private IRenderComponent.SurfaceTextureListener surfaceTextureListener;
    private int surfaceWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int surfaceHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Whether the engine came from the host (its activity), which then owns it. */
    boolean isFlutterEngineFromHost() {
        return isFlutterEngineFromHost;
    }

    /** Takes the host's engine, or makes one with the host's shell args, and lets the host configure it. */
    void onAttach(Context context) {
        if (flutterEngine == null) {
            flutterEngine = host.provideFlutterEngine(context);
            isFlutterEngineFromHost = flutterEngine != null;
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(context, host.getFlutterShellArgs().toArray());
            }
        }
        host.configureFlutterEngine(flutterEngine);
    }

    /** The render surface is made at this size, in pixels, before the view is. */
    void onPreRendering(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** The engine's view: the render surface, with the platform views attached, under the host's splash view if it has one. */
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = host.getContext();
        unicornView = new UnicornView(context);
        setRenderSurface(host.getRenderMode());

        PlatformViewsController platformViewsController = flutterEngine.getPlatformViewsController();
        platformViewsController.attach(context, new TextureRegistry(), new UnicornExecutor());
        platformViewsController.onFlutterViewAttached2(unicornView);

        SplashScreen splashScreen = host.provideSplashScreen();
        if (splashScreen == null) {
            return unicornView;
        }
        FrameLayout root = new FrameLayout(context);
        root.addView(unicornView);
        View splashView = splashScreen.createSplashView(context, savedInstanceState);
        if (splashView != null) {
            root.addView(splashView);
        }
        return root;
    }

    /** The engine keeps no state to restore here. */
    void onActivityCreated(Bundle bundle) {
    }

    void onStart() {
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlatformViewsController().onActivityStart();
        }
    }

    void onResume() {
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlatformViewsController().onActivityResume();
        }
    }

    void onPause() {
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlatformViewsController().onActivityPause();
        }
    }

    void onStop() {
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlatformViewsController().onActivityStop();
        }
    }

    /** The platform views leave the engine's view, which is let go. */
    void onDestroyView() {
        if (unicornView != null) {
            PlatformViewsController platformViewsController = flutterEngine.getPlatformViewsController();
            platformViewsController.onFlutterViewDetached2();
            platformViewsController.detach();
            unicornView = null;
            renderSurface = null;
        }
    }

    /** The host cleans the engine up; the engine is destroyed when the host says so. */
    void onDetach() {
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlatformViewsController().onActivityDestroy();
        }
        host.cleanUpFlutterEngine(flutterEngine);
        if (host.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
    }

    /** Lets go of the host and the engine. */
    void release() {
        host = null;
        flutterEngine = null;
        unicornView = null;
        renderSurface = null;
        surfaceTextureListener = null;
    }

    void convertToSurfaceView() {
        if (unicornView != null && !(renderSurface instanceof UnicornSurfaceView)) {
            setRenderSurface(RenderMode.surface);
        }
    }

    void convertToTextureView() {
        if (unicornView != null && !(renderSurface instanceof UnicornTextureView)) {
            setRenderSurface(RenderMode.texture);
        }
    }

    /** Under memory pressure the renderer drops its decoded images. */
    void onTrimMemory(int level) {
        if (flutterEngine != null && level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            flutterEngine.getRenderer().cleanOrRestoreImages(true);
        }
    }

    /** The render surface can be drawn on again: it is shown. */
    void validRenderSurface() {
        if (renderSurface != null) {
            renderSurface.setVisibility(View.VISIBLE);
        }
    }

    /** The render surface can't be drawn on: it is hidden until it is valid again. */
    void invalidRenderSurface() {
        if (renderSurface != null) {
            renderSurface.setVisibility(View.INVISIBLE);
        }
    }

    /** The engine's view is laid out again at its current size. */
    void updateViewport() {
        if (unicornView != null) {
            unicornView.requestLayout();
        }
    }

    /** The render surface's size, in pixels. */
    void setRenderSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (renderSurface != null) {
            renderSurface.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    void setOnSurfaceTextureListener(IRenderComponent.SurfaceTextureListener listener) {
        surfaceTextureListener = listener;
    }

    /** The page shows again: its platform views resume. */
    void onViewAppear() {
        if (flutterEngine != null) {
            flutterEngine.getPlatformViewsController().onActivityResume();
        }
    }

    /** The page is hidden: its platform views pause. */
    void onViewDisappear() {
        if (flutterEngine != null) {
            flutterEngine.getPlatformViewsController().onActivityPause();
        }
    }

    /** A touch on the host goes to the engine's view. */
    void onTouchEvent(MotionEvent ev) {
        if (unicornView != null) {
            unicornView.dispatchTouchEvent(ev);
        }
    }

    /** The screen's size changed (the load times are the engine's report): the view is laid out again. */
    void updateScreenSize(float loadUrlTime, float initBundleTime) {
        updateViewport();
    }

    /** Puts a render surface of the mode in the engine's view, in place of the one there. */
    private void setRenderSurface(RenderMode renderMode) {
        Context context = host.getContext();
        boolean transparent = host.getTransparencyMode() == TransparencyMode.transparent;
        View surface;
        if (renderMode == RenderMode.texture) {
            UnicornTextureView textureView = new UnicornTextureView(context);
            textureView.setOpaque(!transparent);
            host.onFlutterTextureViewCreated(textureView);
            surface = textureView;
        } else if (renderMode == RenderMode.image) {
            surface = new UnicornImageReaderView(context, surfaceWidth, surfaceHeight, UnicornImageReaderView.SurfaceKind.background);
        } else {
            UnicornSurfaceView surfaceView = new UnicornSurfaceView(context, transparent);
            host.onFlutterSurfaceViewCreated(surfaceView);
            surface = surfaceView;
        }
        if (renderSurface != null) {
            unicornView.removeView(renderSurface);
        }
        renderSurface = surface;
        unicornView.addView(surface, 0, new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight));
    }
}
