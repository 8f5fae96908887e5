/*
 * Shows a live stream in a small floating window added directly to the WindowManager, and tears
 * that window down again. Callers go through getInstance and showAliveVideoWMWithPermission, which
 * checks or requests the overlay permission through PermissonUtils before showALiveVideo builds
 * the widget, starts playback and attaches it at a bottom-right start point. The widget, the
 * current ALiveInfo, the cached layout params and the hang-up flag are shared state. hangUp hides
 * the current stream and recoveryhangUpLive shows it again, while a tap closes the window and
 * opens the live room through startMiniProgram. Shows, hides and taps are reported through
 * AliveUtils.
 */
package com.quanoto.intime.window;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.quanoto.android.abilityidl.ability.LivePlayerEnterLiveParams;
import com.quanoto.android.abilityidl.abilitynative.MegaLivePlayer;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.quanoto.intime.window.domain.ALiveInfo;
import com.quanoto.intime.window.permission.PermissonUtils;
import com.quanoto.intime.window.utils.AliveUtils;
import com.quanoto.intime.window.utils.MJRomUtils;
import com.quanoto.intime.window.widget.MJMiniLiveFloatingVideoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class AliveVideoWindowService {

    public static final String TAG = "AliveVideoWindowManager";

    private static AliveVideoWindowService instance;

    private Context context;

    /**
     * Built once by getLayoutParams and reused for every add, so the type, flags and size chosen
     * on first use stay fixed; only x and y are overwritten on each show.
     */
    WindowManager.LayoutParams mWMParams;

    private WindowManager mWindowManager;

    /**
     * Non-null while a window is being set up or shown; hideALiveVideo and a failed attach set it
     * back to null.
     */
    private MJMiniLiveFloatingVideoView aliveVideoWidget;

    /**
     * Set by hangUp only when a window was showing; cleared by recoveryhangUpLive.
     */
    private boolean isHangUp = false;

    /**
     * Last stream shown; it is kept after hiding, so hang-up recovery and the tap report can still
     * use it.
     */
    private ALiveInfo aLiveInfo;

    /**
     * Time of the last startMiniProgram call that got past the 500 ms debounce.
     */
    private long lastOpenTime;

    public AliveVideoWindowService() {
        context = IntimeRuntime.getApplication();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Creates the single instance on first use, bound to the application context rather than to
     * the Activity passed to showAliveVideoWMWithPermission.
     */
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

    public void showAliveVideoWMWithPermission(Activity context, final ALiveInfo aLiveInfo) {
        if (context == null){
            return;
        }
        // The permission path is taken on API 24 and up, and on API 23 only for a vivo ROM. For
        // example, API 23 on another ROM, or anything below 23, falls to the else branch and shows
        // at once. A denial leaves nothing shown.
        if ((Build.VERSION.SDK_INT >= 23 && MJRomUtils.isVivoRom()) || Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (PermissonUtils.canDrawOverlays(context)) {
                    getInstance().showALiveVideo(aLiveInfo);
                } else {
                    PermissonUtils.checkFloatWindowPermisson(context, new PermissonUtils.IPermissonCheckListener() {
                        @Override
                        public void onGranted() {
                            getInstance().showALiveVideo(aLiveInfo);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }
            }
        } else {
            getInstance().showALiveVideo(aLiveInfo);
        }
    }

    public void showALiveVideo(final ALiveInfo finalALiveInfo) {
        if (finalALiveInfo == null) {
            return;
        }
        // Only one floating window exists at a time: an attached one is hidden, and reported as
        // closed, before the new stream replaces it.
        if (isShowMiniLive()) {
            hideALiveVideo();
        }
        aLiveInfo = finalALiveInfo;
        // An existing but unattached widget is reused. The listeners are set again each time so
        // that they capture the new finalALiveInfo.
        if (aliveVideoWidget == null) {
            aliveVideoWidget = new MJMiniLiveFloatingVideoView(context);
        }
        aliveVideoWidget.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first releases the player and reports the close; aLiveInfo survives
                // hideALiveVideo, so the tap report below still has data.
                hideALiveVideo();

                Map<String,String> map = new HashMap<>();
                map.put("id",finalALiveInfo.liveId);
                map.put("userId",finalALiveInfo.userId);
                startMiniProgram(map);

                if (aLiveInfo != null) {
                    AliveUtils.reportMiniProgram(aLiveInfo.type, aLiveInfo.id, aLiveInfo.liveId, aLiveInfo.userId, aLiveInfo.mjPvId, 3);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        aliveVideoWidget.setCloseBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideALiveVideo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        aliveVideoWidget.initPlay(finalALiveInfo.liveUrl);
        addMiniALiveView();
        // addView swallows failures, so a widget with no parent here means the WindowManager
        // refused it. The player is then released and the show report is skipped.
        if (!isShowMiniLive()) {
            aliveVideoWidget.release();
            aliveVideoWidget = null;
            return;
        }
        AliveUtils.reportMiniProgram(finalALiveInfo.type, finalALiveInfo.id, finalALiveInfo.liveId, finalALiveInfo.userId, finalALiveInfo.mjPvId, 1);
    }

    public void addMiniALiveView() {
        // Needs aliveVideoWidget to be non-null. The position is reset to the start point on every
        // call, so a position set through updatePosition does not carry over to the next show. A
        // widget that already has a parent is updated in place rather than added a second time.
        ViewParent parent = aliveVideoWidget.getParent();
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        Point point = buildStartPoint();
        layoutParams.x = point.x;
        layoutParams.y = point.y;
        if (parent == null) {
            addView(aliveVideoWidget, layoutParams);
        } else {
            updateView(aliveVideoWidget, layoutParams);
        }
    }

    public void hideALiveVideo() {
        if (aliveVideoWidget != null) {
            // The player is released before the view is removed; a removeView failure is swallowed
            // and the widget is dropped either way.
            aliveVideoWidget.release();
            removeView(aliveVideoWidget);
            aliveVideoWidget = null;
            if (aLiveInfo != null) {
                AliveUtils.reportMiniProgram(aLiveInfo.type, aLiveInfo.id, aLiveInfo.liveId, aLiveInfo.userId, aLiveInfo.mjPvId, 2);
            }
        }
    }

    public void startMiniProgram(Map<String, String> map) {
        // Calls within 500 ms of the last accepted one are ignored. The timestamp is taken before
        // the map is checked, so even a map without an id starts a new 500 ms window.
        if (System.currentTimeMillis() - lastOpenTime <= 500) {
            return;
        }
        lastOpenTime = System.currentTimeMillis();
        //如果存在替换key
        String liveId = map.remove("liveId");
        if (liveId != null) {
            map.put("id", liveId);
        }

        liveId = map.remove("accountId");
        if (liveId != null) {
            map.put("userId", liveId);
        }
        if (map.containsKey("id")) {
            LivePlayerEnterLiveParams params = LivePlayerEnterLiveParams.createInstanceOrNull();
            params.liveId = map.get("id");
            MegaLivePlayer.createInstance().anchorEndterLive(params);
        }
    }

    /**
     * 挂起直播
     */
    public void hangUp() {
        // The flag is set before hiding, only when a window is showing, and aLiveInfo is kept, so
        // recoveryhangUpLive can bring the same live stream back.
        if (isShowMiniLive()) {
            isHangUp = true;
        }
        hideALiveVideo();
    }

    /**
     * 恢复“hangUp”挂起的直播
     */
    public void recoveryhangUpLive() {
        // The flag is cleared before the permission check, so if overlays are no longer allowed,
        // the hung-up stream is dropped rather than kept for a later retry.
        if (isHangUp) {
            isHangUp = false;
            if (Build.VERSION.SDK_INT < 23) {
                showALiveVideo(aLiveInfo);
            } else {
                if (PermissonUtils.canDrawOverlays(context)) {
                    showALiveVideo(aLiveInfo);
                }
            }
        }
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (mWMParams == null) {
            mWMParams = new WindowManager.LayoutParams();
            // The window type is chosen by API level: the first branch from API 26, the second for
            // API 24 and 25, and the third below 24.
            if (useApplicationOverLay()) {
                mWMParams.type = 2038;
            } else if (useSystemAlertWindow()) {
                mWMParams.type = 2003;
            } else {
                mWMParams.type = 2005;
            }
            mWMParams.format = 1;
            mWMParams.flags = 40;
            mWMParams.gravity = Gravity.LEFT | Gravity.TOP;
            Point point = buildStartPoint();
            mWMParams.x = point.x;
            mWMParams.y = point.y;
            // The size is read once here and stays in the cached params for every later show.
            mWMParams.width = MJMiniLiveFloatingVideoView.aliveVideoWidth(context);
            mWMParams.height = MJMiniLiveFloatingVideoView.aliveVideoHeight(context);
        }
        return mWMParams;
    }

    public boolean isShowMiniLive() {
        if (aliveVideoWidget == null){
            return false;
        }
        // A view added to the WindowManager gets a parent, so this is true only between a
        // successful addView and the matching removeView.
        return aliveVideoWidget.getParent() != null ? true : false;
    }

    private boolean useApplicationOverLay() {
        return Build.VERSION.SDK_INT >= 26;
    }

    private boolean useSystemAlertWindow() {
        // 2003
        if (Build.VERSION.SDK_INT >= 24) {
            return true;
        }

        try {
            ContextCompat.checkSelfPermission(IntimeRuntime.getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW);
        } catch (NoSuchMethodError error) {
            return false;
        }

        return false;
    }

    public Point buildStartPoint() {
        Point point = new Point();
        // Places the window at the bottom-right corner. For example, a screen 1080 px wide, a
        // window 360 px wide and a padding of 45 px give x = 1080 - 360 - 45 = 675. The y value
        // also leaves room for paddingBottom, which includes the status bar height.
        point.x = AliveUtils.getScreenWidth(context) - MJMiniLiveFloatingVideoView.aliveVideoWidth(context) - padding();
        point.y = AliveUtils.getScreenHeight(context) - MJMiniLiveFloatingVideoView.aliveVideoHeight(context) - paddingBottom() - padding();
        return point;
    }

    public int padding() {
        return AliveUtils.dip2px(context, 15);
    }

    public int paddingTop() {
        return AliveUtils.dip2px(context, 10);
    }

    public int paddingBottom() {
        AliveUtils.dip2px(context, 20);
        return AliveUtils.dip2px(context, 50) + AliveUtils.getStatusBarHeight(context);
    }

    public void updatePosition(int x, int y) {
        if (aliveVideoWidget == null) {
            return;
        }
        // Only a widget attached through the WindowManager carries WindowManager.LayoutParams;
        // those params are moved in place and then pushed with updateViewLayout.
        if (aliveVideoWidget.getLayoutParams() != null && aliveVideoWidget.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams payload = (WindowManager.LayoutParams) aliveVideoWidget.getLayoutParams();
            payload.x = x;
            payload.y = y;
            updateView(aliveVideoWidget, payload);
        }
    }

    /**
     * The three WindowManager wrappers catch and print any exception. Callers ignore the returned
     * flag and rely on isShowMiniLive instead.
     */
    private boolean addView(View view, WindowManager.LayoutParams lp) {
        try {
            mWindowManager.addView(view, lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean removeView(View view) {
        try {
            mWindowManager.removeView(view);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private boolean updateView(View view, WindowManager.LayoutParams lp) {
        try {
            mWindowManager.updateViewLayout(view, lp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
