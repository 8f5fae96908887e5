package com.uc.media.impl;

/** Tells the debug player's listener that a seek is done. */
final class SeekCompleteTask implements Runnable {
    private final DebugOverlayPlayer player;

    SeekCompleteTask(DebugOverlayPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.onSeekComplete(player);
    }
}
