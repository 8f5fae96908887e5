package com.taobao.tixel.api.media;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * Plays a project: its video and audio tracks with the effects drawn over them, into a surface.
 * It follows the page's life cycle ({@link #onPageStart()} ... {@link #onPageStop()}).
 */
public abstract class CompositingPlayer extends MediaPlayer2 {

    public abstract void setProject(@NonNull Project project);

    /** Plays the project over a video already joined from its clips. */
    public abstract void setProject(@NonNull Project project, @NonNull VideoTrack snapshot);

    /** Tells the player that the project changed (which parts: a set of flags). */
    public abstract void notifyContentChanged(int contentChangedFlag);

    /** Only the tracks whose shard mask shares a bit with this mask are played. */
    public abstract void setShardMask(int mask);

    public abstract int getShardMask();

    public abstract void setOutputSurface(SurfaceHolder holder);

    public abstract void setOutputSurface(SurfaceHolder holder, int resourceId);

    public abstract <T extends Extension> T getExtension(@NonNull Class<T> klass);

    public abstract void play();

    public abstract void pause();

    public abstract void setLoop(boolean loop);

    public abstract int getCurrentTimeMillis();

    public abstract int getCurrentTimeMillis(int kind);

    public abstract int getDurationMillis();

    public abstract void onPageStart();

    public abstract void onPageResume();

    public abstract void onPagePause();

    public abstract void onPageStop();

    public abstract void close();
}
