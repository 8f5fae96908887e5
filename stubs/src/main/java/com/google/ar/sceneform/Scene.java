/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its scene graph without a renderer, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The root of the scene graph, with its camera and its per-frame listeners. */
public class Scene extends NodeParent {
    /** Told on every frame. */
    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final Camera camera = new Camera();
    private final List<OnUpdateListener> listeners = new CopyOnWriteArrayList<>();

    /** The camera node. */
    public Camera c() {
        return camera;
    }

    /** Adds a per-frame listener. */
    public void a(OnUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
