/*
 * FrameLayout whose visibility drives a single deferred bring-to-front. Becoming visible while the
 * bridge has keepOnTop set posts a BringToFrontTask on the bridge's handler, and any other
 * visibility cancels it. pendingRunnable is shared with that task, which clears it when it runs.
 */
package com.uc.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

final class ControllerOverlayView extends FrameLayout {
    final MediaControllerBridge bridge;
    Runnable pendingRunnable;

    public ControllerOverlayView(MediaControllerBridge mediaControllerBridge, Context context) {
        super(context);
        this.bridge = mediaControllerBridge;
    }

    @Override // android.view.View
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // At most one bring-to-front task is pending, and only while keepOnTop is set.
        if (visibility == View.VISIBLE) {
            if (!this.bridge.keepOnTop) {
                return;
            }
            if (this.pendingRunnable != null) {
                return;
            }
            this.pendingRunnable = new BringToFrontTask(this);
            this.bridge.handler.post(this.pendingRunnable);
            return;
        }
        // INVISIBLE and GONE both land here; removing the callback keeps a hidden overlay from
        // being raised.
        Runnable runnable = this.pendingRunnable;
        if (runnable == null) {
            return;
        }
        this.bridge.handler.removeCallbacks(runnable);
        this.pendingRunnable = null;
    }
}
