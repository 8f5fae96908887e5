/* Stand-in for the Unicorn (Weex 2 renderer) engine (io.unicorn.*): no native renderer, plain stand-in. See README. */
package io.unicorn.embedding.engine;

import android.content.Context;

import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.plugin.platform.PlatformViewsController;

import java.util.concurrent.atomic.AtomicLong;

/** A render engine under a new id: its renderer (no frames), its page controls and its platform views. */
public class FlutterEngine {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final FlutterRenderer renderer = new FlutterRenderer(NEXT_ID.getAndIncrement());
    private final UnicornViewController viewController = new UnicornViewController();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    public FlutterEngine(Context context, String[] args) {
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public UnicornViewController getViewController() {
        return viewController;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** Lets go of the engine: its platform views are disposed. */
    public void destroy() {
        platformViewsController.onEngineDestroy();
    }
}
