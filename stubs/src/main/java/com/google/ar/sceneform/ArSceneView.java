/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its scene graph without a renderer, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.google.ar.core.Config;
import com.google.ar.core.Frame;
import com.google.ar.sceneform.rendering.PlaneRenderer;

/**
 * The AR camera view and its scene. There is no AR session here: no frame is ever available
 * (getArFrame() is null) and the session config is only kept.
 */
public class ArSceneView extends SurfaceView {
    private final Scene scene = new Scene();
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private Config sessionConfig;

    public ArSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Scene getScene() {
        return scene;
    }

    /** The latest camera frame; null, as there is no session. */
    public Frame getArFrame() {
        return null;
    }

    public void setSessionConfig(Config config, boolean reconfigure) {
        this.sessionConfig = config;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }
}
