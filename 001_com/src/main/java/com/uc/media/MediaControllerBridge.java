package com.uc.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.media.util.MediaLog;

/**
 * Joins a player's controls (an overlay of views) and the page that owns the player: a control's
 * action goes out as a named message to the {@link #listener}; the player's events come in through
 * the static hooks below (named as the controls call them). It can also show a side view over the
 * video.
 */
public class MediaControllerBridge {

    /** Hears the controls' messages: a name, two numbers and an object (may be null). */
    public interface Listener {
        void onMessage(String what, long arg1, long arg2, Object obj);
    }

    /** Keeps {@link #overlay} above the video's other views while it is shown. */
    public boolean keepOnTop;
    public String logTag = "MediaControllerBridge";
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The native player's handle; 0 when there is none (always, here). */
    public long nativeHandle;
    public Listener listener;
    /** The side view, while it is open. */
    public View sideViewLayout;
    /** Set when the user closed the side view. */
    public boolean sideViewClosed;
    public boolean inLittleWindow;

    final Context context;
    final ControllerOverlayView overlay;

    int bufferedPercent;
    int lastError;
    int lastErrorExtra;
    boolean paused;
    MediaSource source;
    private boolean controlsShown;

    public MediaControllerBridge(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.overlay = new ControllerOverlayView(this, context);
    }

    /** The view that holds the controls. */
    public FrameLayout getOverlay() {
        return overlay;
    }

    /** Sends a control's message to the listener (dropped when there is none). */
    public void dispatchMessage(String what, int arg1, int arg2, Object obj) {
        MediaLog.debug(logTag, "dispatchMessage " + what + " " + arg1 + "/" + arg2);
        if (listener != null) {
            listener.onMessage(what, arg1, arg2, obj);
        }
    }

    /** Lays out the open side view again (fills the overlay). */
    public void refreshSideView() {
        if (sideViewLayout != null) {
            sideViewLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sideViewLayout.requestLayout();
        }
    }

    /** A tap on pause, before the message goes out: the controls stay shown. */
    public static void access$22300(MediaControllerBridge bridge) {
        bridge.controlsShown = true;
        bridge.handler.removeCallbacksAndMessages(null);
    }

    /** A tap on pause, after the message went out: the bridge counts the video as paused. */
    public static void handlePauseClick(MediaControllerBridge bridge) {
        bridge.paused = true;
    }

    /** Closes the side view. */
    public static void access$22500(MediaControllerBridge bridge) {
        View side = bridge.sideViewLayout;
        if (side != null && side.getParent() == bridge.overlay) {
            bridge.overlay.removeView(side);
        }
        bridge.sideViewLayout = null;
    }

    /** Makes the side view. */
    public static void access$22600(MediaControllerBridge bridge) {
        if (bridge.sideViewLayout == null) {
            bridge.sideViewLayout = new FrameLayout(bridge.context);
        }
        bridge.sideViewClosed = false;
    }

    /** Shows the side view on the overlay. */
    public static void access$22700(MediaControllerBridge bridge) {
        View side = bridge.sideViewLayout;
        if (side != null && side.getParent() == null) {
            bridge.overlay.addView(side);
        }
    }

    /** The player buffered {@code percent} of the media. */
    public static void access$23800(MediaControllerBridge bridge, int percent) {
        bridge.bufferedPercent = percent;
    }

    /** A message to the native player; without one (handle 0) nothing is sent. */
    public static void access$23900(MediaControllerBridge bridge, long nativeHandle, int what, int arg) {
        if (nativeHandle == 0) {
            return;
        }
        MediaLog.debug(bridge.logTag, "native message " + what + " " + arg);
    }

    /** The player failed; the controls report it as an "onError" message. */
    public static void access$24000(MediaControllerBridge bridge, int what, int extra) {
        bridge.lastError = what;
        bridge.lastErrorExtra = extra;
        bridge.dispatchMessage("onError", what, extra, null);
    }

    /** The player plays a new source. */
    public static void access$24800(MediaControllerBridge bridge, MediaSource source) {
        bridge.source = source;
        bridge.paused = false;
    }
}
