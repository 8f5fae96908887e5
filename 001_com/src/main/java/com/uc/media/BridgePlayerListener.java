/*
 * Forwards player events to a MediaControllerBridge. Buffering percent, source changes and errors
 * go to the bridge through access$23800, access$24800 and access$24000. Little-window messages set
 * or clear inLittleWindow, and every other message goes to dispatchMessage. The prepared,
 * completion, size, pause, seek-complete and start callbacks have empty bodies, so those events
 * stop here.
 */
package com.uc.media;

final class BridgePlayerListener implements PlayerListener {
    final MediaControllerBridge bridge;

    BridgePlayerListener(MediaControllerBridge mediaControllerBridge) {
        this.bridge = mediaControllerBridge;
    }

    @Override // com.uc.media.PlayerListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Only the percent reaches the bridge; which MediaPlayer reported it is dropped, as in
        // every forwarding method here.
        MediaControllerBridge.access$23800(this.bridge, percent);
    }

    @Override // com.uc.media.PlayerListener
    public final void onSourceChanged(MediaPlayer mediaPlayer, MediaSource source) {
        MediaControllerBridge.access$24800(this.bridge, source);
    }

    @Override // com.uc.media.PlayerListener
    public final void onMessage(MediaPlayer mediaPlayer, String what, int arg1, int arg2, Object obj) {
        // what must not be null. Little-window enter and exit only set inLittleWindow and are not
        // passed on; every other message goes to dispatchMessage.
        if (what.equals("onEnterLittleWin")) {
            this.bridge.inLittleWindow = true;
        } else if (what.equals("onExitLittleWin")) {
            this.bridge.inLittleWindow = false;
        } else {
            this.bridge.dispatchMessage(what, arg1, arg2, obj);
        }
    }

    @Override // com.uc.media.PlayerListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MediaControllerBridge.access$24000(this.bridge, what, extra);
        // true is returned for every error, after what and extra have gone to the bridge
        // unchanged.
        return true;
    }

    @Override // com.uc.media.PlayerListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onPause(MediaPlayer mediaPlayer) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onStart(MediaPlayer mediaPlayer) {
    }
}
