/*
 * Shows a web page in a WebView and connects its JavaScript calls to an AR indoor navigation
 * manager whose fragment sits in a container above the page. The page calls onJsCall with method
 * names such as poiListAR, naviStartAR, naviEndAR and ArLocation. Each pending JSCallback is kept
 * in a field and answered later, when the SDK reports through arNaviCallback. The manager is
 * created lazily by initAR once the camera permission passes and a request arrives; a successful
 * init then fetches POIs and replays any pending navigation start. stopArNavigation removes the
 * fragment and drops the manager so the next request builds a new one. Lifecycle events are
 * forwarded to the manager only while it exists.
 */
package com.taobao.quatavio.ar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationPathBean;
import com.alibaba.ailabs.arnavigatorsdk.bean.NavigationRemainingDistanceBean;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IArNaviInitCallback;
import com.alibaba.ailabs.arnavigatorsdk.callback.IQuitNavCallback;
import com.alibaba.ailabs.arnavigatorsdk.common.Constants;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.PoiListData;
import com.alibaba.ailabs.arnavigatorsdk.helpers.http.response.RelocResponseData;
import com.alibaba.ailabs.arnavigatorsdk.utils.JsonUtils;
import com.zalvania.wx.map.BRTMapWebViewX5Activity;
import com.zalvania.wx.map.JSCallback;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ux.ArFragment;
import com.taobao.quatavio.R;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ARNavigationX5Activity extends BRTMapWebViewX5Activity {

    public static final String TAG = ARNavigationX5Activity.class.getSimpleName();

    // 默认APPID
    public static final String DEFAULT_APPID = "YOUR_APP_ID";

    // 默认APPKEY
    public static final String DEFAULT_APPKEY = "YOUR_APP_KEY";

    // 默认地图
    public static final String DEFAULT_BUILDING_ID = "AOTI_B";

    // AR所需权限
    private static final String[] ARPermissions = new String[] {Manifest.permission.CAMERA};

    // 是否已请求AR所需权限
    public boolean arPermissionRequested = false;

    // AR权限请求code
    public static final int REQUEST_AR_PERMISSIONS = 1000;

    /**
     * Read from the param_ar_url intent extra in onCreate and loaded into the WebView by
     * onWebViewCreated.
     */
    private String AR_URL;

    /**
     * Taken from the intent with a default fallback and possibly replaced by naviStartAR data
     * through resetArInitData. It only reaches the SDK when initAR creates a new manager, so a
     * change applies to the next manager, not the running one.
     */
    private String APPID;

    private String APPKEY;

    /**
     * Null on creation, so onCreate always sets the default; poiListAR and naviStartAR data can
     * replace it later.
     */
    private String BUILDING_ID;

    /**
     * Starts at 0, so getPoiList passes floor 0 unless a request has set it. Integer.MIN_VALUE
     * means no floor was given, and getPoiList then skips the building and floor switch.
     */
    private int FLOOR_ID;

    // ARNaviManager
    private ARNaviManager arNaviManager = null;

    // ARNaviSDK初始化标志
    private boolean arNaviInitSuccess = false;

    /**
     * Set by onArNaviInitFailed; notifyArNaviInitException reads it to report code -3 with
     * arNaviInitFailedMessage.
     */
    private boolean arNaviInitFailed = false;

    private String arNaviInitFailedMessage = "";

    // ARCore初始化异常
    private UnavailableException arInitException = null;

    // AR展示区域
    private View arContainer = null;

    /**
     * Looked up in onCreate and used without a null check in onPageFinished and
     * navigationBarHidden.
     */
    private Toolbar toolbar;

    // 地点列表
    private List<String> mPoiList;

    // 目标点
    private String targetPoi;

    /**
     * Optional display name from naviStartAR. When non-empty, it is registered for targetPoi with
     * setPoiNameTranslation before the route starts.
     */
    private String targetPoiName;

    // 关于AR一些回调
    private JSCallback poiListARCallback;

    /**
     * One-shot reply for naviStartAR, cleared by notifyNaviStartARCallback, naviEndAR and both
     * init-failure paths.
     */
    private JSCallback naviStartARCallback;

    /**
     * Long-lived channel from the page's ArLocation call. It is not cleared after use, so every
     * direction update and delayed toast is pushed through it.
     */
    private JSCallback arLocationCallback;

    /**
     * Created on the activity's construction thread; it only runs displayToastSpeech after a
     * delay.
     */
    private Handler handler = new Handler();

    /**
     * Tag of the added AR fragment. Finding it is how onKeyDown tells that navigation is on
     * screen, and how openArNaviView avoids adding the fragment twice.
     */
    private final String TagArFragment = "arNavFragment";

    /**
     * Last valid position sent by the page, paired with its arrival time. getBluetoothParameters
     * uses it only while it is younger than h5LocationValidDuration.
     */
    private H5LocationData lastH5Location;
    private long lastH5LocationTimeMillis = 0L;

    private long h5LocationValidDuration = 5 * 1000L; // 默认为5秒

    public long getH5LocationValidDuration() {
        return h5LocationValidDuration;
    }

    /**
     * @param h5LocationValidDuration 单位：毫秒
     */
    public void setH5LocationValidDuration(long h5LocationValidDuration) {
        // Non-positive values fall back to 5000 ms: 0 or -1 becomes 5000, while 3000 is kept as
        // is.
        this.h5LocationValidDuration = h5LocationValidDuration > 0 ? h5LocationValidDuration : 5 * 1000L;
    }

    /**
     * Text from the SDK's onDisplayTextChanged. While set, it replaces the computed direction in
     * location updates. It is cleared once it is older than 4 s at an update, or when naviStartAR
     * begins.
     */
    private String displayToast = null;
    private long displayToastTime = 0L;

    /**
     * Posted 3 s after a toast arrives, this pushes the toast to the page even if no distance
     * update comes in. It uses the same {data:{...}} shape as processOnGotRemainingDistance, so
     * the page parses both the same way.
     */
    private Runnable displayToastSpeech = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(displayToast)) {
                HashMap<String, String> arNavLocationDirectionData = new HashMap<>();
                arNavLocationDirectionData.put("currentTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                arNavLocationDirectionData.put("directionString", displayToast);
                // 剩余距离使用固定值
                arNavLocationDirectionData.put("remainingDistance", "6");
                HashMap<String, HashMap<String, String>> arNavLocationData = new HashMap<>();
                arNavLocationData.put("data", arNavLocationDirectionData);
                if (arLocationCallback != null) {
                    arLocationCallback.notify(JsonUtils.toJson(arNavLocationData));
                }
            }
        }
    };

    /**
     * The layout must provide the fl_ar_nav container and the toolBar view that onCreate looks up.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_webview_x5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so AR_URL and the credentials are already set
        // when the base class setup runs.
        final Intent intent = getIntent();
        AR_URL = intent.getStringExtra("param_ar_url");
        APPID = intent.getStringExtra("param_appid");
        APPKEY = intent.getStringExtra("param_appkey");
        if (TextUtils.isEmpty(APPID)) {
            APPID = DEFAULT_APPID;
        }
        if (TextUtils.isEmpty(APPKEY)) {
            APPKEY = DEFAULT_APPKEY;
        }
        if (TextUtils.isEmpty(BUILDING_ID)) {
            BUILDING_ID = DEFAULT_BUILDING_ID;
        }
        super.onCreate(savedInstanceState);
        arContainer = findViewById(R.id.fl_ar_nav);
        if (arContainer != null) {
            Point screenSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenSize);
            ViewGroup.LayoutParams arLp = arContainer.getLayoutParams();
            // The AR area takes 60% of the screen height; for example, a 2000 px tall display
            // gives a 1200 px container.
            arLp.height = Math.round(screenSize.y * 0.6f);
            arContainer.setLayoutParams(arLp);
        }

        toolbar = (Toolbar) this.findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was just called. Enabling
        // "up" routes the home button to onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onWebViewCreated(WebView webView) {
        super.onWebViewCreated(webView);

        // Clearing the cache and history before the load makes the AR page start fresh, with no
        // earlier entries for webView.canGoBack in onKeyDown.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(AR_URL);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        toolbar.setTitle(view.getTitle());
    }

    @Override
    public void onJsCall(String method) {
        super.onJsCall(method);
    }

    private long lastKeyBackTimeMillis = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order. If navigation is showing (manager and fragment both
        // present), it is stopped and the page gets ArEnded(-1). Otherwise the WebView goes back a
        // page, and otherwise a double press exits. For example, presses at 0 ms and 800 ms finish
        // the activity, while presses at 0 ms and 1200 ms each only show the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (arNaviManager != null && getSupportFragmentManager().findFragmentByTag(TagArFragment) != null) {// 正在导航中

                stopArNavigation();
                callJSArEnd(-1, "");
                return true;

            } else if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {// 点击两次返回地图
                long currentMillis = Calendar.getInstance().getTimeInMillis();
                // A press 1000 ms or more after the last recorded one counts as a new first press
                // and resets the timer.
                if (currentMillis - lastKeyBackTimeMillis >= 1000) {
                    Toast.makeText(this, "再按一次返回，退出地图演示!", Toast.LENGTH_SHORT).show();
                    lastKeyBackTimeMillis = currentMillis;
                } else {// 点击两次返回退出页面
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onJsCall(String method, Object data, JSCallback callback) {
        super.onJsCall(method, data, callback);
        Log.d(TAG, "onJsCall: " + method + ", " + data);
        if ("poiListAR".equalsIgnoreCase(method)) { // 地点列表

            // Building and floor are replaced only when both buildingid is non-empty and floor is
            // present; otherwise the previous values stay.
            if (data instanceof JSONObject) {

                JSONObject jsonObject = (JSONObject) data;
                String buildingId = jsonObject.optString("buildingid", "");
                int floor = jsonObject.optInt("floor", Integer.MIN_VALUE);
                if (!TextUtils.isEmpty(buildingId) && floor != Integer.MIN_VALUE) {
                    BUILDING_ID = buildingId;
                    FLOOR_ID = floor;
                }

            }

            // The callback is stored before the permission check, so the permission result and the
            // failure paths can still answer it later.
            poiListARCallback = callback;

            // 先判断是否已有AR所需权限
            boolean arPermissionsPassed = checkARPermissionsPassed();

            // AR所需权限未全部通过，返回函数
            if (!arPermissionsPassed) {
                // When the permission dialog was opened, the flow resumes in
                // onRequestPermissionsResult; when it was already denied, the callback has been
                // answered with -2.
                return;
            }

            // Once the SDK is ready, a fresh list is requested and delivered through onGotPoiData.
            // Before that, processJsCallPoiListAR either creates the manager or answers from the
            // cache or with an error.
            if (arNaviInitSuccess) {
                // 获取地点列表
                getPoiList();
            } else {
                // 处理poilist的回调
                processJsCallPoiListAR();
            }

        } else if ("naviStartAR".equalsIgnoreCase(method)) { // 开始AR导航

            // Drops any toast left over from an earlier route so it cannot override the new
            // directions.
            displayToast = null;
            naviStartARCallback = callback;

            // 解析目标点
            if (data instanceof String) { // 地点ID
                targetPoi = (String) data;
            } else if (data instanceof JSONObject) { // 包含地点ID和地点名字段的JsonObject

                JSONObject jsonObject = (JSONObject) data;

                targetPoi = jsonObject.optString("space", "");
                targetPoiName = jsonObject.optString("name", "");
                // Besides the target, this JSON can replace appid, appkey, buildingid and floor; a
                // missing floor becomes Integer.MIN_VALUE.
                resetArInitData(jsonObject);
            }

            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("code", 0);
            responseData.put("message", "");
            // The page gets an immediate code 0 acknowledgement. The planned path or a failure is
            // sent later through the same callback object, stored in naviStartARCallback, by
            // notifyNaviStartARCallback.
            callback.notify(JsonUtils.toJson(responseData));

            // 处理导航开启的回调
            processJsCallNaviStartAR();

        } else if ("naviEndAR".equalsIgnoreCase(method)) { // 结束AR导航

            // Cleared first so that a path arriving after the end is not delivered to the finished
            // request.
            naviStartARCallback = null;

            if (arNaviManager != null) {

                stopArNavigation();
            }
            if (callback != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);
                    jsonObject.put("message", "");
                } catch (Exception ignored) {}

                callback.notify(jsonObject.toString());

            }
            // The page is sent ArEnded(-1) even when no navigation was active.
            callJSArEnd(-1, "");

        } else if ("ArLocation".equalsIgnoreCase(method)) {
            if (data != null && data instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) data;
                H5LocationData locationData = new H5LocationData();
                // Missing coordinates come back as Double.MIN_VALUE, which the check below treats
                // as invalid.
                locationData.locationX = jsonObj.optDouble("locationX", Double.MIN_VALUE);
                locationData.locationY = jsonObj.optDouble("locationY", Double.MIN_VALUE);
                locationData.floor = jsonObj.optInt("floor", 0);
                locationData.buildingId = jsonObj.optString("buildingid", "");
                // 坐标无效时不更新位置也不保存回调
                if (locationData.locationX == Double.MIN_VALUE || locationData.locationY == Double.MIN_VALUE) {
                    // Returning here also skips storing the callback, so an invalid position does
                    // not register a location channel.
                    return;
                }
                lastH5Location = locationData;
                lastH5LocationTimeMillis = Calendar.getInstance().getTimeInMillis();
                Log.d(TAG, "lastH5Location: " + jsonObj.toString());
            }
            // Also reached when data is not a JSONObject; the channel is then registered without
            // updating the position.
            arLocationCallback = callback;
        } else if ("ArHidden".equalsIgnoreCase(method)) {
            if (data != null && data instanceof JSONObject) {
                int hidden;
                try {
                    // A missing or non-integer hidden value counts as 1 and hides the AR area; for
                    // example, {"hidden":0} shows it.
                    hidden = ((JSONObject) data).getInt("hidden");
                } catch (Exception e) {
                    hidden = 1;
                }
                arContainer.setVisibility(hidden == 1 ? View.GONE : View.VISIBLE);
            }
        } else if ("back".equalsIgnoreCase(method)) {
            finish();
        } else if ("navigationBarHidden".equalsIgnoreCase(method)) {
            if (data != null && data instanceof JSONObject) {
                // Hidden by default. If getInt throws, the title is also skipped, because it is
                // read after getInt in the same try.
                int hidden = 1;
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    hidden = jsonObject.getInt("hidden");
                    String title = jsonObject.optString("title", "");
                    if (!TextUtils.isEmpty(title)) {
                        toolbar.setTitle(title);
                    }
                } catch (Exception ignored) {
                }
                toolbar.setVisibility(hidden == 1 ? View.GONE : View.VISIBLE);
            }
        } else if ("exit".equalsIgnoreCase(method)) {
            finish();
        }
    }

    /**
     * Calls window.ArEnded only when the page defines it, passing {code, message}. Here code 0
     * follows a completed route and -1 follows a cancel, a back press or naviEndAR.
     */
    private void callJSArEnd(int code, String message) {

        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", code);
                jsonObject.put("message", message);
            } catch (Exception ignored) {
            }
            webView.evaluateJavascript("javascript:window.ArEnded && window.ArEnded(" + jsonObject.toString() + ");", null);
        }
    }

    /**
     * Same guarded call to window.ArError. Codes used: -1 for an unsupported Android version or
     * architecture, -2 for other ARCore failures, -3 for SDK init failure.
     */
    private void callJSArError(int code, String message) {
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", code);
                jsonObject.put("message", message);
            } catch (Exception ignored) {
            }
            webView.evaluateJavascript("javascript:window.ArError && window.ArError(" + jsonObject.toString() + ");", null);

        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Missing appid, appkey or buildingid keys keep the current values. A missing floor becomes
     * Integer.MIN_VALUE, which makes getPoiList skip the floor switch.
     */
    private void resetArInitData(JSONObject data) {
        Log.d(TAG, "resetArInitData");
        Log.d(TAG, data.toString());
        if (data == null) {
            return;
        }
        String appId = data.optString("appid", APPID);
        String appKey = data.optString("appkey", APPKEY);
        String buildingId = data.optString("buildingid", BUILDING_ID);
        int floorId = data.optInt("floor", Integer.MIN_VALUE);
        APPID = appId;
        APPKEY = appKey;
        BUILDING_ID = buildingId;
        FLOOR_ID = floorId;
    }

    /**
     * Works through the pending navigation request. With no request, nothing happens. After an
     * ARCore failure, ArError is sent. Without a manager, initAR runs, and its success callback
     * calls this method again. Otherwise the AR view is shown and the route starts.
     */
    private void processJsCallNaviStartAR() {

        if (naviStartARCallback == null) {
            return;
        }

        if (arInitException != null) {
            // 回调提示错误
            notifyArInitException();
            return;
        }

        if (arNaviManager == null) {
            // 初始化AR
            initAR();
            return;
        }

        // 展示AR导航界面
        openArNaviView();
        try {// 开始AR导航
            // Any earlier route is stopped before the new target is set, so two sessions do not
            // overlap.
            arNaviManager.getArNavigationSession().stopNavigation();

            if (!TextUtils.isEmpty(targetPoiName)) {
                arNaviManager.getArNavigationSession().setPoiNameTranslation(targetPoi, targetPoiName);
            }

            arNaviManager.getArNavigationSession().startNavigationByPoiName(targetPoi);
        } catch (Exception e) {
            // On a planning exception, the request gets code -1 with an empty path map and the AR
            // view is removed.
            notifyNaviStartARCallback(-1, "AR导航规划失败！", new HashMap<String, List<List<Float>>>());
            closeArNaviView();
            e.printStackTrace();

        }

    }

    /**
     * Needs a non-null manager; callers check this or run only while one exists. Dropping the
     * manager and the ready flag makes the next poiListAR or naviStartAR go through initAR again.
     */
    private void stopArNavigation() {
        if (arNaviManager.getArNavigationSession() != null) {
            arNaviManager.getArNavigationSession().stopNavigation();
        }
        closeArNaviView();
        arNaviManager = null;
        arNaviInitSuccess = false;
    }

    /**
     * 获取地标
     */
    private void getPoiList() {
        // The list is not returned here; it arrives asynchronously through
        // arNaviCallback.onGotPoiData.
        if (!arNaviInitSuccess) {
            return;
        }

        // 切换地图和楼层
        if (!TextUtils.isEmpty(BUILDING_ID) && FLOOR_ID != Integer.MIN_VALUE) {
            // Switches only when both the building and the floor are known.
            arNaviManager.getArNavigationSession().updateBuildingAndFloor(BUILDING_ID, FLOOR_ID);
        }
        // 获取地标
        arNaviManager.getArNavigationSession().getPoi(BUILDING_ID);
    }

    /**
     * Answers a pending poiListAR request. After an ARCore failure, it returns -1 with an empty
     * list and sends ArError. Without a manager, it calls initAR, whose success path runs
     * getPoiList. With a cached list, it answers at once. Otherwise it waits for onGotPoiData.
     */
    private void processJsCallPoiListAR() {

        if (poiListARCallback == null) {
            return;
        }

        if (arInitException != null) {
            // 回调提示错误
            notifyPoiListJSCallback(-1, "当前手机环境不支持AR！", new ArrayList<String>());
            notifyArInitException();
            return;
        }

        if (arNaviManager == null) {
            // 初始化AR
            initAR();
            return;
        }

        // 地点列表还未返回
        if (mPoiList == null) {
            // mPoiList stays null until the first onGotPoiData, which answers the stored callback
            // itself.
            return;
        }

        // 回调结果
        notifyPoiListJSCallback(0, "", mPoiList);

    }

    /**
     * Binds a new manager to the fl_ar_nav container with the current APPID and APPKEY, registers
     * the ARCore, quit and navigation callbacks, then starts SDK init. The null guard makes
     * repeated calls do nothing while a manager exists.
     */
    private void initAR() {

        if (arNaviManager == null) {
            // 创建ARNavigationManager
            arNaviManager = ARNaviManager.create(this, R.id.fl_ar_nav, APPID, APPKEY);

            // 注册ARCore异常回调处理
            arNaviManager.setOnArUnavailableListener(new ArFragment.OnArUnavailableListener() {
                @Override
                public void onArUnavailableException(UnavailableException arException) {
                    onArInitFailed(arException);
                }
            });

            arNaviManager.setQuitNavCallback(new IQuitNavCallback() {
                @Override
                public void onNavComplete() {// 导航结束
                    // The teardown is posted with runOnUiThread because it changes views and
                    // fragments.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopArNavigation();
                            callJSArEnd(0, "");
                            showToast("onNavComplete!");
                        }
                    });
                }

                @Override
                public void onQuitNav() {// 导航取消
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopArNavigation();
                            callJSArEnd(-1, "");
                            showToast("onQuitNav!");
                        }
                    });
                }
            });

            arNaviManager.addArNaviCallback(arNaviCallback);

            // 初始化AR导航服务
            arNaviManager.initNavSession(new IArNaviInitCallback() {
                @Override
                public void onInitResult(boolean isSuccess, int errCode, String errMsg) {

                    Log.d(TAG, "onInitResult: " + isSuccess + ", " + errCode + ", " + errMsg);

                    if (isSuccess) {

                        arNaviInitSuccess = true;
                        // getPoiList runs on the callback's own thread, while the pending
                        // navigation start is replayed on the UI thread.
                        getPoiList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processJsCallNaviStartAR();
                            }
                        });

                    } else {

                        onArNaviInitFailed(errCode, errMsg);

                    }
                }
            });
        }
    }

    /**
     * Stores the ARCore exception so that later requests fail at once, drops both pending
     * callbacks, stops the session and closes the view. The manager itself is kept.
     */
    private void onArInitFailed(UnavailableException e) {
        arInitException = e;
        poiListARCallback = null;
        naviStartARCallback = null;
        if (arNaviManager.getArNavigationSession() != null) {
            arNaviManager.getArNavigationSession().stopNavigation();
        }
        closeArNaviView();
        notifyArInitException();
    }

    /**
     * Answers a pending POI request with -1 and the SDK message, drops the pending navigation
     * request, tears the manager down and sends ArError -3.
     */
    private void onArNaviInitFailed(int errCode, String errMsg) {
        arNaviInitFailed = true;
        arNaviInitFailedMessage = errMsg;
        notifyPoiListJSCallback(-1, errMsg, new ArrayList<String>());
        naviStartARCallback = null;
        stopArNavigation();
        notifyArNaviInitException();
    }

    /**
     * 初始化AR后 一些异常需要回调
     */
    private void notifyArInitException() {
        if (arInitException != null) {
            // PlatformNotSupportAR and ArchNotSupportAR both map to -1 with their own messages;
            // any other UnavailableException maps to -2.
            if (arInitException instanceof PlatformNotSupportAR) {
                callJSArError(-1, "当前系统版本低于Android 7.0, 无法进行AR导航！");
            } else if (arInitException instanceof ArchNotSupportAR) {
                callJSArError(-1, "AR导航需要在64位环境下运行！");
            } else {
                callJSArError(-2, "AR初始化失败！");
            }
        }
    }

    private void notifyArNaviInitException() {
        if (arNaviInitFailed) {
            callJSArError(-3, arNaviInitFailedMessage);
        }
    }

    /**
     * 返回地点列表
     */
    private void notifyPoiListJSCallback(int code, String message, List<String> data) {
        // One-shot reply shaped as {code, message, data}, with data left out when null, as in the
        // permission errors. Clearing the callback means a later onGotPoiData only updates the
        // cache.
        if (poiListARCallback != null) {

            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("code", code);
            responseData.put("message", message);

            if (data != null) {
                responseData.put("data", data);
            }

            poiListARCallback.notify(JsonUtils.toJson(responseData));
            poiListARCallback = null;
        }
    }

    /**
     * 返回带规划路径的云端数据
     */
    private void notifyNaviStartARCallback(int code, String message, HashMap<String, List<List<Float>>> data) {
        // One-shot reply carrying the path map from onGotOriginNavPath, or an empty map on
        // failure; the callback is cleared after use.
        if (naviStartARCallback != null) {

            HashMap<String, Object> responseData = new HashMap<>();
            responseData.put("code", code);
            responseData.put("message", message);

            if (data != null) {
                responseData.put("data", data);
            }

            Log.d(TAG, JsonUtils.toJson(responseData));
            naviStartARCallback.notify(JsonUtils.toJson(responseData));

            naviStartARCallback = null;
        }
    }

    /**
     * 展示AR导航界面
     */
    private void openArNaviView() {

        Fragment arFragment = getSupportFragmentManager().findFragmentByTag(TagArFragment);

        // Returning early when the tagged fragment exists lets repeated starts reuse the view
        // already shown.
        if (arFragment != null) { // 已经加载好
            return;
        }

        // 初始化Fragment
        arNaviManager.initFragment();

        // 获取Fragment
        arFragment = arNaviManager.getArFragment();

        if (arFragment == null) {
            // If the manager gives no fragment, nothing is added and the container keeps its
            // visibility.
            return;
        }

        // 显示Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.fl_ar_nav, arFragment, TagArFragment);
        // commitNow applies the add at once, so findFragmentByTag sees the fragment right away in
        // onKeyDown and on later opens.
        transaction.commitNow();

        // 显示AR容器
        if (arContainer != null) {
            arContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 关闭AR导航界面
     */
    private void closeArNaviView() {
        // Expects a non-null arContainer and manager. It hides the area, removes the tagged
        // fragment right away, then lets the manager release its own fragment.
        arContainer.setVisibility(View.GONE);
        Fragment arFragment = getSupportFragmentManager().findFragmentByTag(TagArFragment);

        if (arFragment != null) { // 卸载Fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(arFragment);
            transaction.commitNow();
        }
        arNaviManager.destoryFragment();
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Collects the denied permissions. For the AR request, it marks that the user has been
        // asked, so a later poiListAR answers -2 instead of asking again. A full grant resumes the
        // pending POI request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Set<String> unGrantedPermissions = new HashSet<String>();

        for (int i = 0; i < grantResults.length; i++) {
            // 未被授权的权限
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(permissions[i]);
            }
        }

        if (requestCode == REQUEST_AR_PERMISSIONS) {

            // 已经请求权限
            arPermissionRequested = true;

            if (unGrantedPermissions.isEmpty()) {// 权限都已授权
                // 处理poilist的回调
                processJsCallPoiListAR();
            } else { // 存在未授权的权限

                notifyPoiListJSCallback(-2, "缺少摄像头权限，无法进行AR导航！", null);

            }

        }

    }

    /**
     * 检查AR所需权限是否都已授予
     */
    private boolean checkARPermissionsPassed() {

        // Only the camera is required. When it is missing, this returns false and either asks once
        // or, if already asked, answers the POI request with -2.
        List<String> unGrantedPermissions = new ArrayList<>();
        for (String arPermission : ARPermissions) {
            if (ContextCompat.checkSelfPermission(this, arPermission) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(arPermission);
            }
        }

        if (!unGrantedPermissions.isEmpty()) {

            // 已经请求过权限
            if (arPermissionRequested) {

                notifyPoiListJSCallback(-2, "缺少摄像头权限，无法进行AR导航！", null);

            } else {

                // The array passed to toArray is resized to the list's size as needed.
                ActivityCompat.requestPermissions(this, unGrantedPermissions.toArray(new String[1]), REQUEST_AR_PERMISSIONS);

            }

            return false;
        }

        return true;
    }

    /**
     * Only the toast key is used. The text and its time are set on the UI thread, and the push is
     * scheduled 3 s later. Each call posts another runnable without removing earlier ones, and
     * each one sends whatever displayToast holds when it runs.
     */
    private void processOnDisplayTextChanged(HashMap<String, String> textDisplayData) {
        if (textDisplayData == null) {
            return;
        }
        final String toast = textDisplayData.get("toast");
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayToastTime = Calendar.getInstance().getTimeInMillis();
                displayToast = toast;
                handler.postDelayed(displayToastSpeech, 3000L);
            }
        });
    }

    private void processOnGotRemainingDistance(final NavigationRemainingDistanceBean remainingDistanceBean) {

        // Both distances are truncated by parseStringToInt. For example, an inflexion of "12.7"
        // with LEFT_POINT gives "12米左转" (12 m, turn left); types other than left or right give the
        // arrival text.
        int distanceInflexion = parseStringToInt(remainingDistanceBean.getDistanceInflexion());
        final int distanceEnd = parseStringToInt(remainingDistanceBean.getRemainDistance());
        String leftString = Constants.PointType.LEFT_POINT.name();
        String rightString = Constants.PointType.RIGHT_POINT.name();
        String nextPointType = remainingDistanceBean.getNextPointType();
        final String tempDirectionString;
        if (leftString.equals(nextPointType)) {
            tempDirectionString = distanceInflexion + "米左转";
        } else if (rightString.equals(nextPointType)) {
            tempDirectionString = distanceInflexion + "米右转";
        } else {
            tempDirectionString = distanceInflexion + "米到达目的地";
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String directionString = tempDirectionString;

                if (!TextUtils.isEmpty(displayToast)) {
                    directionString = displayToast;
                    long currentMillis = Calendar.getInstance().getTimeInMillis();
                    long duration = currentMillis - displayToastTime;
                    // A toast older than 4000 ms is still sent in this update and then cleared.
                    // For example, a toast set at 0 ms is shown in an update at 4500 ms, and the
                    // next update uses the computed direction.
                    if (duration > 4000) {
                        displayToast = null;
                    }
                }


                HashMap<String, String> arNavLocationDirectionData = new HashMap<>();
                arNavLocationDirectionData.put("currentTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                arNavLocationDirectionData.put("directionString", directionString);
                int remainingDistance = distanceEnd;
                arNavLocationDirectionData.put("remainingDistance", String.valueOf(remainingDistance));
                // The camera and world positions are nested as JSON strings inside the string map.
                arNavLocationDirectionData.put("currentCameraPosition", JsonUtils.toJson(remainingDistanceBean.getCurrentCameraPosition()));
                arNavLocationDirectionData.put("currentWorldPosition", JsonUtils.toJson(remainingDistanceBean.getCurrentWorldPosition()));
                HashMap<String, HashMap<String, String>> arNavLocationData = new HashMap<>();
                arNavLocationData.put("data", arNavLocationDirectionData);
                if (arLocationCallback != null) {
                    arLocationCallback.notify(JsonUtils.toJson(arNavLocationData));
                }
            }
        });
    }

    /**
     * Registered with the manager in initAR. Several of its events call back into the reply
     * helpers above.
     */
    private IArNaviCallback arNaviCallback = new IArNaviCallback() {
        @Override
        public void onGotOriginNavPath(final HashMap<String, List<List<Float>>> navPath) {
            Log.d(TAG, "onGotOriginNavPath: " + navPath);
            // 回调带规划路径的数据
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the second reply to naviStartAR, sending code 0 with the planned
                    // path, after the immediate acknowledgement.
                    notifyNaviStartARCallback(0, "导航启动成功！", navPath);
                }
            });

        }

        @Override
        public void onGotNavPath(NavigationPathBean navigationPathBean) {

        }

        @Override
        public void onGotPoiData(final PoiListData.PoiScene poiScene, final List<String> list) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is cached for later poiListAR calls and also answers any request
                    // that is waiting.
                    mPoiList = list;

                    Log.d(TAG, JsonUtils.toJson(list));
                    // 回调
                    notifyPoiListJSCallback(0, "", list);

                }
            });
        }

        @Override
        public void onGotRemainingDistance(NavigationRemainingDistanceBean navigationRemainingDistanceBean) {
            processOnGotRemainingDistance(navigationRemainingDistanceBean);
        }

        @Override
        public void onDisplayTextChanged(HashMap<String, String> textDisplayData) {
            processOnDisplayTextChanged(textDisplayData);
        }

        @Override
        public void onGotRelocResult(RelocResponseData.RelocData relocData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onArrival() {

        }

        // Queried by the SDK for an external position. A page position younger than
        // h5LocationValidDuration switches the building and floor and returns locationX and
        // locationY as floats; otherwise it returns null. For example, with a 5000 ms window and a
        // position stored at 10000 ms, a query at 14000 ms returns it and one at 16000 ms returns
        // null.
        @Override
        public HashMap<String, Float> getBluetoothParameters() {

            H5LocationData h5LocationData = lastH5Location;
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            HashMap<String, Float> parameters = null;
            if (h5LocationData != null && ((currentTimeMillis - lastH5LocationTimeMillis) <= h5LocationValidDuration)) {
                parameters = new HashMap<>();
                arNaviManager.getArNavigationSession().updateBuildingAndFloor(h5LocationData.buildingId, h5LocationData.floor);
                parameters.put("locationX", (float) h5LocationData.locationX);
                parameters.put("locationY", (float) h5LocationData.locationY);
            }

            Log.d(TAG, JsonUtils.toJson(parameters));

            return parameters;
        }
    };

    /**
     * Parses as a double and truncates toward zero, so "7.9" becomes 7 and "-2.5" becomes -2. Null
     * or non-numeric text is caught and gives 0.
     */
    private int parseStringToInt(String text) {
        int number = 0;
        try {
            number = (int) Double.parseDouble(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow finishes the activity directly, without stopping navigation
        // first.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The manager exists only after the first AR request, so lifecycle events before that are
        // not forwarded.
        if (arNaviManager != null) {
            arNaviManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (arNaviManager != null) {
            arNaviManager.onResume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (arNaviManager != null) {
            arNaviManager.onStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (arNaviManager != null) {
            arNaviManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the base teardown are swallowed so that an active navigation is still
        // stopped below.
        try {
            super.onDestroy();
        } catch (Exception ignored) {
        }

        if (arNaviManager != null) {
            stopArNavigation();
        }
    }

}
