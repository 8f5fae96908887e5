/*
 * Plays an edit project by running two looping SimpleMediaPlayers side by side: a video player
 * that decodes into the compositor's input surface, and an audio player for the project's music
 * track. Listeners receive events from the video player only; its progress also sets the
 * compositor's next frame timestamp. The audio player follows the video's play state and is
 * re-seeked to the video position, shifted by a timeline offset and wrapped to the audio length.
 * setProject sizes the compositor and loads the music track at once. The video track snapshot is
 * resolved on a thread pool and applied on the main thread. Page lifecycle calls map to target
 * playing and target realized states on both players.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.taopai.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DefaultCompositingPlayer extends CompositingPlayer implements SurfaceHolder.Callback {
    private static final String TAG = "CompositingPlayer";

    @NonNull
    private final SimpleMediaPlayer videoPlayer;
    @NonNull
    private final SimpleMediaPlayer audioPlayer;

    /**
     * Compositor that supplies the extensions this player exposes; it is closed together with the
     * players in close().
     */
    @NonNull
    private final AbstractCompositor sink;

    /**
     * the surface texture extension obtained from {@link #sink}
     */
    private SurfaceTextureExtension inExtension;

    private DefaultProject project;

    /**
     * Pending snapshot subscription; a newer request disposes it so an older result cannot
     * overwrite the source.
     */
    private Disposable videoTimelineJob;

    /**
     * Integer.MAX_VALUE means no video snapshot has been applied yet, so audio seeks fall back to
     * the audio track's own range start.
     */
    private int timelineOffsetMillis = Integer.MAX_VALUE;

    /**
     * Passed both to the compositor and to the audio track lookup, so the two always use the same
     * mask.
     */
    private int shardMask = -1;

    private final Tracker tracker = TrackerFactory.newTracker();

    public DefaultCompositingPlayer(Context context, Handler handler, @NonNull AbstractCompositor sink) {
        this.sink = sink;
        this.inExtension = sink.getExtension(SurfaceTextureExtension.class);
        // Registering for surface events lets the video player follow the lifetime of the
        // compositor's input surface.
        this.inExtension.getSurfaceHolder().addCallback(this);

        this.videoPlayer = new SimpleMediaPlayer();
        this.videoPlayer.setVideoMode(true);
        this.videoPlayer.setLoop(true);
        this.audioPlayer = new SimpleMediaPlayer();
        this.audioPlayer.setLoop(true);

        videoPlayer.setOnCompletionCallback(this::onPrimaryCompletion);
        videoPlayer.setOnProgressCallback(this::onPrimaryProgress);
        videoPlayer.setOnStateChangedCallback(this::onPrimaryStateChanged);
        audioPlayer.setOnStateChangedCallback(this::onAudioTrackStateChanged);
    }

    private void doSeekAudioTrack(int position) {
        if (project == null) {
            return;
        }

        AudioTrack track = ProjectCompat.getSnapshotAudioTrack(project, shardMask);
        if (track == null) {
            return;
        }

        int duration = audioPlayer.getDuration();
        // Guards the modulo below against a zero duration while the audio source is still loading.
        if (duration <= 0) {
            Log.fw(TAG, "audio player not ready");
            return;
        }

        // Example: video at 5000 ms, offset 2000 ms and an audio duration of 4000 ms gives (5000 +
        // 2000) % 4000 = 3000 ms.
        int trackOffset = timelineOffsetMillis != Integer.MAX_VALUE ? timelineOffsetMillis : getAudioTrackStartMillis(track);
        position += trackOffset;
        position %= duration;

        this.audioPlayer.seekTo(position);
    }

    private void doUpdateMusicTrack() {
        if (project == null) {
            return;
        }

        AudioTrack track = ProjectCompat.getSnapshotAudioTrack(project, shardMask);
        if (track == null) {
            // Without a music track, the source and time editor are both cleared so that no stale
            // audio plays.
            audioPlayer.setSource((String) null);
            audioPlayer.setTimeEditor(null);
        } else {
            audioPlayer.setSource(track.getPath());
            audioPlayer.setVolume(track.getVolume());
            audioPlayer.setMute(track.isMute());
            SeekingTimeEditor editor = ProjectInterop.newSeekingTimeEditor(track);
            audioPlayer.setTimeEditor(editor);
        }
    }

    private void doUpdateVideoTimeline() {
        if (project == null) {
            return;
        }
        doUpdateVideoTimeline(project.getSnapshotVideoTrack());
    }

    private void doUpdateVideoTimeline(Single<VideoTrack> snapshot) {
        if (null != videoTimelineJob) {
            videoTimelineJob.dispose();
            videoTimelineJob = null;
        }

        // The snapshot is computed on the thread pool, and the two-argument subscriber receives
        // either the track or the error on the main thread.
        videoTimelineJob = snapshot.subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSnapshotVideoTrackResult);
    }

    private int getAudioTrackStartMillis(@NonNull AudioTrack track) {
        TimeEdit timeEdit = track.getTimeEdit();
        if (timeEdit instanceof TimeRangeTimeEdit) {
            // The range start is scaled by 1000, so 1.5 becomes 1500 ms.
            return (int) (((TimeRangeTimeEdit) timeEdit).getRangeStart() * 1000f);
        }
        return 0;
    }

    private void onAudioTrackStateChanged(@NonNull MediaPlayer2 player, /*not used*/int state, int flags) {
        // Whenever audio is not playing, for example after a pause or once its source has loaded,
        // it is realigned to the video's current position.
        if (!audioPlayer.isPlaying()) {
            doSeekAudioTrack(videoPlayer.getCurrentPosition());
        }
    }

    private void onPrimaryCompletion(@NonNull MediaPlayer2 player) {
        dispatchCompletion();
        // On video completion the audio is re-seeked for position 0, which adds the timeline
        // offset, and frame timestamps restart at zero.
        doSeekAudioTrack(0);
        inExtension.setNextTimestampNanos(0L);
    }

    private void onPrimaryProgress(@NonNull MediaPlayer2 player, int progress) {
        dispatchProgress(progress);
        // Example: a progress of 40 ms becomes a next timestamp of 40,000,000 ns.
        inExtension.setNextTimestampNanos(TimeUnit.MILLISECONDS.toNanos(progress));
    }

    private void onPrimaryStateChanged(@NonNull MediaPlayer2 player, int state, int flags) {
        dispatchStateChanged(state, flags);

        if (player.isPlaying()) {
            // The audio player follows the video player's actual playing state, not its target
            // state.
            audioPlayer.setTargetPlaying(true);
        } else {
            audioPlayer.setTargetPlaying(false);
        }
    }

    private void onSnapshotVideoTrackResult(VideoTrack snapshot, Throwable error) {
        if (null != error) {
            // Errors are reported to the tracker and the video player keeps its previous source.
            tracker.sendError(0, error);
            return;
        }
        videoTimelineJob = null;

        videoPlayer.setSource(snapshot.getPath());
        videoPlayer.setVolume(snapshot.getVolume());
        videoPlayer.setMute(ProjectCompat.isMute(snapshot));
        // An in point of 2.5 gives an offset of 2500 ms, which is then used by later audio seeks.
        timelineOffsetMillis = (int) (snapshot.getInPoint() * 1000f);
    }


    @Override
    public void close() {
        // The pending snapshot is disposed first so that its result cannot reach players that are
        // being closed.
        if (null != videoTimelineJob) {
            videoTimelineJob.dispose();
            videoTimelineJob = null;
        }
        inExtension.getSurfaceHolder().removeCallback(this);
        videoPlayer.close();
        audioPlayer.close();
        sink.close();
    }

    @Override
    public int getCurrentTimeMillis() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public int getDurationMillis() {
        return videoPlayer.getDuration();
    }

    @NonNull
    @Override
    public <T extends Extension> T getExtension(@NonNull Class<T> klass) {
        return sink.getExtension(klass);
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }

    @Override
    public boolean isCompleted() {
        return videoPlayer.isCompleted();
    }

    @Override
    public boolean isPlaying() {
        return videoPlayer.isPlaying();
    }

    @Override
    public boolean isTargetPlaying() {
        return videoPlayer.isTargetPlaying();
    }

    @Override
    public void notifyContentChanged(int contentChangedFlag) {

        if (project == null) {
            return;
        }

        // The flag bits are routed separately: some go to the compositor, 0x200 or 0x20
        // re-snapshot the video track, and 0x10 reloads the music. With 0x220, the video timeline
        // is requested twice and the second request disposes the first.
        if (0 != (contentChangedFlag & 0x75CF)) {
            sink.notifyContentChanged(project, contentChangedFlag);
        }

        if ((contentChangedFlag & 0x200) != 0) {
            doUpdateVideoTimeline();
        }

        if ((contentChangedFlag & 0x20) != 0) {
            doUpdateVideoTimeline();
        }

        if ((contentChangedFlag & 0x10) != 0) {
            doUpdateMusicTrack();
        }
    }

    @Override
    public void onPagePause() {
        // Playback stops before the compositor pauses, and onPageResume reverses that order.
        pause();
        sink.onPause();
    }

    @Override
    public void onPageResume() {
        sink.onResume();
        play();
    }


    @Override
    public void onPageStart() {
        setTargetRealized(true);
    }

    @Override
    public void onPageStop() {
        setTargetRealized(false);
    }

    @Override
    public void pause() {
        setTargetPlaying(false);
    }

    @Override
    public void play() {
        setTargetPlaying(true);
    }

    @Override
    public boolean seekTo(int timeMillis) {
        // The audio follows only if the video seek was accepted.
        boolean rc = videoPlayer.seekTo(timeMillis);
        if (rc) {
            doSeekAudioTrack(timeMillis);
        }
        return rc;
    }

    @Override
    public void setLoop(boolean loop) {
        videoPlayer.setLoop(loop);
    }

    @Override
    public void setOutputSurface(SurfaceHolder holder) {
        sink.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(holder);
    }

    @Override
    public void setProject(@NonNull Project project) {
        // Only a DefaultProject is accepted; any other Project type fails at this cast.
        DefaultProject defaultProject = (DefaultProject) project;
        setProject(defaultProject, defaultProject.getSnapshotVideoTrack());
    }

    @Override
    public void setShardMask(int mask) {
        shardMask = mask;
        sink.setShardMask(mask);
    }

    @Override
    public void setTargetPlaying(boolean playing) {
        videoPlayer.setTargetPlaying(playing);
        // Audio starts here only if the video is already playing; otherwise onPrimaryStateChanged
        // starts or stops it when the video changes state.
        if (videoPlayer.isPlaying()) {
            audioPlayer.setTargetPlaying(true);
        }
    }

    @Override
    public void setTargetRealized(boolean realized) {
        videoPlayer.setTargetRealized(realized);
        audioPlayer.setTargetRealized(realized);
    }

    public void setVideoPath(String path) {
        // Changes the video source without a project snapshot, so the timeline offset keeps its
        // current value.
        videoPlayer.setSource(path);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoPlayer.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoPlayer.setSurface(null);
    }

    @Override
    public int getCurrentTimeMillis(int kind) {
        // 0: video track, 1: audio track
        switch (kind) {
            case 0:
                return getCurrentTimeMillis();
            case 1:
                return audioPlayer.getCurrentPosition();
            default:
                return 0;
        }
    }

    @Override
    public void setOutputSurface(SurfaceHolder holder, int resourceId) {
        sink.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(holder, resourceId);
    }

    @Override
    public void setProject(@NonNull Project project, @NonNull VideoTrack snapshot) {
        // A null snapshot leaves the current project unchanged.
        if (null == snapshot) {
            return;
        }

        setProject(project, Single.just(snapshot));
    }


    private void setProject(Project project, Single<VideoTrack> snapshot) {
        this.project = (DefaultProject) project;

        // The compositor frame is sized from the project before any content is sent to it.
        sink.setVideoFrame(project.getWidth(), project.getHeight());

        if (null != project) {
            // Passing -1 sets every flag bit, so the compositor refreshes all content for the new
            // project.
            sink.notifyContentChanged(project, -1);
        }

        doUpdateMusicTrack();

        // Music is loaded at once, while the video source arrives later through the asynchronous
        // snapshot.
        doUpdateVideoTimeline(snapshot);
    }
}
