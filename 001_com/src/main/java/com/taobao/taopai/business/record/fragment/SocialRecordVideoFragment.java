/*
 * Runs a camera page that either takes a photo or records video clips, then hands the result on to
 * an edit page. onCreate builds the session bootstrap and client. onViewCreated then runs init,
 * which wires the compositor, camera client, audio capture and media recorder into a Dagger
 * component that injects the clip manager, music manager and recorder model, and adds an editor
 * session with its plugins. toggleRecorder takes a photo, which is cached to disk and routed to
 * image editing, or starts and stops clips that onFreedomRecordComplete joins on an IO thread
 * before opening video editing. mRatioPadding is written by the curtain-plugin observer and read
 * by onVideoSizeChanged to lay out the viewfinder.
 */
package com.taobao.taopai.business.record.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.quanoto.android.runtime.environment.Debuggable;
import com.taobao.quatavio.R;
import com.taobao.taopai.android.widget.DelegateLayout;
import com.taobao.taopai.business.DaggerRecorderComponent4;
import com.taobao.taopai.business.RecorderComponent4;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.task.ExporterFactory;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.MaskBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.ViewfinderBinding;
import com.taobao.taopai.business.record.preview.MaterialPreviewEnter;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPScreenOrientationListenerImpl;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ContentAreaLayoutBinding;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.camera.DefaultVideoStrategy;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultRecordSupply;
import com.taobao.taopai.container.plugin.imp.CurtainPlugin;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.media.task.MediaTasks;
import com.taobao.taopai.media.task.SequenceBuilder;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.android.media.IAudioCapture;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the camera client's callback, as the recorder model's callback, and as an ObjectLocator
 * that hands out the Dagger component and the entry params.
 */
public class SocialRecordVideoFragment extends Fragment implements ObjectLocator<Void>, CameraClient.Callback, RecorderModel.Callback {
    /**
     * Query-parameter name read from the route uri in init; its value goes to MaskBinding as the
     * mask image source.
     */
    public static final String KEY_MASK_URL = "maskUrl";
    /**
     * Message code the handler maps to tryFreedomRecordComplete, so the completion check can be
     * retried while the recorder is still busy.
     */
    private static final int TRYRECORDCOMPLETE = 1000;
    private final String TAG = "SocialRecordVideoFragment";
    protected SessionBootstrap bootstrap;
    protected SessionClient session;
    private MediaEditorSession editorSession;
    private MediaEditorManager mediaEditorManager;
    private VisionExtension visionExtension;
    private ContentAreaLayoutBinding bindingCameraArea;
    private RecorderComponent4 component;
    private SurfaceView cameraPreviewView;
    private Compositor compositor;
    /**
     * Four container heights chosen by aspect-ratio mode in onVideoSizeChanged (portrait: mode 8
     * uses index 0, mode 2 index 1, mode 4 index 2, mode 1 index 3). The same array instance is
     * passed to the component builder and to modelRecorder.setRatioPadding, and the curtain
     * observer overwrites its elements in place rather than replacing the array.
     */
    private int[] mRatioPadding = new int[4];
    private LoadingView mLoadingView;
    /**
     * Filled by component.inject(this) in init, so it is null until init has run.
     */
    @Inject
    TPClipManager mClipManager;
    @Inject
    MusicPlayerManager mMusicManager;
    /**
     * Snapshot, taken in stopRecord before the clip manager pauses, of whether the last clip was
     * shorter than the minimum clip time.
     */
    private boolean mIsLastClipMinTime;
    /**
     * Default output directory from initData; onFreedomRecordComplete replaces it with outPutDir
     * when that is non-empty.
     */
    private String mVideoDir;
    /**
     * True while a clip join runs; it is set before the join and cleared on success or error. An
     * empty-builder completion that sees it set exits early, so two merges cannot start together.
     */
    private volatile boolean mMergeVideoing;
    private MaterialPreviewEnter mPreviewApply;
    /**
     * Listener told about start and stop from toggleRecord only, just before startRecord or
     * stopRecord runs; direct calls to those methods do not notify it.
     */
    public interface IRecordStateChangeListener {
        void stopRecord();

        void startRecord();

    }
    private IRecordStateChangeListener recordStateChangeListener;

    /**
     * Receives the editor session and recorder model once per init, after the plugins are
     * registered and before initView, so callers can hook into the session early.
     */
    public interface IRecordCallBack {
        void sessionInit(MediaEditorSession session, RecorderModel recorderModel);
    }

    IRecordCallBack recordCallBack;
    private CustomModuleManager mCustomModuleManager;
    private TPScreenOrientationListenerImpl screenOrientationListener;

    /**
     * Must be set before onViewCreated runs init, otherwise sessionInit is never delivered.
     */
    public void setRecordCallBack(IRecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }

    public void setRecordStateChangeListener(IRecordStateChangeListener recordStateChangeListener) {
        this.recordStateChangeListener = recordStateChangeListener;
    }

    /**
     * Read from the fragment arguments under "pissaro_taopai_param" at the start of init, and
     * passed on in the bundles built by goNext and openEditActivity.
     */
    public TaopaiParams mTaopaiParams;
    @Inject
    RecorderModel modelRecorder;
    /**
     * Built in init around the recorder model, camera, session, clip and music managers; it drives
     * capture-mode changes and reports toggle and complete actions back through
     * recorderModelOperation.
     */
    private RecorderModelCompat modelCompat;
    CurtainPlugin curtainPlugin;
    SessionClientPlugin sessionClientPlugin;

    public RecorderModel getModelRecorder() {
        return modelRecorder;
    }

    public RecorderModelCompat getModelCompat() {
        return modelCompat;
    }

    private CompositionRecorder mTPMediaRecorder;
    private CameraClient mTPCameraInstance;

    //sdk 相关参数传入
    String authCode = null;
    private String maskUrl = null;
    /**
     * Main-thread handler whose only job is the delayed completion retry; it returns false, so the
     * message is not reported as consumed. onDestroy clears its pending messages and drops it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TRYRECORDCOMPLETE:
                    tryFreedomRecordComplete();
                    break;
            }
            return false;
        }
    });

    /**
     * Shows the loading view with the default recorder-loading text.
     */
    public void showProgress() {
        showProgress(R.string.taopai_recorder_loading);
    }

    /**
     * Does nothing once the activity is finishing or destroyed. A single LoadingView is created
     * lazily and reused, and the text is replaced only when the resolved string is non-empty.
     */
    public void showProgress(@StringRes int resId) {
        if (getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
        }
        mLoadingView.show();
        final String text = getString(resId);
        if (!TextUtils.isEmpty(text)) {
            mLoadingView.updateProgressText(text);
        }
    }

    /**
     * Any Throwable from dismiss is swallowed, so this can be called safely during teardown or
     * twice in a row.
     */
    public void dismissProgress() {
        if (mLoadingView != null) {
            try {
                mLoadingView.dismiss();
            } catch (Throwable e) {

            }
        }
    }


    protected void handleTrackOnResume() {
        SocialRecordTracker.TRACKER.onActivityResume(getActivity(), mTaopaiParams);
    }

    protected void handleTrackOnPause() {
        SocialRecordTracker.TRACKER.onActivityPause(getActivity());
    }

    /**
     * The display rotation is read again on every configuration change so the camera orientation
     * and viewfinder layout follow the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        setDisplayRotation(rotation);
    }

    /**
     * The camera is told the new rotation only if it exists, but the layout is recomputed in
     * either case.
     */
    private void setDisplayRotation(int rotation) {
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setDisplayRotation(rotation);
        }
        onVideoSizeChanged();
    }

    /**
     * Registered in init as the audio device's configure-failure callback; it only reports the
     * format and error to the tracker.
     */
    private void onConfigureFailed(AudioCaptureDevice device, MediaFormat format, Throwable exception) {
        SocialRecordTracker.TRACKER.onAudioRecordConfigureFailed(format, exception);
    }

    /**
     * Needs the compositor from init, which is why init calls it last among the setup steps. The
     * preview SurfaceView stays invisible until onConfigure gives its holder a fixed size, and
     * that holder becomes the compositor's output.
     */
    protected void initView() {
        cameraPreviewView = (SurfaceView) getView().findViewById(R.id.camera_view);
        cameraPreviewView.setVisibility(View.INVISIBLE);
        compositor.getExtension(SurfaceOutputExtension.class).setSurfaceHolder(cameraPreviewView.getHolder());

        DelegateLayout maskView = (DelegateLayout) getView().findViewById(R.id.taopai_record_video_mask_view);
        bindingCameraArea = new ContentAreaLayoutBinding(maskView);
        //binding cameras
        View cameraArea = getView().findViewById(R.id.viewfinder_curtain);
        final ViewfinderBinding viewfinderBinding = new ViewfinderBinding(cameraArea);
        // Each inset change of the content area is fanned out to the viewfinder curtain, the mask
        // image and, as a "plugin_bindArea" command holding the view and four edges, to the editor
        // session's plugins.
        bindingCameraArea.addOnInsetChangeListener(viewfinderBinding);
        //binding mask
        bindingCameraArea.addOnInsetChangeListener(new MaskBinding((TUrlImageView) getView().findViewById(R.id.img_mask), maskUrl));
        //binding area change
        bindingCameraArea.addOnInsetChangeListener((view, left, top, right, bottom) -> {
            Map<String, Object> state = new ArrayMap<>();
            state.put("view", view);
            state.put("left", left);
            state.put("top", top);
            state.put("right", right);
            state.put("bottom", bottom);
            editorSession.postCommand("plugin_bindArea", state);
        });
        // Facing is applied from the model only when a front camera exists; otherwise the default
        // lens stays in use.
        if (mTPCameraInstance.hasFrontFacingCamera()) {
            mTPCameraInstance.setFacing(modelRecorder.getCameraLensFacing());
        }
    }

    /**
     * Order matters: the session is initialized before the compositor and recorder are created
     * from it, component.inject fills mClipManager, mMusicManager and modelRecorder before
     * initData and the model setup use them, and the plugins are registered before initView and
     * the observer can rely on curtainPlugin.
     */
    protected void init() {
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Log.e("Taopai", "SocialRecordVideoActivity_Module");


        // Keeps the screen awake while this page is attached.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //支持从路由参获取配置信息
        if (!TextUtils.isEmpty(mTaopaiParams.uri)) {
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> bizParams = new HashMap<>();
            // Each query parameter is copied into the biz map; Uri.getQueryParameter returns the
            // first value, so repeated keys keep only their first value.
            for (String key : uri.getQueryParameterNames()) {
                bizParams.put(key, uri.getQueryParameter(key));
            }
            if (bizParams.containsKey(KEY_MASK_URL)) {
                maskUrl = bizParams.get(KEY_MASK_URL);
            }
            session.setBizInfo(bizParams);

        }

        /*
         * 初始化会话
         * */
        session.initialize();
        // Clears the project state right after initialization, so this recording starts from an
        // empty project.
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.RECORE);
        // The session id is written back into the params as the mission id, so the bundles passed
        // to later pages carry it.
        mTaopaiParams.missionId = session.getId();
        //face detector
        if (mTaopaiParams.hasFaceDetector()) {
            authCode = getString(R.string.taopai_alinn_face_auth_code);
        }
        /* 初始化合成器 */
        compositor = bootstrap.createCameraCompositor(session, authCode);
        visionExtension = compositor.getExtension(VisionExtension.class);
        //关联相机
        SurfaceTextureExtension surfaceTextureExtension = compositor.getExtension(SurfaceTextureExtension.class);
        // Camera frames are rendered into the compositor's surface-texture holder, and the
        // compositor feeds both the preview surface and the recorder.
        SurfaceHolder cameraCaptureHolder = surfaceTextureExtension.getSurfaceHolder();
        // The fragment registers itself as the camera callback; the two flags pick between a
        // Camera1 fallback and asynchronous Camera2.
        mTPCameraInstance = Sessions.newCameraClient(getContext(), this, mTaopaiParams.isDegradationCamera1(), mTaopaiParams.isAsyncCamera2());
        mTPCameraInstance.addOutputTarget(cameraCaptureHolder);
        mTPCameraInstance.setPictureCaptureObserver(pictureCaptureObserver);
        // The vision extension is optional; only when present does it receive raw preview buffers,
        // for example for face detection.
        if (visionExtension != null) {
            mTPCameraInstance.addCameraPreviewReceiver(visionExtension.getBufferConsumer());
        }

        /* 初始化音频采集 */
        IAudioCapture audioCaptureManager = bootstrap.createAudioCaptureDevice(session, new Handler());
        /* 初始化多媒体编码器 */
        mTPMediaRecorder = bootstrap.createRecorder(session);


        Project project = session.getProject();
        // The component is built from the objects created above, plus the shared mRatioPadding
        // array as the viewfinder top margin.
        component = DaggerRecorderComponent4.builder()
                .setRecordActionCallback(recordActionCallback)
                .setActivity(this)
                .setAudioCaptureManager(audioCaptureManager)
                .setCameraClient(mTPCameraInstance)
                .setProject(project)
                .setViewfinderMarginTop(mRatioPadding)
                .setCompositor(compositor)
                .setMediaRecorder(mTPMediaRecorder)
                .get();

        component.inject(this);

        // Layout is recomputed whenever the model reports the property handled in
        // onModelPropertyChanged.
        modelRecorder.addOnPropertyChangedCallback(onModelPropertyChanged);

        modelRecorder.setHasFrontFacingCamera(mTPCameraInstance.hasFrontFacingCamera());

        // initData uses mClipManager and mTPCameraInstance, so it has to come after inject and
        // camera creation.
        initData();
        if (mTaopaiParams != null && mTaopaiParams.isOnionOrRate()) {
            mTaopaiParams.musicSelectPageChannelId = 256;
        }
        /* 音频流 配置回调 */
        audioCaptureManager.setOnConfigureFailed(this::onConfigureFailed);
        audioCaptureManager.setOnConfigured(modelRecorder::onAudioConfigured);


        modelRecorder.setRatioSupported(TaopaiParams.getRatioSupported(mTaopaiParams.aspectRatioBitmask));
        modelRecorder.setCameraLensFacing(mTaopaiParams.getDefaultLensFacing());
        // Seconds are converted to milliseconds, e.g. a 60 s limit becomes 60000 ms; the minimum
        // length is fixed at 1000 ms.
        modelRecorder.setMaxDurationMillis(mTaopaiParams.getMaxDurationS() * 1_000); // s => ms
        modelRecorder.setMinDurationMillis(1_000); // 1s
        int selfTimerDelay = mTaopaiParams.defaultSelfTimerDelay;
        // A self-timer is enabled only for a positive default delay; zero or a negative value
        // leaves it off.
        if (selfTimerDelay > 0) {
            modelRecorder.setSelfTimerDelay(selfTimerDelay);
            modelRecorder.setSelfTimeOpen(true);
        }
        // Commits the limits, ratio and facing set above; the setters after commit apply to the
        // committed model.
        modelRecorder.commit();
        modelRecorder.initializePermissionStatus(getContext());
        modelRecorder.setCallback(this);
        modelRecorder.setAutoRotate(mTaopaiParams.autoRotate);
        modelRecorder.setVideoAspectRatioMode(mTaopaiParams.defaultAspectRatio, true);
        mCustomModuleManager = new CustomModuleManager(getChildFragmentManager());
        modelCompat = new RecorderModelCompat(mTaopaiParams, modelRecorder, mTPCameraInstance, session, mClipManager, mMusicManager, mCustomModuleManager);
        modelCompat.setRecorderModelOperation(recorderModelOperation);
        // The record supply links modelCompat, the compositor and the project, and travels to the
        // editor manager inside a CompositorContext.
        DefaultRecordSupply recordSupply = new DefaultRecordSupply(modelCompat, compositor, session.getProject());
        CompositorContext context = new CompositorContext();
        context.setSupply(recordSupply);


        mediaEditorManager = new MediaEditorManager(session, session.getProject(), context);
        editorSession = mediaEditorManager.createSession();

        // The custom module manager gets the model and editor session before initHub and
        // initPlugin, which need them.
        mCustomModuleManager.setRecordModle(modelRecorder);
        mCustomModuleManager.setMediaEditorSession(editorSession);
        mCustomModuleManager.initHub();
        mCustomModuleManager.initPlugin(getContext(), mediaEditorManager, modelRecorder, mTaopaiParams, session);
        // The curtain plugin supplies the custom ratios read by mObserver and the custom gravity
        // read by onVideoSizeChanged, so it must exist before either can run.
        curtainPlugin = new CurtainPlugin();
        mediaEditorManager.registerPlugin(curtainPlugin);
        sessionClientPlugin = new SessionClientPlugin(session, mClipManager, mCustomModuleManager);
        mediaEditorManager.registerPlugin(sessionClientPlugin);
        // The observer is added after both plugins are registered, so plugin responses such as
        // "plugin_curatain" reach mObserver.
        editorSession.addObserver(mObserver);
        if (null != recordCallBack) {
            recordCallBack.sessionInit(editorSession, modelRecorder);
        }

        /* ui 处理 */
        initView();

        // Ignores orientation events until the model and vision extension exist. The layout is
        // recomputed only when the model reports a real change, while the vision extension gets
        // every reading; the listener is enabled in onResume and disabled in onPause.
        screenOrientationListener = new TPScreenOrientationListenerImpl(getActivity(), new TPScreenOrientationListenerImpl.OrientationCustomListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                if (null == modelRecorder || visionExtension == null) return;
                if (modelRecorder.setDeviceOrientation(orientation)) {
                    onVideoSizeChanged();
                }

                visionExtension.setDeviceOrientation(orientation);
            }
        });

        /* 音乐下载 */
        downLoadMp3File();
        mCustomModuleManager.pageEnter();
        modelCompat.doApplyCaptureMode();
        checkPreviewMaterial();
    }

    /**
     * Runs only in debug builds and only for the "material_preview" biz scene.
     */
    private void checkPreviewMaterial() {
        if (!Debuggable.isDebug()) {
            return;
        }
        if (!TextUtils.equals(mTaopaiParams.bizScene, "material_preview")) {
            return;
        }
        mPreviewApply = new MaterialPreviewEnter(getActivity(), modelRecorder, mTaopaiParams);
        mPreviewApply.start();
    }

    /**
     * Receives full-resolution photos from the camera's takePicture path. Bytes come either from a
     * ByteBuffer's backing array or, for an Image, as a copy of its first plane, after which the
     * Image is closed. Any other payload type is dropped.
     */
    private final ImageCaptureObserver pictureCaptureObserver = new ImageCaptureObserver() {
        @Override
        public void onImageConfigured(@NonNull ImageDescription imageDescription, @Nullable Object extra) {

        }

        @Override
        public void onImageCaptured(@NonNull TimedImage<?> capture, @Nullable Object extra) {
            Bitmap photo = null;
            byte buf[] = null;
            if (capture.get() instanceof ByteBuffer) {
                ByteBuffer buffer = (ByteBuffer) capture.get();
                buf = buffer.array();
            } else if (capture.get() instanceof Image) {
                Image image = (Image) capture.get();
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                buf = new byte[buffer.remaining()];
                buffer.get(buf);
                image.close();
            }
            if (buf == null) {
                return;
            }
            // Decoding happens on the callback thread; exporting and routing continue on the UI
            // thread.
            photo = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            Bitmap finalPhoto = photo;
            getActivity().runOnUiThread(() -> {
                int inputWidth;
                int inputHeight;
                // orientations 5..8 are rotated by 90 degrees, so width and height swap
                if (capture.getOrientation() == 5
                        || capture.getOrientation() == 6
                        || capture.getOrientation() == 7
                        || capture.getOrientation() == 8
                ) {
                    inputWidth = finalPhoto.getHeight();
                    inputHeight = finalPhoto.getWidth();
                } else {
                    inputWidth = finalPhoto.getWidth();
                    inputHeight = finalPhoto.getHeight();
                }
                // Input and output sizes are equal, so the exporter renders effects at full photo
                // size; renderTimestamp is the value takePicture stored before the capture.
                ImageExporter exporter = ExporterFactory.createTakePicExporter(editorSession)
                        .bindOrientatio(capture.getOrientation()).bindAuthCode(authCode)
                        .bindInputSize(inputWidth, inputHeight).bindOutputSize(inputWidth, inputHeight)
                        .bindBitmap(finalPhoto)
                        .bindShardMask(-1)
                        .bindRenderTimestamp(renderTimestamp)
                        .build(bootstrap, session);

                // The decoded photo is recycled as soon as a result arrives. A null result only
                // releases the exporter. Otherwise the result is cropped when the helper says the
                // aspect mode requires it, then cached and routed, which also recycles it.
                exporter.setCallback(result -> {
                    if (finalPhoto != null){
                        finalPhoto.recycle();
                    }
                    if (result == null) {
                        exporter.release();
                        return;
                    }
                    if (SocialRecordVideoHelper.isCropNeeded(capture, modelRecorder.getVideoAspectRatioMode())) {
                        Bitmap rslt = SocialRecordVideoHelper.getCropBitmap(inputWidth, inputHeight, modelRecorder.getVideoAspectRatioMode(), result);
                        cahceBitmapAndGoNext(rslt);
                    } else {
                        cahceBitmapAndGoNext(result);
                    }
                    exporter.release();
                });
                exporter.start();
            });
        }
    };

    /**
     * The bootstrap and session client are created here, before the view exists, because init uses
     * both.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bootstrap = Sessions.bootstrap(getActivity(), savedInstanceState);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mTaopaiParams));
        session = bootstrap.createSessionClient();
    }

    /**
     * init runs here rather than in onCreate because initView looks up views through getView().
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain camera_view, the mask view, viewfinder_curtain and img_mask,
        // which initView looks up by id.
        return inflater.inflate(R.layout.taopai_social_recorder_video_activity_refector, container, false);
    }

    /**
     * Results go to the custom modules first; this is only reached while init has run and
     * onDestroy has not yet cleared the manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCustomModuleManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recording is stopped before the camera stops, so the current clip is finalized or discarded
     * first; the orientation listener is disabled before anything else.
     */
    @Override
    public void onPause() {
        if (screenOrientationListener != null) {
            screenOrientationListener.disable();
        }
        super.onPause();
        stopRecord();
        if (mTPCameraInstance != null) {
            mTPCameraInstance.stop();
        }
        modelRecorder.onPause();
        if (null != compositor) {
            compositor.onPause();
        }
        handleTrackOnPause();
    }

    /**
     * Releases modules, session, compositor, editor manager, vision extension, model, recorder,
     * handler messages, UI poster, music and preview helper in turn. Fields that are set to null
     * are treated as released by later null checks.
     */
    @Override
    public void onDestroy() {
        if (null != mCustomModuleManager) {
            mCustomModuleManager.destroy();
            mCustomModuleManager = null;
        }
        CustomManager.getInstance().destroyCustomizer();
        if (null != session) {
            session.close();
            session = null;
        }
        if (null != compositor) {
            compositor.close();
            compositor = null;
        }

        if (null != mediaEditorManager) {
            mediaEditorManager.destroy();
            mediaEditorManager = null;
        }
        if (null != visionExtension) {
            visionExtension.close();
            visionExtension = null;
        }
        if (null != modelRecorder) {
            modelRecorder.onDestroy();
        }

        if (mTPMediaRecorder != null) {
            mTPMediaRecorder.close();
        }
        // Removing all messages stops a pending completion retry from firing after teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        UIPoster.destory();
        if (mMusicManager != null) {
            mMusicManager.release();
        }
        if (mPreviewApply != null) {
            mPreviewApply.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The compositor resumes before the camera starts, so frames have a live target. Any exception
     * here is shown as a camera-permission toast, and resume tracking runs either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        /* 生命周期回调 */
        try {
            Log.e("SocialRecordVideoFragment", "onResume");
            if (null != compositor) {
                compositor.onResume();
            }
            if (null != mTPCameraInstance) {
                mTPCameraInstance.start();
            }

            modelRecorder.onResume();
            if (null != screenOrientationListener && screenOrientationListener.canDetectOrientation()) {
                screenOrientationListener.enable();
            }

        } catch (Exception e) {
            ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_camera_permission_deny);
        }
        handleTrackOnResume();
    }

    /**
     * No-op implementation of a RecorderModel.Callback method.
     */
    @Override
    public void tochangeQna() {
    }

    /**
     * Returns early when the params are missing. Otherwise it sets the camera's video strategy
     * from the desired width, caps clips at 10 and keeps the modules and model informed of clip
     * deletions. A missing output directory shows a toast and finishes the activity.
     */
    protected void initData() {
        if (mTaopaiParams == null) {
            TPLogUtils.d("TP Recorder initData,param null");
            return;
        }

        mTPCameraInstance.setVideoStrategy(new DefaultVideoStrategy(mTaopaiParams.desiredVideoWidth));
        mClipManager.setMaxClipCount(10);
        mClipManager.addListener(new TPClipManager.Listener() {
            @Override
            public void onClipCreate(TPClipManager manager, TPVideoBean clip) {

            }

            @Override
            public void onClipDelete(TPClipManager manager, TPVideoBean clip) {
                // After a deletion the modules get the new clip count under
                // "record_state_list_change", and the model is flagged so the clip list view
                // refreshes.
                updateState("record_state_list_change", SocialRecordVideoFragment.this.mClipManager.getClipCount());
                modelRecorder.setRecordListChange();
            }
        });
        mVideoDir = TPFileUtils.getDefaultFileDir(getActivity());
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            getActivity().finish();
        }

        SocialRecordVideoHelper.initPissaro(getActivity().getIntent().getData(), mTaopaiParams);
    }

    /**
     * Runs on each camera open: it re-registers the bitmap capture callback, records flashlight
     * availability and sets the camera state. For the "1500kb" preset, and unless the OrangeUtil
     * switch turns it off (it defaults to on), capture parameter 1 is set to 25.
     */
    @Override
    public void onOpen(CameraClient cameraClient) {
        initMediaRecorder();
        modelRecorder.setFlashlightEnable(cameraClient.hasFlashlight());
        modelRecorder.setCameraState("camera_state_open");

        SocialRecordVideoHelper.setCameraStreamParams(mTPCameraInstance, mTaopaiParams);
        if (mTPCameraInstance != null && "1500kb".equals(mTaopaiParams.videoPreset) && OrangeUtil.getBooleanConfig("adjustFPSByVideoPreset", true)) {
            mTPCameraInstance.getCaptureParameterSetAdapter().setInteger(1, 25);
        }
    }

    /**
     * A null compositor here means the fragment is already torn down, so the activity is finished
     * instead. Otherwise the preview size drives the surface's fixed size, the compositor frame,
     * the model input and the layout, and the surface is made visible.
     */
    @Override
    public void onConfigure(CameraClient cameraClient) {
        if (null == compositor) {
            getActivity().finish();
            return;
        }
        //获取相机信息
        int width = cameraClient.getPreviewDisplayWidth();
        int height = cameraClient.getPreviewDisplayHeight();

        cameraPreviewView.getHolder().setFixedSize(width, height);
        cameraPreviewView.setVisibility(View.VISIBLE);

        compositor.setVideoFrame(width, height);
        modelRecorder.setInputVideo(width, height);
        onVideoSizeChanged();
        modelRecorder.setCameraState("camera_state_configure");
    }

    /**
     * Camera state strings are compared in mObserver to decide whether a relayout is possible.
     */
    @Override
    public void onPreviewStart(CameraClient cameraClient) {
        modelRecorder.setCameraState("camera_state_previewStart");
    }

    @Override
    public void onStop(CameraClient cameraClient) {
        modelRecorder.setCameraState("camera_state_stop");
    }

    /**
     * Camera errors are only passed to the helper for user notification; no retry happens here.
     */
    @Override
    public void onError(CameraClient cameraClient, int errorCode, @NonNull Exception e) {
        SocialRecordVideoHelper.notifyCameraError(getContext(), e);
    }

    /**
     * Runs on every permission result: the model rechecks its status, PermissionUtil handles the
     * request, the camera client is marked as permitted and the helper broadcasts a permission
     * change.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (modelRecorder != null) {
            modelRecorder.onRequestPermissionsResult(getActivity());
        }
        PermissionUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        if (mTPCameraInstance != null) {
            mTPCameraInstance.setPermissionGranted(true);
        }
        SocialRecordVideoHelper.notifyRecordPermissionChange(getContext());

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        if (mTPCameraInstance == null) {
            return;
        }
        if (null == compositor) {
            getActivity().finish();
            return;
        }
        /*
         * 拍照成功回调：onImageCaptured
         * */
        //开始截图
        if (mTaopaiParams.highResPhoto && !OrangeUtil.isCloseHighResPhoto() && !SocialRecordVideoHelper.isUseSticker(editorSession)) {
            SurfaceTextureExtension surfaceTextureExtension = compositor.getExtension(SurfaceTextureExtension.class);
            // Elapsed seconds since the surface texture started. Example: elapsedRealtime 125000
            // ms and a start of 120000000000 ns (120000 ms) give (125000 − 120000) / 1000 = 5.0 s.
            renderTimestamp = (SystemClock.elapsedRealtime() - (surfaceTextureExtension.getStartTimeNanos() / 1000000)) / 1000.0f;
            mTPCameraInstance.takePicture();
        } else {
            BitmapOutputExtension bitmapOutputExtension = compositor.getExtension(BitmapOutputExtension.class);
            int videoWidth = modelRecorder.getVideoOutputWidth();
            int videoHeight = modelRecorder.getVideoOutputHeight();
            int previewWidth = modelRecorder.getPreviewDisplayWidth();
            int previewHeight = modelRecorder.getPreviewDisplayHeight();
            // The output size, the preview input size and the model's transform are set on every
            // capture, so ratio or rotation changes since the last photo are applied.
            bitmapOutputExtension.setDesiredVideoSize(videoWidth, videoHeight);
            bitmapOutputExtension.setVideoInputSize(previewWidth, previewHeight);
            bitmapOutputExtension.setVideoTransform(modelRecorder.getVideoOutputTransform());
            bitmapOutputExtension.capture("photo_capture");
            SocialRecordTracker.takePic(mTaopaiParams);
        }
    }

    /**
     * Seconds into the render timeline; written by takePicture and read once by the exporter in
     * pictureCaptureObserver.
     */
    private float renderTimestamp = 0;

    @SuppressLint("WrongThreadInterprocedural")
    private void initMediaRecorder() {
        BitmapOutputExtension bitmapOutputExtension = compositor.getExtension(BitmapOutputExtension.class);
        bitmapOutputExtension.setCaptureCallback(new BitmapOutputExtension.CaptureCallback() {
            @Override
            public void captured(Bitmap bitmap) {
                cahceBitmapAndGoNext(bitmap);
            }
        });
    }

    @SuppressLint("WrongThreadInterprocedural")
    private void cahceBitmapAndGoNext(Bitmap bitmap) {
        String key = String.valueOf(System.currentTimeMillis() + hashCode());
        String path = DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, key);
        if (bitmap != null) {
            bitmap.recycle();
        }
        goNext(path);

    }

    /**
     * The cached path becomes the project background image and the bundle's IMAGE_PATH. The page
     * is chosen by scene: "pissarro" goes to the clip page or the old edit page depending on
     * Pissarro's clip config, the onion fitting room goes to the post-photo page, and any other
     * scene goes to its image edit page tagged "imageEdit".
     */
    private void goNext(String cacheKey) {
        ProjectCompat.setBackgroundImage(session.getProject(), cacheKey);
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_record_page", true);
        bundle.putString("IMAGE_PATH", cacheKey);
        bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
        session.fillSessionData(bundle);

        if (TextUtils.equals("pissarro", mTaopaiParams.bizScene)){
            if (Pissarro.instance().getConfig().isEnableClip()){
                TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_CLIP_PAGE_URL, bundle);
            }else {
                TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL, bundle);
            }
        }else if (mTaopaiParams.isOnionFittingRoomBizScene()){
            TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.POST_PHOTO_PAGE_URL, bundle);
        }else {
            TPControllerInstance.getInstance(getActivity()).nextTo(PageUrlConstants.getImageEditPage(mTaopaiParams.bizScene, getContext()), bundle, "imageEdit");
        }
    }

    /**
     * When idle, a recorder must exist before the listener is told and recording starts. While
     * recording, a last clip still under the minimum keeps recording and shows the minimum in
     * seconds (e.g. 3000 ms shows as 3.0); otherwise the listener is told and recording stops.
     */
    private void toggleRecord() {
        if (!modelRecorder.isRecording()) {
            if (mTPMediaRecorder == null) {
                return;
            }
            if (null != recordStateChangeListener) { //检测到开始录制
                recordStateChangeListener.startRecord();
            }
            startRecord();
        } else {
            if (null != mClipManager && mClipManager.isLastClipMinTime()) {
                float minTime = (float) mClipManager.getMinClipRecordTime() / 1000.0f;
                ToastUtil.toastShow(getContext(), R.string.taopai_recorder_video_time_limit, minTime);
            } else {
                if (null != recordStateChangeListener) { //检测到停止录制
                    recordStateChangeListener.stopRecord();
                }
                stopRecord();
            }
        }
    }


    /**
     * 不管是照相还是录像，都是走这里
     */
    public void toggleRecorder() {
        // The model's picture mode decides between a photo and a record toggle.
        if (modelRecorder.isPicMode()) {
            takePicture();
        } else {
            toggleRecord();
        }
    }

    /**
     * Stops when the model's pre-start check fails. If the maximum duration, the jump time or the
     * maximum clip count has been reached, it shows the matching toasts and runs completion
     * instead of starting. On a successful start the music in-point equals the recorded total,
     * e.g. 4500 ms already recorded starts the music at 4500 ms, so audio continues where the last
     * clip ended.
     */
    public void startRecord() {
        if (!modelRecorder.beforeStartRecord()) {
            return;
        }

        // A missing recorder is only logged; the model's startRecording below decides whether
        // recording can start.
        if (mTPMediaRecorder == null) {
            Log.e(TAG, "media recorder not initialized");
        }
        SocialRecordTracker.TRACKER.onRecordStart(mTaopaiParams);
        if (mClipManager.isMaxDurationReached() || mClipManager.isReachJumpTime() || mClipManager.isMaxClipNumsReached()) {
            if (mClipManager.isReachJumpTime()) {
                float minTime = (float) mClipManager.getMinClipRecordTime() / 1000.0f;
                ToastUtil.toastShow(getActivity(), R.string.taopai_recorder_video_remain_time_limit, minTime);
            }
            if (mClipManager.isMaxClipNumsReached()) {
                ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_video_clip_number_limit));
            }
            freedomRecordComplete();
            return;
        }

        boolean recordingStarted = modelRecorder.startRecording();
        if (!recordingStarted) {
            Log.e(TAG, "failed to start recording");
            return;
        }
        int currentTime = mClipManager.getDuration();
        mMusicManager.setInPointMillis(currentTime);
        mMusicManager.recordStart();
        modelRecorder.setRecordState("record_cap_start");
    }

    /**
     * Returns when not recording, which lets onPause call it unconditionally. A clip under the
     * minimum is dropped, unless the maximum duration was reached, and the stop is tracked only
     * when the clip is kept. The clip count is then pushed to the modules.
     */
    public void stopRecord() {

        if (!modelRecorder.isRecording()) {
            return;
        }
        mIsLastClipMinTime = mClipManager.isLastClipMinTime();
        mClipManager.onRecordPaused();
        if (mIsLastClipMinTime && !mClipManager.isMaxDurationReached()) {
            deleteLastClip();
        }
        modelRecorder.stopRecording();

        modelRecorder.setRecordState("record_cap_pause");

        if (!mIsLastClipMinTime || mClipManager.isMaxDurationReached()) {
            SocialRecordTracker.TRACKER.onRecordStop(mClipManager, mTaopaiParams);
        }
        if (mMusicManager != null) {
            mMusicManager.recordStop();
        }
        updateState("record_state_list_change", mClipManager.getClipCount());
        modelRecorder.setRecordListChange();
    }

    /**
     * Returns when the fragment is detached. The viewfinder and preview sizes plus a container
     * height go to the content-area binding, and gravity decides how the preview fills that area.
     */
    public void onVideoSizeChanged() {
        if (getActivity() == null) {
            return;
        }
        int videoWidth = modelRecorder.getPreviewDisplayWidth();
        int videoHeight = modelRecorder.getPreviewDisplayHeight();
        int viewfinderWidth = modelRecorder.getViewfinderWidth();
        int viewfinderHeight = modelRecorder.getViewfinderHeight();
        int containerHeight;
        // An exact float match on the screen width/height ratio selects its own per-mode table and
        // returns early. In this branch gravity is set before the content area, and the default
        // mode leaves gravity unchanged.
        if ((float) ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) / ScreenUtils.getScreenHeight(getActivity().getApplicationContext()) == 0.88709676f) {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1:
                    containerHeight = 0;
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                case 2:
                    containerHeight = mRatioPadding[1];
                    // Tall viewfinders fill the area and the rest are centered; for example
                    // 1080×1920 gives 1.78 > 1.5 (FILL), while 1080×1440 gives 1.33 (CENTER).
                    if ((float) viewfinderHeight / viewfinderWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    break;
                case 4:
                    containerHeight = mRatioPadding[2];
                    if ((float) viewfinderHeight / viewfinderWidth > 1.5f) {
                        bindingCameraArea.setGravity(Gravity.FILL);
                    } else {
                        bindingCameraArea.setGravity(Gravity.CENTER);
                    }
                    break;
                case 8:
                    containerHeight = 0;
                    bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
                    break;
                default:
                    containerHeight = 0;
                    break;
            }
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, videoWidth, videoHeight, containerHeight);

            return;
        }
        // In landscape, no padding is used and the preview fills vertically.
        if (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) > ScreenUtils.getScreenHeight(getActivity().getApplicationContext())) {
            containerHeight = 0;
            bindingCameraArea.setGravity(Gravity.FILL_VERTICAL);
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, videoWidth, videoHeight, containerHeight);
        } else {
            switch (modelRecorder.getVideoAspectRatioMode()) {
                case 1:
                    containerHeight = mRatioPadding[3];
                    break;
                case 2:
                    containerHeight = mRatioPadding[1];

                    break;
                case 4:
                    containerHeight = mRatioPadding[2];

                    break;
                case 8:
                    containerHeight = mRatioPadding[0];

                    break;
                default:
                    containerHeight = 0;
                    break;
            }
            bindingCameraArea.setContentArea(viewfinderWidth, viewfinderHeight, videoWidth, videoHeight, containerHeight);
            // A curtain-plugin gravity other than -1 overrides the aspect-based choice.
            if (-1 != curtainPlugin.getCustomGravity()) {
                bindingCameraArea.setGravity(curtainPlugin.getCustomGravity());
            } else {
                if ((float) viewfinderHeight / viewfinderWidth > 1.5f) {
                    bindingCameraArea.setGravity(Gravity.FILL);
                } else {
                    bindingCameraArea.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * 停止录制时，删除最后一个视频片段
     */
    private void deleteLastClip() {
        mClipManager.removeLastClip();
    }

    /**
     * Shows progress before the busy check, so the indicator stays up across the retries.
     */
    private void freedomRecordComplete() {
        showProgress();
        tryFreedomRecordComplete();
    }

    /**
     * Polls every 200 ms through the handler until the recorder is idle, then runs the completion.
     */
    private void tryFreedomRecordComplete() {
        boolean busy = modelRecorder.isRecorderBusy();
        if (busy) {
            Message message = new Message();
            message.what = TRYRECORDCOMPLETE;
            handler.sendMessageDelayed(message, 200); // 等待200ms
        } else {
            onFreedomRecordComplete();
        }
    }

    /**
     * Builds a join into "temp_merge" in the output directory. Custom modules may fill the builder
     * first; only when they add nothing are the recorded clips checked and appended. The project's
     * video track list is cleared before the join, and the join result is added back as clips in
     * segment order.
     */
    private void onFreedomRecordComplete() {
        if (!TextUtils.isEmpty(mTaopaiParams.outPutDir)) {
            mVideoDir = mTaopaiParams.outPutDir;
        }
        String outputFile = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
        final Project project = session.getProject();
        final SequenceBuilder builder = MediaTasks.newJoinTask(outputFile);
        mCustomModuleManager.recordComplete(builder);
        if ((builder.getSegments().length) == 0) {
            // Rejects an empty or missing clip list, or a merge already in progress, with monitor
            // code "4" and closes the progress view.
            if ((null != mClipManager && mClipManager.isEmpty()) || mClipManager.getClipList() == null
                    || mClipManager.getClipList().size() == 0
                    || mMergeVideoing) {
                TPAppMonitorUtil.commitVideoImprotFail("", "4", "recordComplete but video info error");
                dismissProgress();
                return;
            }
            // minDuration is in seconds, e.g. 3 becomes 3000 ms, compared with the recorded total
            // in milliseconds.
            if (mClipManager.getDuration() < mTaopaiParams.minDuration * 1000) {
                ToastUtil.toastShow(getActivity(), R.string.taopai_social_recorder_min_duration, mTaopaiParams.minDuration);
                dismissProgress();
                return;
            }
            // Every clip file must pass the helper's check against the output directory; the first
            // invalid one aborts with monitor code "5" and leaves nothing merged.
            for (TPVideoBean videoBean : mClipManager.getClipList()) {
                if (SocialRecordVideoHelper.verifyVideoFileValid(videoBean.videoFile, mVideoDir)) {
                    builder.append(videoBean.videoFile, videoBean.getDurationMicros());
                } else {
                    TPAppMonitorUtil.commitVideoImprotFail("", "5", "record cliplist has empty file");
                    ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_videofile_fail));
                    dismissProgress();
                    mMergeVideoing = false;
                    return;
                }
            }
            mMergeVideoing = true;
        } else {
            mMergeVideoing = true;
        }
        ProjectCompat.clearVideoTrackList(project);
        if (!mMergeVideoing) {
            return;
        }
        // The join runs on an IO thread and its result is handled on the main thread. The path and
        // a cloned clip list are always broadcast to the modules, but clips are added to the
        // project and the edit page opens only when the interceptor engine allows it.
        builder.toSingle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            mMergeVideoing = false;
            dismissProgress();
            Map<String, Object> state = new ArrayMap<>();
            state.put("path", s);
            state.put("clip", mClipManager.getCloneClipList());
            updateState("record_state_video_complate", state);
            if (CIntercepterEngine.instance().checkVideoComplate()) {
                int clipIndex = 0;
                for (MediaSegment segment : builder.getSegments()) {
                    // Segment times are in microseconds, so each clip's duration is outPoint −
                    // inPoint, e.g. 0 to 2500000 gives a 2.5 s clip at the next index.
                    final long durationMicros = (segment.outPoint - segment.inPoint);
                    ProjectCompat.addClip(project, clipIndex, segment.path, durationMicros);
                    clipIndex+=1;
                }
                onMediaJoinComplete(s);
            }
        }, error -> onMediaJoinError(error));
    }


    @Deprecated
    private void updateState(String state, Object data) {
        if (mCustomModuleManager != null) {
            mCustomModuleManager.updateState(state, data);
        }

    }

    /**
     * Passed to the component as its record-action callback; every action it receives is ignored.
     */
    public RecordActionCallback recordActionCallback = new RecordActionCallback() {
        @Override
        public void onAction(String command, Object arg) {
        }
    };

    /**
     * Clearing the merge flag allows the user to trigger completion again after a failed join.
     */
    private void onMediaJoinError(Throwable error) {
        SocialRecordTracker.TRACKER.onMediaJoinError(error);
        dismissProgress();
        mMergeVideoing = false;
    }

    private void onMediaJoinComplete(String result) {
        openEditActivity(result);
    }

    /**
     * Returns the component or the params for those exact classes and null for any other type; the
     * key is ignored.
     */
    @Override
    public <T> T locate(Void key, Class<T> type) {
        if (RecorderComponent4.class == type) {
            return type.cast(component);
        } else if (TaopaiParams.class == type) {
            return type.cast(mTaopaiParams);
        }
        return null;
    }

    /**
     * Commits the model to the project and builds a bundle with session data, paster id, speed
     * level, params and the output path. Unless the OrangeUtil downgrade flag is set, the
     * controller's "videoEdit" route is tried first; if the flag is set or that route returns
     * false, the post-recording URL from the params is opened.
     */
    protected void openEditActivity(String result) {
        Log.e("SocialRecordVideoFragment", "openEditActivity");
        final Project project = session.getProject();

        InfoCollect.getInstance().initVideoInfo(project, result);
        modelRecorder.commitToProject(project);

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        bundle.putString("PASTER_ID", modelCompat.getPasterId());

        bundle.putInt("SPEED_LEVEL", modelRecorder.getVideoSpeedLevel());

        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putString("record_output_path", result);

        boolean degradation = OrangeUtil.getUpdateArchRoundOneDowngrade();
        boolean ret = !degradation;
        if (!degradation) {
            ret = TPControllerInstance.getInstance(getActivity()).next(bundle, "videoEdit");
        }
        if (degradation || !ret) {
            TPControllerInstance.getInstance(getActivity()).nextTo(mTaopaiParams.getPostRecordingPageUrl(), bundle);
        }
    }

    /**
     * 下载背景音乐
     */
    private void downLoadMp3File() {
        Single single = modelRecorder.loadMusic();
        if (single != null) {
            showProgress(R.string.taopai_recorder_loading_music);
            single.subscribe((BiConsumer<File, Throwable>) (file, throwable) -> dismissProgress());
        }
    }

    /**
     * Tracks that recording is done and then runs the same completion path used when limits are
     * reached.
     */
    private void recorderComplete() {
        SocialRecordTracker.recordDone(mTaopaiParams);
        freedomRecordComplete();
    }

    /**
     * Lets modelCompat trigger the fragment's toggle and completion actions without holding a
     * reference to the fragment.
     */
    private RecorderModelCompat.RecorderModelOperation recorderModelOperation = new RecorderModelCompat.RecorderModelOperation() {
        @Override
        public void ontoggleRecorder() {
            toggleRecorder();
        }

        @Override
        public void onrecorderComplete() {
            recorderComplete();
        }
    };
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int fieldId) {
            // 18: video output size property id
            if (fieldId == 18) {
                onVideoSizeChanged();
            }
        }
    };


    /**
     * Reacts to the curtain plugin's response by copying its custom ratio into mRatioPadding, but
     * only when a value differs. A three-element ratio counts as having 0 in the fourth slot, so
     * [100,200,300] matches [100,200,300,0] and causes no update.
     */
    IObserver mObserver = new IObserver() {
        @Override
        public void onCommandResponse(String action, Object bundle) {
            if (action.equals("plugin_curatain")) {
                if (null != curtainPlugin.getCustomRatio() &&
                        (mRatioPadding[0] != curtainPlugin.getCustomRatio()[0]
                        || mRatioPadding[1] != curtainPlugin.getCustomRatio()[1]
                        || mRatioPadding[2] != curtainPlugin.getCustomRatio()[2]
                        || mRatioPadding[3] != (curtainPlugin.getCustomRatio().length == 3 ? 0 : curtainPlugin.getCustomRatio()[3]))) {
                    mRatioPadding[0] = curtainPlugin.getCustomRatio()[0];
                    mRatioPadding[1] = curtainPlugin.getCustomRatio()[1];
                    mRatioPadding[2] = curtainPlugin.getCustomRatio()[2];
                    if (curtainPlugin.getCustomRatio().length == 3) {
                        mRatioPadding[3] = 0;
                    } else {
                        mRatioPadding[3] = curtainPlugin.getCustomRatio()[3];
                    }
                    modelRecorder.setRatioPadding(mRatioPadding);
                    // A relayout happens only once the camera is configured or previewing; before
                    // that the preview size is unknown, and onConfigure will run the layout with
                    // the new padding anyway.
                    if (null != modelRecorder.getCameraState() && (modelRecorder.getCameraState().equals("camera_state_configure") || modelRecorder.getCameraState().equals("camera_state_previewStart"))) {
                        onVideoSizeChanged();
                    }
                }
            }

        }

        @Override
        public void onPlayStateChanged(String state, Object bundle) {

        }

        @Override
        public void onEditorDataChanged(String state) {
            if (mTaopaiParams.highResPhoto) {
                if ("state_data_recordModeChange".equals(state)) {
                }
            }
        }
    };

}
