package com.uc.media.impl;

/** Ends the debug player's playback once its position reached the end. */
final class CompletionTask implements Runnable {
    private final DebugOverlayPlayer player;

    CompletionTask(DebugOverlayPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.state == BaseMediaPlayer.STATE_STARTED) {
            player.onCompletion(player);
        }
    }
}
