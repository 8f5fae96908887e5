/*
 * Singleton that manages the floating window for a video call, built on CommonFloatWindow. The
 * constructor fixes screen size, window size and the off-screen safety margins once.
 * createVideoChatFloatWindow inflates the layout from the top activity, creates the system window
 * and routes its click, drag and edge callbacks back here. isVideoShowing records whether the
 * window sits fully on screen or is tucked past an edge with only a narrow tail left, and
 * frameHide is visible while tucked. The video view is moved into frameVideo by
 * updateFloatViewDisplay and taken out by getFloatViewDisplay; methods that touch inflated views
 * null-check them, so they skip those views until creation has run.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.android.common.utils.ScreenUtil;
import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.megability.VideoChatAbility;
import com.quanoto.android.miaojie_compat.rtc.RTCBeaconTowerProxy;
import com.quanoto.android.miaojie_compat.util.PhenixUtils;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.ui.window.FloatWindowStateCallback;
import com.taobao.quatavio.ui.window.SidePattern;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 视频通话悬浮窗管理类
 */
public class VideoChatFloatWindow {
    /**
     * Read when the window reports creation; replaced both by createVideoChatFloatWindow and by
     * setFloatWindowStateListener.
     */
    private VideoChatWindowStateCallback listener;
    private View contentView;
    private FrameLayout frameVideo;
    private View frameHide;
    private LinearLayout linearLayoutWaitingCall;
    private ImageView ivHeadpic;

    //当前是否显示了通话界面. true:完全显示; false:隐藏了一半或者完全隐藏
    private boolean isVideoShowing = true;

    /**
     * Created once in the constructor and kept for the singleton's life; destroy tears down its
     * window, and a later createVideoChatFloatWindow uses the same object again.
     */
    private final CommonFloatWindow commonFloatWindow;

    private final Context mAppContext;
    //屏幕尺寸
    private final int screenWidth;
    private final int screenHeight;
    //视频窗口尺寸
    private final int videoViewWidth;
    private final int videoViewHeight;
    // 隐藏view只显示一个小尾巴的宽度
    private final int hideTipViewWidth;
    //屏幕左侧隐藏时安全距离
    private final int safetyMarginLeftX;
    //安全距离Y-top值
    private final int safetyMarginTopY;
    //安全距离右侧
    private final int safetyMarginRightX;
    //安全距离底部
    private final int safetyMarginBottomY;

    //单例对象
    private static VideoChatFloatWindow instance;

    /**
     * 获取单例对象
     */
    public static VideoChatFloatWindow getInstance() {
        // Creates the instance on the first call, checking null again inside the class lock; later
        // calls return the same object.
        if (instance == null) {
            synchronized (VideoChatFloatWindow.class) {
                if (instance == null) {
                    instance = new VideoChatFloatWindow();
                }
            }
        }
        return instance;
    }

    private VideoChatFloatWindow() {
        // Screen and window sizes are read once here into final fields, so every later position
        // and margin uses the values from when the singleton was created.
        mAppContext = IntimeRuntime.getApplication();
        //创建视频小窗口
        commonFloatWindow = new CommonFloatWindow();
        //屏幕宽度
        screenWidth = ScreenUtil.INSTANCE.getScreenWidth();
        screenHeight = ScreenUtil.INSTANCE.getScreenHeight();
        //视频小窗口宽/高
        videoViewWidth = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_width);
        videoViewHeight = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_height);

        //隐藏只剩下的小尾巴
        hideTipViewWidth = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_hideview_width);
        //视频小窗口隐藏在屏幕左边时安全区域
        safetyMarginLeftX = -videoViewWidth + hideTipViewWidth;
        // With a 300 px window and a 40 px tail, safetyMarginLeftX is -260, so the left edge may
        // sit 260 px off screen with 40 px still visible; the top limit is 48 dp below the screen
        // top.
        safetyMarginTopY = com.quanoto.android.common.utils.ScreenUtil.dip2px(mAppContext, 48);
        //视频小窗口隐藏在屏幕右边时安全区域
        safetyMarginRightX = screenWidth + videoViewWidth - hideTipViewWidth;
        // On a 1080 px wide screen the same sizes give safetyMarginRightX = 1080 + 300 - 40 =
        // 1340, and the bottom limit is 60 dp above the screen bottom.
        safetyMarginBottomY = screenHeight - com.quanoto.android.common.utils.ScreenUtil.dip2px(mAppContext, 60);
    }

    /**
     * 创建视频通话悬浮窗
     */
    public void createVideoChatFloatWindow(VideoChatWindowStateCallback listener) {
        // A window can only be built from a live activity; with none on top the call returns
        // before the listener or any view field is set.
        Activity topActivity = IntimeRuntime.getTopActivity();
        if (topActivity == null) {
            return;
        }
        this.listener = listener;
        contentView = LayoutInflater.from(topActivity).inflate(R.layout.floatwindow_videochat, null);
        frameVideo = contentView.findViewById(R.id.frame_video);
        linearLayoutWaitingCall = contentView.findViewById(R.id.ll_waiting_container);
        ivHeadpic = contentView.findViewById(R.id.iv_headpic);
        frameHide = contentView.findViewById(R.id.frame_hide);
        // The window starts flush with the right edge at x = screenWidth - videoViewWidth and at y
        // = (screenHeight + videoViewHeight) / 2; for example a height of 1920 and a window of 400
        // give y = 1160.
        commonFloatWindow.createSysWindowWithPermission(topActivity, contentView, screenWidth - videoViewWidth, (screenHeight + videoViewHeight) / 2, new FloatWindowStateCallback() {
            @Override
            public void onCreated(boolean isSuccess) {
                // This reads the field, so setFloatWindowStateListener changes which listener
                // receives this callback.
                VideoChatWindowStateCallback current = VideoChatFloatWindow.this.listener;
                if (current != null) {
                    current.onCreated(isSuccess);
                }
            }

            @Override
            public void onClick(View v) {
                // While tucked, a click only slides the window back; a click on the fully shown
                // window switches the call display and opens the large call screen.
                if (isVideoShowing == false) {
                    //当前视频界面是滑出窗口的, 需要先滑入窗口再点击
                    slideToShow();
                } else {
                    //打开视频通话界面
                    RTCBeaconTowerProxy.sharedInstance().switchDisplay(false);
                    VideoChatAbility.openChatBigDisplay();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            //悬浮windows重新进入屏幕区域(可能是手动拖入屏幕, 或者点动画拉入屏幕)
            @Override
            public void onInsideScreen() {
                showVideoView();
            }

            //悬浮windows超过屏幕区域(可能是窗口移动中, 或者点击隐藏了)
            @Override
            public void onBeyondScreen(int moveX) {
                hideVideoView(moveX);
            }

            @Override
            public void onDragEnd(int deltaX, int deltaY) {
                // The drop target depends on the state at release: a fully shown window snaps to a
                // screen side, a tucked one to the safety position that leaves its tail visible.
                if (isVideoShowing) {
                    //完全移回到屏内
                    commonFloatWindow.autoMoveToScreenSide();
                } else {
                    //停在安全距离位置
                    commonFloatWindow.autoMoveToSafetySide();
                }
            }
        });

        // Margins and side pattern are applied right after the window is requested, using the
        // values fixed in the constructor.
        commonFloatWindow.setSafetyMargin(safetyMarginLeftX, safetyMarginTopY, safetyMarginRightX, safetyMarginBottomY);
        commonFloatWindow.setSidePattern(SidePattern.RESULT_HORIZONTAL);
    }

    /**
     * 显示完整视频通话窗口内容
     */
    public void showRootView() {
        // Changes visibility only; the window position and isVideoShowing stay as they are.
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏整个视频通话窗口内容
     */
    public void hideRootView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示视频
     */
    public void showVideoView() {
        // Guarded by the current state, so repeated edge callbacks do not redo the work; unlike
        // slideToShow it does not move the window.
        if (!isVideoShowing) {
            isVideoShowing = true;
            if (frameHide != null) {
                frameHide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏视频
     */
    public void hideVideoView(int moveX) {
        // moveX is not used; the state flips and the overlay appears once, and further calls while
        // already hidden do nothing.
        if (isVideoShowing) {
            isVideoShowing = false;
            if (frameHide != null) {
                frameHide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 手动滑出窗体隐藏通话界面
     */
    public void slideToHide() {
        // The state changes before the move starts, so an onBeyondScreen callback during the move
        // finds isVideoShowing already false and hideVideoView does nothing more.
        if (commonFloatWindow != null && isVideoShowing) {
            //手动滑动出窗口隐藏
            isVideoShowing = false;
            if (frameHide != null) {
                frameHide.setVisibility(View.VISIBLE);
            }
            commonFloatWindow.autoMoveToSafetySide();
        }
    }

    /**
     * 手动从屏幕移回通话界面
     */
    public void slideToShow() {
        // Mirror of slideToHide: state and overlay first, then the move back to the screen side.
        if (commonFloatWindow != null && !isVideoShowing) {
            //手动移回窗口显示
            isVideoShowing = true;
            if (frameHide != null) {
                frameHide.setVisibility(View.GONE);
            }
            commonFloatWindow.autoMoveToScreenSide();
        }
    }

    /**
     * 销毁对象
     */
    public void destroy() {
        // Resets isVideoShowing so the next window starts fully shown, and drops frameHide and
        // frameVideo so overlay and video methods skip them; contentView and the waiting-call
        // views are kept.
        if (commonFloatWindow != null) {
            commonFloatWindow.destroy();
            isVideoShowing = true;
            frameHide = null;
            frameVideo = null;
        }
    }

    /**
     * 显示等待打电话Float界面
     */
    public void showWaingFloat(String positionPic) {
        // Needs the inflated waiting views; while a remote user is already in the call, the
        // waiting panel is left as it is.
        if (linearLayoutWaitingCall != null
                && ivHeadpic != null) {
            //当前有人已经接通通话了, 不显示
            if (RTCBeaconTowerProxy.sharedInstance().hasRemoteUser()) {
                return;
            }
            linearLayoutWaitingCall.setVisibility(View.VISIBLE);
            // A null or empty picture URL falls back to the bundled default head image.
            if (TextUtils.isEmpty(positionPic)) {
                ivHeadpic.setImageResource(R.drawable.ic_video_chat_head);
            } else {
                PhenixUtils.showImage(positionPic, ivHeadpic);
            }

        }
    }

    /**
     * 隐藏等待打电话Float界面
     */
    public void hideWaingFloat() {
        if (linearLayoutWaitingCall != null) {
            linearLayoutWaitingCall.setVisibility(View.GONE);
        }
    }

    /**
     * 更新FloatView的视频显示
     */
    public void updateFloatViewDisplay(View targetSDK) {
        // The radius 12 is in pixels, since Outline.setRoundRect takes pixel values.
        if (frameVideo != null
                && targetSDK != null) {
            //视频圆角
            setSurfaceViewCorner(targetSDK, 12);
            frameVideo.addView(targetSDK);
        }
    }

    /**
     * 设置SurfaceView 圆角
     *
     * @params radius：设置的圆角
     */
    private void setSurfaceViewCorner(View view, final float radius) {
        // The outline is recomputed from the view's visible rectangle on screen, so a view 300 px
        // wide with only 40 px visible gets a 40 px wide rounded rectangle, and clipping to it
        // trims the drawn content to that shape.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                outline.setRoundRect(new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * 获取FloatView的视频显示
     */
    public View getFloatViewDisplay() {
        // Returns null before the layout is inflated or after destroy.
        if (frameVideo == null) {
            return null;
        }
        //从frameVideo离找出TowerVideoCallView
        View targetDisplayView = TowerVideoCallView.getTargetDisplayView(frameVideo);
        //frameVideo移除所有view
        frameVideo.removeAllViews();
        // If the found view was a direct child of frameVideo it now has no parent, so the caller
        // can add it to another container without Android rejecting a view that already has a
        // parent.
        return targetDisplayView;
    }

    /**
     * 设置悬浮窗口状态变更监听器
     */
    public void setFloatWindowStateListener(VideoChatWindowStateCallback listener) {
        // Replaces the listener that the creation callback reads; passing null silences that
        // callback.
        this.listener = listener;
    }

    /**
     * Only creation success or failure is reported back through this interface.
     */
    public interface VideoChatWindowStateCallback {
        //当前对象是否正确创建
        void onCreated(boolean isSuccess);
    }
}
