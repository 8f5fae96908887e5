/*
 * Edits the slices of a project's video track group and forwards ratio and recording-clip calls to
 * the compositor context. Each slice edit (split, trim, delete) changes the project document
 * through ProjectCompat and then runs cutVideo. cutVideo marks the cut, asks the compositor to
 * re-cut, notifies data-binding observers and reports to the most recent cut listener. The track
 * group is read once in the constructor, so every later edit and emptiness check acts on that same
 * group. Frame extraction builds a new timeline thumbnailer from the session client's bootstrap on
 * each call.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

public class VideoEditor extends BaseObservable implements IMediaEditor {

    private Project project;
    private SessionClient mSessionClient;
    /**
     * Taken from the project once at construction and never reassigned, so edits that replace the
     * project's group would not be seen here.
     */
    private final TrackGroup videos;
    private CompositorContext mCompositor;
    /**
     * Listener from the most recent edit call; it stays set afterwards, and cutVideo reads it
     * rather than taking a parameter.
     */
    private ICutInterface iCutInterface;

    public VideoEditor(SessionClient sessionClient, Project project, CompositorContext compositorContext) {
        this.project = project;
        this.mCompositor = compositorContext;
        this.mSessionClient = sessionClient;
        videos = ProjectCompat.getVideoTrackGroup(project);
    }

    public TrackGroup getSlices() {
        return videos;
    }

    public Integer getCurrentRatio() {
        return mCompositor.getCurrentRatio();
    }

    public Integer getNextRatio() {
        return mCompositor.getNextRatio();
    }

    @Override
    public String getType() {
        return VideoEditor.class.getName();
    }

    /**
     * The split goes to the project held by the session client, not the project field, at the
     * given slice index and time offset.
     */
    public void splitSlice(int position, long offsetTime, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        ProjectCompat.splitUs(this.mSessionClient.getProject(), videos, position, offsetTime);
        cutVideo();
    }

    public void updateVideo(long startUs, long endUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // With no video group there is nothing to trim, and the listener is never called.
        if (videos == null) {
            return;
        }
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, startUs, endUs);
        cutVideo();
    }

    /**
     * Same as updateVideo but limited to the slice at position, with both bounds in microseconds.
     */
    public void updateSlice(int position, long startUs, long endUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, position, startUs, endUs);
        cutVideo();
    }

    public void deleteSlice(int position, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        ProjectCompat.removeVideoTrackByIndex(project, position);
        cutVideo();
    }

    /**
     * Enabling gets or creates the side-blur element and gives it a nonzero mask. Disabling only
     * looks up an existing element and sets its mask to 0, so with none present nothing changes.
     */
    public void setSideBlurEffect(boolean sideBlurEffect) {
        if (project != null) {
            final TixelDocument document = project.getDocument();
            final TrackGroup documentElement = document.getDocumentElement();

            final Track element = sideBlurEffect ? ProjectCompat.getOrCreateSideBlurEffect(document) :
                    (SideBlurEffectElement) ProjectCompat.findByType(documentElement, SideBlurEffectElement.class);

            if (element != null) {
                element.setShardMask(sideBlurEffect ? 1048576 : 0);
            }
        }
    }

    public boolean isAspectRatioModeLocked() {
        return mCompositor.isAspectRatioModeLocked();
    }

    public int getVideoWidth() {
        // Returns 0 when there is no project; getVideoHeight does the same.
        return project == null ? 0 : project.getWidth();
    }

    public int getVideoHeight() {
        return project == null ? 0 : project.getHeight();
    }

    /**
     * Order matters: listeners get onStartCut before the document is flagged and the compositor
     * re-cuts, and get onFinishCut only after observers are notified.
     */
    private void cutVideo() {
        // An empty track group ends here silently, with neither onStartCut nor onFinishCut, so
        // callers must not wait for a callback after deleting the last slice.
        if (!videos.hasChildNodes()) {
            return;
        }
        if (iCutInterface != null) {
            iCutInterface.onStartCut();
        }

        ProjectCompat.setCutDelete(project, true);
        if (mCompositor != null) {
            mCompositor.videoCut();
        }
        // 8: data binding id of the duration property
        notifyPropertyChanged(8);
        if (iCutInterface != null) {
            // Always reports success; no failure path reaches the listener.
            iCutInterface.onFinishCut(true);
        }
    }

    public long getDurationMs() {
        return ProjectCompat.getDurationMillis(project);
    }

    @Override
    public void commit() {
    }

    /**
     * Frames span startTime to endTime at the given width, with mod as the image size. The
     * thumbnailer is started but not kept, so this class cannot stop it.
     */
    public void getFrames(int width, long startTime, long endTime, int mod, IFrameInterface iFrameInterface) {
        TimelineThumbnailer thumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        thumbnailer.setTimeRange(startTime, endTime, width);
        thumbnailer.setImageSize(mod);
        thumbnailer.setOnProgressCallback((source, index, bitmap) -> {
            // Null bitmaps are dropped, so the listener may see gaps in the index sequence.
            if (bitmap != null && iFrameInterface != null) {
                iFrameInterface.onFrameSuccess(index, bitmap);
            }

        });
        thumbnailer.start();
    }

    /**
     * Like the time-range variant, but frames are taken at each listed time; the index passed back
     * matches each request's order in the thumbnailer.
     */
    public void getFrames(long[] desiredTimeList, int mod, IFrameInterface iFrameInterface) {
        TimelineThumbnailer thumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        thumbnailer.setTimeList(desiredTimeList);
        thumbnailer.setImageSize(mod);
        thumbnailer.setOnProgressCallback((source, index, bitmap) -> {
            if (bitmap != null && iFrameInterface != null) {
                iFrameInterface.onFrameSuccess(index, bitmap);
            }

        });
        thumbnailer.start();
    }

    private boolean isOldDrawEngine() {
        // Draw engine type 0 is treated as the old engine.
        return mSessionClient.getBootstrap().getDrawEngineType() == 0;
    }

    public void setVideoRatio(int videoRatio) {
        mCompositor.setVideoRatio(videoRatio);
    }

    public void setSupportRatios(ArrayList<Integer> supportRatios) {
        mCompositor.setSupportRatios(supportRatios);
    }

    //=======================================================================拍摄=============
    public void addRecordClip(String path) {
        mCompositor.addRecordClip(path);
    }

    public int getRecordClipCount() {
        return mCompositor.getRecordClipCount();
    }

    public void deleteLastRecordClip() {
        mCompositor.deleteLastRecordClip();
    }

    public void deleteAllRecordClip() {
        mCompositor.deleteAllRecordClip();
    }


    public void setVideoSize(int width, int height) {
        // On the old engine the canvas size is left unchanged.
        if (isOldDrawEngine()) {
            return;
        }
        if (project != null) {
            final TixelDocument document = project.getDocument();
            // Skips the write when the size is already equal, e.g. a 720x1280 document asked for
            // 720x1280.
            if (document.getWidth() == width && document.getHeight() == height) {
                return;
            }
            document.setCanvasSize(width, height);
        }
    }



    public Thumbnailer createThumbnailer() {
        return mSessionClient.getBootstrap().createThumbnailer(mSessionClient);
    }


    public TimelineThumbnailer createTimelineThumbnailer() {
        return mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
    }


    public interface ICutInterface {
        //开始
        void onStartCut();

        //截取完成
        void onFinishCut(boolean isSuccess);
    }

    public interface IFrameInterface {
        /**
         * 返回bitmap
         *
         * @param index
         * @param bitmap
         */
        void onFrameSuccess(int index, Bitmap bitmap);
    }
}
