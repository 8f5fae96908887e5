/*
 * Runnable that ControllerOverlayView posts to raise itself to the front. It acts only if
 * keepOnTop is still set and the overlay has both a parent and a window token.
 */
package com.uc.media;

import com.uc.media.util.MediaLog;

final class BringToFrontTask implements Runnable {
    final ControllerOverlayView owner;

    BringToFrontTask(ControllerOverlayView controllerOverlayView) {
        this.owner = controllerOverlayView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cleared first, so even an early return lets the overlay post a fresh task.
        this.owner.pendingRunnable = null;
        if (!this.owner.bridge.keepOnTop || this.owner.getParent() == null || this.owner.getWindowToken() == null) {
            return;
        }
        MediaLog.debug(this.owner.bridge.logTag, "bringToFront");
        this.owner.bringToFront();
    }
}
