/*
 * Plays one audio path per instance and reuses the current MediaPlayer when the same path is asked
 * for again. A new path releases the old player, builds a fresh one and prepares it
 * asynchronously. A seek or start requested before preparation is stored in seekMs and autoStart
 * and applied in onPrepared. Progress is reported through a Handler loop that start() begins; it
 * re-posts itself every PROGRESS_INTERVAL ms while the player is playing. Every listener callback
 * uses index 0.
 */
package com.taobao.taopai.business.music.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.taopai.logging.Log;

import java.io.IOException;

public class SimpleMusicPlayer  implements Handler.Callback,
        MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener{

    private static final String TAG = "SimpleMusicPlayer";

    private String mPath;
    private static final int PROGRESS_INTERVAL = 16;
    private int seekMs;
    private boolean prepared = false;
    /**
     * When true, onPrepared starts playback as soon as preparation finishes; start() sets it back
     * to true if called before then.
     */
    private boolean autoStart = true;

    private IAudioPlayListener audioPlayListener;
    private static final int WHAT_MUSIC_PROGRESS = 0;
    private Handler mHandler;
    private MediaPlayer mediaPlayer;
    private boolean looping;


    public SimpleMusicPlayer(IAudioPlayListener listener) {

        this.audioPlayListener = listener;
        mHandler = new Handler(this);
    }

    private void dispatchProgress(){
        int currentPosition = getCurrentPosition();
        dispatchProgress(currentPosition);
    }

    private void dispatchProgress(int progress){
        // The position in ms is multiplied by 1000 before being sent, e.g. 250 ms is sent as
        // 250000.
        progress = progress * 1000;
        if (audioPlayListener != null) {
            audioPlayListener.audioProgress(0, progress);
        }
    }

    public int getCurrentPosition() {
        if(mediaPlayer != null && prepared){
            return mediaPlayer.getCurrentPosition();
        }
        // Returns 0 before preparation or after release, so a 0 does not prove playback is at its
        // start.
        return 0;
    }

    public int getDuration() {
        if(mediaPlayer != null && prepared){
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    // 返回最小1秒的时间, 不足一秒返回1s
    public long getDurationS(){
        long ll = getDuration();
        double i = ll/1000.0;
        // Example: 400 ms gives 0.4, which rounds to 0 and is raised to 1; 2600 ms gives 2.6,
        // which rounds to 3.
        return Math.max(1,Math.round(i));
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loop only continues while playing, so after a pause, a stop or the end of playback
        // it ends and needs start() to run again.
        if(msg.what == WHAT_MUSIC_PROGRESS && mediaPlayer != null && mediaPlayer.isPlaying()){
            mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS,PROGRESS_INTERVAL);
            dispatchProgress();
            return false;
        }
        return false;
    }

    public boolean isPlaying() {
        if(mediaPlayer != null){
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Guards against preparation finishing after release has set the player to null.
        if (mediaPlayer == null) {
            return;
        }
        prepared = true;
        if (audioPlayListener != null) {
            audioPlayListener.audioPrepared(0);
        }
        // A position set before preparation is applied once here and then cleared.
        if(seekMs != 0){
            mediaPlayer.seekTo(seekMs);
            seekMs = 0;
        }
        if(autoStart){
            mediaPlayer.start();
        }
        // Looping is applied after start, using the value from the latest playAudio call.
        mediaPlayer.setLooping(looping);
    }

    public void pause(){
        if(mediaPlayer != null && prepared){
            mediaPlayer.pause();
        }
    }

    public void playAudio(String path, boolean loop ) {
        try {
            if (TextUtils.isEmpty(path)) {
                Log.e(TAG,"mediaPlayer playAudio path = " + path);
                return;
            }
            looping = loop;
            // A repeated path skips re-preparation and calls start directly on the existing
            // player.
            if(mediaPlayer != null && TextUtils.equals(path,mPath)){
                Log.e(TAG,"mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
                mediaPlayer.start();
                mediaPlayer.setLooping(loop);
            }else{
                mPath = path;
                // Cleared first so position, duration, pause and seekTo treat the new player as
                // unprepared until onPrepared runs.
                prepared = false;
                if(mediaPlayer != null){
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (IOException e) {
            // Cleared so that a retry with the same path builds a new player instead of calling
            // start on the failed one.
            mPath = null;
            e.printStackTrace();
            if (audioPlayListener != null) {
                audioPlayListener.audioReset(0);
            }
        }
    }

    public void release() {
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if(audioPlayListener != null){
            audioPlayListener.audioReleased(0);
        }
        if(mHandler != null){
            // Removes pending progress messages so none fire after release.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mediaPlayer = null;
    }

    public void reset(){
        if(mediaPlayer != null){
            mediaPlayer.reset();
            prepared = false;
            // Cleared so the next playAudio with the same path prepares again instead of calling
            // start on a reset player.
            mPath = null;
        }
    }

    public void seekTo(int ms){
        if(mediaPlayer != null && prepared){
            mediaPlayer.seekTo(ms);
        }else{
            // Before preparation the value is kept and replaces any earlier pending seek.
            seekMs = ms;
        }
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setPlaybackSpeed(float speed){
        // Needs API 23 or later; on older versions the speed is left unchanged. Unlike setSpeed,
        // it does not wait for preparation and logs any exception instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mediaPlayer != null) {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                }
            }catch (Exception e){
                Log.e(TAG,"setPlaybackSpeed",e);
            }
        }
    }

    public void setSpeed(float speed){
        // Does nothing before preparation or below API 23, and lets exceptions from the player
        // propagate.
        if(mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(speed);
            mediaPlayer.setPlaybackParams(playbackParams);
        }
    }

    public void start(){
        if(mediaPlayer != null && prepared){
            mediaPlayer.start();
        }else{
            autoStart = true;
        }
        // Schedules a tick only if none is pending, so repeated start calls do not run two
        // progress loops.
        if(!mHandler.hasMessages(WHAT_MUSIC_PROGRESS)){
            mHandler.sendEmptyMessageDelayed(WHAT_MUSIC_PROGRESS,PROGRESS_INTERVAL);
        }
    }

    public void stop(){
        if(mediaPlayer != null && prepared){
            mediaPlayer.stop();
        }
    }

}
