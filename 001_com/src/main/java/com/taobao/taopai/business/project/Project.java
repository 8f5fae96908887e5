package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;

import java.io.File;

/**
 * A video or image project: its document (the editing timeline), its working folder and the
 * encoding settings chosen for it.
 */
public interface Project extends java.io.Serializable {

    /** The document that holds the project's tracks. */
    TixelDocument getDocument();

    int getWidth();

    int getHeight();

    /** The camera state last reported through {@link #notifyCameraState(int)}; -1 before any. */
    int getCameraState();

    void notifyCameraState(int cameraState);

    File getProjectDir();

    void setProjectDir(File dir);

    /** Whether the project folder is set and exists (it is made if missing). */
    boolean hasProjectDir();

    /** Makes the project folder; true when it exists afterwards. */
    boolean setUpWorkspace();

    File getProjectCacheDir();

    String getProjectName();

    TrackGroup getRootTrack();

    void setRootTrack(TrackGroup rootTrack);

    /** One video joined from the project's video tracks, made (or reused) in the cache folder. */
    Single<VideoTrack> getSnapshotVideoTrack();

    int getVideoEncodeQuality();

    void setVideoEncodeQuality(int videoEncodeQuality);

    int getAudioSampleRate();
}
