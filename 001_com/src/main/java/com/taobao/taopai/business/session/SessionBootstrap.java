/*
 * Declares the factory a session uses to obtain its media objects: players, recorders, exporters,
 * thumbnailers, compositors, transcoders, audio capture and projects. Most of these are tied to a
 * SessionClient that createSessionClient supplies. It also exposes session-wide settings such as
 * the draw engine type, the material version and boolean configuration lookups. Asynchronous
 * results, such as poster images, thumbnails and video covers, come back as RxJava Singles that
 * emit one value or one error.
 */
package com.taobao.taopai.business.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.DrawEngineType;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;

import io.reactivex.Single;

import java.io.File;

public interface SessionBootstrap {

    /**
     * Gives the SessionClient that most of the create methods below take as their first argument.
     */
    SessionClient createSessionClient();

    void setTrackerFactory(SessionTrackerFactory trackerFactory);

    boolean getSessionConfig(String key, boolean defaultValue);

    void setVoiceListener(Object listener);

    void setRenderVolume(int value);

    @DrawEngineType
    int getDrawEngineType();

    int getMaterialVersion();

    CompositingPlayer createPlayer(@NonNull SessionClient client, SurfaceHolder surface);

    CompositionRecorder createRecorder(@NonNull SessionClient client);

    CompositionExporter createExporter(@NonNull SessionClient client, boolean audioLevelControlNeeded);

    CompositionExporter createExporter(@NonNull SessionClient client, int videoStabilizationLevel);

    TixelMission createMission(@NonNull SessionClient client);

    TimelineThumbnailer createTimelineThumbnailer(@NonNull SessionClient client, @Nullable Uri source);

    /**
     * Overload that takes an audio path and a fallback audio Uri; the deprecated one-argument
     * audio form follows.
     */
    TimelineThumbnailer createTimelineThumbnailer(@NonNull SessionClient client, String audio, Uri default_audio);

    @Deprecated
    TimelineThumbnailer createTimelineThumbnailer(@NonNull SessionClient client, String audio);

    TimelineThumbnailer createTimelineThumbnailer(SessionClient client);

    /**
     * getPosterImage and getThumbnail deliver their result through a Single rather than returning
     * it directly, so callers subscribe to get the Bitmap or File.
     */
    Single<Bitmap> getPosterImage(SessionClient client);

    Single<File> getThumbnail(SessionClient client, @NonNull File file);

    Thumbnailer createThumbnailer(SessionClient client);

    Compositor createCameraCompositor(@NonNull SessionClient client, @Nullable String filterUri);

    Compositor createCameraCompositor(@NonNull SessionClient client, @Nullable String filterUri, boolean spv);

    /**
     * Annotated to never return null, unlike the overload with the spv flag below.
     */
    @NonNull
    Compositor createImageExporter(@NonNull SessionClient client, int outputWidth, int outputHeight, @Nullable String filterUri);

    Compositor createImageExporter(@NonNull SessionClient client, int outputWidth, int outputHeight, @Nullable String filterUri, boolean spv);

    @Deprecated
    Compositor createImageCompositor(@NonNull SessionClient client);

    Compositor createImageCompositor(@NonNull SessionClient client, @Nullable String filterUri);

    @Deprecated
    Compositor createImageExporter(@NonNull SessionClient client, int outputWidth, int outputHeight);

    @NonNull
    Project createProject();

    /**
     * Takes the project and an output File; the resulting File arrives through the Single.
     */
    Single<File> createVideoCover(@NonNull Project project, @NonNull File output, int effectMaterialVersion, boolean mirror);

    SimpleMediaPlayer createMediaPlayer();

    MediaJoinTaskBuilder createMediaTranscoder(SessionClient client);

    /**
     * The two createExportTranscoder overloads differ only in their last argument: a mirror flag
     * here, an orientation value in the next.
     */
    DefaultMediaTranscoder createExportTranscoder(@NonNull SessionClient client, File outFile, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, boolean mirror);

    DefaultMediaTranscoder createExportTranscoder(@NonNull SessionClient client, File outFile, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, int orientation);

    IAudioCapture createAudioCaptureDevice(@NonNull SessionClient sessionClient, Handler uiHandler);
}
