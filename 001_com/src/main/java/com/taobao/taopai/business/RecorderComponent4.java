/*
 * Offers the recording fragment the same getters as RecorderComponent, but is built from a
 * SocialRecordVideoFragment instead of a BaseActivity. It also takes a RecordActionCallback, and
 * adds inject. A fragment chains the setters, calls get(), then passes itself to inject.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;

import java.io.File;

/**
 * The objects of the recording fragment (its recorder model, clips, camera, filters, music,
 * params and project), made from what the fragment gives its builder.
 */
public interface RecorderComponent4 {

    CameraClient getCameraClient();

    TPClipManager getClipManager();

    FilterManager getFilterManager();

    RecorderModel getModel();

    MusicPlayerManager getMusicManager();

    TaopaiParams getParams();

    Project getProject();

    File getProjectDir();

    /**
     * Like MergePageComponent.inject, it fills the given object's injected members instead of
     * returning an object.
     */
    void inject(SocialRecordVideoFragment fragment);

    interface Builder {
        /**
         * Takes the fragment the component serves, not an activity.
         */
        Builder setActivity(SocialRecordVideoFragment fragment);

        Builder setRecordActionCallback(RecordActionCallback callback);

        Builder setCameraClient(CameraClient client);

        /**
         * Takes the same IAudioCapture type that RecorderComponent's setAudioCaptureDevice takes.
         */
        Builder setAudioCaptureManager(IAudioCapture capture);

        Builder setProject(Project project);

        Builder setViewfinderMarginTop(int[] marginTop);

        Builder setCompositor(Compositor compositor);

        Builder setMediaRecorder(CompositionRecorder recorder);

        RecorderComponent4 get();
    }
}
