package com.quanoto.android.runtime.immersive;

/**
 * A screen that may lay out its content under a see-through status bar.
 */
public interface IImmersive {

    /** @return whether the screen's content is laid out under the status bar */
    boolean isImmersiveStatus();
}
