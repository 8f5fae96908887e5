/*
 * Wraps a CompositingPlayer behind IPlayController so edit panels can read the current time,
 * duration and play state, and can play, pause, seek and set looping. Every method checks for a
 * null player first: the getters then return 0 or STATE_PAUSE, and the commands do nothing.
 */
package com.taobao.taopai.container.edit.control;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.CompositingPlayer;

public class PlayerController extends BaseObservable implements IPlayController {

    private CompositingPlayer player;
    private Project mProject;

    /**
     * getState returns only these two values, and a null player counts as paused.
     */
    public static final String STATE_PLAY = "state_play";
    public static final String STATE_PAUSE = "state_pause";

    public PlayerController(CompositingPlayer player, Project project){
        this.player = player;

        this.mProject = project;
    }

    @Override
    public void setRate(float rate) {

    }

    @Override
    public int getCurrentMs() {
        if(player==null)return 0;
        return player.getCurrentTimeMillis();
    }

    @Override
    public int getDurationMs() {
        if(player==null)return 0;
        return player.getDurationMillis();
    }

    @Override
    public String getState() {
        if(player==null) return STATE_PAUSE;
        return player.isPlaying()?STATE_PLAY:STATE_PAUSE;
    }

    @Override
    public void pause() {
        if (player == null) return;
        player.pause();
    }

    @Override
    public void seekToTime(int time) {
        if (player == null) return;
        player.seekTo(time);
    }

    @Override
    public void setLoop(boolean loop) {
        if (player == null) return;
        player.setLoop(loop);
    }

    @Override
    public void start() {
        if (player == null) return;
        player.play();
    }
}
