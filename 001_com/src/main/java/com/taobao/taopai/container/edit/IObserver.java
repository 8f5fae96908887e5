package com.taobao.taopai.container.edit;

/**
 * Follows an editing session: its data changes, its player's state and the answers to
 * commands (each tagged by a name such as "state_player_play").
 */
public interface IObserver {

    void onEditorDataChanged(String tag);

    void onPlayStateChanged(String tag, Object data);

    void onCommandResponse(String command, Object response);
}
