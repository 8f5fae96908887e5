package com.uc.media.impl;

/**
 * A player run by a media plugin: the plugin's messages come in through {@link #onPluginMessage}
 * and become this player's state and callbacks.
 */
class PluginMediaPlayer extends BaseMediaPlayer {
    static final int PLAYER_TYPE = 5;

    private final PluginMessageDispatcher messages = new PluginMessageDispatcher(this);

    PluginMediaPlayer(int id, boolean surfaceless) {
        super(id, surfaceless);
        this.playerType = PLAYER_TYPE;
    }

    /** A message of the plugin ("onPrepared", "onCompletion", "onError", ...). */
    void onPluginMessage(String what, int arg1, int arg2, Object obj) {
        messages.onMessage(what, arg1, arg2, obj);
    }
}
