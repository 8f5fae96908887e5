package com.uc.media;

/**
 * Forwards player callbacks to the bridge; the prepared, completion, size, pause, seek and start
 * callbacks are ignored here.
 */
final class BridgePlayerListener implements PlayerListener {
    final MediaControllerBridge bridge;

    BridgePlayerListener(MediaControllerBridge mediaControllerBridge) {
        this.bridge = mediaControllerBridge;
    }

    @Override // com.uc.media.PlayerListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        MediaControllerBridge.access$23800(this.bridge, i);
    }

    @Override // com.uc.media.PlayerListener
    public final void onSourceChanged(MediaPlayer mediaPlayer, MediaSource source) {
        MediaControllerBridge.access$24800(this.bridge, source);
    }

    @Override // com.uc.media.PlayerListener
    public final void onMessage(MediaPlayer mediaPlayer, String str, int i, int i2, Object obj) {
        // str must not be null. Little-window enter and exit only set inLittleWindow and are not
        // passed on; every other message goes to dispatchMessage.
        if (str.equals("onEnterLittleWin")) {
            this.bridge.inLittleWindow = true;
        } else if (str.equals("onExitLittleWin")) {
            this.bridge.inLittleWindow = false;
        } else {
            this.bridge.dispatchMessage(str, i, i2, obj);
        }
    }

    @Override // com.uc.media.PlayerListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        MediaControllerBridge.access$24000(this.bridge, i, i2);
        // Returning true reports the error as handled.
        return true;
    }

    @Override // com.uc.media.PlayerListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override // com.uc.media.PlayerListener
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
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
