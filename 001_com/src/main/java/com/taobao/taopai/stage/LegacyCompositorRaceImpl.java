/*
 * Drives a MediaChainEngine that takes a source texture from a DeviceImageHost and draws it with
 * beauty, face shaping, filter, sticker, effect, text and drawing-card layers into up to two
 * RenderOutputs, plus an optional capture texture. The public notify and setter methods read
 * project data on the caller's thread and enqueue do* tasks on the command queue. Those tasks
 * mostly record new state and raise dirty flags. Each frame walks a small state machine (idle,
 * enter, layout scheduled or stalled, ready), and once the source image is ready, renderRace
 * pushes the pending state into the engine and draws. The engine is created lazily on the first
 * render that has a valid input texture and is torn down in doRelease, so values set before it
 * exists are cached in fields and replayed when it is created.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.StickerMaterial;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.tao.log.TLog;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.stage.guide.GuideShow;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.stage.android.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Stage.Callback so that the stage can report through onReady that a stalled source
 * image has become ready.
 */
public final class LegacyCompositorRaceImpl extends AbstractCompositor implements Stage.Callback {

    private static final String TAG = "LegacyCompositorImplRace";

    /**
     * Text bitmaps are registered with the engine as name_1, name_2 and so on, by 1-based position
     * in textList; image names use this prefix plus the track name.
     */
    private static final String NAME_PREFIX = "name_";
    /**
     * Drawing cards use this prefix plus the DrawingTrack name, so a card keeps the same engine
     * bitmap across frames while its name is unchanged.
     */
    private static final String NAME_EDITABLECARD_PREFIX = "name_editablecard_";

    /**
     * Environment variable key through which camera record state and foreground entry are passed
     * to the engine.
     */
    private static final String APP_EVENT = "AppEvent";

    /**
     * Size of effectStage; the effect ids accepted by checkAndSetEffect also fall in 0..2, which
     * is three values.
     */
    private static final int MAX_EFFECT_NUM = 3;
    protected final DefaultCommandQueue commandQueue;
    protected TextureOutputLink textureOutput;
    protected AlgorithmOutputLink algorithmOutputLink;
    protected RenderStateOutputLink renderStateOutputLink;
    protected int surfaceWidth;
    protected int surfaceHeight;
    protected FilterTrack filterTrack;
    protected int videoRotation;
    private TrackGroup effectTrack = null;
    private TrackGroup editableMaterialTrack = null;
    private SkinBeautifierTrack skinBeautifierTrack;
    private FaceShaperTrack faceShaperTrack;
    private int videoWidth;
    private int videoHeight;
    private boolean videoMirrored;
    private float[] videoTransform;
    private String stickerDir;
    private DeviceImageHost sourceImage;
    private TextTrack[] textList;
    private Track drawing2D;
    private ImageTrack[] imageList;
    /**
     * Stays -1 until setCanvasPixelFormat is called; while it is -1 and no capture output exists,
     * renderRace removes the engine's out texture every frame.
     */
    private int surfacePixelFormat = -1;

    private MediaChainEngine mediaChainEngine;
    private String mCacheStickerDir;

    /**
     * The do* setters set these flags on the queue thread, and the matching checkAndSet* step
     * clears each one only once the engine (and, for beauty and shape, the track) is present, so a
     * change made before the engine exists is applied on the first render.
     */
    private boolean dirtyBeautyData = false;
    private boolean dirtyShapeData = false;
    private boolean dirtyFilterRes = false;
    private boolean dirtyStickerRes = false;
    private boolean dirtyEditSticker = false;
    /**
     * Reset to zeros at the start of every checkAndSetEffect call.
     */
    private int[] effectStage = new int[MAX_EFFECT_NUM];

    private StickerMaterial fixedSticker;
    /**
     * Material of the track in edit state; it is hidden in the main pass and drawn alone into
     * mRenderOutputs[1] by doRaceRenderSticker.
     */
    private StickerMaterial editSticker;
    /**
     * Engine sticker materials keyed by EditableMaterialTrack mask; getSticker fills it, and it is
     * emptied when dirtyEditSticker is set or in doRelease.
     */
    private Map<String, StickerMaterial> stickerMap = new HashMap<>();

    /**
     * Id of the source texture last bound as engine input; initRace rebinds the input only when
     * the source texture id differs from this value.
     */
    private int mCurrentTextureId;

    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
    private final Canvas canvas = new Canvas();

    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    private Context context;

    /**
     * -1 means no volume has been set; setVolume stores values from 0 to 100, and
     * checkInitVoiceVolume replays the stored value when the engine is created.
     */
    private int mVoiceVolume = -1;

    /**
     * outputRect and screenRect hold values that arrived while no engine existed, and
     * initRaceInstance applies them.
     */
    private OutputRect outputRect;
    private OutputRect screenRect;
    private IVoiceListener mVoiceListener;

    /**
     * Volatile because the notify* methods read it on the caller's thread to select tracks while
     * setShardMask writes it; a change also triggers a text reset on the queue thread.
     */
    private volatile int shardMask = -1;
    // FRAME_IDLE ==> FRAME_ENTER ==> FRAME_LAYOUT_SCHEDULED ==> FRAME_READY ==> FRAME_IDLE
    private static final int FRAME_STATE_IDLE = 0;
    private static final int FRAME_STATE_ENTER = 2;
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
    /**
     * Entered when doLayout finds the source image missing or not ready; only onReady or
     * notifyProgress move the frame back to LAYOUT_SCHEDULED.
     */
    private static final int FRAME_STATE_LAYOUT_STALLED = 4;

    /**
     * Held between a completed layout and the end of rendering; doLayoutChecked returns the state
     * to IDLE right after drawing.
     */
    private static final int FRAME_STATE_READY = 5;

    private int frameState = FRAME_STATE_IDLE;
    /**
     * Timestamps of the frame to draw, copied in by scheduleFrame; outTimestamp is in seconds and
     * becomes the render PTS.
     */
    private final ScheduleData scheduleData = new ScheduleData();

    /**
     * Slot 0 is the main surface the engine renders into; slot 1, when set, receives the
     * edit-state sticker drawn on its own.
     */
    private RenderOutput[] mRenderOutputs = new RenderOutput[2];

    /**
     * Latest scene snapshot, kept so that doInitialize, size changes and engine creation can apply
     * the side-blur settings again.
     */
    private DocumentSnapshot mSnapshot;

    static {
        // Runs once when the class is loaded, before any compositor instance exists.
        EngineModule.initialize();
    }
    private int mPolicySet;

    private SmartSceneDetector mSmartSceneDetector;
    private MessageQueue messageQueue;
    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;

    private CompositorStatistics statistics;
    private CompositorTracker mCompositorTracker;
    private String mCurrentFilterPath;
    /**
     * Material format (1 or 2) of the filter last applied, which decides how removeLastFilter
     * takes it out of the engine; while it is 0, removal only clears the stored path.
     */
    private int mLastFilterFormat;
    private GuideShow mGuideShow;
    private final TextRasterizer textRasterizer = new TextRasterizer();
    private final TypefaceResolver typefaceResolver;

    /**
     * Links the freshly created tracker through setNext to the supplied CompositorTracker when
     * that object is also a Tracker; a null tracker leaves mCompositorTracker null, and every
     * tracker event is then skipped.
     */
    public LegacyCompositorRaceImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int policySet, CompositorStatistics statistics, CompositorTracker tracker) {

        this.context = context;

        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        mPolicySet = policySet;

        this.tracker = TrackerFactory.newTracker();
        bitmapLoader = BitmapLoaderHelper.getBitmapLoader();
        this.statistics = statistics;

        if (tracker!= null) {
            this.mCompositorTracker = tracker;
            if (mCompositorTracker instanceof Tracker) {
                this.tracker.setNext((Tracker) mCompositorTracker);
            }
        }
    }

    /**
     * All engine and GL work goes through this queue; with no queue the task is dropped after
     * logging and is not run inline.
     */
    protected void enqueueTask(Runnable cmd) {
        if (null == commandQueue) {
            Log.e(TAG, "enqueueTask commandQueue is null");
            return;
        }
        commandQueue.enqueue(cmd);
    }

    /**
     * Initializes only when an EGL context is current on this thread, because the device acquire
     * and the later GL calls need one; otherwise the call does nothing.
     */
    protected void ensureStage() {
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            doInitialize();
            notifyRaceForegroundState();
        }
    }

    /**
     * Acquires the device, creates the message queue and starts the extensions, then replays every
     * cached field through the do* setters so that state kept across a pause is marked dirty again
     * for the next engine. If the acquire fails, the error goes to the tracker and the remaining
     * steps are skipped.
     */
    private void doInitialize() {

        if (null == commandQueue) {
            Log.e(TAG, "doInitialize commandQueue is null");
            return;
        }
        try {
            if (null != commandQueue) {
                commandQueue.getDevice().acquire();
            }
        } catch (IllegalStateException e) {
            tracker.sendError(e);
            return;
        }
        messageQueue = new MessageQueue();
        for (AbstractExtension extension : extensions) {
            extension.onCreate();
        }
        // Clearing the remembered path makes checkAndSetFilterRes treat the current filter as new,
        // so the next engine receives it again.
        mCurrentFilterPath = null;
        doSetCanvasSize(surfaceWidth, surfaceHeight);
        doSetVideoTransform(videoWidth, videoHeight,videoRotation, videoMirrored, videoTransform);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);

        // Re-marks the sticker as dirty so it is added once an engine is created.
        doSetStickerRes(stickerDir);

        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        doSetImageLayer(imageList);
        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            doUpdateScene(mSnapshot);
        }
    }

    /**
     * Routes each set bit of mask to its handler in a fixed order: 1 filter, 8 sticker, 0x4000
     * editable material, 2 skin, 4 face shaper, 0x80 effect, 0x40 text, 0x100 image, 0x400
     * drawing, 0x8000 camera state. For example, mask 0x41 runs the filter handler and then the
     * text handler. Each handler reads the project now and enqueues its apply step, so the queued
     * tasks run in the same order.
     */
    @Override
    public void notifyContentChanged(Project project, int mask) {

        if (0 != (mask & 1)) {
            notifyFilterChanged(project);
        }

        if (0 != (mask & 8)) {
            notifyStickerChanged(project);
        }

        if (0 != (mask & 0x4000)) {
            notifyEditableMaterialChanged(project);
        }

        if (0 != (mask & 2)) {
            notifySkinBeautifierChanged(project);
        }

        if (0 != (mask & 4)) {
            notifyFaceShaperChanged(project);
        }

        if (0 != (mask & 0x80)) {
            notifyEffectChanged(project);
        }

        if (0 != (mask & 0x40)) {
            notifyTextChanged(project);
        }

        if (0 != (mask & 0x100)) {
            notifyImageChanged(project);
        }
        if (0 != (mask & 0x400)) {
            notifyDrawingChanged(project);
        }

        if (0 != (mask & 0x8000)) {
            notifyCameraStateChanged(project);
        }

        // Under the document-snapshot policy, the scene geometry is captured here into a new
        // DocumentSnapshot, and the queued task reads only that snapshot.
        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {

            final TixelDocument document = project.getDocument();
            final TrackGroup root = document.getDocumentElement();

            final DocumentSnapshot snapshot = new DocumentSnapshot();
            snapshot.contentChangeMask = mask;

            final DefaultVideoTrack defaultVideoTrack = ProjectCompat.findActiveTrackByType(root, DefaultVideoTrack.class, shardMask);
            if (null != defaultVideoTrack) {
                snapshot.videoWidth = defaultVideoTrack.getContentWidth();
                snapshot.videoHeight = defaultVideoTrack.getContentHeight();
                snapshot.videoObjectFit = defaultVideoTrack.getObjectFit();
            }

            // If no active video track gave a size, the document size is used instead; for
            // example, no DefaultVideoTrack and a 1080x1920 document give videoWidth 1080 and
            // videoHeight 1920. The fallback applies only when both values are 0.
            if (snapshot.videoWidth == 0 && snapshot.videoHeight == 0) {
                snapshot.videoWidth = document.getWidth();
                snapshot.videoHeight = document.getHeight();
            }

            final DefaultSideBlurEffectElement sideBlurElement = ProjectCompat.findActiveTrackByType(root, DefaultSideBlurEffectElement.class, shardMask);
            if (null != sideBlurElement) {
                snapshot.sideBlur = true;
                snapshot.sideBlurRadius = sideBlurElement.getBlurRadius();
                snapshot.sideBlurObjectFit = sideBlurElement.getObjectFit();
            }

            enqueueTask(() -> doUpdateScene(snapshot));
        }
    }


    /**
     * Camera state 0 sends RecordStart, 1 sends RecordPause, and any other value sends nothing.
     * Without an engine the task returns, and the event is not replayed later.
     */
    private void notifyCameraStateChanged(Project project) {
        enqueueTask(()->{
            if (null == mediaChainEngine) {
                return;
            }
            if (project.getCameraState() == 0) {
                mediaChainEngine.setEnvVar(APP_EVENT, "RecordStart");
            }else if (project.getCameraState() == 1) {
                mediaChainEngine.setEnvVar(APP_EVENT, "RecordPause");
            }
        });
    }

    private void notifyImageChanged(Project project) {

        // The list is selected with the shard mask current at call time, not at the time the task
        // runs.
        final ImageTrack[] list = ProjectCompat.getImageTrackList(project, shardMask);
        enqueueTask(()->{
            doSetImageLayer(list);
        });

    }

    private void notifyDrawingChanged(Project project) {

        // The track group is taken from the project on the caller's thread and applied on the
        // queue.
        Track track = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(()->doSetDrawing2D(track));

    }

    /**
     * Sends EnterForeground only if an engine already exists when initialization finishes.
     */
    private void notifyRaceForegroundState() {
        if (mediaChainEngine != null) {
            mediaChainEngine.setEnvVar(APP_EVENT, "EnterForeground");
        }
    }

    /**
     * Text tracks are taken without the shard mask here; checkAndSetText filters the masked ones
     * on every frame. The caption event fires only for a non-empty list.
     */
    private void notifyTextChanged(Project project) {

        final TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());

        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetTextList(list);
                if (mCompositorTracker != null) {
                    if (list != null && list.length != 0) {
                        mCompositorTracker.onAddCaption();
                    }
                }
            }
        });
    }

    /**
     * The effect group is read under the current shard mask; the tracker event fires only if the
     * group has children.
     */
    private void notifyEffectChanged(Project project) {
        final TrackGroup track = ProjectCompat.getEffectTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEffectTrack(track);

                if (mCompositorTracker != null) {
                    if (track != null && track.hasChildNodes()) {
                        mCompositorTracker.onAddEffectTrack();
                    }
                }
            }
        });
    }

    /**
     * The active face shaper track is looked up under the current shard mask; a null result keeps
     * the previous track, because doUpdateShapeData ignores null.
     */
    private void notifyFaceShaperChanged(Project project) {
        final FaceShaperTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(),FaceShaperTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateShapeData(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    /**
     * The active skin track is looked up under the current shard mask; a null result keeps the
     * previous settings, because doUpdateBeautyData ignores null.
     */
    private void notifySkinBeautifierChanged(Project project) {
        final SkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(),SkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateBeautyData(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    /**
     * A missing sticker track gives a null path, which on the next render removes the cached
     * sticker without adding a new one. The sticker event fires in both cases.
     */
    private void notifyStickerChanged(Project project) {
        final StickerTrack track = ProjectCompat.getActiveStickerTrack(project, shardMask);
        final String path;
        if (track != null) {
            path = track.getPath();

        } else {
            path = null;
        }
        enqueueTask(() -> {
            doSetStickerRes(path);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    /**
     * A null filter is passed through so that doSetFilterRes can clear a filter that is currently
     * set.
     */
    private void notifyFilterChanged(Project project) {
        final FilterTrack track = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        enqueueTask(() ->{
            doSetFilterRes(track);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    /**
     * doSetEditableMaterialTrack marks the cached materials for release on every call, so even an
     * unchanged group is rebuilt on the next render.
     */
    private void notifyEditableMaterialChanged(Project project) {

        final TrackGroup track = ProjectCompat.getEditableMaterialTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEditableMaterialTrack(track);
                if (mCompositorTracker != null) {
                    if (track != null && track.hasChildNodes()) {
                        mCompositorTracker.onAddEditableMaterialTrack();
                    }
                }
            }
        });
    }

    /**
     * Runs on the queue after doEnterFrameChecked. Extensions get onFrameEnter before layout, and
     * get onFrameExit only when doLayoutChecked completes the frame.
     */
    private void doEnterFrame() {
        for (AbstractExtension ext : extensions) {
            ext.onFrameEnter();
        }

        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked();
    }

    /**
     * Layout runs only in LAYOUT_SCHEDULED, so a duplicate task does nothing. On success the frame
     * renders if the surface has a positive size, returns to IDLE and notifies the extensions; on
     * a stall it returns without the exit callback and waits for onReady or notifyProgress.
     */
    private void doLayoutChecked() {

        if (frameState != FRAME_STATE_LAYOUT_SCHEDULED) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        final boolean completed = doLayout();
        if (!completed) {
            // waiting for the source image to become ready
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }
        frameState = FRAME_STATE_READY;
        // A zero-size surface still completes the frame, only without drawing.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            onBeginRender();
            doRaceRender();
            onRenderEnd();
        }
        frameState = FRAME_STATE_IDLE;


        for (AbstractExtension ext : extensions) {
            ext.onFrameExit();
        }
    }

    /**
     * Layout succeeds only when a source image is set and reports that it is ready.
     */
    private boolean doLayout() {
        if (sourceImage == null) {
            Log.w(TAG, "sourceImage is null!");
            return false;
        }

        if (sourceImage != null) {
            if (!sourceImage.isReady()) {
                Log.w(TAG, "sourceImage.is not ready!");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the queue, the source image and the acquired image before initRace, which reads the
     * texture id from the acquired image.
     */
    private void doRaceRender() {
        if (null == commandQueue) {
            Log.e(TAG, "doRaceRender commandQueue is null");
            return;
        }
        if (null == sourceImage) {
            Log.v(TAG, "sourceImage is null");
            return;
        }
        if (null == sourceImage.acquireImage()) {
            Log.v(TAG, "sourceImage acquireImage is null");
            return;
        }
        initRace();

        renderRace();
    }

    /**
     * Draws only the edit-state sticker into the second output. The output is cleared to
     * transparent and the viewport is set to the sticker image size, then it is committed with the
     * same timestamp as the main output.
     */
    private void doRaceRenderSticker(long timestamp) {
        if (editSticker != null && mRenderOutputs[1] != null) {
            if (commandQueue != null) {
                commandQueue.setCurrentSurface(mRenderOutputs[1]);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport(0, 0, editSticker.getImageSize().x, editSticker.getImageSize().y);
                editSticker.setVisiable(true);
                editSticker.draw();
                mRenderOutputs[1].setTimestamp(timestamp);
                commandQueue.commit(mRenderOutputs[1]);
            }
        }
    }

    private boolean hasEffectTrack() {
        if (effectTrack != null) {
            return effectTrack.hasChildNodes();
        }
        return false;
    }

    /**
     * True only for a non-null, non-empty text list.
     */
    private boolean hasTextLayer() {
        return textList != null && textList.length > 0;
    }

    /**
     * A filter counts only when its color palette path is non-empty.
     */
    private boolean hasFilter() {
        if (filterTrack == null) {
            return false;
        }
        return (!TextUtils.isEmpty(filterTrack.getColorPalettePath()));
    }

    /**
     * Chooses the effect for timestamp, in nanoseconds. A child matches when timestamp lies
     * strictly between its in and out points converted from seconds, and a later match overrides
     * an earlier one. Effect values 401 to 403 give ids 0 to 2, and the engine receives id+1, or 0
     * when nothing matches; for example, effect 402 on the range 1 s to 2 s, at 1.5 s, gives
     * setEffect(2). Values out of range are logged and ignored.
     */
    private void checkAndSetEffect(long timestamp) {
        for (int i = 0; i < MAX_EFFECT_NUM; ++i) {
            effectStage[i] = 0;
        }
        int effectId = -1;
        if (effectTrack != null && mediaChainEngine != null) {
            NodeList<? extends Node> trackList = effectTrack.getChildNodes();
            for (Node child : trackList) {
                EffectTrack effectTrackNode = (EffectTrack)child;

                if (timestamp > (long) (effectTrackNode.getInPoint() * 1000000000) && timestamp < (long) (effectTrackNode.getOutPoint() * 1000000000)) {
                    int id = effectTrackNode.getEffect() - 401;
                    if( id >= 0 && id < 3) {
                        effectId = id;
                    } else {
                        Log.e(TAG, "effectId is wrong! effctId=" + id);
                    }
                }
            }
        }
        if (effectId == -1) {
            mediaChainEngine.setEffect(0);
        } else {
            mediaChainEngine.setEffect(effectId + 1);

        }
    }

    /**
     * When the group has changed, every cached material and the edit sticker are released first,
     * so getSticker builds them again. Every child is then configured on each frame: the
     * edit-state one becomes editSticker, with an orthographic camera over its own image, centred
     * at scale 1, with PTS and follow turned off; the others take the track's rotation, scale,
     * position and time window.
     */
    private void checkAndSetEditableMaterial() {
        // 释放变更素材
        if (dirtyEditSticker) {
            for (String key: stickerMap.keySet()) {
                stickerMap.get(key).removeAndRelease();
            }
            stickerMap.clear();
            if (editSticker != null) {
                editSticker.removeAndRelease();
                editSticker = null;
            }
            dirtyEditSticker = false;
        }
        if (null == editableMaterialTrack || mediaChainEngine == null) {
            return;
        }

        NodeList trackList = editableMaterialTrack.getChildNodes();
        for (EditableMaterialTrack editableMaterialTrack : (NodeList<EditableMaterialTrack>)trackList) {
            StickerMaterial material = getSticker(editableMaterialTrack);
            if (editableMaterialTrack.isEditState()) {
                editSticker = material;
                editSticker.setVisiable(false);
                editSticker.setCameraOrthographicOffCenter(0, material.getImageSize().x, material.getImageSize().y, 0);
                editSticker.setPosition(material.getImageSize().x / 2, material.getImageSize().y / 2);
                editSticker.setRotation(0);
                editSticker.setScale(1.0f, 1.0f);
                editSticker.setPtsEnable(false);
                editSticker.setFollowEnable(false);
            } else {
                material.setVisiable(true);
                material.useBuildInCamera();
                material.setRotation(editableMaterialTrack.getRotation());
                material.setScale(editableMaterialTrack.getScale()[0], editableMaterialTrack.getScale()[1]);
                material.setPosition(editableMaterialTrack.getPosition()[0], editableMaterialTrack.getPosition()[1]);
                // Seconds are scaled to milliseconds before the cast. An in-point of 2.7 becomes a
                // PTS of 2700 ms, which matches the millisecond PTS set in renderRace.
                material.setPtsRange((long) (editableMaterialTrack.getInPoint() * 1000L), (long) (editableMaterialTrack.getOutPoint() * 1000L));
                material.setPtsEnable(true);
                material.setFollowEnable(true);
            }
        }
        // The render-state notification is sent on every call that gets this far, not only after a
        // change.
        if (renderStateOutputLink != null) {
            renderStateOutputLink.renderStateNotify(10086, null);
        }
    }
    /**
     * Creates one material per track mask. On creation, each track field that still holds -1 is
     * filled from the material's defaults and written back into the track: rotation on its own,
     * and position, scale, size and follow anchor when both components are -1.
     */
    private StickerMaterial getSticker(EditableMaterialTrack track) {
        if (!stickerMap.containsKey(track.getMask())) {
            StickerMaterial sticker = new StickerMaterial(mediaChainEngine.getEngineHandler());
            sticker.initWithPath(track.getPath(), false);
            sticker.setFitMode(0);
            stickerMap.put(track.getMask(), sticker);

            if (track.getPosition()[0] == -1 && track.getPosition()[1] == -1) {
                track.setPosition(sticker.getPosition().x, sticker.getPosition().y);
            }
            if (track.getRotation() == -1) {
                track.setRotation(sticker.getRotation());
            }
            if (track.getScale()[0] == -1 && track.getScale()[1] == -1) {
                track.setScale(sticker.getScale().x, sticker.getScale().y);
            }
            if (track.getSize()[0] == -1 && track.getSize()[1] == -1) {
                track.setSize(sticker.getImageSize().x, sticker.getImageSize().y);
            }
            if (track.getFollowAnchor()[0] == -1 && track.getFollowAnchor()[1] == -1) {
                track.setFollowAnchor(sticker.getFollowAnchor().x, sticker.getFollowAnchor().y);
            }
        }
        return stickerMap.get(track.getMask());

    }

    /**
     * If the palette path matches the one last applied, only the weight is updated. Otherwise the
     * previous filter is removed and, if a track exists, the new one is set. The flag clears only
     * when an engine exists, so a change made before creation is applied on the first render.
     */
    private void checkAndSetFilterRes() {
        if (dirtyFilterRes && mediaChainEngine != null) {
            if (filterTrack != null
                    && isSameFilter(filterTrack.getColorPalettePath())) {
                updateFilter();
            } else {
                removeLastFilter();
                if (filterTrack != null) {
                    setNewFilter();
                }
            }
            dirtyFilterRes = false;
        }
    }

    private boolean isSameFilter(String colorPath) {
        return TextUtils.equals(colorPath, mCurrentFilterPath);
    }

    /**
     * Format 1 re-enables beauty type 6 and sets its parameter to the weight; format 2 only sets
     * the parameter. Any other format changes nothing and leaves mLastFilterFormat as it was.
     */
    private void updateFilter() {
        switch (filterTrack.getMaterialFormat()) {
            case 1:
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            case 2:
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
        }
    }

    private void recordLastFilterFormat() {
         mLastFilterFormat = filterTrack.getMaterialFormat();
    }

    /**
     * An empty palette path logs and returns before mCurrentFilterPath is set. Format 1 loads the
     * path through setFilter and format 2 adds it as a material; both set beauty parameter 6 to
     * the weight.
     */
    private void setNewFilter() {
        if (TextUtils.isEmpty(filterTrack.getColorPalettePath())) {
            Log.e(TAG, "setNewFilter colorPath is null");
            return;
        }
        mCurrentFilterPath = filterTrack.getColorPalettePath();
        switch (filterTrack.getMaterialFormat()) {
            case 1:
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                mediaChainEngine.setFilter(mCurrentFilterPath, true);
                recordLastFilterFormat();
                break;
            case 2:
                mediaChainEngine.addMaterial(mCurrentFilterPath);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            default:
                Log.e(TAG, "error material format = " + filterTrack.getMaterialFormat());
        }
    }

    /**
     * Removes the last filter according to the format it was applied with. Format 1 clears
     * setFilter and sets the parameter to the new track's weight, or 0 when there is no track;
     * format 2 removes the material by its path. The stored path is cleared in every case.
     */
    private void removeLastFilter() {
        switch (mLastFilterFormat) {
            case 1:
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6,
                        filterTrack == null ? 0: filterTrack.getWeight());
                mediaChainEngine.setFilter(null, true);
                break;
            case 2:
                if (!TextUtils.isEmpty(mCurrentFilterPath)) {
                    mediaChainEngine.removeMaterial(mCurrentFilterPath);
                }
                break;
        }
        mCurrentFilterPath = null;
    }

    /**
     * Removes the directory added last and hides the guide, then adds the new directory when it is
     * non-empty and remembers it for the next removal. The flag stays set while no engine exists.
     */
    private void checkAndSetStickerRes() {
        if (dirtyStickerRes) {
            if (mediaChainEngine != null) {
                mediaChainEngine.removeMaterial(mCacheStickerDir);
                if (mGuideShow != null) {
                    mGuideShow.hide();
                }
                if (!TextUtils.isEmpty(stickerDir)) {
                    mediaChainEngine.addMaterial(stickerDir);
                    mCacheStickerDir = stickerDir;
                }
                dirtyStickerRes = false;
            }
        }
    }

    /**
     * Enables beauty type 3. The remote switch from TpSdkOrangeHelper then chooses between sending
     * the whole parameter set by index and sending six attributes at fixed indices.
     */
    private void checkAndSetShapeData() {
        if (dirtyShapeData) {
            if (mediaChainEngine != null && faceShaperTrack != null) {
                mediaChainEngine.enableBeautyType(3, true);
                if (TpSdkOrangeHelper.isOpenFaceShapeUpdate()) {
                    //新动态参数索引
                    updateFaceShapeForNew();
                } else {
                    updateFaceShapeForOld();
                }
                dirtyShapeData = false;
            }
        }
    }

    /**
     * Parameter i goes to engine slot i, so a set of length n updates slots 0 to n-1.
     */
    private void updateFaceShapeForNew() {
        float[] parameterSet = faceShaperTrack.getParameterSet();
        for (int i=0; i< parameterSet.length; ++i) {
            mediaChainEngine.updateFaceShape(i, parameterSet[i]);
        }
    }

    /**
     * Each attribute goes to the engine slot with the same index (8, 3, 1, 2, 4, 18); no other
     * slot is touched.
     */
    private void updateFaceShapeForOld() {
        float eyeSize = faceShaperTrack.getAttribute(8);
        float cheekThin = faceShaperTrack.getAttribute(3);
        float facelift = faceShaperTrack.getAttribute(1);
        float cheekNarrow = faceShaperTrack.getAttribute(2);
        float cheekBoneNarrow = faceShaperTrack.getAttribute(4);
        float jawNarrow = faceShaperTrack.getAttribute(18);

        mediaChainEngine.updateFaceShape(8, eyeSize);
        mediaChainEngine.updateFaceShape(3, cheekThin);
        mediaChainEngine.updateFaceShape(1, facelift);
        mediaChainEngine.updateFaceShape(2, cheekNarrow);
        mediaChainEngine.updateFaceShape(4, cheekBoneNarrow);
        mediaChainEngine.updateFaceShape(18, jawNarrow);
    }

    /**
     * Enables beauty types 0 and 4, maps attribute 1 to parameter 1 and attribute 0 to parameter
     * 3, and sets parameter 2 to 0.
     */
    private void checkAndSetBeautyData() {
        if (dirtyBeautyData) {
            if (mediaChainEngine != null && skinBeautifierTrack != null) {
                mediaChainEngine.enableBeautyType(0, true);
                mediaChainEngine.enableBeautyType(4, true);

                float nnBeautyGrindingValue = skinBeautifierTrack.getAttribute(1);
                mediaChainEngine.setBeautyParam(1, nnBeautyGrindingValue);
                float nnhvnBeautyRuddyValue = skinBeautifierTrack.getAttribute(0);
                mediaChainEngine.setBeautyParam(3, nnhvnBeautyRuddyValue);
                mediaChainEngine.setBeautyParam(2, 0.0f);

                dirtyBeautyData = false;
            }
        }
    }

    /**
     * timestamp is in nanoseconds while in and out points are in seconds, so an in-point of 1.5 is
     * compared as 1.5e9. A text outside its window loses its bitmap. Inside the window, a text is
     * rasterized once and then kept, so changes to its style or layout show only after
     * doSetTextList removes the bitmaps.
     */
    private void checkAndSetText(float timestamp) {
        if (mediaChainEngine == null) return;
        if (textList == null) return;

        int index = 0;
        for (TextTrack textTrack : textList) {
            // The index advances before the mask check, so each track keeps its name_N by position
            // even when an earlier track is masked out.
            index++;
            if ((textTrack.getShardMask()&shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
                continue;
            }
            String name = NAME_PREFIX + index;
            if (timestamp < textTrack.getInPoint()*1000000000 || timestamp > textTrack.getOutPoint()*1000000000) {
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            } else {
                if (mediaChainEngine.isBitmapExit(name)) {
                    continue;
                }

                TextBitmap textBitmap = new TextBitmap(textRasterizer);
                textBitmap.setText(textTrack.getText());
                textBitmap.setTextStyle(textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
                // Layout values are fractions of the surface. On a 720x1280 surface, left 0.1 and
                // right 0.5 give x from 72 to 360, so the bitmap is centred at 216 with width 288.
                float canvasWidth = surfaceWidth;
                float canvasHeight = surfaceHeight;
                float left = textTrack.getLeftValue()*canvasWidth;
                float top = textTrack.getTopValue()*canvasHeight;
                float right = textTrack.getRightValue()*canvasWidth;
                float bottom = textTrack.getBottomValue()*canvasHeight;
                textBitmap.setLayout(left, top, right, bottom);
                Bitmap bitmap = textBitmap.getBitmap();

                mediaChainEngine.setBitmap(bitmap, name, (left+right)/2, (top+bottom)/2, right - left, bottom - top);
            }
        }
    }

    /**
     * Each active DrawingTrack is drawn once into a bitmap of surface size through the shared
     * drawable and canvas. The bitmap's centre is offset by the track's view box origin; for
     * example, a 720x1280 surface with view box (0,0) is centred at (360,640).
     */
    private void checkAndSetEditableCard(float timestamp) {
        if (drawing2D == null || mediaChainEngine == null) {
            return ;
        }
        NodeList<? extends Node> nodeList = drawing2D.getChildNodes();
        for (Node child : nodeList) {
            DrawingTrack drawingTrack = (DrawingTrack) child;
            if ((drawingTrack.getShardMask()&shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", drawingTrack.getName());
                continue;
            }
            String name = NAME_EDITABLECARD_PREFIX + drawingTrack.getName();

            // remove the card who's time is up.
            if (timestamp < drawingTrack.getInPoint()*1000000000 || timestamp > drawingTrack.getOutPoint()*1000000000) {
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }else {
                if (mediaChainEngine.isBitmapExit(name)) {
                    continue;
                }
                drawable.setNode(child);
                drawable.setTypefaceResolver(typefaceResolver);
                int cardWidth = surfaceWidth;
                int cardHeight = surfaceHeight;
                int x = (int)drawingTrack.getViewBoxX();
                int y = (int)drawingTrack.getViewBoxY();

                Bitmap bitmap = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                drawable.setBounds(0, 0, surfaceWidth, surfaceHeight);

                // Clears the bitmap behind the reused canvas before the node is drawn.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawable.draw(canvas);

                mediaChainEngine.setBitmap(bitmap, name, x + cardWidth/2, y + cardHeight/2, cardWidth, cardHeight);
            }

        }

    }

    /**
     * Attaches a detector started before the engine existed.
     */
    private void checkInitSmartScene() {
        if (mSmartSceneDetector != null) {
            if (mediaChainEngine != null) {
                mSmartSceneDetector.setMediaChainEngine(mediaChainEngine);
            }
        }
    }

    /**
     * Replays a stored volume from 0 to 100 as engine parameter 2.
     */
    private void checkInitVoiceVolume() {
        if (mVoiceVolume >= 0 && mVoiceVolume <= 100) {
            if (mediaChainEngine != null) {
                mediaChainEngine.setEngineParam(2, "" + mVoiceVolume);
            }
        }
    }

    /**
     * Converts scheduleData.outTimestamp from seconds to nanoseconds; for example, 2.5 s gives
     * 2,500,000,000 ns and a PTS of 2500 ms. Pending state is pushed into the engine in a fixed
     * order before drawing: effect, text, beauty, filter, shape, sticker, editable material,
     * cards.
     */
    private void renderRace() {

        if (mediaChainEngine != null) {
            long timestamp = (long) (scheduleData.outTimestamp * 1e9f);
            commandQueue.setCurrentSurface(mRenderOutputs[0]);
            mediaChainEngine.setCurrentPts(timestamp / 1000000);

            checkAndSetEffect(timestamp);

            checkAndSetText(timestamp);

            checkAndSetBeautyData();

            checkAndSetFilterRes();

            checkAndSetShapeData();

            checkAndSetStickerRes();

            checkAndSetEditableMaterial();

            checkAndSetEditableCard(timestamp);

            // With a capture output, a new RGBA texture of surface size is created on every frame,
            // wrapped with Texture.RECYCLER, set as the engine's output, and handed to
            // textureOutput.write after drawing.
            AtomicRefCounted<Texture> textureWrapper = null;

            if (textureOutput != null) {
                Texture captureTexture = GlUtil.createTexture2D(
                        surfaceWidth, surfaceHeight,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);

                GLES20.glTexParameterf(captureTexture.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(captureTexture.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(captureTexture.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(captureTexture.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                textureWrapper = new AtomicRefCounted<Texture>(captureTexture, Texture.RECYCLER);
                // the engine renders into the capture texture
                mediaChainEngine.updateOutTexture(textureWrapper.get().id, surfaceWidth, surfaceHeight);
            } else {
                if (surfacePixelFormat == -1) {
                    mediaChainEngine.removeOutTexture();
                }
            }

            // Resets the engine's GL state, then draws the source texture with the source image's
            // transform matrix.
            mediaChainEngine.resetAllGLState();
            mediaChainEngine.renderTexture(sourceImage.getMatrix());

            // commit only after the engine has rendered
            if (mRenderOutputs[0] != null) {
                mRenderOutputs[0].setTimestamp(timestamp);
                commandQueue.commit(mRenderOutputs[0]);
            }

            // The edit sticker is drawn after output 0 has been committed, because it switches the
            // current surface to output 1.
            doRaceRenderSticker(timestamp);

            if (textureOutput != null) {
                textureOutput.write(commandQueue, textureWrapper, timestamp);
            }
        }
    }

    /**
     * Resumes a stalled layout; in any other state doScheduleLayoutChecked only logs.
     */
    @Override
    public final void onReady(Stage stage) {
        doScheduleLayoutChecked();
    }

    @Override
    public void onRendered(Stage stage) {

    }

    /**
     * Only an idle compositor starts a frame. Calls made while a frame is pending are dropped, so
     * several invalidations within one frame lead to a single frame.
     */
    protected void doEnterFrameChecked() {
        if (frameState != FRAME_STATE_IDLE) {
            return;
        }
        frameState = FRAME_STATE_ENTER;
        enqueueTask(this::doEnterFrame);
    }

    /**
     * Requeues layout only from the stalled state. The state becomes LAYOUT_SCHEDULED right after
     * enqueueing, so the queued doLayoutChecked passes its guard.
     */
    private void doScheduleLayoutChecked() {
        if (frameState != FRAME_STATE_LAYOUT_STALLED) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }
        enqueueTask(this::doLayoutChecked);
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Under the passive policy the compositor starts no frames itself; frames then come only
     * through an extension's scheduleFrame.
     */
    private void doInvalidate() {
        if (isPassive()) {
            return;
        }
        doEnterFrameChecked();
    }

    /**
     * Releases the sticker materials, scene detection, guide, engine, extensions and message
     * queue, and finally the device acquired in doInitialize. The engine is set to null, so the
     * first render after the next doInitialize creates a new one. A failure to release the device
     * is reported to the tracker.
     */
    protected void doRelease() {
        if (fixedSticker != null) {
            fixedSticker.removeAndRelease();
            fixedSticker = null;
        }

        for (String key: stickerMap.keySet()) {
            stickerMap.get(key).removeAndRelease();
        }
        stickerMap.clear();

        if (editSticker != null) {
            editSticker.removeAndRelease();
            editSticker = null;
        }

        if (mSmartSceneDetector != null) {
            mSmartSceneDetector.stopSmartSceneDetect();
        }
        if (mGuideShow != null) {
            mGuideShow.release();
        }
        if (mediaChainEngine != null) {
            mediaChainEngine.release();
            mediaChainEngine = null;
        }

        for (AbstractExtension extension : extensions) {
            extension.onDestroy();
        }
        if (messageQueue != null) {
            messageQueue.release();
            messageQueue = null;
        }

        try {
            commandQueue.getDevice().release();
        }catch (IllegalStateException e){
            tracker.sendError(e);
        }
    }

    /**
     * Makes output 0 current, unbinds the array buffer and framebuffer, and clears to transparent
     * when an engine exists, before the statistics frame starts.
     */
    private void onBeginRender() {

        if (null == commandQueue) {
            Log.e(TAG, "onBeginRender commandQueue is null");
            return;
        }

        commandQueue.setCurrentSurface(mRenderOutputs[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (mediaChainEngine != null) {
            GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        if (null != statistics) {
            statistics.onEndFrame();
        }
    }

    private void onRenderProgress(int progress) {
        if (null != statistics) {
            statistics.onRenderProgress(progress);
        }
    }

    /**
     * Stores the surface size, updates the engine viewport if an engine exists, and then passes
     * the size on to the source image, the text and the scene.
     */
    private void doSetCanvasSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        if (mediaChainEngine != null) {
            mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
        }

        updateSizeChanged(width, height);
    }

    /**
     * Only records the values; they are replayed on initialize and are not sent to the engine.
     */
    private void doSetVideoTransform(int width, int height, int rotation, boolean flipY, float[] matrix) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotation;
        videoMirrored = flipY;
        videoTransform = matrix;
    }

    private void updateSizeChanged(int width, int height) {

        if (null != sourceImage) {
            sourceImage.setImageSize(width, height);
        }
        // Text bitmaps are cleared because their pixel positions came from the old surface size.
        doSetTextList(textList);

        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            doUpdateScene(mSnapshot);
        }
    }

    private void doSetEffectTrack(TrackGroup newTrackGroup) {
        this.effectTrack = newTrackGroup;
        doInvalidate();
    }

    /**
     * The dirty flag makes the next render release all cached materials before it reads the new
     * group.
     */
    private void doSetEditableMaterialTrack(TrackGroup newTrackGroup) {
        this.editableMaterialTrack = newTrackGroup;
        dirtyEditSticker = true;
        doInvalidate();
    }

    /**
     * Old bitmaps are removed by the names of the outgoing list before the list is replaced, so no
     * name_N from a longer old list is left behind.
     */
    private void doSetTextList(TextTrack[] newTextList) {
        if (mediaChainEngine != null) {
            removeAllBitmap();
        }
        this.textList = newTextList;

        doInvalidate();
    }

    /**
     * A null track is ignored, so the engine keeps its last beauty settings.
     */
    private void doUpdateBeautyData(SkinBeautifierTrack track) {

        if (track == null) {
            return;
        }
        skinBeautifierTrack = track;
        dirtyBeautyData = true;
    }

    /**
     * A null track is ignored, so the engine keeps its last shape settings.
     */
    private void doUpdateShapeData(FaceShaperTrack track) {

        if (track == null) {
            return;
        }
        faceShaperTrack = track;
        dirtyShapeData = true;
    }

    /**
     * A null path is stored as well and marks the sticker dirty, which on the next render removes
     * the old sticker without adding one. The guide receives the new directory at once. No frame
     * is invalidated here.
     */
    private void doSetStickerRes(String path) {

        stickerDir = path;
        dirtyStickerRes = true;
        if (mGuideShow != null) {
            mGuideShow.setCurrentStickerDir(path);
        }
    }

    /**
     * A null track clears the filter only when one was set, so repeated nulls do not repeat the
     * removal.
     */
    private void doSetFilterRes(FilterTrack track) {

        if (track != null) {
            filterTrack = track;
            dirtyFilterRes = true;
            doInvalidate();
        } else if (filterTrack != null) {
            dirtyFilterRes = true;
            filterTrack = null;
            doInvalidate();
        }
    }

    /**
     * Old image bitmaps are removed only when a new non-null list arrives; passing null drops the
     * list but keeps the bitmaps registered.
     */
    private void doSetImageLayer(ImageTrack[] imageTracks) {
        if (imageTracks != null){
            removeAllImage();
        }
        this.imageList = imageTracks;

        doInvalidate();
    }

    /**
     * Old card bitmaps are removed only when a new non-null track arrives.
     */
    private void doSetDrawing2D(Track drawing) {
        if (drawing != null) {
            removeAllEditableCard();
        }
        this.drawing2D = drawing;
        doInvalidate();
    }

    private void doShardMaskChanged() {
        if (null == mediaChainEngine) {
            return;
        }

        // reset text
        doSetTextList(textList);
    }

    /**
     * Registers the guide as the engine's business callback when both exist; setOutputScreenView
     * does the same when the guide is created later.
     */
    private void addRaceToast() {
        if (mediaChainEngine != null && mGuideShow != null) {
            mediaChainEngine.setBizCallBack(mGuideShow);
        }
    }

    /**
     * Creates the engine once the source texture has a positive id, then attaches the detector,
     * the volume and the guide. On later frames the input is rebound only when the source texture
     * id changes.
     */
    private void initRace() {

        if (null == mediaChainEngine && ((Texture)sourceImage.acquireImage().get()).id > 0) {
            initRaceInstance();
            checkInitSmartScene();
            checkInitVoiceVolume();
            addRaceToast();
            TLog.logi(TAG, "init RACE success "+(mediaChainEngine != null));
        } else if (mediaChainEngine != null && sourceImage != null){
            if ((((Texture)sourceImage.acquireImage().get()).id) != mCurrentTextureId) {
                mCurrentTextureId = ((Texture)sourceImage.acquireImage().get()).id;
                mediaChainEngine.setInputTexture(mCurrentTextureId, surfaceWidth, surfaceHeight, true);
            }
        }
    }

    /**
     * Stores the snapshot even without an engine, so it can be applied at creation. Side blur is
     * set from the snapshot's video size against the current surface size.
     */
    private void doUpdateScene(DocumentSnapshot contentChangeMask) {

        mSnapshot = contentChangeMask;
        if (null != mediaChainEngine) {
            if (mSnapshot != null) {
                mediaChainEngine.enableFitBlur(mSnapshot.sideBlur, mSnapshot.videoWidth, mSnapshot.videoHeight, surfaceWidth, surfaceHeight);
            }
        }
    }

    private boolean isPassive() {
        return CompositorPolicySupport.isPassive(mPolicySet);
    }

    /**
     * Starts the built-in resource download; its callback enqueues a task that enables beauty
     * types 4 and 3 for the tracks present at that time. Then builds the engine, binds the source
     * texture as input, and applies the cached output rect, viewport, scene and voice listener. If
     * InitializationException is thrown before the engine is assigned, the field stays null and
     * the next frame tries again.
     */
    private void initRaceInstance() {

        try {
            RaceResourceManager.downLoadBuildInResource(context, new RaceResourceManager.RaceDownLoaderListener() {
                @Override
                public void onRaceDownLoaderFinish(boolean success, String s) {
                    enqueueTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaChainEngine != null) {
                                if (skinBeautifierTrack != null) {
                                    mediaChainEngine.enableBeautyType(4, true);
                                }
                                if (faceShaperTrack != null) {
                                    mediaChainEngine.enableBeautyType(3, true);
                                }
                            }
                        }
                    });

                }
            });

            mediaChainEngine = new MediaChainEngine(context, true);
            mediaChainEngine.setRenderAndFaceFlip(2, 0);
            mediaChainEngine.setAliNNNegative(false,false,false);
            mediaChainEngine.setEnvVar("taopai_sticker", CompositorPolicySupport.isOpenRaceCenter(mPolicySet)?"align_top":"");
            if (CompositorPolicySupport.isSyncRender(mPolicySet)) {
                mediaChainEngine.setEngineParam(1, "true");
            }
            // Input Texture
            mCurrentTextureId = ((Texture)sourceImage.acquireImage().get()).id;
            mediaChainEngine.setInputTexture(mCurrentTextureId, surfaceWidth, surfaceHeight, true);
            // Pixel format 25 switches the engine to NV12 output, once.
            if (surfacePixelFormat == 25) {
                if (mediaChainEngine != null && !mediaChainEngine.isOutputNV12Data()) {
                    mediaChainEngine.setOutputNV12Data();
                }
            }
            // Input screen output pos.
            if (outputRect != null) {
                mediaChainEngine.setOutputRect(outputRect.left, outputRect.bottom, outputRect.width, outputRect.height);
            }
            // DeviceImageHost, GLSurfaceView or output texture.

            if (screenRect != null) {
                mediaChainEngine.setScreenViewport(screenRect.left, screenRect.bottom, screenRect.width, screenRect.height);
            } else {
                mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
            }
            mediaChainEngine.enableBeautyType(6, true);
            mediaChainEngine.enableFacePointDebug(false);
            if (renderStateOutputLink != null) {
                renderStateOutputLink.renderStateNotify(10087, null);
            }
            if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
                doUpdateScene(mSnapshot);
            }
            if (mVoiceListener != null) {
                mediaChainEngine.setVoiceListener(mVoiceListener);
            }

        } catch (InitializationException exp) {
            Log.e(TAG, exp.getMessage());
        }
    }

    /**
     * Builds the names from the current textList, so it has to run before textList is replaced.
     */
    private void removeAllBitmap() {
        if (mediaChainEngine != null && textList != null) {
            int index = 0;
            for (TextTrack textTrack : textList) {
                index++;
                String name = NAME_PREFIX + index;
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    /**
     * Image names are NAME_PREFIX plus the track name.
     */
    private void removeAllImage() {
        if (mediaChainEngine != null && imageList != null) {
            for (ImageTrack imageTrack : imageList) {
                String name = NAME_PREFIX + imageTrack.getName();

                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    /**
     * Card names are built from the current drawing2D, so this runs before the field is replaced.
     */
    public void removeAllEditableCard() {
        if (mediaChainEngine != null && drawing2D != null) {
            NodeList<? extends Node> list = drawing2D.getChildNodes();
            for (Node child : list) {
                DrawingTrack drawingTrack = (DrawingTrack) child;
                String name = NAME_EDITABLECARD_PREFIX + drawingTrack.getName();

                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    /**
     * Gives extensions shared resources and lets them drive frames. Setters that touch the engine
     * either run on the queue or are thread-guarded to the queue's handler.
     */
    private class ExtensionHostImpl extends ExtensionHost {

        @Override
        public BitmapLoader getBitmapLoader() {
            return bitmapLoader;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public Context getContext()  {
            return context;
        }

        @Override
        public long getScheduleInTimestamp() {
            return scheduleData.inTimestamp;
        }

        @Override
        public Tracker getTracker() {
            return tracker;
        }

        /**
         * Accepts a frame only while idle, copying both timestamps before the frame starts; false
         * tells the extension that the frame was not taken.
         */
        @Override
        public boolean scheduleFrame(ScheduleData scheduleData) {
            if (frameState != FRAME_STATE_IDLE) {
                return false;
            }

            LegacyCompositorRaceImpl.this.scheduleData.outTimestamp = scheduleData.outTimestamp;
            LegacyCompositorRaceImpl.this.scheduleData.inTimestamp = scheduleData.inTimestamp;

            doEnterFrameChecked();

            return true;
        }

        /**
         * Lets an extension report that a stalled source has made progress, so layout can resume.
         */
        @Override
        public void notifyProgress() {
            doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame() {
            // used for check the state of output or upstream of stage
            return frameState != FRAME_STATE_IDLE;
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink dataLinkOutput) {
            algorithmOutputLink = dataLinkOutput;
        }

        @Override
        public void clculationFrameInterval(int alogrithm, int skipInterval) {
        }

        @Override
        public void alogrithmCalculation(int alogrithm, boolean enable) {
        }

        @Override
        public void setVisionData(DataHost host) {
        }

        @Override
        public void setSourceImage(DeviceImageHost sourceImage) {
            LegacyCompositorRaceImpl.this.sourceImage = sourceImage;
        }

        /**
         * Guarded to the command queue handler's thread, where renderRace reads textureOutput.
         */
        @Override
        public void setCaptureOutput(TextureOutputLink captureOutput) {
            if (null == commandQueue) {
                Log.e(TAG, "setCaptureOutput commandQueue is null");
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());
            LegacyCompositorRaceImpl.this.textureOutput = captureOutput;
        }

        /**
         * A null output clears the current surface; a non-null one sets the canvas to width by
         * height.
         */
        @Override
        public void setRenderOutput(@Nullable RenderOutput renderOutput, int width, int height) {
            if (null == commandQueue) {
                Log.e(TAG, "setRenderOutput commandQueue is null");
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());
            mRenderOutputs[0] = renderOutput;

            if (mRenderOutputs[0] == null) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }


        /**
         * While no engine exists, the rect is cached for initRaceInstance; once it exists, the
         * rect goes straight to the engine.
         */
        @Override
        public void setOutputRect(int left, int bottom, int width, int height) {
            enqueueTask(() ->{
                if (mediaChainEngine == null) {
                    LegacyCompositorRaceImpl.this.outputRect = new OutputRect(left, bottom, width, height);
                } else {
                    mediaChainEngine.setOutputRect(left, bottom, width, height);
                }
            });

        }

        /**
         * Creates the guide on first use and registers it with the engine if one exists; otherwise
         * addRaceToast registers it at creation.
         */
        @Override
        public void setOutputScreenView(FrameLayout parentLayout) {
            enqueueTask(() ->{
                if (mGuideShow == null) {
                    mGuideShow = new GuideShow();
                }
                mGuideShow.setParentLayout(parentLayout);
                if (mediaChainEngine != null) {
                    mediaChainEngine.setBizCallBack(mGuideShow);
                }
            });
        }

        /**
         * Accepts only indices 0 and 1; setting index 1, the sticker output, does not change the
         * canvas size.
         */
        @Override
        public void setRenderOutput(@Nullable RenderOutput renderOutput, int index, int width, int height) {
            if (index < 0 || index >=2) {
                return;
            }
            if (null == commandQueue) {
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());

            LegacyCompositorRaceImpl.this.mRenderOutputs[index] = renderOutput;
            if (index == 0) {
                if (LegacyCompositorRaceImpl.this.mRenderOutputs[index] == null) {
                    commandQueue.setCurrentSurface(null);
                } else {
                    doSetCanvasSize(width, height);
                }
            }
        }

        /**
         * Clears the current surface before changing the viewport, then passes width and height on
         * to the source image, the text and the scene; surfaceWidth and surfaceHeight are not
         * changed.
         */
        @Override
        public void setScreenViewPort(int left, int bottom, final int width, final int height) {
            enqueueTask(() ->{
                if (mediaChainEngine == null) {
                    screenRect = new OutputRect(left, bottom, width, height);
                } else {
                    GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    mediaChainEngine.setScreenViewport(left, bottom, width, height);
                }
                updateSizeChanged(width, height);

            });
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink renderState) {
            LegacyCompositorRaceImpl.this.renderStateOutputLink = renderState;
        }

        /**
         * Creates the detector on first use; if no engine exists yet, checkInitSmartScene attaches
         * one when it is created.
         */
        @Override
        public void startSmartSceneDetect(int videoFps, int videoWidth, int videoHeight, ISmartSceneDetectListener iSmartSceneDetectListener) {
            enqueueTask(() -> {
                if (mSmartSceneDetector == null) {
                    mSmartSceneDetector = new SmartSceneDetector();
                }
                if (mediaChainEngine != null) {
                    mSmartSceneDetector.setMediaChainEngine(mediaChainEngine);
                }
                mSmartSceneDetector.startSmartSceneDetect(videoFps, videoWidth, videoHeight, iSmartSceneDetectListener);
            });
        }

        /**
         * Stops detection only when both the detector and the engine exist.
         */
        @Override
        public void stopSmartSceneDetect() {
            enqueueTask(() ->{
                if (mSmartSceneDetector != null && mediaChainEngine != null) {
                    mSmartSceneDetector.stopSmartSceneDetect();
                }
            });
        }

        /**
         * Runs on the caller's thread directly, unlike the queued viewport setters.
         */
        @Override
        public void setCanvasSize(int width, int height) {
            doSetCanvasSize(width, height);
        }
    }

    /**
     * Releases and removes every extension, after which getExtension returns null.
     */
    private void doClose() {
        for (final AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    /**
     * Clears the passive bit so that doInvalidate starts frames itself.
     */
    @Override
    public void setInvalidate() {
        mPolicySet = CompositorPolicySupport.setNoPassive(mPolicySet);
    }

    /**
     * An unchanged mask returns early and skips the text reset.
     */
    @Override
    public void setShardMask(int mask) {
        if (shardMask == mask) {
            return;
        }

        shardMask = mask;

        enqueueTask(() -> doShardMaskChanged());
    }

    /**
     * Under the policy that ignores external sizes the call does nothing; otherwise it sets a
     * transform with no rotation, no flip and no matrix.
     */
    @Override
    public void setVideoFrame(int width, int height) {
        if (CompositorPolicySupport.shouldIgnoreExternalVideoSize(mPolicySet)) return;

        setVideoTransform(width, height, 0, false, null);

    }

    /**
     * The values are captured and stored on the queue thread.
     */
    @Override
    public void setVideoTransform(int width, int height, int rotation, boolean flipY, float[] matrix) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(width, height, rotation, flipY, matrix);
            }
        });
    }

    @Override
    public void close() {

        enqueueTask(() -> doClose());
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> type) {
        for (final Extension extension : extensions) {
            if (type.isInstance(extension)) {
                return type.cast(extension);
            }
        }
        return null;
    }

    /**
     * Extensions are created against the shared host; they get onCreate at the next doInitialize.
     */
    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        final T extension = factory.create(extensionHost);
        extensions.add(extension);
        return  extension;
    }

    /**
     * Realizes the stage on the queue thread.
     */
    @Override
    public void onResume() {

        enqueueTask(this::ensureStage);
    }

    /**
     * Releases the engine and the device on the queue thread.
     */
    @Override
    public void onPause() {
        enqueueTask(this::doRelease);

    }

    @Override
    public void setCanvasPixelFormat(int pixelFormat) {
        surfacePixelFormat = pixelFormat;
    }

    /**
     * The listener is applied through the queue if an engine exists, and it is also stored for
     * engines created later.
     */
    public void setVoiceListener(IVoiceListener listener) {
        enqueueTask(() -> {
            if (mediaChainEngine != null) {
                mediaChainEngine.setVoiceListener(listener);
            }
        });

        mVoiceListener = listener;
    }

    /**
     * Values outside 0 to 100 are ignored; a valid value is stored on the queue thread and sent to
     * the engine if one exists.
     */
    public void setVolume(int vol) {
        if (vol < 0 || vol > 100) {
            return;
        }

        enqueueTask(() -> {
            mVoiceVolume = vol;
            if (mediaChainEngine != null) {
                mediaChainEngine.setEngineParam(2, String.valueOf(vol));
            }
        });

    }

    /**
     * Runs ensureStage on the calling thread, which needs a current EGL context for anything to
     * happen.
     */
    @Override
    public void realize() {
        ensureStage();
    }


    /**
     * Releases on the calling thread, unlike onPause.
     */
    @Override
    public void unrealize() {
        doRelease();
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }


    /**
     * Rectangle stored as left, bottom, width and height, the order the engine setters take.
     */
    private class OutputRect {
        OutputRect(int left, int bottom, int width, int height) {
            this.left = left;
            this.bottom = bottom;
            this.width = width;
            this.height = height;
        }
        public int left;
        public int bottom;
        public int width;
        public int height;

    }

}
