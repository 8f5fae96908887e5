/*
 * Java singleton facade for AR indoor navigation, serving callers that pass JSON strings. init
 * builds the managers held by a shared NavigationDelegate, registers callbacks with
 * CallbackDispatcher and posts a device-info token request; its outcome is dispatched as the named
 * JSON event "initResult". Later calls parse JSON into beans and forward them to the delegate, its
 * NavigationEngine or RelocManager, and getRemainingDistance replies through a dispatched event.
 * State is shared through the singletons AlgorithmParams, ConfigCache, CallbackDispatcher and the
 * static PoiNameTranslator.translations map. init must come first, because getPoi and
 * updateBuildingAndFloor read ConfigCache.baseConfig, and configAlgorithmParam feeds settings that
 * updateSlamRuntimePoseInfo and getRemainingDistance read.
 */
package com.alibaba.ailabs.arnavigatorsdk;

import navigation.NavigationDelegate;
import navigation.NavigationEngine;
import navigation.NavigationRelocListener;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.renderscript.Matrix4f;
import android.text.TextUtils;
import android.util.Log;

import core.AlgorithmParams;
import core.ConfigCache;
import core.PathSegment;

import com.alibaba.ailabs.arnavigatorsdk.bean.ConfigureBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.GetRemainingLengthRequest;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationRemainingDistanceBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.RoomDescriptionBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.SdkInitResultBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.ServerConfigBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviUnityCallback;
import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.common.SlamRuntimePoseInfo;
import com.alibaba.ailabs.arnavigatorsdk.helpers.OkHttpHelper;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.IRequest;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.RequestImpl;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.request.TokenRequestBean;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.TokenData;
import com.alibaba.ailabs.arnavigatorsdk.path.Point;
import com.alibaba.ailabs.arnavigatorsdk.utils.ArToastUtil;
import com.alibaba.ailabs.arnavigatorsdk.utils.DebugLog;
import com.alibaba.ailabs.arnavigatorsdk.utils.ImageUtils;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.alibaba.ailabs.arnavigatorsdk.utils.Uitilities;
import com.google.ar.sceneform.math.Vector3;

import upload.RelocImageUploader;

import manager.BeaconScanner2;
import manager.CallbackDispatcher;
import manager.DeviceSessionStore;
import manager.InitRequestCallback;
import manager.LocationCache;
import manager.PoiNameTranslator;
import manager.RelocCallback;
import manager.RelocManager;
import manager.SdkInitManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One process-wide object, obtained through getInstance, whose fields persist across repeated init
 * and destroy calls.
 */
public class ArNavigationSession implements IArNavigationSession {

    private static final String TAG = "ArNavigatorSession";

    /**
     * Created lazily by getInstance and never reset, so destroy keeps this same object for the
     * next init.
     */
    private static ArNavigationSession instance = null;

    /**
     * Null until init runs, which is why isSdkInitSuccess checks it before reading initSuccess.
     */
    private SdkInitManager2 mArInitManager;
    /**
     * Holds the engine, translators, reloc manager, location cache and navigation flags, which
     * init replaces on each call; its monitor also guards navigationTarget and navigationRunning.
     */
    private final NavigationDelegate mArNavigationDelegate = new NavigationDelegate();

    /**
     * Set by init and read later by the init listener and by destroy; destroy skips the beacon
     * teardown while it is null.
     */
    private Context mContext;
    /**
     * Cache for the reflected Unity activity; it stays null until a lookup succeeds, so a failed
     * lookup is retried on the next call.
     */
    private Activity unityActivity;

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each building one.
     */
    public static IArNavigationSession getInstance() {
        if (instance == null) {
            synchronized (ArNavigationSession.class) {
                if (instance == null) {
                    instance = new ArNavigationSession();
                }
            }
        }
        return instance;
    }

    /**
     * Shared guard after every JSON parse and after the POI-name search; a null aborts the call
     * with an unchecked exception instead of passing null on to the delegate.
     */
    private void checkNotNull(Object object) {
        if (object == null) {
            throw new RuntimeException("value is null, convert from json failed");
        }
    }

    /**
     * Native-app entry point: registers only an init callback and requests the AR_CORE feature by
     * default.
     */
    @Override
    public void init(Context context, String appConfigJson, IArNaviInitCallback initCallback) {
        List<Constants.Features> featuresReqeusted = new ArrayList<>();
        featuresReqeusted.add(Constants.Features.AR_CORE);
        this.init(context, appConfigJson, initCallback, null, null, featuresReqeusted);
    }

    /**
     * Full initialization, shared by both public init overloads. It requires a context and at
     * least one non-null callback, or it throws before any state changes.
     */
    public void init(Context context, String appConfigJson, IArNaviInitCallback arNaviInitCallback, IArNaviCallback arNaviCallback, IArNaviUnityCallback arNaviUnityCallback, List<Constants.Features> featuresRequested) {
        Log.d(TAG, "called init with context and callback");
        // For example, a null context, or all three callbacks null, fails here; any single
        // non-null callback is enough to pass.
        boolean illegalParams = (context == null) || (arNaviInitCallback == null && arNaviCallback == null && arNaviUnityCallback == null);
        if (illegalParams) {
            throw new RuntimeException("init param should not be null");
        }
        // appConfigJson must parse into a ServerConfigBean, since its values configure the HTTP
        // constants used for the token request below.
        ServerConfigBean serverConfigBean = JsonUtils.fromJson(appConfigJson, ServerConfigBean.class);
        checkNotNull(serverConfigBean);
        this.mContext = context;

        ArToastUtil.init(context);
        mArNavigationDelegate.context = context;

        // The device session store is prepared early because updateSlamRuntimePoseInfo later reads
        // its session id for each upload.
        DeviceSessionStore.getInstance(context).init(context);

        //初始化必备管理类
        mArNavigationDelegate.engine = new NavigationEngine();
        mArNavigationDelegate.poiNameTranslator = new PoiNameTranslator();
        // Every init builds fresh managers, so engine state, loaded POI scenes and reloc counters
        // from an earlier session are dropped here.
        mArNavigationDelegate.relocManager = new RelocManager(mArNavigationDelegate.context);
        mArNavigationDelegate.locationCache = new LocationCache();

        //设定AlgorithmParams的context变量
        AlgorithmParams.getInstance().context = context;

        //添加回调
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.instance;
        // Only one init callback is kept and each init replaces it; the list callbacks below are
        // checked with contains, so adding the same object twice registers it once.
        callbackDispatcher.initCallback = arNaviInitCallback;
        if (arNaviCallback != null && !callbackDispatcher.naviCallbacks.contains(arNaviCallback)) {
            callbackDispatcher.naviCallbacks.add(arNaviCallback);
        }
        if (arNaviUnityCallback != null && !callbackDispatcher.unityCallbacks.contains(arNaviUnityCallback)) {
            callbackDispatcher.unityCallbacks.add(arNaviUnityCallback);
        }

        mArInitManager = new SdkInitManager2();
        // Runs when the token request completes. Only on success does it create the image uploader
        // and, if the server reloc config enables beacons, start the beacon scan; the initResult
        // event is dispatched on both success and failure.
        SdkInitManager2.SdkInitListener sdkInitListener = new SdkInitManager2.SdkInitListener() {
            @Override
            public void onResult(boolean success, int errorCode, String message) {
                if (success) {
                    //初始化图片上传类
                    RelocImageUploader.getInstance(mContext);
                    // The algorithm config lives in ConfigCache, which the token response fills
                    // before this listener is told of success; both null checks let a response
                    // without reloc settings skip the beacon scan.
                    TokenData.ServerAlgorithmConfig algorithmConfig = ConfigCache.instance.algorithmConfig;
                    if (algorithmConfig != null && algorithmConfig.getReloc() != null) {
                        if (algorithmConfig.getReloc().isUse_beacon()) {
                            BeaconScanner2.getInstance(mContext).start();
                        }

                    }
                }

                SdkInitResultBean sdkInitResultBean = new SdkInitResultBean(success, errorCode, message);
                CallbackDispatcher.instance.dispatch("initResult", JsonUtils.toJson(sdkInitResultBean));
            }
        };

        // This must run before TOKEN_URL, APP_ID and APP_KEY are read below, because it copies
        // them from the parsed server config.
        Constants.HttpConstants.configHttpConstants(serverConfigBean);
        IRequest token_url = new RequestImpl(Constants.HttpConstants.TOKEN_URL);

        token_url.setHeader("X-AR-APP-ID", Constants.HttpConstants.APP_ID);
        token_url.setHeader("Content-Type", "application/json");

        // The body carries the app credentials, the device description built from android.os.Build
        // and the requested features, serialized as one JSON object.
        TokenRequestBean tokenRequestBean = new TokenRequestBean();
        tokenRequestBean.setAppId(Constants.HttpConstants.APP_ID);
        tokenRequestBean.setAppKey(Constants.HttpConstants.APP_KEY);

        TokenRequestBean.DeviceInfoBean deviceInfoBean = new TokenRequestBean.DeviceInfoBean();
        deviceInfoBean.setModel(Build.MODEL);
        deviceInfoBean.setId(Build.ID);
        deviceInfoBean.setManufacturer(Build.MANUFACTURER);
        deviceInfoBean.setBrand(Build.BRAND);
        deviceInfoBean.setSdkVer(Integer.toString(Build.VERSION.SDK_INT));
        deviceInfoBean.setIncrementalVer(Build.VERSION.INCREMENTAL);
        deviceInfoBean.setType(Build.TYPE);
        deviceInfoBean.setBoard(Build.BOARD);
        deviceInfoBean.setDisplay(Build.DISPLAY);
        deviceInfoBean.setDevice(Build.DEVICE);
        deviceInfoBean.setHardware(Build.HARDWARE);
        deviceInfoBean.setProduct(Build.PRODUCT);
        deviceInfoBean.setVersionCode(Build.VERSION.RELEASE);
        deviceInfoBean.setHost(Build.HOST);
        deviceInfoBean.setRadio(Build.getRadioVersion());
        deviceInfoBean.setAbi(Build.SUPPORTED_ABIS);

        tokenRequestBean.setDeviceInfo(deviceInfoBean);
        tokenRequestBean.setFeaturesReqeusted(featuresRequested);
        token_url.setBody(JsonUtils.toJson(tokenRequestBean));

        // The callback is handed both the init manager and the listener, so the token response
        // reaches SdkInitManager2 and ends in the listener's onResult.
        InitRequestCallback initRequestCallback = new InitRequestCallback(mArInitManager, sdkInitListener);

        // init returns without waiting for the result; callers learn the outcome through the
        // dispatched initResult event, not from this method.
        OkHttpHelper.getInstance().post(token_url, initRequestCallback);
    }

    /**
     * Unity entry point: the context comes from the reflected UnityPlayer activity and the feature
     * list is empty, unlike the AR_CORE default of the native overload.
     */
    @Override
    public void init(String appConfigJson, IArNaviUnityCallback arNaviUnityCallback) {
        Log.d(TAG, "called init without context, get it from unity context");
        List<Constants.Features> featuresReqeusted = new ArrayList<>();
        // If the reflection fails, getUnityActivity returns null and the full init throws its
        // null-parameter exception.
        this.init(getUnityActivity(), appConfigJson, null, null, arNaviUnityCallback, featuresReqeusted);
    }

    /**
     * Adds a listener after init without replacing existing ones; null and duplicate registrations
     * are ignored.
     */
    @Override
    public void addArNaviCallback(IArNaviCallback iArNaviCallback) {
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.instance;
        if (iArNaviCallback != null && !callbackDispatcher.naviCallbacks.contains(iArNaviCallback)) {
            callbackDispatcher.naviCallbacks.add(iArNaviCallback);
        }
    }

    @Override
    public void addArNaviUnityCallback(IArNaviUnityCallback iArNaviUnityCallback) {
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.instance;
        if (iArNaviUnityCallback != null && !callbackDispatcher.unityCallbacks.contains(iArNaviUnityCallback)) {
            callbackDispatcher.unityCallbacks.add(iArNaviUnityCallback);
        }

    }

    /**
     * False before init has run and until SdkInitManager2 records success from the token response.
     */
    public boolean isSdkInitSuccess() {
        return mArInitManager != null && mArInitManager.initSuccess;
    }

    /**
     * Uses the first configured floor when the cached base config lists any. After
     * updateBuildingAndFloor(b, 3) the list is {3}, so this call becomes getPoi(buildingId, 3); an
     * empty floor array falls back to the whole building.
     */
    @Override
    public void getPoi(String buildingId) {
        Log.d(TAG, "called getPoi buildingId:" + buildingId);
        //有楼层配置时取第一个楼层,否则获取整栋building的POI
        int[] floor = ConfigCache.instance.baseConfig.getBuilding().getFloor();
        if (floor.length > 0) {
            mArNavigationDelegate.getPoi(buildingId, floor[0]);
        } else {
            mArNavigationDelegate.getAllPoiInBuilding(buildingId);
        }
    }

    @Override
    public void getPoi(String buildingId, int floor) {
        Log.d(TAG, "called getPoi buildingId:" + buildingId + ", floor:" + floor);
        mArNavigationDelegate.getPoi(buildingId, floor);

    }

    @Override
    public void getAllPoiInBuilding(String buildingId) {
        Log.d(TAG, "called getAllPoiInBuilding buildingId:" + buildingId);
        mArNavigationDelegate.getAllPoiInBuilding(buildingId);
    }

    /**
     * Edits the cached base config in place, so later getPoi(buildingId) calls and anything else
     * reading ConfigCache see the new building and a single-floor list.
     */
    @Override
    public void updateBuildingAndFloor(String buildingId, int floor) {
        Log.d(TAG, "called updateBuildingAndFloor:buildingId:" + buildingId + ";floor:" + floor);
        TokenData.ServerBaseConfig serverBaseConfig = ConfigCache.instance.baseConfig;
        if (serverBaseConfig != null) {
            TokenData.ServerBaseConfig.ServerBaseConfigBuilding building = serverBaseConfig.getBuilding();
            if (building != null) {
                building.setBuildingId(buildingId);
                building.setFloor(new int[]{floor});
                return;
            }
        }
        // Reached only when the base config or its building is still missing, which is the state
        // before init has succeeded; nothing is changed then.
        Log.e(TAG, "updateBuildingAndFloor must be called after init success");
    }

    /**
     * Computes the distance left along the current path from a camera-space position and reports
     * it as a getRemainingDistanceResult event; empty or too-short paths log an error and dispatch
     * nothing.
     */
    @Override
    public void getRemainingDistance(String getRemainingLengthRequestJson) {
        Log.d(TAG, "called getRemainingDistance:" + getRemainingLengthRequestJson);
        GetRemainingLengthRequest getRemainingLengthRequest = JsonUtils.fromJson(getRemainingLengthRequestJson, GetRemainingLengthRequest.class);
        checkNotNull(getRemainingLengthRequest);
        NavigationEngine engine = mArNavigationDelegate.engine;
        float[] position = getRemainingLengthRequest.getPosition();
        Map<String, List<Point>> originalPathInCameraSpace = engine.originalPathInCameraSpace;
        if (originalPathInCameraSpace == null || originalPathInCameraSpace.isEmpty()) {
            DebugLog.e("ArNavigatorManager", "ERROR: mOriginalPathInCameraSpace is empty!");
            return;
        }
        // At least two points are needed to form one segment, so a one-point path is treated as
        // empty.
        List<Point> pathPoints = engine.currentPath.points;
        if (pathPoints == null || pathPoints.size() < 2) {
            DebugLog.e("ArNavigatorManager", "ERROR: currentPath is empty!");
            return;
        }

        //找出离当前位置最近的路径段
        float minDistance = Float.POSITIVE_INFINITY;
        PathSegment nearestSegment = null;
        int index = 0;
        // Each pass builds one segment; the pre-increment inside get both picks the segment's end
        // point and advances the loop, so points {A,B,C} yield the segments A-B then B-C.
        while (index < pathPoints.size() - 1) {
            PathSegment segment = new PathSegment(pathPoints.get(index), pathPoints.get(++index));
            float distance = engine.distance(position, engine.closestPointOnSegment(position, segment));
            if (minDistance > distance) {
                nearestSegment = segment;
                minDistance = distance;
            }
        }

        // Distance from the projection onto the nearest segment to that segment's end. For
        // example, on segment (0,0,0)-(0,0,4) with the position projecting to (0,0,1), this is 3.
        float distanceToInflexion = engine.distance(engine.closestPointOnSegment(position, nearestSegment), nearestSegment.end.toArray());
        DebugLog.d("ArNavigatorManager", "curSegment remaining distance:" + distanceToInflexion);
        int nextIndex;
        // indexOf returns the first equal point, so on a path that passes through the same point
        // twice the walk continues from its first occurrence.
        if (pathPoints.contains(nearestSegment.end)) {
            nextIndex = pathPoints.indexOf(nearestSegment.end);
        } else {
            nextIndex = 0;
        }
        //已经很接近段终点时,下一个点取再后面的一个
        Point nextPoint = nearestSegment.end;
        // The test uses only x and z, with y set to zero, so height is ignored. When c() of that
        // horizontal offset is below 0.5, the reported next point moves one step further, while
        // nextIndex and the distance sums below stay unchanged.
        if (new Vector3(position[0] - nextPoint.x, 0.0F, position[2] - nextPoint.z).c() < 0.5F) {
            if (nextIndex + 1 < pathPoints.size()) {
                nextPoint = pathPoints.get(nextIndex + 1);
            }
        }

        //累加剩余总距离,以及到下一个非途经点的距离
        String nextPointType = Constants.PointType.END_POINT.name();
        // Starts from the partial distance on the current segment; every later full segment is
        // then added to the total.
        float remainingDistance = distanceToInflexion;
        List<Constants.PointType> pointTypes = engine.currentPath.pointTypes;
        // With no type recorded for nextIndex, the reported type stays END_POINT and the total is
        // only the partial segment distance.
        if (nextIndex < pointTypes.size()) {
            // If the segment's end point is not a way point it is already the next inflexion, and
            // distanceToInflexion keeps its value. Otherwise later segments are added to it until
            // a point that is not a way point is reached, whose type is reported.
            boolean inflexionFound = pointTypes.get(nextIndex) != Constants.PointType.WAY_POINT;
            nextPointType = pointTypes.get(nextIndex).name();
            // Example: after a partial 3, segments of length 4 and 5 give a total of 12; if the
            // first end point is a way point and the second is not, distanceToInflexion becomes
            // 3+4=7.
            while (nextIndex < pathPoints.size() - 1) {
                float[] from = pathPoints.get(nextIndex).toArray();
                nextIndex++;
                float stepDistance = engine.distance(from, pathPoints.get(nextIndex).toArray());
                remainingDistance += stepDistance;
                if (!inflexionFound) {
                    distanceToInflexion += stepDistance;
                    Constants.PointType type = pointTypes.get(nextIndex);
                    if (type != Constants.PointType.WAY_POINT) {
                        nextPointType = type.name();
                        inflexionFound = true;
                    }
                }
            }
        }
        DebugLog.d("ArNavigatorManager", "total remaining distance:" + remainingDistance);

        NavigationRemainingDistanceBean remainingDistanceBean = new NavigationRemainingDistanceBean();
        // A zero vector is set first so that the end position is never left unset when the engine
        // has no end point.
        remainingDistanceBean.setEndPosition(new Vector3());
        remainingDistanceBean.setDistanceInflexion(String.valueOf(distanceToInflexion));
        remainingDistanceBean.setRemainDistance(String.valueOf(remainingDistance));
        remainingDistanceBean.setNextPointType(nextPointType);
        remainingDistanceBean.setRoomName(AlgorithmParams.getInstance().roomName);
        remainingDistanceBean.setNextPointPositionInSceneForm(new Vector3(nextPoint.x, nextPoint.y, nextPoint.z));
        remainingDistanceBean.setCurrentCameraPosition(position);
        Point endPoint = engine.endPoint;
        if (endPoint != null) {
            remainingDistanceBean.setEndPosition(new Vector3(endPoint.x, endPoint.y, endPoint.z));
        }
        remainingDistanceBean.setEndPositionSide(engine.endPositionSide);

        //把相机坐标转换到世界坐标
        Matrix4f cameraToWorldMatrix = engine.cameraToWorldMatrix;
        // The camera position goes into indices 12 to 14 of an otherwise zero column-major matrix
        // with 1 at index 15. Multiplying cameraToWorldMatrix by it makes the result's indices 12
        // to 14 equal that matrix applied to (x, y, z, 1).
        Point point = new Point(position[0], position[1], position[2]);
        Matrix4f cameraMatrix = new Matrix4f(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, point.x, point.y, point.z, 1.0F});
        Uitilities.printMatrix4X4f("camera_position4_1", cameraMatrix);
        Matrix4f worldMatrix = new Matrix4f();
        DebugLog.d("ArNavigatorManager", "Use_Mode: " + AlgorithmParams.getInstance().transformMode);
        // The world conversion runs only when transformMode equals 4; in every other mode the
        // reported world position is the camera-space position unchanged.
        if (AlgorithmParams.getInstance().transformMode == 4) {
            worldMatrix.load(cameraToWorldMatrix);
            worldMatrix.multiply(cameraMatrix);
            Uitilities.printMatrix4X4f("camera convert to world poistion:", worldMatrix);
            float[] array = worldMatrix.getArray();
            point = new Point(array[12], array[13], array[14]);
        }
        remainingDistanceBean.setCurrentWorldPosition(new float[]{point.x, point.y, point.z});
        CallbackDispatcher.instance.dispatch("getRemainingDistanceResult", JsonUtils.toJson(remainingDistanceBean));
    }

    @Override
    public void startNavigation(String navigateJson) {
        Log.d(TAG, "called startNavigation:" + navigateJson);
        RoomDescriptionBean roomDescriptionBean = JsonUtils.fromJson(navigateJson, RoomDescriptionBean.class);
        checkNotNull(roomDescriptionBean);
        mArNavigationDelegate.navigateTo(roomDescriptionBean);
    }

    /**
     * Copies the image flip and rotation settings, transformMode and needPositionInPoi from the
     * parsed bean into the shared AlgorithmParams, where updateSlamRuntimePoseInfo and
     * getRemainingDistance read them.
     */
    @Override
    public void configAlgorithmParam(String configureBeanJson) {
        Log.d(TAG, "called configAlgorithmParam:" + configureBeanJson);
        ConfigureBean configureBean = JsonUtils.fromJson(configureBeanJson, ConfigureBean.class);
        checkNotNull(configureBean);
        AlgorithmParams algorithmParams = AlgorithmParams.getInstance();
        configureBean.getIsOfflineTest();
        configureBean.isUse_fusion();
        algorithmParams.imageFlipX = configureBean.isImage_flipX();
        algorithmParams.imageFlipY = configureBean.isImage_flipY();
        configureBean.getBuilding_id();
        algorithmParams.imageRotation = configureBean.getImage_rotation();
        configureBean.isEnableGPS();
        algorithmParams.transformMode = configureBean.getTransformMode();
        configureBean.isPathRuntimeReloc();
        algorithmParams.needPositionInPoi = configureBean.isNeedPositionInPoi();
    }

    /**
     * Returns the delegate's locateSuccess flag as it stands.
     */
    public boolean isLocateSuccess() {
        Log.i(TAG, "doom try get locate result:" + mArNavigationDelegate.locateSuccess);
        return mArNavigationDelegate.locateSuccess;
    }

    /**
     * Returns a fixed literal, not a value read from the build or the server.
     */
    @Override
    public String getSdkVersion() {
        Log.d(TAG, "called getSdkVersion");
        return "ARNavigatorSDK_20221202-173701";
    }

    /**
     * Resets the engine, drops every registered callback and tears down the beacon scanner. The
     * singleton itself and mContext are kept, so init can be called again.
     */
    @Override
    public void destroy() {
        NavigationEngine engine = mArNavigationDelegate.engine;
        if (engine != null) {
            engine.reset();
        }
        // After this, dispatched events reach no listener until init or the add methods register
        // new ones.
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.instance;
        callbackDispatcher.initCallback = null;
        callbackDispatcher.naviCallbacks.clear();
        callbackDispatcher.unityCallbacks.clear();
        // BeaconScanner2.getInstance is called here with the stored context; clearing its static
        // instance afterwards means the next getInstance builds a new scanner.
        if (mContext != null) {
            BeaconScanner2 beaconScanner = BeaconScanner2.getInstance(mContext);
            BluetoothAdapter bluetoothAdapter = beaconScanner.bluetoothAdapter;
            // The scan is stopped only when the LE scanner is available. The receiver is always
            // unregistered and the singleton dropped.
            if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
                beaconScanner.bluetoothAdapter.getBluetoothLeScanner().stopScan(beaconScanner.scanCallback);
            } else {
                Log.e("d", "mBluetoothAdapter is null, maybe not supported or not enabled");
            }
            beaconScanner.context.unregisterReceiver(beaconScanner.bluetoothReceiver);
            BeaconScanner2.instance = null;
        }
    }

    /**
     * logLevel is compared with enum ordinals; any value that matches none of VERBOSE, INFO or
     * DEBUG, including values outside the enum's range, is logged as an error.
     */
    @Override
    public void logInfo(int logLevel, String info) {
        if (logLevel == Constants.LogLevel.VERBOSE.ordinal()) {
            Log.v(TAG, info);
        } else if (logLevel == Constants.LogLevel.INFO.ordinal()) {
            Log.i(TAG, info);
        } else if (logLevel == Constants.LogLevel.DEBUG.ordinal()) {
            Log.d(TAG, info);
        } else {
            Log.e(TAG, info);
        }
    }

    /**
     * Clears the target and the running flag, then resets the engine, all under the delegate's
     * lock, so isNavigationRunning, which takes the same lock, never sees a half-stopped state.
     */
    @Override
    public void stopNavigation() {
        Log.d(TAG, "called stopNavigation");
        synchronized (mArNavigationDelegate) {
            mArNavigationDelegate.navigationTarget = null;
            mArNavigationDelegate.navigationRunning = false;
            NavigationEngine engine = mArNavigationDelegate.engine;
            if (engine != null) {
                engine.reset();
            }
        }
    }

    /**
     * Does not overwrite: if rawPoiName is already mapped this returns false and the old mapping
     * stays, so replacing one needs removePoiNameTranslation first. The map is static and shared,
     * guarded by the PoiNameTranslator class lock.
     */
    @Override
    public boolean setPoiNameTranslation(String rawPoiName, String targetPoiName) {
        synchronized (PoiNameTranslator.class) {
            if (PoiNameTranslator.translations.containsKey(rawPoiName)) {
                return false;
            }
            PoiNameTranslator.translations.put(rawPoiName, targetPoiName);
            return true;
        }
    }

    @Override
    public void removePoiNameTranslation(String poiName) {
        synchronized (PoiNameTranslator.class) {
            PoiNameTranslator.translations.remove(poiName);
        }
    }

    @Override
    public void clearPoiNameTranslation() {
        synchronized (PoiNameTranslator.class) {
            PoiNameTranslator.translations.clear();
        }
    }

    /**
     * Applies one lookup only: with A mapped to B and B mapped to C, A translates to B. A name
     * with no entry comes back unchanged.
     */
    @Override
    public String translatePoiName(String rawPoiName) {
        synchronized (PoiNameTranslator.class) {
            if (PoiNameTranslator.translations.containsKey(rawPoiName)) {
                rawPoiName = PoiNameTranslator.translations.get(rawPoiName);
            }
        }
        return rawPoiName;
    }

    /**
     * Searches the loaded POI scene for a room whose name equals poiName exactly; the raw name is
     * used, because no translation is applied here. If no room matches, checkNotNull throws after
     * the failure is logged.
     */
    @Override
    public void startNavigationByPoiName(String poiName) {
        Log.d(TAG, "called startNavigationByPoiName:" + poiName);
        PoiListData.PoiScene poiScene = mArNavigationDelegate.poiNameTranslator.poiScene;
        RoomDescriptionBean roomDescriptionBean = null;
        if (poiScene != null && !TextUtils.isEmpty(poiName)) {
            // The scene maps three levels deep down to RoomDescriptionBean values, and null inner
            // maps and rooms are skipped.
            HashMap<String, HashMap<String, HashMap<String, RoomDescriptionBean>>> semantization = poiScene.getSemantization();
            // The labelled break leaves all three loops at the first match. Because HashMap order
            // is unspecified, when two rooms share a name, which one is chosen is not defined.
            search:
            for (HashMap<String, HashMap<String, RoomDescriptionBean>> floorMap : semantization.values()) {
                if (floorMap == null) {
                    continue;
                }
                for (HashMap<String, RoomDescriptionBean> roomMap : floorMap.values()) {
                    if (roomMap == null) {
                        continue;
                    }
                    for (RoomDescriptionBean room : roomMap.values()) {
                        if (room != null && poiName.equals(room.getName())) {
                            roomDescriptionBean = room;
                            break search;
                        }
                    }
                }
            }
            if (roomDescriptionBean != null) {
                Log.d("i", "getPoiByName success:" + roomDescriptionBean.toString());
            } else {
                Log.e("i", "getPoiByName failed because no satisfied poiInfo:name:" + poiName);
            }
        } else {
            Log.e("i", "getPoiByName failed because poiName or poiScene is empty:name:" + poiName);
        }
        checkNotNull(roomDescriptionBean);
        mArNavigationDelegate.navigateTo(roomDescriptionBean);
    }

    /**
     * Reads UnityPlayer's static currentActivity field by reflection, so no compile-time Unity
     * dependency is needed; errors are printed and null is returned.
     */
    public Activity getUnityActivity() {
        if (this.unityActivity == null) {
            try {
                Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                // The field is static, so the object passed to get is ignored by reflection.
                this.unityActivity = (Activity) unityPlayerClass.getDeclaredField("currentActivity").get(unityPlayerClass);
            } catch (IllegalAccessException | ClassNotFoundException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return this.unityActivity;
    }

    public boolean isNavigationRunning() {
        synchronized (mArNavigationDelegate) {
            return mArNavigationDelegate.navigationRunning;
        }
    }

    /**
     * Sends one camera frame for relocalization: it installs a fresh reloc listener, applies the
     * configured image rotation and flips, and uploads the result with a RelocCallback that
     * carries the pose info and that listener.
     */
    public void updateSlamRuntimePoseInfo(SlamRuntimePoseInfo slamRuntimePoseInfo) {
        checkNotNull(slamRuntimePoseInfo);
        Log.d(TAG, "called updateSlamRuntimePoseInfo:" + slamRuntimePoseInfo.toString());
        RelocManager relocManager = mArNavigationDelegate.relocManager;
        NavigationRelocListener relocListener = new NavigationRelocListener(mArNavigationDelegate);
        // Each call replaces the listener, so the most recent one is the one kept on the manager,
        // while every upload's callback keeps the listener created for it.
        relocManager.relocListener = relocListener;
        String sessionId = DeviceSessionStore.getInstance(relocManager.context).getSessionId();
        byte[] image = slamRuntimePoseInfo.image;
        //按配置旋转/翻转图片,无需处理时直接上传原图
        byte[] processedImage;
        AlgorithmParams algorithmParams = AlgorithmParams.getInstance();
        // With rotation 0 and no flips the frame is uploaded as captured and no copy is made.
        if (algorithmParams.imageRotation == 0 && !algorithmParams.imageFlipX && !algorithmParams.imageFlipY) {
            processedImage = null;
        } else {
            processedImage = ImageUtils.rotateImage(image, algorithmParams.imageRotation, algorithmParams.imageFlipX, algorithmParams.imageFlipY);
        }
        // The post-increment names this upload with the current relocCount and then raises the
        // count for the next frame; if rotateImage returns null, the original bytes are uploaded
        // instead.
        RelocImageUploader.getInstance(relocManager.context).upload("Reloc_" + relocManager.relocCount++, ".jpg", sessionId,
                processedImage != null ? processedImage : image, new RelocCallback(relocManager, slamRuntimePoseInfo, relocListener));
    }

}
