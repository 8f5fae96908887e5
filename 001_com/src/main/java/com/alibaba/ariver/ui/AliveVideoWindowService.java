/*
 * Shows one floating mini live-video window above other apps through the system WindowManager and
 * removes it again. showALiveVideo, or showAliveVideoWMWithPermission after an overlay-permission
 * check, builds an MJMiniLiveFloatingVideoView, wires its tap and close listeners, starts playback
 * and attaches it with addMiniALiveView; hideALiveVideo releases and detaches it. The widget, the
 * current ALiveInfo and one cached LayoutParams object are shared across calls, and the view
 * reports each drag step back through updatePosition. hangUp and recoveryhangUpLive work as a
 * pair: the first hides a visible window, the second shows the same info again.
 */
package com.alibaba.ariver.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.quanoto.intime.window.domain.ALiveInfo;
import com.alibaba.ariver.permission.PermissonUtils;
import com.alibaba.ariver.util.MJLiveUtils;
import com.alibaba.ariver.util.MJRomUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class AliveVideoWindowService {


    private WindowManager mWindowManager;
    /**
     * Built once by getLayoutParams and reused for every later show, so window type, flags and
     * size are only worked out once.
     */
    WindowManager.LayoutParams mWMParams;
    private static AliveVideoWindowService instance;
    public static final String TAG = "AliveVideoWindowManager";
    /**
     * Null whenever no window exists, because hideALiveVideo drops it and a failed attach in
     * showALiveVideo drops it too.
     */
    private MJMiniLiveFloatingVideoView aliveVideoWidget;
    private Context context;
    /**
     * Kept after hideALiveVideo, so recoveryhangUpLive can show it again and the tap handler can
     * still report with it.
     */
    private ALiveInfo aLiveInfo;
    /**
     * Set by hangUp only when a window was on screen. recoveryhangUpLive clears it.
     */
    private boolean isHangUp = false;
    /**
     * Time of the last accepted startMiniProgram call, used for its 500 ms debounce.
     */
    private long lastOpenTime;


    public static AliveVideoWindowService getInstance() {
        if (instance == null) {
            synchronized (AliveVideoWindowService.class) {
                if (instance == null) {
                    instance = new AliveVideoWindowService();
                }
            }
        }
        return instance;
    }

    public AliveVideoWindowService() {
        // Uses the application context, so CommonApplication.application must be set before the
        // first getInstance call.
        context = CommonApplication.application.getApplicationContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    /**
     * addView, removeView and updateView print the exception and return false instead of throwing.
     * Callers check getParent() rather than these results to see whether the view is attached.
     */
    private boolean addView(View view, WindowManager.LayoutParams layoutParams) {
        try {
            mWindowManager.addView(view, layoutParams);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean removeView(View view) {
        try {
            mWindowManager.removeView(view);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean updateView(View view, WindowManager.LayoutParams layoutParams) {
        try {
            mWindowManager.updateViewLayout(view, layoutParams);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void addMiniALiveView() {

        // A null parent means the view is not attached yet, so it is added; otherwise only its
        // layout is updated.
        ViewParent viewParent = aliveVideoWidget.getParent();
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        // Puts the window back at the start corner on every show, even when the cached params
        // still hold an older dragged position.
        Point point = buildStartPoint();
        layoutParams.x = point.x;
        layoutParams.y = point.y;
        if (viewParent == null) {
            addView(aliveVideoWidget, layoutParams);
        } else {
            updateView(aliveVideoWidget, layoutParams);
        }
    }

    private boolean useApplicationOverLay() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * On API 24 and higher this returns true. Below 24 it returns true only when
     * SYSTEM_ALERT_WINDOW is granted and the API is below 19; otherwise getLayoutParams falls back
     * to TYPE_TOAST. getLayoutParams does not call it on API 26 and higher.
     */
    private boolean useSystemAlertWindow() {
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        }

        int result = -1;
        try {
            result = ContextCompat.checkSelfPermission(CommonApplication.sApp, Manifest.permission.SYSTEM_ALERT_WINDOW);
        } catch (NoSuchMethodError e) {
            MJLogUtil.logE(TAG, "support-v4 is too old (checkSelfPermission() not found)");
            return false;
        }

        if (result != PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= 19) {
            return false;
        }

        return true;
    }


    /**
     * The start point is the bottom-right corner inset by the margins. Example at 3 px per dp on a
     * 1080x2340 screen with a 72 px status bar: x = 1080-279-45 = 756 and y = 2340-486-(72+150)-45
     * = 1587.
     */
    public Point buildStartPoint() {
        Point point = new Point();
        point.x = (int) UIUtils.getScreenWidth(context) - MJMiniLiveFloatingVideoView.aliveVideoWidth(context) - padding();
        point.y = (int) UIUtils.getScreenHeight(context) - MJMiniLiveFloatingVideoView.aliveVideoHeight(context) - paddingBottom() - padding();
        return point;
    }


    /**
     * 获取WindowManager.LayoutParams对象
     */
    public WindowManager.LayoutParams getLayoutParams() {
        if (mWMParams == null) {
            mWMParams = new WindowManager.LayoutParams();
            if (useApplicationOverLay()) {
                mWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (useSystemAlertWindow()) {
                mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                mWMParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            mWMParams.format = 1;
            // Touches outside the window pass to the windows behind it, and the window never takes
            // key focus.
            mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Top-left gravity makes x and y plain screen offsets, which is what buildStartPoint
            // and updatePosition produce.
            mWMParams.gravity = Gravity.LEFT | Gravity.TOP;
            Point point = buildStartPoint();
            mWMParams.x = point.x;
            mWMParams.y = point.y;
            mWMParams.width = MJMiniLiveFloatingVideoView.aliveVideoWidth(context);
            mWMParams.height = MJMiniLiveFloatingVideoView.aliveVideoHeight(context);
        }
        return mWMParams;
    }


    /**
     * The flag is set only if a window is really showing, so a later recovery never brings up a
     * window that was not visible. Hiding runs in either case.
     */
    public void hangUp() {
        if (isShowMiniLive()) {
            isHangUp = true;
        }
        hideALiveVideo();
    }

    public void hideALiveVideo() {
        if (aliveVideoWidget != null) {
            // Playback is released before the view is detached. The widget is then set to null so
            // the next show builds a new one, and code 2 is reported.
            aliveVideoWidget.release();
            removeView(aliveVideoWidget);
            aliveVideoWidget = null;
            if (aLiveInfo != null)
                MJLiveUtils.reportMiniProgram(aLiveInfo.type, aLiveInfo.id, aLiveInfo.liveId, aLiveInfo.userId, aLiveInfo.mjPvId, 2);
        }
    }

    public boolean isShowMiniLive() {
        if (aliveVideoWidget == null) {
            return false;
        }
        return aliveVideoWidget.getParent() != null;
    }

    public int padding() {
        return UIUtils.dip2px(context, 15);
    }

    /**
     * On API 18 and higher the status-bar height replaces the 20 dp base. The result is that value
     * plus 50 dp.
     */
    public int paddingBottom() {
        int top = UIUtils.dip2px(context, 20);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            top = StatusBarUtil.getStatusBarHeight(context);
        }
        return top + UIUtils.dip2px(context, 50);
    }

    public int paddingTop() {
        return UIUtils.dip2px(context, 10);
    }

    /**
     * The flag is cleared first, so a second call does nothing. On API 23 and higher, if overlay
     * permission has since been revoked, the hung-up window is dropped instead of shown.
     */
    public void recoveryhangUpLive() {
        if (isHangUp) {
            isHangUp = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissonUtils.canDrawOverlays(context)) {
                    showALiveVideo(aLiveInfo);
                }
            } else {
                showALiveVideo(aLiveInfo);
            }

        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public void showALiveVideo(final ALiveInfo finalALiveInfo) {
        if (finalALiveInfo == null) {
            return;
        }
        // Any window already showing is hidden and reported first. That sets the widget to null,
        // so a new view is always built below.
        if (isShowMiniLive()) {
            hideALiveVideo();
        }
        aLiveInfo = finalALiveInfo;
        if (aliveVideoWidget == null)
            aliveVideoWidget = new MJMiniLiveFloatingVideoView(context);

        // A tap closes the window and opens the full live room with the liveId and userId of the
        // info this window was built for, then reports code 3.
        aliveVideoWidget.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliveVideoWindowService.this.hideALiveVideo();
                Map<String, String> params = new HashMap<>();
                params.put("id", finalALiveInfo.liveId);
                params.put("userId", finalALiveInfo.userId);
                startMiniProgram(params);

                if (aLiveInfo != null)
                    MJLiveUtils.reportMiniProgram(aLiveInfo.type, aLiveInfo.id, aLiveInfo.liveId, aLiveInfo.userId, aLiveInfo.mjPvId, 3);
            }
        });

        aliveVideoWidget.setCloseBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliveVideoWindowService.this.hideALiveVideo();
            }
        });
        aliveVideoWidget.setTipAliveView(finalALiveInfo);
        aliveVideoWidget.initPlay(finalALiveInfo.liveUrl);
        addMiniALiveView();
        // If attaching failed, the parent is still null, so the player is released and the show
        // report (code 1) is skipped.
        if (!isShowMiniLive()) {
            aliveVideoWidget.release();
            aliveVideoWidget = null;
            return;
        }
        MJLiveUtils.reportMiniProgram(finalALiveInfo.type, finalALiveInfo.id, finalALiveInfo.liveId, finalALiveInfo.userId, finalALiveInfo.mjPvId, 1);
    }


    public void showAliveVideoWMWithPermission(Activity activity, final ALiveInfo aLiveInfo) {
        if (activity == null) {
            return;
        }
        // The branch holds on API 24 and higher, or on API 23 when the ROM check matches. In it, a
        // missing overlay permission is requested, the window is shown only on grant, and a denial
        // does nothing. All other devices show the window directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N && MJRomUtils.isVivoRom() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissonUtils.canDrawOverlays(activity)) {
                        AliveVideoWindowService.getInstance().showALiveVideo(aLiveInfo);
                    } else {
                        PermissonUtils.checkFloatWindowPermisson(activity, new PermissonUtils.IPermissonCheckListener() {
                            @Override
                            public void onGranted() {
                                AliveVideoWindowService.getInstance().showALiveVideo(aLiveInfo);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                    }
                }
        } else {
            AliveVideoWindowService.getInstance().showALiveVideo(aLiveInfo);
        }
    }

    /**
     * Calls within 500 ms of the last accepted one are ignored. params must be non-null and
     * mutable: keys are renamed in place, so {liveId:a, accountId:b} becomes {id:a, userId:b}.
     * Maps that already use id and userId pass through unchanged.
     */
    public void startMiniProgram(Map<String, String> params) {
        if (System.currentTimeMillis() - lastOpenTime <= 500) {
            return;
        }
        lastOpenTime = System.currentTimeMillis();
        String id = params.remove("liveId");
        if (id != null) {
            params.put("id", id);
        }
        String userId = params.remove("accountId");
        if (userId != null) {
            params.put("userId", userId);
        }
        ALiveRouter.openALive(context, params);
    }

    public void updatePosition(int x, int y) {
        if (aliveVideoWidget == null) {
            return;
        }
        // Does nothing unless the widget has WindowManager params, which it has only once
        // WindowManager has attached it. The params are changed in place and then applied.
        if ((aliveVideoWidget.getLayoutParams() != null) && (aliveVideoWidget.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) aliveVideoWidget.getLayoutParams();
            layoutParams.x = x;
            layoutParams.y = y;
            updateView(aliveVideoWidget, layoutParams);
        }
    }


}
