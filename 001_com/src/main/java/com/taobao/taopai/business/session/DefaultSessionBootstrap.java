/*
 * Builds the media objects of one capture or editing session: the session client, compositors for
 * camera, image, player and export, a recorder, transcoders, an exporter and thumbnailers. A
 * SessionConfiguration is built once in the constructor from the session description, while
 * getBoolean rebuilds one with the client's biz info merged in to choose between the race and the
 * legacy renderer. Each client keeps one GraphicsDevice as a shared instance, and the recorder,
 * transcoders, exporter and compositors reuse it through getOrCreateGraphicsDevice. The compositor
 * made last by createCompositor is kept in mCompositor, so getDrawEngineType, setRenderVolume and
 * setVoiceListener act on whichever one was created most recently. createExporter needs
 * setTrackerFactory to have been called first.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.edit.VideoCoverGenerator;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.VideoThumbnailer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.util.RaceVersionHelper;
import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.media.DefaultTimelineThumbnailer;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.media.task.DefaultMediaJoinTaskBuilder;
import com.taobao.taopai.mediafw.impl.audio.AudioCaptureManager;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.Driver;
import com.taobao.taopai.opengl.DriverEGL;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.GraphicsDeviceFactory;
import com.taobao.taopai.opengl.LegacyDraw2D;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.AlgorithOutputExtension;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.DefaultVisionExtension;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.LegacyCompositorRaceImpl;
import com.taobao.taopai.stage.RenderStateOutputExtension;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.impl.CompositorTrackerImpl;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.DefaultMediaPlayer;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.android.ConfigurationSupport;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.graphics.opengl.NativeDraw2D;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;
import com.taobao.tixel.tracking.android.GraphicsDeviceReportSupport;
import com.taobao.tixel.tracking.android.SystemReportSupport;
import com.taobao.tixel.vision.VisionWorker;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class DefaultSessionBootstrap implements SessionBootstrap {
    private static final String TAG = "Bootstrap";

    private final Context context;

    private final Intent intent;

    /**
     * Raw session description, kept so getBoolean can rebuild a configuration with a client's biz
     * info laid over it.
     */
    private final Map<String, Object> mSessionDescription;
    /**
     * Turns a description map into a SessionConfiguration; the constructor applies it once, and
     * every getBoolean call applies it again.
     */
    private final Function<Map<String, Object>, SessionConfiguration> mConfigurationFactory;
    /**
     * Configuration from the session description alone, without any biz info; most feature
     * switches in this class read it.
     */
    private final SessionConfiguration config;
    private final Tracker tracker;
    /**
     * Created lazily by getMission and then reused by every session client made afterwards.
     */
    private Mission mission;
    /**
     * Optional; while null, the player compositor, media importer and recorder get no tracker, and
     * createExporter cannot run because it calls this factory directly.
     */
    private SessionTrackerFactory trackerFactory;
    /**
     * Set only by createCompositor, so export compositors made through
     * createCompositorForVideoExporter never replace it.
     */
    private AbstractCompositor mCompositor;

    public DefaultSessionBootstrap(
            @NonNull Context context,
            @Nullable Intent intent,
            @Nullable Bundle savedInstanceState,
            @NonNull Map<String, Object> sessionDescription,
            @NonNull Function<Map<String, Object>, SessionConfiguration> configurationFactory,
            @NonNull Tracker tracker
    ) {
        this.context = context;
        this.intent = intent;
        this.mSessionDescription = sessionDescription;
        this.mConfigurationFactory = configurationFactory;
        // The configuration is built before the tracker is stored, so the factory sees only the
        // session description.
        this.config = mConfigurationFactory.apply(mSessionDescription);
        this.tracker = tracker;
        // Sends a system report in the background as soon as the bootstrap exists, through the
        // tracker given here.
        SystemReportSupport.sendSystemReportAsync(context, tracker);
    }

    /**
     * Asks for a face vision worker in model mode 2 and, if one comes back, attaches a vision
     * extension that runs on the client's vision executor. Returns null and adds nothing when
     * there is no secret or the basic compositor implementation is configured.
     */
    @Nullable
    private DefaultVisionExtension addFaceDetector(
            DefaultSessionClient client,
            AbstractCompositor compositor,
            String secret
    ) {
        VisionWorker visionWorker = getFaceVisionWorker(client, 2, secret);
        if (null != visionWorker) {
            Executor visionExecutor = client.getVisionExecutor();
            return compositor.addExtension((e) -> new DefaultVisionExtension(e, visionWorker, visionExecutor));
        } else {
            return null;
        }
    }

    /**
     * Creates a compositor and keeps it as the current one.
     */
    private AbstractCompositor createCompositor(SessionClient client, int policySets) {
        // The cast means every client passed in must be a DefaultSessionClient. No voice listener
        // is passed, so a race compositor made here has none until setVoiceListener is called.
        mCompositor = createLegacyCompositorForPlayer((DefaultSessionClient) client, policySets, null);
        return mCompositor;
    }

    private AbstractCompositor createCompositorForVideoExporter(
            DefaultSessionClient defaultSessionClient,
            DefaultCommandQueue mediaCommandQueue,
            TypefaceResolver fontResolver,
            int policySet
    ) {
        // Passes everything straight through; unlike createCompositor, the result is not stored in
        // mCompositor.
        return createLegacyCompositorForVideoExporter(defaultSessionClient, mediaCommandQueue, fontResolver, policySet);
    }

    private AbstractCompositor createLegacyCompositorForPlayer(DefaultSessionClient defaultSessionClient, int policySet, IVoiceListener voiceListener) {
        // Player and camera compositors always render on command queue 0 of the client's shared
        // device.
        DefaultCommandQueue mediaCommandQueue = getOrCreateGraphicsDevice(defaultSessionClient).getCommandQueue(0);
        TypefaceResolver typefaceResolver = defaultSessionClient.getTypefaceResolver();

        /**
         * player use
         */
        CompositorTrackerImpl compositorTracker = null;

        // A compositor tracker is made only when a tracker factory has been set; otherwise both
        // compositor types receive null.
        if (trackerFactory != null) {
            compositorTracker = new CompositorTrackerImpl(defaultSessionClient);
        }

        AbstractCompositor compositor;
        // The renderer choice reads the biz-info-aware configuration from getBoolean, not the
        // plain config field, so two clients with different biz info can get different renderers.
        if (getBoolean(defaultSessionClient, Keys.USE_RACE_RENDER)) {
            Log.e(TAG, "--------> race Render");
            LegacyCompositorRaceImpl compositorRace = new LegacyCompositorRaceImpl(
                    context,
                    mediaCommandQueue,
                    typefaceResolver,
                    policySet,
                    defaultSessionClient.getCompositorCollector(),
                    compositorTracker
            );
            // Only the race compositor can take a voice listener; with the legacy one, any
            // listener passed here is dropped.
            if (null != voiceListener) {
                compositorRace.setVoiceListener(voiceListener);
            }
            compositor = compositorRace;
        } else {
            Log.e(TAG, "--------> old Render");

            compositor = new LegacyCompositorImpl(
                    context, mediaCommandQueue, typefaceResolver, policySet,
                    defaultSessionClient.getCompositorCollector(), compositorTracker
            );
        }

        return compositor;
    }

    private AbstractCompositor createLegacyCompositorForVideoExporter(
            DefaultSessionClient defaultSessionClient,
            DefaultCommandQueue mediaCommandQueue,
            TypefaceResolver fontResolver,
            int policySet
    ) {
        // Export compositors get no compositor collector and no tracker, unlike the player path.
        AbstractCompositor compositor;
        if (getBoolean(defaultSessionClient, Keys.USE_RACE_RENDER)) {
            Log.e(TAG, "--------> race Render");
            // ORs bit 0 into the caller's policy set; for example, a resizable-stage set of 2
            // becomes 3.
            compositor = new LegacyCompositorRaceImpl(context, mediaCommandQueue, fontResolver, policySet | 1, null, null);
        } else {
            Log.e(TAG, "--------> old Render");

            compositor = new LegacyCompositorImpl(context, mediaCommandQueue, fontResolver, policySet | 1, null, null);
        }

        return compositor;
    }

    private Draw2D createNativeDraw2D(AssetManager assetManager) {
        // The asset is read only when NativeDraw2D calls this callable, not when the Draw2D object
        // is created.
        Callable<ByteBuffer> callable = () -> {
            return AssetUtil.getByteBuffer(assetManager, "tixel/draw2d.txl1");
        };

        return new NativeDraw2D(callable, 1, 0, tracker);
    }

    /**
     * Copies the session description, lays the client's biz info entries over it so biz info wins
     * on equal keys, lets ConfigurationSupport fill in the scenario, then reads the key from a
     * freshly built configuration. Without biz info the answer comes from the description alone,
     * the same as config. Each call builds a new map and configuration.
     */
    private boolean getBoolean(DefaultSessionClient defaultSessionClient, BooleanKey key) {
        Map<String, Object> configDescription = new HashMap<>();
        configDescription.putAll(mSessionDescription);

        Map<String, String> bizInfo = defaultSessionClient.getBizInfo();
        if (bizInfo != null) {
            configDescription.putAll(bizInfo);
            ConfigurationSupport.fillScenario(configDescription, bizInfo);
        }

        SessionConfiguration config = mConfigurationFactory.apply(configDescription);

        return config.getBoolean(key);
    }

    /**
     * Formats the current local time as 14 digits with no separators: four-digit year, month, day,
     * 24-hour hour, minute and second.
     */
    public static String getCurrentDateFormat() {
        // 创建SimpleDateFormat对象，指定日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        // 获取当前时间
        Date now = new Date();
        // 格式化日期
        String dateString = formatter.format(now);

        return dateString;
    }

    /**
     * Returns null when shouldCreateVisionModule is false. Native info is requested only when the
     * client has biz info and the race renderer is selected. The worker itself comes from the
     * client, which may return an existing one.
     */
    @NonNull
    private VisionWorker getFaceVisionWorker(
            @NonNull DefaultSessionClient client,
            int modelMode,
            @Nullable String secret
    ) {
        if (shouldCreateVisionModule(secret)) {
            VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
            createInfo.secret = secret;
            createInfo.mode = modelMode;
            createInfo.needNativeInfo = client.getBizInfo() != null && getBoolean(client, Keys.USE_RACE_RENDER);
            return client.getOrCreateVisionWorker(createInfo);
        } else {
            return null;
        }
    }

    /**
     * Reads the mission id and sequence from intent extras only on the first call. A missing id is
     * generated by the helper, and a missing sequence or missing intent gives 0.
     */
    private Mission getMission() {
        if (mission == null) {
            String missionId = intent != null ? intent.getStringExtra("taopai-mission-id") : null;

            int missionSequence = intent != null ? intent.getIntExtra("taopai-mission-seq", 0) : 0;
            if (missionId == null) {
                missionId = DefaultSessionBootstrapHelper.generateMissionId();
            }
            mission = new Mission(missionId, missionSequence);
        }
        return mission;
    }

    /**
     * Reuses the client's shared device only when it still has command queue 0. Otherwise it
     * removes any stale instance, builds a device with two command queues and the default 2D
     * config chooser, and registers it as shared, so later calls for the same client get this
     * device. The device reports itself through onGraphicsDeviceInitialized once it finishes
     * initializing.
     */
    private GraphicsDevice getOrCreateGraphicsDevice(SessionClient client) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        GraphicsDevice instance = defaultSessionClient.getSharedInstance(GraphicsDevice.class);
        if ((null == instance) || (null == instance.getCommandQueue(0))) {
            if (null != instance) {
                defaultSessionClient.removeSharedInstance(instance);
            }

            instance = new GraphicsDeviceFactory()
                    .setCommandQueueCount(2)
                    .setConfigChooser(GraphicsDeviceFactory.getDefault2DConfigChooser())
                    .setDeviceInitializedCallback(this::onGraphicsDeviceInitialized)
                    .newInstance();

            defaultSessionClient.addSharedInstance(instance);
        }
        return instance;
    }

    /**
     * Gives 2 when the resizable-stage switch is on and 0 otherwise; the player and exporter use
     * this same set.
     */
    private static int getVideoCompositorPolicySet(SessionConfiguration config) {
        int policy = 0;
        if (config.getBoolean(Keys.VIDEO_COMPOSITOR_RESIZABLE_STAGE)) {
            policy |= 2;
        }
        return policy;
    }

    /**
     * Runs when the device finishes initializing and does nothing unless device reports are
     * enabled in config. The device description and the EGL driver description are reported
     * separately, and each is skipped when it is not available.
     */
    private void onGraphicsDeviceInitialized(GraphicsDevice device) {
        if (config.getBoolean(Keys.KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT)) {
            GraphicsDeviceDescription description = device.getDescription();
            if (null != description) {
                GraphicsDeviceReportSupport.sendGraphicsDeviceReport(context, tracker, description);
            }

            Driver driver = device.getDriver();
            if (driver instanceof DriverEGL) {
                GraphicsDeviceReportSupport.sendReport(context, tracker, ((DriverEGL) driver).getDescription());
            }
        }
    }

    /**
     * Vision modules need a secret, and the basic compositor implementation must be switched off
     * in the plain config.
     */
    private boolean shouldCreateVisionModule(@Nullable String secret) {
        return secret != null && !config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL);
    }

    @Override
    public IAudioCapture createAudioCaptureDevice(SessionClient client, Handler handler) {
        // Builds a new capture manager on each call, bound to the caller's handler.
        return new AudioCaptureManager(client, handler);
    }

    @Override
    public Compositor createCameraCompositor(SessionClient client, @Nullable String secret) {
        // Keeps GL sync enabled by passing false for disableGlSync.
        return createCameraCompositor(client, secret, false);
    }

    @Override
    public DefaultMediaTranscoder createExportTranscoder(SessionClient client, File targetPath, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, boolean allowLegacy) {
        // Passes isParallel as false and bitRate as -1; allowLegacy is not read here.
        return createExportTranscoder(client, targetPath, callback, progressCallback, false, -1);
    }

    @Override
    public CompositionExporter createExporter(SessionClient client, boolean allowLegacy) {
        // Here allowLegacy is passed on as the isParallel argument, with bitRate -1.
        return createExporter(client, allowLegacy, -1);
    }

    @Override
    public Compositor createImageCompositor(SessionClient client) {
        // A null secret means getFaceVisionWorker returns null, so the bitmap extension gets no
        // vision worker.
        return createImageCompositor(client, null);
    }

    @Override
    public Compositor createImageExporter(SessionClient client, int width, int height) {
        // Passes a null secret, so the image exporter is built without a vision worker.
        return createImageExporter(client, width, height, null);
    }

    @Override
    public SimpleMediaPlayer createMediaPlayer() {
        // A player that supports seek modes is chosen only when the configuration enables it;
        // otherwise the older taopai SimpleMediaPlayer is used.
        if (config.getBoolean(Keys.MEDIA_PLAYER_SEEK_MODE_SUPPORT)) {
            return new DefaultMediaPlayer();
        } else {
            return new com.taobao.taopai.media.SimpleMediaPlayer();
        }
    }

    @Override
    public MediaJoinTaskBuilder createMediaTranscoder(SessionClient client) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        int flags = 0;
        // Encoder flags start at 0 and are read from config under the importer flag key; export
        // paths start at 1 instead.
        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(
                config, flags, Keys.KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS);
        int policySet = config.getBitSet32(Keys.KEY_IMPORTER_MEDIA_POLICIES);
        DefaultMediaJoinTaskBuilder builder = new DefaultMediaJoinTaskBuilder(encoderFactory, policySet);

        // The join builder renders on the client's shared device, the same device the compositors
        // use.
        builder.setGraphicsDevice(getOrCreateGraphicsDevice(defaultSessionClient));
        AssetManager assetManager = defaultSessionClient.getContext().getAssets();
        // When the importer policies ask to fix the decoder colour description, a native Draw2D
        // loaded from the asset is used; otherwise the legacy Draw2D is used.
        builder.setDraw2D(MediaPolicySupport.shouldFixDecoderColorDescription(policySet) ? createNativeDraw2D(assetManager) : new LegacyDraw2D(assetManager));

        if (null != trackerFactory) {
            builder.setTracker(trackerFactory.createImporterTracker(defaultSessionClient));
        }

        return builder;
    }

    @Override
    public TixelMission createMission(SessionClient client) {
        // Uses the global Trackers.TRACKER, not the tracker passed to the constructor.
        return new DefaultTixelMission(client, Trackers.TRACKER);
    }

    @Override
    public CompositingPlayer createPlayer(SessionClient client, SurfaceHolder surfaceHolder) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        int policySet = getVideoCompositorPolicySet(config);
        // Goes through createCompositor, so this player's compositor becomes the current one seen
        // by getDrawEngineType and setRenderVolume.
        AbstractCompositor compositor = createCompositor(defaultSessionClient, policySet);

        SurfaceOutputExtension outputExtension = compositor.addExtension(SurfaceOutputExtension::new);
        // The surface holder is set on the output extension before the compositor is handed to the
        // player.
        outputExtension.setSurfaceHolder(surfaceHolder);

        compositor.addExtension(SurfaceTextureExtension::new);
        compositor.addExtension(RenderStateOutputExtension::new);

        Context context = defaultSessionClient.getContext();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        return new DefaultCompositingPlayer(context, new Handler(), compositor);
    }

    @Override
    public Project createProject() {
        // Builds an empty project each time, with no document passed in.
        return new DefaultProject(null);
    }

    @Override
    public SessionClient createSessionClient() {
        // Every client from this bootstrap shares the same mission object.
        Mission mission = getMission();
        Tracker tracker = Trackers.TRACKER;
        DefaultTypefaceResolver typefaceResolver = new DefaultTypefaceResolver(context, tracker);
        DefaultSessionClient client = new DefaultSessionClient(context, mission, typefaceResolver, this);
        // Clients made with an intent are initialized from its extras; without one, the
        // no-argument initializer is used.
        if (intent != null) {
            client.initialize(intent);
        } else {
            client.initialize();
        }
        return client;
    }

    @Override
    public Thumbnailer createThumbnailer(SessionClient client) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        VideoThumbnailer videoThumbnailer = new VideoThumbnailer();

        // The video path is resolved lazily from the project's snapshot video track, so it
        // reflects the project when the Single is subscribed, not when the thumbnailer is built.
        Single<String> where = ProjectCompat.getSnapshotVideoTrack(defaultSessionClient.getProject())
                .map((VideoTrack item) -> item.getPath());

        videoThumbnailer.setVideoPath(where);
        return videoThumbnailer;
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String path) {
        // Wraps the file path in a locator inside an already-completed Single.
        return createTimelineThumbnailer(
                client, Single.just(new DefaultDataLocator(path)));
    }

    @Override
    public Single<File> createVideoCover(
            Project project,
            File outputVideoCoverFile,
            int coverFrameMilliseconds,
            boolean identifyHumanBodyCoverFrame
    ) {
        // Takes the snapshot video track's path and passes it to the cover generator, which writes
        // the frame at the given millisecond offset to the output file.
        return ProjectCompat.getSnapshotVideoTrack(project).flatMap(
                (io.reactivex.functions.Function<VideoTrack, SingleSource<? extends File>>) (VideoTrack track) -> {
                    return VideoCoverGenerator.getCover(
                            track.getPath(),
                            outputVideoCoverFile,
                            coverFrameMilliseconds,
                            identifyHumanBodyCoverFrame
                    );
                });
    }

    @Override
    public int getDrawEngineType() {
        // Gives 1 when the current compositor is the race one, and 0 otherwise, including before
        // any compositor has been made.
        return mCompositor instanceof LegacyCompositorRaceImpl ? 1 : 0;
    }

    @Override
    public int getMaterialVersion() {
        return RaceVersionHelper.getMaterialVer();
    }

    @Override
    public Single<Bitmap> getPosterImage(SessionClient client) {
        // Builds the poster on the thread pool and delivers the result on the main thread.
        return DefaultSessionBootstrapHelper.getPosterImageInternal(client).subscribeOn(AsyncTaskSchedulers.THREAD_POOL).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean getSessionConfig(String key, boolean defaultValue) {
        // Wraps the raw key and default in a BooleanKey and reads it from the plain configuration,
        // without biz info.
        return config.getBoolean(BooleanKey.of(key, defaultValue));
    }

    @Override
    public Single<File> getThumbnail(SessionClient client, final File localPath) {
        // Writes the poster as JPEG at quality 100 to localPath, replacing any existing file;
        // try-with-resources closes the stream even when compress fails. An I/O error reaches the
        // subscriber as an error, because RxJava's map function may throw.
        return DefaultSessionBootstrapHelper.getPosterImageInternal(client).map((Bitmap bm) -> {
            try (FileOutputStream fos = new FileOutputStream(localPath)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }

            return localPath;
        }).subscribeOn(AsyncTaskSchedulers.THREAD_POOL).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void setRenderVolume(int volume) {
        // Has no effect unless the current compositor is the race one.
        if (mCompositor instanceof LegacyCompositorRaceImpl) {
            ((LegacyCompositorRaceImpl) mCompositor).setVolume(volume);
        }
    }

    @Override
    public void setTrackerFactory(SessionTrackerFactory trackerFactory) {
        this.trackerFactory = trackerFactory;
    }

    @Override
    public void setVoiceListener(Object listener) {
        // A null listener clears the current one, other IVoiceListener values replace it, and
        // objects of any other type are ignored; nothing happens with the legacy compositor.
        if (mCompositor instanceof LegacyCompositorRaceImpl) {
            if (null == listener || listener instanceof IVoiceListener) {
                ((LegacyCompositorRaceImpl) mCompositor).setVoiceListener((IVoiceListener) listener);
            }
        }
    }

    /**
     * Sets value 8 when GL sync is disabled; the image exporter uses 4 for the same flag.
     */
    private static int getCameraCompositorPolicySet(boolean disableGlSync) {
        int policy = 0;
        if (disableGlSync) {
            policy |= 8;
        }
        return policy;
    }

    @Override
    public Compositor createCameraCompositor(SessionClient client, String secret, boolean disableGlSync) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        int policySet = getCameraCompositorPolicySet(disableGlSync);
        // The camera compositor becomes the current compositor, replacing any player compositor
        // made earlier.
        AbstractCompositor compositor = createCompositor(defaultSessionClient, policySet);

        // Extensions are added in this order: surface output, surface texture, bitmap output,
        // algorithm output, render state and video output.
        compositor.addExtension(SurfaceOutputExtension::new);

        compositor.addExtension(SurfaceTextureExtension::new);
        compositor.addExtension((host) -> new BitmapOutputExtension(host, false));
        compositor.addExtension(AlgorithOutputExtension::new);
        compositor.addExtension(RenderStateOutputExtension::new);
        compositor.addExtension(VideoOutputExtension::new);

        // Only a legacy compositor gets the face detector; a race compositor is returned without
        // it.
        if (!(compositor instanceof LegacyCompositorRaceImpl)) {
            addFaceDetector(defaultSessionClient, compositor, secret);
        }

        return compositor;
    }

    @Override
    public DefaultMediaTranscoder createExportTranscoder(SessionClient client, File targetPath, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, int bitRate) {
        // Overloads that take a bit rate always turn parallel encoding on.
        return createExportTranscoder(client, targetPath, callback, progressCallback, true, bitRate);
    }

    @Override
    public CompositionExporter createExporter(SessionClient client, int bitRate) {
        return createExporter(client, true, bitRate);
    }

    @Override
    public Compositor createImageCompositor(SessionClient client, @Nullable String secret) {
        // Vision model mode 1 is used for images, against mode 2 for the camera face detector.
        VisionWorker visionWorker = getFaceVisionWorker(
                (DefaultSessionClient) client, 1, secret);

        // Policy set 0: no resizable stage and no GL-sync flag for image compositing.
        AbstractCompositor compositor = createCompositor(client, 0);
        // The worker may be null; it is captured as it stands.
        compositor.addExtension((e) -> new BitmapExtension(e, visionWorker));
        compositor.addExtension(SurfaceOutputExtension::new);
        compositor.addExtension((e) -> new BitmapOutputExtension(e, false));

        return compositor;
    }

    @Override
    @NonNull
    public Compositor createImageExporter(
            @NonNull SessionClient client,
            int fps,
            int durationMillis,
            @Nullable String secret
    ) {
        // Keeps GL sync enabled by passing false for disableGlSync.
        return createImageExporter(client, fps, durationMillis, secret, false);
    }

    @Override
    public Compositor createImageExporter(@NonNull SessionClient client, int fps, int durationMillis, @Nullable String secret, boolean disableGlSync) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        // Sets value 4 when GL sync is disabled, and 0 otherwise.
        int policySet = disableGlSync ? 4 : 0;
        AbstractCompositor compositor = createCompositor(defaultSessionClient, policySet);
        // The vision worker is requested after the compositor exists, in model mode 1.
        VisionWorker visionWorker = getFaceVisionWorker(defaultSessionClient, 1, secret);

        compositor.addExtension((e) -> new BitmapExtension(e, visionWorker));
        compositor.addExtension(BitmapOutputExtension2::new);

        return compositor;
    }

    @Override
    public MediaCodecRecorderAdapter createRecorder(SessionClient client) {
        // The recorder uses the same shared device as the compositors, so it can draw frames from
        // their command queues.
        GraphicsDevice graphicsDevice = getOrCreateGraphicsDevice(client);

        int commandQueueIndex = 0;
        // Waits a bounded time for the device description; a device that has not finished
        // initializing yields null, and multi-threaded rendering is then turned off.
        GraphicsDeviceDescription description = graphicsDevice.getDescriptionWithTimeout(100);

        boolean multiThreadRendering = config.getBoolean(Keys.RECORDER_MULTI_THREAD_RENDER);
        if (null == description) {
            Log.w(TAG, "no graphics device desc");
            multiThreadRendering = false;
        } else if (!description.hasFenceSyncES3() || graphicsDevice.getCommandQueueCount() < 2) {
            Log.w(TAG, "the device does not support mt rendering");
            multiThreadRendering = false;
        }

        Log.fi(TAG, "recorder multi-threaded rendering: %b", multiThreadRendering);
        if (multiThreadRendering) {
            commandQueueIndex = 1;
        }

        // The value passed to the encoder factory changes from 1 to 3 when the real-frame-rate
        // switch is on.
        int sourceFrameRate = 1;
        if (config.getBoolean(Keys.RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE)) {
            sourceFrameRate = 3;
        }

        DefaultEncoderFactory encoderFactory = new DefaultEncoderFactory(2, sourceFrameRate);

        String customVideoMediaCodecOptionJSONArrayString = config.getString(Keys.RECORDER_VIDEO_MEDIA_CODEC_OPTIONS);
        // Custom codec options come from config as a JSON array string and are applied only when
        // one is present.
        if (null != customVideoMediaCodecOptionJSONArrayString) {
            encoderFactory.setVideoMediaCodecOptions(customVideoMediaCodecOptionJSONArrayString);
        }

        MediaCodecRecorderAdapter recorder = new MediaCodecRecorderAdapter(
                graphicsDevice.getCommandQueue(commandQueueIndex), context, encoderFactory);

        // A recorder tracker is attached only when a tracker factory has been set.
        if(null != trackerFactory) {
            recorder.setMediaRecorderTracker(trackerFactory.createRecorderTracker(client));
        }

        return recorder;
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client, Uri where) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;

        // The locator resolves the Uri through the client's context.
        return createTimelineThumbnailer(
                defaultSessionClient, Single.just(new DefaultDataLocator(defaultSessionClient.getContext(), where)));
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String path, Uri where) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;

        // The locator gets both the path and the Uri, together with the client's context.
        return createTimelineThumbnailer(
                defaultSessionClient, Single.just(new DefaultDataLocator(path, defaultSessionClient.getContext(), where)));
    }

    private DefaultMediaTranscoder createExportTranscoder(SessionClient client, File targetPath, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, boolean isParallel, int bitRate) {
        // Transcodes only the document's first video track; the project must contain one.
        VideoTrack track = ProjectCompat.findFirstVideoTrack(client.getProject().getDocument());

        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(config,
                1,
                Keys.KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS,
                isParallel,
                bitRate
        );

        // The transcoder uses importer media policies, a native Draw2D and a main-looper handler,
        // so its callbacks arrive on the main thread.
        DefaultMediaTranscoder transcoder = new DefaultMediaTranscoder(
                getOrCreateGraphicsDevice(client),
                createNativeDraw2D(((DefaultSessionClient) client).getContext().getAssets()),
                new Handler(Looper.getMainLooper()),
                encoderFactory,
                config.getBitSet32(Keys.KEY_IMPORTER_MEDIA_POLICIES)
        );

        transcoder.setInputPath(new File(track.getPath()));
        transcoder.setOutputPath(targetPath);
        transcoder.setCallback(callback);
        transcoder.setProgressCallback(progressCallback);

        // The end time is the file's full duration converted to microseconds; for example, 12,500
        // ms becomes 12,500,000 µs, so the whole clip is kept.
        long videoClippedEnd = TimeUnit.MILLISECONDS.toMicros(
                MediaMetadataSupport.getDurationMillis(track.getPath(), 0));
        transcoder.setTimeRange(0, videoClippedEnd);

        return transcoder;
    }

    private CompositionExporter createExporter(SessionClient client, boolean isParallel, int bitRate) {
        DefaultSessionClient defaultSessionClient = (DefaultSessionClient) client;
        DefaultProject defaultProject = defaultSessionClient.getProject();
        // Called without a null check, so setTrackerFactory must have been called before any
        // exporter is created.
        VideoExportStatisticsCollector collector = trackerFactory.createExporterTracker(defaultSessionClient);

        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(
                config,
                1,
                Keys.KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS,
                isParallel,
                bitRate
        );

        int exportPolicies = config.getBitSet32(Keys.EXPORTER_FLAGS);
        int policySet = getVideoCompositorPolicySet(config);
        final GraphicsDevice mediaGraphicsDevice = getOrCreateGraphicsDevice(defaultSessionClient);
        final TypefaceResolver typefaceResolver = defaultSessionClient.getTypefaceResolver();

        // The exporter calls this supplier with its own command queue to create export
        // compositors, which have bit 0 ORed into the player's policy set and are not stored in
        // mCompositor.
        Function<DefaultCommandQueue, AbstractCompositor> compositorSupplier = (mediaCommandQueue) -> {
            return createCompositorForVideoExporter(defaultSessionClient, mediaCommandQueue, typefaceResolver, policySet);
        };

        return new DefaultCompositionExporter(mediaGraphicsDevice, defaultProject, compositorSupplier, collector, encoderFactory, exportPolicies);
    }

    private TimelineThumbnailer createTimelineThumbnailer(SessionClient client, Single<DefaultDataLocator> source) {
        // Each call builds a new thumbnailer that reads from the given locator source.
        return new DefaultTimelineThumbnailer().setSource(source);
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client) {
        DefaultSessionClient session = (DefaultSessionClient) client;
        // The path comes from the project's snapshot video track when the Single is subscribed, so
        // later edits to the project are reflected.
        Single<DefaultDataLocator> source = ProjectCompat.getSnapshotVideoTrack(session.getProject())
                .map((VideoTrack item) -> new DefaultDataLocator(item.getPath()));

        return createTimelineThumbnailer(session, source);
    }
}
