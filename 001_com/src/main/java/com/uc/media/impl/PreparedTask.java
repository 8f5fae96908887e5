package com.uc.media.impl;

/** Finishes the debug player's preparation: prepared, with its fixed length, and tells the listener. */
final class PreparedTask implements Runnable {
    /** The debug player plays one minute. */
    static final int DURATION = 60000;

    private final DebugOverlayPlayer player;

    PreparedTask(DebugOverlayPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.state != BaseMediaPlayer.STATE_PREPARING) {
            return;
        }
        player.state = BaseMediaPlayer.STATE_PREPARED;
        player.prepared = true;
        player.duration = DURATION;
        player.onPrepared(player);
    }
}
