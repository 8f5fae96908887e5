/*
 * Holds the state of one session: its mission and sequence, the current DefaultProject, compositor
 * and face-detection collectors that both feed one StatisticsCollector, a vision HandlerThread,
 * and closeable objects shared by session components. The constructor wires the
 * CompositorCollector to the statistics collector and to a first-frame render tracker, then starts
 * the vision thread. close() closes the shared objects and quits that thread, so it comes last.
 * Lifecycle callbacks drive the statistics collector, the mission sequence and the tracker,
 * getProject creates an empty project on demand, and fillSessionData copies project data plus
 * mission id and sequence into an Intent or a Bundle.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.util.StatisticsCollector;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.impl.FirstFrameRenderTrackerImpl;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.DefaultFaceDetectionWorker;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

public class DefaultSessionClient implements SessionClient {
    private static final String TAG = "SessionClient";

    private static final String MODULE_DIR_NAME = "taopai";
    /**
     * Keys written by both fillSessionData overloads; readers of the Intent or Bundle must use the
     * same strings.
     */
    static final String KEY_MISSION_ID = "taopai-mission-id";
    static final String KEY_MISSION_SEQ = "taopai-mission-seq";

    private DefaultProject project;

    private final Mission mission;

    private final TypefaceResolver typefaceResolver;
    private final SessionBootstrap bootstrap;

    private Context context;

    private final StatisticsCollector statisticsCollector;

    private Executor visionExecutor;

    /**
     * Started in the constructor and quit in close(); face detection workers and the vision
     * executor both run on it.
     */
    private final HandlerThread visionThread;

    private final Tracker tracker;

    private SessionUsage usageHint = SessionUsage.UNSPECIFIED;

    private SubMission subMission;

    private final CompositorCollector mCompositorCollector;
    private FirstFrameRenderTracker mFrameRenderTracker;
    private final FaceDetectCollector mFaceDetectCollector;

    /**
     * Lookup by type returns the first match in insertion order; close() closes and empties the
     * list.
     */
    private final ArrayList<Closeable> sharedObjects = new ArrayList<>();

    private Map<String, String> mBizInfo;

    public DefaultSessionClient(
        Context context,
        Mission mission,
        TypefaceResolver typefaceResolver,
        SessionBootstrap bootstrap
    ) {
        this.mission = mission;
        this.context = context;
        this.bootstrap = bootstrap;
        this.typefaceResolver = typefaceResolver;
        statisticsCollector = new StatisticsCollector(mission.id);
        mFrameRenderTracker = new FirstFrameRenderTrackerImpl(this);
        // The statistics collector is the next stage, so every compositor callback reaches it
        // whether or not timing is armed.
        mCompositorCollector = new CompositorCollector(statisticsCollector);
        // Lets the first rendered frame stop the tracker that onStart starts.
        mCompositorCollector.setFrameRenderTracker(mFrameRenderTracker);
        mFaceDetectCollector = new FaceDetectCollector(statisticsCollector);
        tracker = Trackers.TRACKER;

        visionThread = new HandlerThread("Tixel/Vision", 1);
        visionThread.start();
    }

    private static File getCacheDir(Context context) {
        // The external cache dir is null when external storage is unavailable, so the internal
        // cache dir is the fallback.
        final File dir =context.getExternalCacheDir();
        if (dir != null) {
            return dir;
        }
        return context.getCacheDir();
    }

    private static File getModuleCacheDir(Context context) {
        final File dir = getCacheDir(context);
        return new File(
                dir,
                MODULE_DIR_NAME
        );
    }

    private static File getModuleProjectDir(Context context) {
        // Projects live directly in the module cache dir, i.e. taopai under the chosen cache dir.
        return getModuleCacheDir(context);
    }

    private void threadGuard() {
        ThreadCompat.threadGuard(Looper.getMainLooper());
    }

    public void addSharedInstance(Closeable sharedObject) {
        sharedObjects.add(sharedObject);
    }


    @Override
    public void close() {
        // A failing close is logged and reported, and the loop goes on so the remaining objects
        // are still closed.
        for (Closeable closeable : sharedObjects) {
            try {
                closeable.close();
            } catch (Exception ex) {
                Log.e(TAG,"", ex);
                Trackers.sendError(0, ex);
            }
        }
        sharedObjects.clear();
        // The thread is quit only after shared objects are closed.
        ThreadCompat.quitSafely(visionThread);
    }

    public CompositorCollector getCompositorCollector() {
        return mCompositorCollector;
    }

    @Override
    public void fillSessionData(final Intent session) {
        getProject().fillSessionData(session);
        session.putExtra(KEY_MISSION_ID, mission.id);
        session.putExtra(KEY_MISSION_SEQ, mission.getSequence());
    }

    public Map<String, String> getBizInfo() {
        return mBizInfo;
    }

    @Override
    public SessionBootstrap getBootstrap() {
        return bootstrap;
    }

    public Context getContext() {
        return context;
    }

    public FaceDetectCollector getFaceDetectCollector() {
        return mFaceDetectCollector;
    }

    @Override
    public FontRegistrar getFontRegistrar() {
        return this.typefaceResolver;
    }

    @Override
    public String getId() {
        return this.getMission().id;
    }

    public Mission getMission() {
        return mission;
    }

    @NonNull
    public VisionWorker getOrCreateVisionWorker(VisionWorker.CreateInfo createInfo) {
        // Calls must come from the main Looper's thread. Each call builds a new
        // DefaultFaceDetectionWorker; nothing is cached.
        threadGuard();

        Context context = this.context.getApplicationContext();
        FaceDetectCollector collector = getFaceDetectCollector();

        return new DefaultFaceDetectionWorker(createInfo, context, visionThread, this.tracker, collector);
    }

    <T extends Closeable> T getSharedInstance(Class<T> cls) {
        // Returns the first shared object that is an instance of cls, or null if none is.
        for (Closeable closeable : sharedObjects) {
            if (cls.isInstance(closeable)) {
                return cls.cast(closeable);
            }
        }

        return null;
    }

    public SubMission getSubMission() {
        return subMission;
    }

    public TypefaceResolver getTypefaceResolver() {
        return typefaceResolver;
    }

    @NonNull
    public SessionUsage getUsageHint() {
        return usageHint;
    }

    public Executor getVisionExecutor() {
        // Created once and then reused; each execute posts the runnable to the vision thread's
        // Looper.
        if (null == visionExecutor) {
            final Handler handler = new Handler(visionThread.getLooper());
            visionExecutor = handler::post;
        }
        return visionExecutor;
    }

    @Override
    public void initialize(Intent intent) {
        // A missing extra gives a null document; a value of another type throws
        // ClassCastException.
        final DefaultTixelDocument document = (DefaultTixelDocument) intent.getSerializableExtra("taopai_document");
        this.project = new DefaultProject(document);
    }

    @Override
    public void onPause() {
        statisticsCollector.stop();
    }

    @Override
    public void onResume() {
        statisticsCollector.start();
    }

    @Override
    public void onStart() {
        // The sequence is increased on every start, so the value written by fillSessionData
        // reflects how many times the session started.
        mission.increase();
        mFrameRenderTracker.onStart();
    }

    @Override
    public void onStop() {

    }

    public void removeSharedInstance(Closeable sharedObject) {
        sharedObjects.remove(sharedObject);
    }

    @Override
    public void setBizInfo(Map<String, String> bizInfo) {
        this.mBizInfo = bizInfo;
    }

    @Override
    public void setProject(Project project) {
        this.project = (DefaultProject) project;
    }

    @Override
    public void setSubMission(SubMission subMission) {
        // A usage hint is derived only while the hint is still UNSPECIFIED: after RECORE sets
        // VIDEO_CAPTURE, a later IMPORT keeps VIDEO_CAPTURE. A null sub-mission is still stored.
        if (null != subMission && SessionUsage.UNSPECIFIED == usageHint) {
            switch (subMission) {
                case IMPORT:
                case CLIPLOCAL:
                    setUsageHint(SessionUsage.VIDEO_IMPORT);
                    break;
                case RECORE:
                    setUsageHint(SessionUsage.VIDEO_CAPTURE);
                    break;
                case VIDEOEDIT:
                case PUBLISH:
                case VIDEOMERGE:
                    setUsageHint(SessionUsage.VIDEO_EDIT);
                    break;
                case IMAGEEDIT:
                case IMAGEMERGE:
                    setUsageHint(SessionUsage.IMAGE_EDIT);
                    break;
                default:
                    break;
            }
        }
        this.subMission = subMission;
    }

    @Override
    public void notifyTimelineChanged() {

    }

    @Override
    public void setUsageHint(SessionUsage usageHint) {
        // null is normalized to UNSPECIFIED, keeping getUsageHint non-null and letting
        // setSubMission derive a hint again.
        this.usageHint = null == usageHint ? SessionUsage.UNSPECIFIED : usageHint;
    }

    @Override
    public void setVideoInfo(int width, int height, int rotation) {
        statisticsCollector.setVideoSize(width, height, rotation);
    }

    @Override
    public DefaultProject createProject(TixelDocument document) {
        return new DefaultProject((DefaultTixelDocument) document);
    }

    @Override
    public DefaultProject getProject() {
        if (this.project == null) {
            // initialize() gives a project with a null document.
            this.initialize();
        }
        File filesDir = getModuleProjectDir(this.context);
        // The project dir is set again on every call, including for projects set through
        // setProject or initialize(Intent).
        project.setProjectDir(filesDir);
        return this.project;
    }

    @Override
    public void initialize() {
        this.project = new DefaultProject(null);
    }

    @Override
    public void fillSessionData(Bundle session) {
        getProject().fillSessionData(session);
        session.putString(KEY_MISSION_ID, mission.id);
        session.putInt(KEY_MISSION_SEQ, mission.getSequence());
    }

    @Override
    public boolean isBroken() {
        // This implementation never reports itself broken.
        return false;
    }

}
