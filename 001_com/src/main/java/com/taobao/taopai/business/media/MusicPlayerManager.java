/*
 * Plays a project's audio track as background music while recording and in preview, in step with
 * the page lifecycle and mute flags. The record, page and preview methods change flags and feed
 * doUpdatePlaybackStatus. That method starts playback only when recording, or previewing unmuted,
 * while the page is resumed. Playback uses a SimpleMediaPlayer by default, or an
 * MP3RadioStreamPlayer when a rate other than 1.0 is needed below API 23. release closes and drops
 * whichever players exist.
 */
package com.taobao.taopai.business.media;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.taobao.taopai.audio.MP3RadioStreamPlayer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.IOException;

import javax.inject.Inject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
@Deprecated
public class MusicPlayerManager {
    private static final String TAG = "MusicPlayerManager";
    private final Project project;
    /**
     * Start position in milliseconds that each doStart applies through seekTo; set by
     * setInPointMillis.
     */
    private int inPointMillis = 0;
    /**
     * 播放器
     */
    private SimpleMediaPlayer simpleMusicPlayer;
    private MP3RadioStreamPlayer player;

    private SeekingTimeEditor timeEditor;

    /**
     * Rate used only while recording; preview playback runs at 1.0 whatever this holds.
     */
    private float audioPlaySpeed = 1.0f;


    private boolean recording;
    private boolean muteInPreview;
    private boolean playingInPreview = false;

    private boolean pageResumed = false;

    @Inject
    public MusicPlayerManager(Project project) {
        this.project = project;
    }

    /**
     * Returns with no player change when the project has no audio track. The time editor built
     * here is handed to the SimpleMediaPlayer below, so it must be set before that branch.
     */
    private void doStart() {

        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (ProjectCompat.isEmpty(audioTrack)) {
            return;
        }

        setTimeEditor(ProjectInterop.newSeekingTimeEditor(audioTrack));

        AudioTrack audioTrack1 = ProjectCompat.getAudioTrack(project);
        Log.e(TAG, "recordStart audioTrack =" + audioTrack1);
        if (ProjectCompat.isEmpty(audioTrack1)) {
            Log.e(TAG, "recordStart audioTrack.filePath isEmpty");
            return;
        }


        // Example: recording with audioPlaySpeed 2.0 gives speed 2.0; in preview the speed is 1.0.
        float speed =  (recording?audioPlaySpeed:1.0f) ;
        // Below API 23 a changed rate goes through MP3RadioStreamPlayer, which takes the speed in
        // its constructor. The old stream player is released and rebuilt, and the media player is
        // paused so only one source plays.
        if (Build.VERSION.SDK_INT < 23 && speed != 1.0f) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            if (simpleMusicPlayer != null) {
                simpleMusicPlayer.setTargetPlaying(false);
            }
            player = new MP3RadioStreamPlayer(speed);
            player.setUrlString(audioTrack1.getPath());
            try {
                player.play();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // Stops any stream player left from a run at a changed rate, so it does not play
            // alongside the media player.
            if (player != null) {
                player.stop();
            }
            // The media player is created once and reused across starts; only release closes it.
            if (simpleMusicPlayer == null) {
                simpleMusicPlayer = new SimpleMediaPlayer();
            }


            simpleMusicPlayer.setTimeEditor(timeEditor);
            simpleMusicPlayer.setPlaybackRate(speed);
            simpleMusicPlayer.setSource(audioTrack1.getPath());
            simpleMusicPlayer.setLoop(true);
            simpleMusicPlayer.setTargetRealized(true);
            simpleMusicPlayer.setTargetPlaying(true);
        }

        seekTo(inPointMillis);

    }


    public void doStop() {
        if (simpleMusicPlayer != null) {
            simpleMusicPlayer.setTargetPlaying(false);
        }
        if (player != null) {
            player.stop();
        }
    }

    public void doUpdatePlaybackStatus(){
        // Example: recording false, playingInPreview true, muteInPreview false and pageResumed
        // true give playing; onPagePause then stops it. doStart runs only when nothing is already
        // playing, so repeated calls do not restart the track.
        boolean playing = (recording || (playingInPreview & !muteInPreview)) && pageResumed;
        if(playing){
            if(!isPlaying()){
                doStart();
            }
        } else {
            doStop();
        }
    }

    public boolean isPlaying(){
        // The media player is checked first whenever it exists, so the stream player's state is
        // read only when no media player has been created.
        if(simpleMusicPlayer != null){
            return simpleMusicPlayer.isPlaying();
        }

        if(player != null){
            return player.getState().equals(MP3RadioStreamPlayer.State.Playing);
        }
        return false;
    }

    public boolean isPlayingInPreview(){
        return playingInPreview;
    }

    public void onPagePause() {
        pageResumed = false;
        doUpdatePlaybackStatus();
    }

    public void onPageResume() {
        pageResumed = true;
        doUpdatePlaybackStatus();
    }

    public void recordStart() {
        // Starts directly instead of through doUpdatePlaybackStatus, so recording begins even if
        // the page is not marked resumed. A media player that is already playing is set again with
        // the recording speed.
        recording = true;
        doStart();
    }


    public void recordStop() {
        // Clearing the flag lets preview playback carry on if it is still wanted; otherwise the
        // players stop.
        recording = false;
        doUpdatePlaybackStatus();
    }



    public void release() {
        // Both fields are nulled, so a later doStart builds fresh players.
        if (simpleMusicPlayer != null) {
            simpleMusicPlayer.setTargetRealized(false);
            simpleMusicPlayer.close();
            simpleMusicPlayer = null;
        }

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }


    }


    public void seekTo(int inPointMillis) {

        if (simpleMusicPlayer != null) {
            simpleMusicPlayer.seekTo(inPointMillis);
        }

    }


    public void setInPointMillis(int inPointMillis) {
        this.inPointMillis = inPointMillis;
    }


    public void setMutePreview(boolean mutePreview) {
        // Returns early on an unchanged value, so the status is re-evaluated only on a real
        // change.
        if(muteInPreview == mutePreview){
            return;
        }
        muteInPreview = mutePreview;
        doUpdatePlaybackStatus();
    }

    public void setPlaybackSpeed(float audioPlaySpeed) {

        // Takes effect only at the next doStart while recording; a player already running keeps
        // its rate.
        this.audioPlaySpeed = audioPlaySpeed;

    }

    public void setPlayingInPreview(boolean playingInPreview){
        if(this.playingInPreview == playingInPreview){
            return;
        }
        this.playingInPreview = playingInPreview;
        doUpdatePlaybackStatus();
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }
}
