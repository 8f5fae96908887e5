package com.google.ar.sceneform.rendering;

/** Draws the detected planes; only its on/off switch is kept here. */
public class PlaneRenderer {
    private boolean enabled = true;

    /** Turns plane drawing on or off. */
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
