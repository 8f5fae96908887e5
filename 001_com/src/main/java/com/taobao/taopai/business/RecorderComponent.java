/*
 * Declares what a recording page gets from its graph. Two objects the page hands in, its camera
 * client and its project, are also the types the component gives back. The audio capture,
 * compositor, media recorder and viewfinder margin are only taken in.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;

import java.io.File;

/**
 * The objects of a recording page (its recorder model, clips, camera, filters, music, params and
 * project), made from what the page gives its builder.
 */
public interface RecorderComponent {

    CameraClient getCameraClient();

    TPClipManager getClipManager();

    FilterManager getFilterManager();

    RecorderModel getModel();

    MusicPlayerManager getMusicManager();

    TaopaiParams getParams();

    Project getProject();

    /**
     * Returned as a File, apart from the Project returned by getProject.
     */
    File getProjectDir();

    /**
     * Every setter returns the builder, so a page chains them and ends with get(), which gives the
     * component.
     */
    interface Builder {
        Builder setActivity(BaseActivity activity);

        Builder setAudioCaptureDevice(IAudioCapture audioCaptureDevice);

        Builder setCameraClient(CameraClient cameraClient);

        Builder setCompositor(Compositor compositor);

        Builder setMediaRecorder(CompositionRecorder mediaRecorder);

        Builder setProject(Project project);

        Builder setViewfinderMarginTop(int[] viewfinderMarginTop);

        RecorderComponent get();
    }
}
