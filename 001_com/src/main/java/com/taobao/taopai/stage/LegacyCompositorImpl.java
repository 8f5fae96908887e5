/*
 * Composites each frame of a GPU source image through up to four passes: skin/face beautification
 * plus stickers, stage-rendered effects, text, images and drawings, a color filter, and a final
 * copy onto the output surface. Callers post content changes, sizes and lifecycle calls, which run
 * as tasks on the command queue. Frames move through a small state machine: enter, layout, then
 * render, or stall until the stage or an extension reports readiness. Each setter caches its value
 * before the GL objects exist, and doInitialize replays the cached values once an EGL context is
 * current. Extensions drive scheduling and outputs through the shared ExtensionHostImpl.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.FramebufferCache;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Registered as the Stage callback in doInitialize, so onReady can resume a frame whose layout
 * stalled.
 */
public final class LegacyCompositorImpl extends AbstractCompositor implements
        Stage.Callback {
    static {
        // Runs once per class load, before any instance can create native objects such as the
        // MessageQueue or Stage.
        EngineModule.initialize();
    }

    private static final String TAG = "LegacyCompositor";

    /**
     * Frame state values. Normal path: IDLE to ENTER when a frame is queued, LAYOUT_SCHEDULED
     * while layout is pending, READY during rendering, then IDLE again. LAYOUT_STALLED means
     * inputs were not ready, and the frame waits for onReady or notifyProgress.
     */
    private static final int FRAME_STATE_IDLE = 0;
    private static final int FRAME_STATE_ENTER = 2;
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
    private static final int FRAME_STATE_LAYOUT_STALLED = 4;
    private static final int FRAME_STATE_READY = 5;

    /**
     * Bits of the per-frame pass mask built in doRender. Passes run in bit order, and every pass
     * but the last renders into an offscreen texture.
     */
    private static final int PHASE_BIT_BEAUTIFIER = 1;
    private static final int PHASE_BIT_EFFECTS = 2;
    private static final int PHASE_BIT_FILTER = 4;
    private static final int PHASE_BIT_OUTPUT = 8;

    private Context context;
    protected final DefaultCommandQueue commandQueue;
    private final TypefaceResolver typefaceResolver;
    protected BeautyComposition composition;
    protected Stage stage;
    private String stickerDir;
    protected StickerDisplayLayer stickerLayer;
    protected int surfaceWidth;
    protected int surfaceHeight;
    private SurfaceTextureRender surfaceTextureRender;
    private DeviceImageHost sourceImage;
    private DataHost sourceData;
    private RenderOutput currentOutput;
    private Draw2DContext draw2D;
    private ByteBuffer draw2DParameterSet;

    private final Tracker tracker;
    private MessageQueue messageQueue;

    protected FramebufferCache framebufferCache;

    private Track drawing2D;
    private ImageTrack[] imageList;
    private TextTrack[] textList;
    protected FilterTrack filterTrack;
    private DefaultSkinBeautifierTrack skinBeautifierTrack;
    private DefaultFaceShaperTrack faceShaperTrack;
    private TrackGroup effectTrack = null;

    private int videoWidth;
    private int videoHeight;

    /**
     * -1 means no explicit canvas pixel format was set. Any other value forces the output pass in
     * doRender.
     */
    private int surfacePixelFormat = -1;

    private final FaceActionDetector0 faceAction = new FaceActionDetector0();
    protected TextureOutputLink textureOutput;

    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();
    private int mPolicySet;
    /**
     * Starts at -1. Written by setShardMask on the caller's thread and read on the queue thread
     * when tracks are selected and the text list is applied.
     */
    private volatile int shardMask = -1;

    /**
     * Read and written by queue-thread code and by the extension host, which checks it to refuse
     * overlapping frames.
     */
    private int frameState = FRAME_STATE_IDLE;
    /**
     * Holds the in and out timestamps of the frame being composed. It is filled by
     * ExtensionHostImpl.scheduleFrame.
     */
    private final ScheduleData scheduleData = new ScheduleData();
    private final FrameContext frameContext = new FrameContext();

    private final BitmapLoader bitmapLoader;

    private CompositorStatistics statistics;

    private CompositorTracker mCompositorTracker;

    /**
     * GL objects are not created here. They are built later by ensureStage on the thread that owns
     * the EGL context.
     */
    public LegacyCompositorImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int policySet, CompositorStatistics statistics,CompositorTracker tracker) {
        this.context = context;
        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        this.mPolicySet = policySet;
        this.tracker = TrackerFactory.newTracker();
        this.bitmapLoader = getBitmapLoader();
        this.statistics = statistics;

        // When the supplied CompositorTracker is also a Tracker, it is chained behind the local
        // tracker, so errors sent to the local tracker can reach it too.
        if(null != tracker){
            this.mCompositorTracker = tracker;
            if (mCompositorTracker instanceof Tracker){
                this.tracker.setNext((Tracker)mCompositorTracker);
            }
        }
    }

    @Override
    public <T extends AbstractExtension> T addExtension( ObjectFactory1<ExtensionHost, T> creator) {
        // Every extension receives the single shared host, through which it can schedule frames
        // and set inputs and outputs.
        AbstractExtension extension = creator.create(extensionHost);
        extensions.add(extension);
        return (T)extension;
    }

    @Override
    public void close() {
        // Runs on the command queue, so extensions are released on the same thread that calls
        // their frame and lifecycle hooks.
        enqueueTask(this::doClose);
    }

    private void doClose() {
        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    /**
     * Only an idle compositor starts a frame. Repeated invalidations while a frame is pending
     * collapse into that one frame.
     */
    protected void doEnterFrameChecked() {
        if (frameState != FRAME_STATE_IDLE) {
            return;
        }
        frameState = FRAME_STATE_ENTER;
        enqueueTask(this::doEnterFrame);
    }

    private void doEnterFrame() {
        // Extensions see onFrameEnter before layout. Layout is then attempted with updateTime
        // true, so the stage and stickers advance to scheduleData.outTimestamp once per frame.
        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked(true);
    }

    private void doInitialize() {
        // If the device cannot be acquired, the error is reported and stage stays null. A later
        // ensureStage call will try again.
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException ex) {
            tracker.sendError(ex);
            return;
        }

        // The message queue is needed by the Stage constructor below, so it must be created first.
        messageQueue = new MessageQueue();

        Collection<AbstractExtension> c = extensions;

        for (AbstractExtension extension : c) {
            extension.onCreate();
        }

        AssetManager assets = context.getApplicationContext().getAssets();
        draw2D = new Draw2DContext(assets);
        draw2DParameterSet = Draw2DContext.createParameterSet();

        framebufferCache = new FramebufferCache();
        stickerLayer = new StickerDisplayLayer(assets, bitmapLoader);
        stickerLayer.doCreate();

        stage = new Stage(messageQueue, context.getAssets());
        stage.setRenderer(1);
        stage.setCallback(this);

        composition = new BeautyComposition();
        composition.drawingElement.setTypefaceResolver(typefaceResolver);

        surfaceTextureRender = new SurfaceTextureRender(context);

        // From here on, every value that a setter cached while composition was null is applied to
        // the new objects. The canvas size goes first because the text layout reapplied inside it,
        // and the stage, depend on it.
        doSetCanvasSize(surfaceWidth, surfaceHeight);

        stage.setScene(composition.scene);

        doSetVideoTransform(videoWidth, videoHeight);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doSetImageLayer(imageList);
        doSetStickerRes(stickerDir);
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        // Starts the stage at time zero. Later frames set the time in doLayout.
        stage.setTime(0);
    }

    /**
     * Uses the Phenix loader when it can be obtained. Any Throwable, including linkage errors when
     * that library is absent, falls back to the default loader.
     */
    private static BitmapLoader getBitmapLoader() {
        BitmapLoader loader;
        try {
            loader = PhenixBitmapLoader.getInstance();
        } catch (Throwable ex) {
            loader = DefaultBitmapLoader.getInstance();
        }
        return loader;
    }

    private void doInvalidate() {
        // In passive mode, content changes do not start frames. Frames then come only from
        // extensions calling scheduleFrame.
        if (isPassive()) {
            return;
        }

        doEnterFrameChecked();
    }

    /**
     * Returns true only when the stage, source image, composition and sticker layer exist and the
     * source image, optional vision data and stage all report ready. A false result stalls the
     * frame.
     */
    private boolean doLayout(boolean updateTime) {
        Stage stage = this.stage;
        if (null == stage) {
            return false;
        }

        if (null == sourceImage) {
            return false;
        }

        if (null == composition) {
            return false;
        }

        if (null == stickerLayer) {
            return false;
        }

        /**
         * preprocess instance state data
         */
        if (updateTime) {
            float currentTime = scheduleData.outTimestamp;
            stage.setTime(currentTime);
            StickerDisplayLayer stickerDisplayLayer = stickerLayer;
            if (null != stickerDisplayLayer) {
                stickerDisplayLayer.setCurrentTime((long) (currentTime * 1000));
            }
        }

        if (!sourceImage.isReady()) {
            return false;
        }

        DataHost sourceData = this.sourceData;
        // Vision data is optional. It blocks layout only when a host was set and it is not ready.
        if (null != sourceData) {
            if (!sourceData.isReady()) {
                return false;
            }
        }

        if (!stage.isReady()) {
            return false;
        }

        return true;
    }

    private void doLayoutChecked() {
        doLayoutChecked(false);
    }

    private void doLayoutChecked(boolean updateTime) {
        // Layout may only run from LAYOUT_SCHEDULED. Calls in any other state are logged and
        // ignored, which also drops a duplicate retry.
        if (FRAME_STATE_LAYOUT_SCHEDULED != frameState) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        // A failed layout leaves the frame in LAYOUT_STALLED. onReady or the host's notifyProgress
        // later requeues it, without updating the time again.
        if (!doLayout(updateTime)) {
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }
        frameState = FRAME_STATE_READY;

        doRender();

        // The state returns to IDLE before onFrameExit, so an extension may schedule the next
        // frame from that hook.
        frameState = FRAME_STATE_IDLE;

        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    private void doRender() {
        if (null == stage) {
            return;
        }

        if (null == composition) {
            return;
        }

        if (null == sourceImage) {
            return;
        }

        // Converts the float outTimestamp by a factor of 1e9 into the long timestamp given to
        // outputs. Example: 1.5 becomes 1500000000.
        long timestamp = (long) (scheduleData.outTimestamp * 1E9F);

        onBeginRender();

        int mask = 0;
        if (composition.skinBeautifier.enabled || composition.faceShaper.enabled) {
            mask |= PHASE_BIT_BEAUTIFIER;
        }

        // Active stickers are drawn inside the beautifier pass, so they switch that pass on even
        // when beautification is off.
        if (stickerLayer.isActive()) {
            mask |= PHASE_BIT_BEAUTIFIER;
        }

        final boolean haveDrawing = null != composition.drawingElement.getDrawing();

        if (hasEffectTrack() || hasTextLayer() || hasImageLayer() || haveDrawing) {
            mask |= PHASE_BIT_EFFECTS;
        }
        if (hasFilter()) {
            mask |= PHASE_BIT_FILTER;
        }

        // When a capture output exists but no content pass is selected, the effects pass is added.
        // The captured frame is then a stage-rendered texture rather than the raw source image.
        if (null != textureOutput && 0 == (mask & (PHASE_BIT_BEAUTIFIER | PHASE_BIT_EFFECTS |
                PHASE_BIT_FILTER))) {
            mask |= PHASE_BIT_EFFECTS;
        }

        if (-1 != surfacePixelFormat) {
            mask |= PHASE_BIT_OUTPUT;
        }

        if (null != textureOutput) {
            mask |= PHASE_BIT_OUTPUT;
        }

        // With nothing else to do, the beautifier pass alone draws the source straight to the
        // surface.
        if (0 == mask) {
            mask = PHASE_BIT_BEAUTIFIER;
        }

        // An output pass needs an input layer, so an output-only mask also gets the effects pass.
        // Mask 8 becomes 10.
        if (mask == PHASE_BIT_OUTPUT) {
            mask |= PHASE_BIT_EFFECTS;
        }

        // One less than the number of passes is the count of offscreen layers. Example:
        // beautifier, filter and output give mask 13, three bits, so numPhases is 2. The first two
        // passes render to textures and the output pass draws to the surface.
        int numPhases = Integer.bitCount(mask) - 1;

        final FrameContext frameContext = this.frameContext;
        frameContext.width = surfaceWidth;
        frameContext.height = surfaceHeight;
        frameContext.commandQueue = commandQueue;
        frameContext.last = currentOutput;
        frameContext.timestamp = timestamp;
        frameContext.initialize(numPhases);
        // The source image reference acquired here is owned by frameContext from now on. It is
        // released when a later layer replaces it or when finish is called.
        frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

        if (PHASE_BIT_BEAUTIFIER == (mask & PHASE_BIT_BEAUTIFIER)) {
            frameContext.newLayer();
            doRenderStickerBeautifier(frameContext);
            frameContext.finishLayer();
        }
        onRenderProgress(0);

        onRenderProgress(1);
        if (PHASE_BIT_EFFECTS == (mask & PHASE_BIT_EFFECTS)) {
            frameContext.newLayer();
            // Hands the current input texture to the stage's master video element. inTransform is
            // the source matrix only when effects is the first pass, and null after an earlier
            // layer.
            if (null != composition.masterVideoElement) {
                AtomicRefCounted<Texture> in = frameContext.in;
                Texture inTex = in.get();
                composition.masterVideoElement.setTexture(inTex.target, inTex.id,
                        frameContext.inTransform);
            }
            // getOutName is 0 when this is the last pass, which renders to the surface's default
            // framebuffer.
            stage.render(frameContext.getOutName());
            frameContext.finishLayer();
        }

        onRenderProgress(2);
        if (PHASE_BIT_FILTER == (mask & PHASE_BIT_FILTER)) {
            frameContext.newLayer();
            doRenderFilter(frameContext);
            frameContext.finishLayer();
        }


        framebufferCache.reset();
        // The capture output receives its own added reference to the latest layer, so the final
        // release in frameContext.finish does not free a texture it still holds.
        if (null != textureOutput) {
            AtomicRefCounted<Texture> tex = frameContext.in.addRef();
            textureOutput.write(commandQueue, tex, timestamp);
        }

        // Final copy of the latest layer onto the current surface through Draw2D with an identity
        // matrix, covering the full canvas.
        if (PHASE_BIT_OUTPUT == (mask & PHASE_BIT_OUTPUT)) {
            // TODO: make capture target distinguishable
            frameContext.newLayer();
            Texture inTex = frameContext.in.get();
            ByteBuffer p = this.draw2DParameterSet;
            Draw2DContext.setImage(p, inTex.target, surfaceWidth, surfaceHeight);
            // With an explicit pixel format, only the one listed value configures output layout 2
            // and the source and destination rects. Any other value leaves this pass's layout and
            // rects unset. Without a format, layout 1 is used.
            if (-1 != surfacePixelFormat) {
                int pixelFormat = surfacePixelFormat;
                switch (pixelFormat) {
                    case 0x19:
                        draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                        Draw2DContext.setSrcRect(p, 0, 0,
                                surfaceWidth, surfaceHeight);
                        Draw2DContext.setDstRect(p, 0, 0,
                                surfaceWidth, surfaceHeight);
                        break;
                }
            } else {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(p, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(p, 0, 0, surfaceWidth, surfaceHeight);
            }

            Draw2DContext.setImageTexture(p, 0, inTex.id, Matrix4.IDENTITY);
            /**
             * others ,not only specific 2d
             */
            draw2D.doDrawImage(p);
            frameContext.finishLayer();
        }

        DrawPass.doClear();

        onRenderProgress(3);

        /**
         * recycle temporary resources
         */
        frameContext.finish();

        onRenderEnd();
    }

    /**
     * The filter pass draws the current input through surfaceTextureRender with its first argument
     * false.
     */
    private void doRenderFilter(FrameContext context) {
        Texture inTex = context.in.get();
        DrawPass.doUpdateSampler(inTex, Sampler.LINEAR_CLAMP_TO_EDGE);

        // A texture target is attached to a cached framebuffer whose name is passed on. The
        // surface case keeps name 0, and any other target also falls back to 0.
        int targetTarget = context.getOutTarget();
        int targetName = context.getOutName();
        switch (targetTarget) {
            case GLES20.GL_TEXTURE_2D:
                targetName = framebufferCache.setColorBufferTexture2D(surfaceWidth,
                        surfaceHeight, targetName);
                break;
            case GLES20.GL_FRAMEBUFFER:
                break;
            default:
                targetName = 0;
                break;
        }
        // The transform passed is always the source image matrix, even when the input is an
        // earlier layer.
        surfaceTextureRender.draw(false, context.getInTarget(), context.getInName(),
                GLES20.GL_FRAMEBUFFER, targetName, sourceImage.getMatrix(), composition);
    }

    /**
     * The beautifier pass draws the input with its first argument true. It then draws stickers
     * into the same framebuffer.
     */
    private void doRenderStickerBeautifier(FrameContext context) {

        Texture inTex = context.in.get();
        DrawPass.doUpdateSampler(inTex, Sampler.LINEAR_CLAMP_TO_EDGE);

        int targetTarget = context.getOutTarget();
        int targetName = context.getOutName();
        switch (targetTarget) {
            case GLES20.GL_TEXTURE_2D:
                targetName = framebufferCache.setColorBufferTexture2D(surfaceWidth,
                        surfaceHeight, targetName);
                break;
            case GLES20.GL_FRAMEBUFFER:
                break;
            default:
                targetName = 0;
                break;
        }
        /**
         * 叠加滤镜步骤
         */
        surfaceTextureRender.draw(true, context.getInTarget(), context.getInName(),
                GLES20.GL_FRAMEBUFFER, targetName, sourceImage.getMatrix(),
                composition);

        /**
         * do sticker stuff
         */
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetName);
        stickerLayer.doDraw();

        DrawPass.doClear();
    }

    /**
     * Only a stalled frame can be rescheduled. The retry calls doLayoutChecked without a time
     * update. That task expects LAYOUT_SCHEDULED, which is set right after enqueueing.
     */
    private void doScheduleLayoutChecked() {
        if (FRAME_STATE_LAYOUT_STALLED != frameState) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }
        enqueueTask(this::doLayoutChecked);
        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Stores the size first, so doInitialize can replay it. It then resizes each GL-side object
     * that already exists and reapplies the text list, which also invalidates.
     */
    private void doSetCanvasSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        Stage stage = this.stage;
        if (null != stage) {
            stage.setSize(width, height);
        }

        BeautyComposition composition = this.composition;
        if (null != composition) {
            composition.setCanvasSize(width, height);
        }

        SurfaceTextureRender surfaceTextureRender = this.surfaceTextureRender;
        if (null != surfaceTextureRender) {
            surfaceTextureRender.onSurfaceChanged(width, height);
        }

        DeviceImageHost sourceImage = this.sourceImage;
        if (null != sourceImage) {
            sourceImage.setImageSize(width, height);
        }

        doSetTextList(textList);
    }

    private void doSetDrawing2D(Track drawing2D) {
        // Each content setter caches its argument before checking composition. Values set before
        // initialization or after release are kept and applied in doInitialize.
        this.drawing2D = drawing2D;
        BeautyComposition composition = this.composition;
        if (composition == null) {
            return;
        }
        composition.setDrawing2D(drawing2D);
        doInvalidate();
    }

    @Override
    public Composition0 getComposition() {
        // The compositor itself serves as the Composition0 that callers notify of content changes.
        return this;
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> instanceType) {
        // Returns the first registered extension of the requested type, in registration order, or
        // null if none matches.
        for (AbstractExtension extension : extensions) {
            if (instanceType.isInstance(extension)) {
                return instanceType.cast(extension);
            }
        }

        return null;
    }

    private void doSetEffectTrack(TrackGroup effectTrack) {
        this.effectTrack = effectTrack;

        BeautyComposition composition = this.composition;
        if (null == composition) {
            return;
        }
        GroupElement effectGroup = composition.effectGroup;
        // Rebuilds the effect group from scratch. Each EffectTrack child becomes one element
        // carrying its effect and in and out points. A null group just clears it.
        effectGroup.removeChildren();
        if (null != effectTrack) {
            for (EffectTrack track : (NodeList<EffectTrack>) (NodeList) effectTrack.getChildNodes()) {
                LegacyEffectElement elem = new LegacyEffectElement();
                effectGroup.addChild(elem);
                elem.setEffect(track.getEffect());
                elem.setInPoint(track.getInPoint());
                elem.setOutPoint(track.getOutPoint());
            }
        }
        doInvalidate();
    }

    private void doSetFilterRes(FilterTrack filterTrack) {
        this.filterTrack = filterTrack;

        BeautyComposition composition = this.composition;
        // beauty renderer cannot be created until GL context is ready, need to
        // check it
        if (null == composition) {
            return;
        }

        String colorPalettePath = null != filterTrack ? filterTrack.getColorPalettePath() : null;
        // Without a filter track, the palette is cleared and the weight resets to 1.
        float weight = null != filterTrack ? filterTrack.getWeight() : 1;

        composition.colorFilter.setColorPalettePath(colorPalettePath);
        composition.colorFilter.setWeight(weight);
        doInvalidate();
    }

    private void doSetImageLayer(ImageTrack[] imageTrackList) {
        this.imageList = imageTrackList;
        BeautyComposition composition = this.composition;
        if (null == composition) {
            return;
        }

        composition.setImageLayer(imageTrackList);
        doInvalidate();
    }

    private void doSetStickerRes(String resPath) {
        // The path is cached first, so a failed or deferred load is retried on the next
        // initialization.
        stickerDir = resPath;
        try {
            guardedSetStickerRes(resPath);
        } catch (Throwable e) {
            Tracker tracker = TrackerFactory.newTracker();
            tracker.sendError(0, e);
        }
    }

    private void guardedSetStickerRes(String resPath) throws Exception {
        if (null == stickerLayer) {
            return;
        }

        String path = resPath;
        StickerRes1 sticker = null;
        // A null path clears the sticker.
        if (null != path) {
            sticker = (StickerRes1) StickerDocuments.parse(new File(path));
        }
        stickerLayer.setSticker(sticker);
    }

    private void doSetTextList(TextTrack[] textTrackList) {
        textList = textTrackList;
        BeautyComposition composition = this.composition;
        if (null == composition) {
            return;
        }

        // The text list is filtered by the current shard mask. That is why shard mask changes
        // reapply it.
        composition.setTextList(textTrackList, shardMask);
        doInvalidate();
    }

    /**
     * Only updates the sticker face matrix. It does not invalidate, so the change shows on the
     * next frame.
     */
    private void doSetVideoTransform(int width, int height) {
        videoWidth = width;
        videoHeight = height;

        StickerDisplayLayer stickerDisplayLayer = stickerLayer;
        if (null != stickerDisplayLayer) {
            stickerDisplayLayer.setFaceDisplayMatrix(width, height);
        }
    }

    /**
     * Only the text list is reapplied here. Other tracks pick up the new mask at their next
     * content notification.
     */
    private void doShardMaskChanged() {
        doSetTextList(textList);
    }

    private void doUpdateBeautyData(DefaultSkinBeautifierTrack skinBeautifierTrack) {
        this.skinBeautifierTrack = skinBeautifierTrack;
        BeautyComposition composition = this.composition;
        if (null == composition) {
            return;
        }

        // Beauty and shape data changes do not invalidate. They take effect on the next frame that
        // something else schedules.
        composition.skinBeautifier.setBeautyData(this.skinBeautifierTrack);
    }

    private void doUpdateShapeData(DefaultFaceShaperTrack faceShaperTrack) {
        this.faceShaperTrack = faceShaperTrack;
        BeautyComposition composition = this.composition;
        if (null == composition) {
            return;
        }

        composition.faceShaper.setShapeData(this.faceShaperTrack);
    }

    protected void enqueueTask(Runnable runnable) {
        commandQueue.enqueue(runnable);
    }

    /**
     * Builds the GL objects only when an EGL context is current on this thread and the stage does
     * not exist yet. Otherwise it does nothing, so repeated calls are harmless.
     */
    protected void ensureStage() {
        EGLContext context = EGL14.eglGetCurrentContext();
        if (context.equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }

        if (null != stage) {
            return;
        }
        doInitialize();
    }

    private boolean hasEffectTrack() {
        return null != effectTrack && effectTrack.hasChildNodes();
    }

    private boolean hasFilter() {
        FilterTrack filterTrack = this.filterTrack;
        if (null == filterTrack) {
            return false;
        }

        // A filter counts only when it has a non-empty color palette path. A track with just a
        // weight adds no filter pass.
        return !TextUtils.isEmpty(filterTrack.getColorPalettePath());
    }

    private boolean hasImageLayer() {
        return null != imageList && 0 < imageList.length;
    }

    private boolean hasTextLayer() {
        return null != textList && 0 < textList.length;
    }

    private boolean isPassive() {
        return CompositorPolicySupport.isPassive(mPolicySet);
    }

    private void notifyDrawingChanged(Project project) {
        // Each notifier reads the project on the caller's thread and posts only the extracted
        // value to the command queue. The document is therefore not read from the render thread.
        Track track = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(()-> doSetDrawing2D(track));
    }

    private void notifyEffectChanged(Project project) {
        TrackGroup track = ProjectCompat.getEffectTrackGroup(project, shardMask);

        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEffectTrack(track);

                // The tracker is told about effects only when the new group has at least one
                // child.
                if (mCompositorTracker != null && track !=null && track.hasChildNodes()) {
                    mCompositorTracker.onAddEffectTrack();
                }
            }
        });
    }

    private void notifyFaceShaperChanged(Project project) {
        DefaultFaceShaperTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(),
                DefaultFaceShaperTrack.class, shardMask);

        enqueueTask(() -> {
            doUpdateShapeData(track);

            if(mCompositorTracker != null){
                mCompositorTracker.updateShapeData();
            }

        });
    }

    private void notifyFilterChanged(Project project) {
        FilterTrack track = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);

        enqueueTask(()->{
            doSetFilterRes(track);

            if(mCompositorTracker != null){
                mCompositorTracker.onAddFilter();
            }
        });
    }

    private void notifyImageChanged(Project project) {
        ImageTrack[] array = ProjectCompat.getImageTrackList(project, shardMask);

        enqueueTask(() -> doSetImageLayer(array));
    }

    private void notifySkinBeautifierChanged(Project project) {
        DefaultSkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(),
                DefaultSkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateBeautyData(track);
            if(mCompositorTracker != null){
                mCompositorTracker.updateBeautyData();
            }

        });
    }

    private void notifyStickerChanged(Project project) {
        StickerTrack stickerTrack = ProjectCompat.getActiveStickerTrack(project, shardMask);
        String path;
        if (null != stickerTrack) {
            path = stickerTrack.getPath();
        } else {
            path = null;
        }

        enqueueTask(()-> {
            doSetStickerRes(path);
            if(mCompositorTracker != null){
                mCompositorTracker.onAddSticker();
            }
        });
    }

    private void notifyTextChanged(Project project) {
        TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetTextList(list);
                if(mCompositorTracker != null && list != null && list.length != 0){
                    mCompositorTracker.onAddCaption();
                }
            }
        });
    }

    @Override
    public void notifyContentChanged(Project project, int flags) {
        // Each set flag bit routes to one notifier: 1 filter, 2 skin beautifier, 4 face shaper, 8
        // sticker, 0x40 text, 0x80 effects, 0x100 images, 0x400 drawing. Several bits queue
        // several independent tasks in this order.
        if ((flags & 1) != 0) {
            notifyFilterChanged(project);
        }
        if ((flags & 8) != 0) {
            notifyStickerChanged(project);
        }
        if ((flags & 2) != 0) {
            notifySkinBeautifierChanged(project);
        }
        if ((flags & 4) != 0) {
            notifyFaceShaperChanged(project);
        }
        if ((flags & 0x80) != 0) {
            notifyEffectChanged(project);
        }
        if ((flags & 0x40) != 0) {
            notifyTextChanged(project);
        }
        if ((flags & 0x100) != 0) {
            notifyImageChanged(project);
        }
        if ((flags & 0x400) != 0) {
            notifyDrawingChanged(project);
        }
    }

    @Override
    public void onPause() {
        // Releases GL objects on the queue thread. onResume rebuilds them through ensureStage.
        enqueueTask(this::doRelease);
    }

    @Override
    public final void onReady(Stage stage) {
        // Called by the stage. It requeues layout only if the current frame had stalled waiting
        // for it.
        if (FRAME_STATE_LAYOUT_STALLED == frameState) {
            doScheduleLayoutChecked();
        }
    }

    @Override
    public void onRendered(Stage stage) {
    }

    @Override
    public void onResume() {
        enqueueTask(this::ensureStage);
    }

    @Override
    public void realize() {
        ensureStage();
    }

    @Override
    public void setCanvasPixelFormat(int pixelFormat) {
        // Not queued. doRender reads the new value from the next frame on.
        surfacePixelFormat = pixelFormat;
    }

    @Override
    public void setInvalidate() {
        // Clears the passive policy, so later content changes start frames through doInvalidate.
        mPolicySet = CompositorPolicySupport.setNoPassive(mPolicySet);
    }

    @Override
    public void setShardMask(int shardMask) {
        // Unchanged masks are ignored, so no queue task is posted for them.
        if (this.shardMask == shardMask) {
            return;
        }

        this.shardMask = shardMask;
        enqueueTask(()->doShardMaskChanged());
    }

    @Override
    public void setVideoFrame(int width, int height) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(width, height);
            }
        });
    }

    @Override
    public void setVideoTransform(int width, int height, int orientation, boolean mirror,
            float[] matrix) {
        // Quarter-turn orientations swap the dimensions. For example, 1280x720 at 90 becomes
        // 720x1280 before being queued.
        if (orientation == 90 || orientation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        setVideoFrame(width, height);
    }

    @Override
    public void unrealize() {
        // Runs on the calling thread, unlike onPause. The caller must already be on the GL thread.
        doRelease();
    }

    protected void doRelease() {
        /* nothing to release */
        if (null == stage) {
            // A null stage means not initialized, or already released, so release is not repeated.
            return;
        }

        if (null != draw2D) {
            draw2D.close();
            draw2D = null;
        }

        stage.release();
        stage = null;

        framebufferCache.close();
        stickerLayer.close();
        composition.release();
        // Clearing composition returns the content setters to cache-only mode until the next
        // initialization.
        composition = null;

        if (null != surfaceTextureRender) {
            surfaceTextureRender.release();
            surfaceTextureRender = null;
        }

        for (AbstractExtension extension : extensions) {
            extension.onDestroy();
        }

        messageQueue.release();
        messageQueue = null;

        try {
            // Balances the device acquire in doInitialize.
            commandQueue.getDevice().release();
        } catch (IllegalStateException ex) {
            tracker.sendError(ex);
        }
    }

    private void onBeginRender() {
        // Makes the current output surface current before any pass and resets array buffer and
        // framebuffer bindings, which may have been left by others, to their defaults.
        commandQueue.setCurrentSurface(currentOutput);

        // unbind possible custom buffer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderProgress(int phase) {
        if (null != statistics) {
            statistics.onRenderProgress(phase);
        }
    }

    private void onRenderEnd() {
        if (null != statistics) {
            statistics.onEndFrame();
        }
    }

    /**
     * Exposes compositor state and scheduling to extensions. The output setters guard the command
     * queue thread, and most other calls read or write fields directly.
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
        public Context getContext() {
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

        @Override
        public boolean hasPendingFrame() {
            // True from the moment a frame is entered until its render finishes, including while
            // layout is stalled.
            return FRAME_STATE_IDLE != frameState;
        }

        @Override
        public void notifyProgress() {
            // Lets an extension retry a stalled layout once its data is ready. In any other state,
            // the call is logged and ignored.
            doScheduleLayoutChecked();
        }

        @Override
        public boolean scheduleFrame(ScheduleData data) {
            // Refuses a new frame while one is pending. A false return means the timestamps were
            // not taken.
            if (FRAME_STATE_IDLE != frameState) {
                return false;
            }

            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;
            doEnterFrameChecked();
            return true;
        }

        @Override
        public void setCanvasSize(int width, int height) {
            doSetCanvasSize(width, height);
        }

        @Override
        public void setCaptureOutput(TextureOutputLink out) {
            ThreadCompat.threadGuard(commandQueue.getHandler());

            textureOutput = out;
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput out, int width, int height) {
            // Fails unless called on the command queue's handler thread, where currentOutput is
            // read during rendering.
            ThreadCompat.threadGuard(commandQueue.getHandler());

            currentOutput = out;
            // A null output detaches the current surface. A non-null output resizes the canvas to
            // the given size.
            if (null == currentOutput) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setSourceImage(DeviceImageHost in) {
            // Layout waits until this image reports ready. Without a source image, no frame can
            // render.
            sourceImage = in;
        }

        @Override
        public void setVisionData(DataHost host) {
            sourceData = host;
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput out, int pixelFormat, int width,
                                    int height) {
            ThreadCompat.threadGuard(commandQueue.getHandler());

            currentOutput = out;
            if (null == currentOutput) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink out) {

        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink out) {

        }

        @Override
        public void setOutputRect(int x, int y, int width, int height) {

        }

        @Override
        public void setScreenViewPort(int width, int height, int dx, int dy) {

        }

        @Override
        public void setOutputScreenView(FrameLayout previewLayout) {

        }

        @Override
        public void alogrithmCalculation(int algorithm, boolean calculationEnable) {

        }

        @Override
        public void startSmartSceneDetect(int width, int height, int imageChannals,
            ISmartSceneDetectListener listener) {

        }

        @Override
        public void stopSmartSceneDetect() {

        }

        @Override
        public void clculationFrameInterval(int test_speed_interval_frame, int test_speed_interval_time_ms) {

        }

    }

    /**
     * Per-frame pass chaining. in holds the current input texture. Each newLayer makes out an
     * offscreen texture until depth is used up, then targets the surface. finishLayer promotes out
     * to in, or commits the surface on the last pass.
     */
    private static class FrameContext {

        int width;
        int height;
        DefaultCommandQueue commandQueue;
        @Nullable
        RenderOutput last;

        /**
         * Counts offscreen layers still to be created. It goes negative after the surface layer,
         * and isLast reports true only at zero.
         */
        int depth;
        long timestamp;
        AtomicRefCounted<Texture> in;
        float[] inTransform;
        AtomicRefCounted<Texture> out;

        private void clearIn() {
            if (null != in) {
                in.release();
                in = null;
            }

            // should not dispose transform matrix
        }

        public void finish() {
            clearIn();
        }

        void finishLayer() {
            if (null != out) {
                setIn(out, null);
                out = null;
            } else if (null != last) {
                last.setTimestamp(timestamp);
                commandQueue.commit(last);
            }
        }

        public int getInName() {
            return in.get().id;
        }

        public int getInTarget() {
            return in.get().target;
        }

        public int getOutName() {
            // Zero selects the default framebuffer of the current surface for the last pass.
            if (null == out) {
                return 0;
            }

            return out.get().id;
        }

        public int getOutTarget() {
            if (null == out) {
                // A missing out texture reports GL_FRAMEBUFFER, which the pass methods treat as
                // drawing to framebuffer 0.
                return GLES20.GL_FRAMEBUFFER;
            }

            Texture tex = out.get();
            return tex.target;
        }

        public void initialize(int numPhases) {
            depth = numPhases;
        }

        public boolean isLast() {
            return 0 == depth;
        }

        void newLayer() {
            // While offscreen layers remain, each pass gets a new RGBA texture at canvas size.
            // Otherwise the surface is made current, framebuffer 0 is bound and cleared to
            // transparent black.
            if (0 < depth) {
                Texture tex = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA,
                        GLES20.GL_UNSIGNED_BYTE);
                out = new AtomicRefCounted<>(tex, Texture.RECYCLER);
            } else {
                commandQueue.setCurrentSurface(last);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            --depth;
        }

        /**
         * Takes ownership of the passed reference and releases the previous input first, so each
         * texture is released exactly once by this context.
         */
        public void setIn(@PassRef AtomicRefCounted<Texture> in, float[] transform) {
            clearIn();
            this.in = in;
            this.inTransform = transform;
        }

    }
}
