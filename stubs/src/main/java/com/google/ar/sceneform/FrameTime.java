/* Stand-in for Sceneform (com.google.ar.sceneform.*, not served): its scene graph without a renderer, with the member names the code in the tree calls. See README. */
package com.google.ar.sceneform;

/** The time of one frame update. */
public class FrameTime {
    private final long startNanos;
    private final long deltaNanos;

    public FrameTime(long startNanos, long deltaNanos) {
        this.startNanos = startNanos;
        this.deltaNanos = deltaNanos;
    }

    public float getDeltaSeconds() {
        return deltaNanos / 1e9f;
    }

    public float getStartSeconds() {
        return startNanos / 1e9f;
    }
}
