package com.google.ar.sceneform.ux;

/**
 * The AR fragment's hints (move the phone, find a plane...): whether they are on, shown, and which
 * kinds are on.
 */
public class InstructionsController {
    /** Kind: the "move the phone" hint. */
    public static final int TYPE_PLANE_DISCOVERY = 0;
    /** Kind: the "tap a plane" hint. */
    public static final int TYPE_AUGMENTED_IMAGE_SCAN = 1;

    private boolean enabled = true;
    private boolean visible = true;
    private final boolean[] typeEnabled = {true, true};

    /** Turns all hints on or off. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Shows or hides the hints. */
    public void b(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return enabled && visible;
    }

    /** Whether the hint of the kind is on. */
    public boolean b(int type) {
        return type >= 0 && type < typeEnabled.length && typeEnabled[type];
    }

    /** Turns the hint of the kind on or off. */
    public void b(int type, boolean enabled) {
        if (type >= 0 && type < typeEnabled.length) {
            typeEnabled[type] = enabled;
        }
    }
}
