/*
 * Gathers tracking data for an editing session. A debounced RxJava pipeline turns each
 * TrackerModel pushed into publishSubject into a report with performance, render and
 * face-detection figures, sends it as JSON to the Tracker and, when debug statistics are on,
 * broadcasts it locally. The usability calls (commit, functionStart, functionEnd) build Usability
 * records and hand them to commitInternal. functionStart stores an elapsedRealtime start per
 * action in mStartTimeMap, which functionEnd reads to compute the duration. The two collector
 * flags decide whether face and compositor data are measured or replaced by empty info, and helper
 * methods derive media and source type from the usage hint and the composition document.
 */
package com.taobao.taopai.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.tracker.Batteries;
import com.taobao.taopai.business.bean.tracker.Cpu;
import com.taobao.taopai.business.bean.tracker.Memory;
import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.Render;
import com.taobao.taopai.business.bean.tracker.SubRender;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.bean.tracker.Usability;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.FaceDetectCollector;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.tracking.ExceptionSupport;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DefaultTixelMission extends TixelMission {
	public static final String TAG = "TixelMission";
    private static final String TIXEL = "Tixel";
    /**
     * Property key under which the JSON report is sent with the Tixel page name.
     */
    private static final String KEY_COMMIT_DATA = "data";

    /**
     * Values returned by getSourceType: record when the first track has no original path, import
     * otherwise.
     */
    static final String SOURCE_IMPORT = "import";
    static final String SOURCE_RECORD = "record";

    /**
     * Status strings written to Usability.status: start by functionStart, and succeed or failed by
     * functionEnd depending on its succeed flag.
     */
    private static final String STATUS_FAILED = "failed";
    private static final String STATUS_SUCCEED = "succeed";
    private static final String STATUS_START = "start";

    /**
     * Intent action for the local broadcast that carries each report as EXTRA_TEXT while
     * mDebugStatistics is set.
     */
    private static final String ACTION_DEBUG_STATISTICS = "com.taobao.taopai.ACTION_DEBUG_STATISTICS";

    /**
     * Input of the report pipeline built in the constructor; only the last model of each burst
     * survives the 3-second debounce.
     */
    private final PublishSubject<TrackerModel> publishSubject;
    private final Handler mainHandler;

    private DefaultSessionClient mSessionClient;
    private PerformanceCapturer mPerformanceCapturer;
    /**
     * Starts as the app's debuggable flag and can be overridden by setDebugStatistics; it gates
     * sendMessageToDebugView.
     */
    private boolean mDebugStatistics;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * 设备性能等级
     */
    private final int mDeviceLevel;

    /**
     * 控制是否需要采集face信息
     * <p>
     * true : 需要采集
     * false : 不需要采集
     */
    private boolean mNeedFaceCollector = false;

    /**
     * 控制是否需要采集compositor信息
     * <p>
     * true : 需要采集
     * false : 不需要采集
     */
    private boolean mNeedCompositorCollector = false;

    private final Tracker tracker;

    /**
     * Start time in elapsedRealtime milliseconds per action name. functionStart overwrites an
     * existing entry, and functionEnd reads it without removing it, so a repeated functionEnd
     * measures from the same start.
     */
    private Map<String, Long> mStartTimeMap = new HashMap<>();

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the application flags.
     */
    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
    }

    /**
     * Only "export" and "import" count as important; null and any other action give false.
     */
    private static boolean isActionImportant(String action) {
        if (action == null) {
            return false;
        }
        switch (action) {
            case "export":
            case "import":
                return true;
            default:
        }
        return false;
    }

    /**
     * The client must be a DefaultSessionClient because it is cast both here and for the
     * PerformanceCapturer; any other SessionClient throws ClassCastException.
     */
    public DefaultTixelMission(SessionClient client, Tracker tracker) {
        this.tracker = tracker;
        mSessionClient = (DefaultSessionClient) client;
        mPerformanceCapturer = new PerformanceCapturer((DefaultSessionClient) client);

        final Context context = mSessionClient.getContext();
        this.mDebugStatistics = isDebuggable(context);
        this.mBroadcastManager = LocalBroadcastManager.getInstance(context);

        mainHandler = new Handler(Looper.getMainLooper());
        publishSubject = PublishSubject.create();
        // debounce waits until no model arrives for 3 seconds and passes on only the latest one.
        // flatMapSingle then starts the three measurements for it, and zip waits for all three
        // before building the report.
        publishSubject.debounce(3, TimeUnit.SECONDS)
                .flatMapSingle(new Function<TrackerModel, SingleSource<TrackerModel>>() {
                    @Override
                    public SingleSource<TrackerModel> apply(final TrackerModel trackerModel) throws Exception {
                        return Single.zip(
                                createPerformanceObservable(),
                                createFaceObservable(),
                                createCompositorObservable(),
                                new Function3<Performance, FaceDetectCollector.FaceCollectorInfo,
                                        CompositorCollector.CompositorInfo, TrackerModel>() {
                                    @Override
                                    public TrackerModel apply(Performance performance,
                                            FaceDetectCollector.FaceCollectorInfo faceInfo,
                                            CompositorCollector.CompositorInfo compositorInfo) throws Exception {
                                        // Compositor total and per-step times share the compositor
                                        // frame count, while face detection uses its own count and
                                        // time. usability is cleared, so this report carries only
                                        // performance and render data.
                                        trackerModel.performance = performance;
                                        Render render = new Render();
                                        render.process = new SubRender(compositorInfo.frameCount, compositorInfo.totalTime);
                                        render.beauty = new SubRender(compositorInfo.frameCount, compositorInfo.stepFaceAndSticker);
                                        render.filter = new SubRender(compositorInfo.frameCount, compositorInfo.stepFilter);
                                        render.faceDetection = new SubRender(faceInfo.count, faceInfo.time);
                                        trackerModel.render = render;
                                        trackerModel.usability = null;
                                        return trackerModel;
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<TrackerModel>() {
                               @Override
                               public void accept(TrackerModel trackerModel) throws Exception {
                                   // Each finished report is serialized with fastjson, logged,
                                   // sent to the tracker under page Tixel with key data, then
                                   // mirrored to the debug view.
                                   String event = JSON.toJSONString(trackerModel);
                                   Log.e(TAG, event);
                                   tracker.sendEvent(TIXEL, KEY_COMMIT_DATA, event);
                                   sendMessageToDebugView(event);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Under RxJava rules an error ends this subscription; here it is
                                // logged instead of reaching the global error handler.
                                Log.fe(TAG, throwable, "");
                            }
                        });
        // Resolved once at construction; any failure in the hardware query leaves the level at 0.
        mDeviceLevel = getDeviceLevel();
    }



    private Single<FaceDetectCollector.FaceCollectorInfo> createFaceObservable() {
        return Single.create(new SingleOnSubscribe<FaceDetectCollector.FaceCollectorInfo>() {
            @Override
            public void subscribe(final SingleEmitter<FaceDetectCollector.FaceCollectorInfo> e) {
                // With face collection off, an empty FaceCollectorInfo is emitted at once so the
                // zip is not held up.
                if (!mNeedFaceCollector) {
                    e.onSuccess(new FaceDetectCollector.FaceCollectorInfo());
                    return;
                }
                FaceDetectCollector faceDetectCollector = mSessionClient.getFaceDetectCollector();
                // The Single completes only when the collector calls back, so the report waits for
                // the face measurement to finish.
                faceDetectCollector.start(faceDetectInfo -> e.onSuccess(faceDetectInfo));
            }
        });
    }

    private Single<CompositorCollector.CompositorInfo> createCompositorObservable() {
        return Single.create(new SingleOnSubscribe<CompositorCollector.CompositorInfo>() {
            @Override
            public void subscribe(final SingleEmitter<CompositorCollector.CompositorInfo> emitter) {
                // Same pattern as createFaceObservable: an empty CompositorInfo when disabled,
                // otherwise the collector's callback completes the Single.
                if (!mNeedCompositorCollector) {
                    emitter.onSuccess(new CompositorCollector.CompositorInfo());
                    return;
                }
                CompositorCollector compositorCollector = mSessionClient.getCompositorCollector();
                compositorCollector.start(compositorInfo -> emitter.onSuccess(compositorInfo));
            }
        });
    }

    private Single<Performance> createPerformanceObservable() {
        return Single.create(new SingleOnSubscribe<Performance>() {
            @Override
            public void subscribe(final SingleEmitter<Performance> emitter) {
                // Completes when PerformanceCapturer's listener fires, at least 150 ms plus a 200
                // ms CPU sample later and on a background thread. The flat capture result is
                // regrouped into Memory, Batteries and Cpu beans.
                mPerformanceCapturer.recordPerformanceInfo(new PerformanceCapturer.OnPerformanceListener() {
                    @Override
                    public void onComplete(PerformanceCapturer.PerformanceInfo info) {
                        Memory memory = new Memory();
                        memory.appUsage = info.memory;
                        memory.increment = info.memoryIncrement;

                        Batteries batteries = new Batteries();
                        batteries.remain = info.batteryRemain;

                        Cpu cpu = new Cpu();
                        cpu.use = info.cpuUsage;

                        Performance performance = new Performance();
                        performance.memory = memory;
                        performance.batteries = batteries;
                        performance.cpu = cpu;
                        emitter.onSuccess(performance);
                    }
                });
            }
        });
    }

    /**
     * Any Throwable from the hardware evaluator, including linkage errors, maps to level 0.
     */
    private static int getDeviceLevel() {
        try {
            return DefaultTixelMission.getDeviceLevelHA();
        } catch (Throwable e) {
            return 0;
        }
    }

    private static int getDeviceLevelHA() throws Throwable {
        return AliHAHardware.getInstance().getOutlineInfo().deviceLevel;
    }

    private synchronized void commitInternal(@NonNull Usability usability) {
    }

    @NonNull
    private String getMediaType(@NonNull Document compositionDocument) {
        // The usage hint wins. Only when it is UNSPECIFIED does the document decide, and that case
        // is also logged and reported to the tracker.
        String mediaType = getMediaTypeBySessionUsage();
        if (null != mediaType) {
            return mediaType;
        }

        Log.w(TAG, "unspecified usage hint");
        tracker.sendMessage("UNSPECIFIED_SESSION_USAGE");

        // Any video track makes the media "video"; otherwise it is taken as "image".
        return null != ProjectCompat.findFirstVideoTrack(compositionDocument) ? "video" : "image";
    }

    /**
     * @return null - unspecified usage hint
     * or unknown - unspecified new usage hint
     */
    @Nullable
    private String getMediaTypeBySessionUsage() {
        // Switching on a null enum throws NullPointerException, so getUsageHint must return a
        // value; constants not listed here fall through to "unknown".
        SessionUsage sessionUsage = mSessionClient.getUsageHint();
        switch (sessionUsage) {
            case UNSPECIFIED:
                return null;
            case IMAGE_CAPTURE:
            case IMAGE_EDIT:
            case IMAGE_PREVIEW:
                return "image";
            case VIDEO_IMPORT:
            case VIDEO_CAPTURE:
            case VIDEO_EDIT:
            case VIDEO_PREVIEW:
            case VIDEO_EXPORT:
                return "video";
        }
        return "unknown";
    }

    @Nullable
    private String getSourceType(@NonNull Document compositionDocument) {
        // A video track with an empty original path gives record, and one with a path gives
        // import. With no video track, an image track without an original path gives record, a
        // RECORE sub-mission gives null, and anything else gives import.
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(compositionDocument);
        if (null != videoTrack) {
            if (TextUtils.isEmpty(videoTrack.getOriginalPath())) {
                return SOURCE_RECORD;
            }
        } else {
            ImageTrack image = ProjectCompat.findByType(compositionDocument.getDocumentElement(), ImageTrack.class);
            if (null != image && TextUtils.isEmpty(image.getOriginalPath())) {
                return SOURCE_RECORD;
            }
            if (SubMission.RECORE == mSessionClient.getSubMission()) {
                return null;
            }
        }
        return SOURCE_IMPORT;
    }

    private void sendMessageToDebugView(String message) {
        // Broadcasts stay inside the app through LocalBroadcastManager and are sent only while
        // debug statistics are enabled.
        if (mDebugStatistics) {
            Intent intent = new Intent(ACTION_DEBUG_STATISTICS);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            mBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void commit(String action, String time) {
        // time is passed through as given; the one-argument overload passes null.
        Usability usability = new Usability();
        usability.action = action;
        usability.time = time;
        commitInternal(usability);
    }

    @Override
    public void functionStart(String action) {
        // The start is recorded before committing so functionEnd measures from this call.
        mStartTimeMap.put(action, SystemClock.elapsedRealtime());
        Usability usability = new Usability();
        usability.action = action;
        usability.status = STATUS_START;
        commitInternal(usability);
    }

    @Override
    public void commit(String action) {
        commit(action, null);
    }

    @Override
    public void functionEnd(String action) {
        functionEnd(action, true, null);
    }

    @Override
    public void functionEnd(String action, Map<String, Object> result) {
        functionEnd(action, true, null, result);
    }

    @Override
    public void functionEnd(String action, boolean succeed, Throwable throwable) {
        functionEnd(action, succeed, throwable, null);
    }

    @Override
    public void functionEnd(String action, boolean succeed, Throwable throwable, Map<String, Object> usabilityMap) {
        Long startTime = mStartTimeMap.get(action);
        // Without a matching functionStart the start counts as 0, so the reported time is the
        // whole elapsedRealtime since boot.
        if (startTime == null) {
            startTime = 0L;
        }
        long elapsedTime = SystemClock.elapsedRealtime() - startTime;

        Usability usability = new Usability();
        usability.action = action;
        usability.status = succeed ? STATUS_SUCCEED : STATUS_FAILED;
        // Milliseconds become seconds as a float string; for example, start 10000 and end 12500
        // give 2500 ms and "2.5".
        usability.time = String.valueOf(elapsedTime * 1.0f / 1000);

        // Error fields are filled only when a throwable is given; a failure without one carries
        // only the failed status.
        if (null != throwable) {
            usability.errorCode = ExceptionSupport.toUnifiedErrorCode(throwable);
            usability.sErrorCode = ExceptionSupport.getPlatformErrorCode(throwable);
            usability.errorDesc = ExceptionSupport.getMessage(throwable);
        }

        if (usabilityMap != null) {
            // Caller entries are merged into the result map and replace keys already present.
            usability.result.putAll(usabilityMap);
        }
        commitInternal(usability);
    }

    @Override
    public void setNeedFaceCollector(boolean needFaceCollector) {
        // Read at each pipeline run, so a change applies to the next report.
        mNeedFaceCollector = needFaceCollector;
    }

    @Override
    public void setNeedCompositorCollector(boolean needCompositorCollector) {
        mNeedCompositorCollector = needCompositorCollector;
    }

    @Override
    public void setDebugStatistics(boolean debugStatistics) {
        mDebugStatistics = debugStatistics;
    }
}
