/*
 * Thin wrapper over a CompositingPlayer and a Project that exposes position, duration and
 * transport controls in both seconds and milliseconds. Each getter and command tolerates a missing
 * player or project. Getters return 0 or false, and commands do nothing, until setPlayer or
 * setProject is called.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.media.CompositingPlayer;

public class Timeline {

    private CompositingPlayer player;

    private Project project;

    public float getCurrentTime() {
        // This converts milliseconds to seconds, so 1500 ms gives 1.5f.
        return getCurrentTimeMillis() / 1e3f;
    }

    public int getCurrentTimeMillis() {
        if (null == player) {
            return 0;
        }
        return player.getCurrentTimeMillis();
    }

    public float getDuration() {
        if (null == project) {
            return 0;
        }
        return ProjectCompat.getDuration(project);
    }

    public int getDurationMillis() {
        if (null == project) {
            return 0;
        }
        return ProjectCompat.getDurationMillis(project);
    }

    public boolean isPlaying() {
        if (null == player) {
            return false;
        }
        return player.isPlaying();
    }

    public void pause() {
        if (null == player) {
            return;
        }
        player.pause();
    }

    public void play() {
        if (null == player) {
            return;
        }
        player.play();
    }

    public void seekTo(float timeInSeconds) {
        // The time is rounded to the nearest millisecond, so 2.3456 s seeks to 2346 ms.
        seekToMillis(Math.round(timeInSeconds * 1e3f));
    }

    public void seekToMillis(int timeInMillis) {
        if (null == player) {
            return;
        }
        player.seekTo(timeInMillis);
    }

    public void setLoop(boolean loop) {
        if (null == player) {
            return;
        }
        player.setLoop(loop);
    }

    /**
     * This is package-private, so only code in this package can attach or replace the player.
     */
    void setPlayer(CompositingPlayer player) {
        this.player = player;
    }

    public void setProject(Project project) {
        this.project = project;
    }

}
