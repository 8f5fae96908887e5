/*
 * Runs one app-wide floating video-call window. The constructor reads the screen size and window
 * dimensions once and derives drag limits that let the window rest mostly off-screen.
 * createVideoChatFloatWindow inflates the layout, passes it to a CommonFloatWindow, and routes
 * that window's click, drag and edge callbacks back here. The isVideoShowing flag decides whether
 * a tap opens the full call or slides the window back in, and whether a drag snaps to the screen
 * side or to the off-screen limit. Remote video views are added with rounded corners and later
 * taken back out for reuse.
 */
package com.taobao.quatavio.live_call.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.live_call.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.megability.VideoChatAbility;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.ui.window.FloatWindowStateCallback;
import com.taobao.quatavio.ui.window.SidePattern;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;

/**
 * Video 小窗控制类
 * {@link CommonFloatWindow}
 */
public class VideoChatFloatWindow {

    /**
     * Built lazily by getInstance, so every size field below reflects the screen as it was when
     * the instance was first requested.
     */
    private static VideoChatFloatWindow instance;
    private final Context mAppContext;
    private final CommonFloatWindow commonFloatWindow;
    private View contentView;
    private int screenWidth;
    private int screenHeight;
    private int videoViewWidth;
    private int videoViewHeight;
    private int hideTipViewWidth;
    private int safetyMarginLeftX;
    private int safetyMarginTopY;
    private int safetyMarginRightX;
    private int safetyMarginBottomY;

    /**
     * True while the whole window is on screen. False after it has slid or been dragged past an
     * edge, which also shows frameHide. destroy sets it back to true for the next window.
     */
    private boolean isVideoShowing = true;
    private VideoChatWindowStateCallback listener;
    private FrameLayout frameVideo; // video chat 显示的Layout
    private ImageView ivHeadpic;    // 头像显示
    private LinearLayout linearLayoutWaitingCall;   // 等待呼叫framelayout
    private View frameHide;

    private VideoChatFloatWindow() {

        // Uses the application context so the long-lived singleton does not keep an activity
        // alive.
        mAppContext = CommonApplication.application.getApplicationContext();
        commonFloatWindow = new CommonFloatWindow();
        screenWidth = (int) UIUtils.getScreenWidth(mAppContext);
        screenHeight = (int) UIUtils.getScreenHeight(mAppContext);
        videoViewWidth = (int) mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_width);
        videoViewHeight = (int) mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_height);
        hideTipViewWidth = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_hideview_width);
        // The horizontal limits let all but hideTipViewWidth of the window leave the screen. For
        // example, with videoViewWidth 300, hideTipViewWidth 40 and screenWidth 1080, the left
        // limit is -260 and the right limit is 1340.
        safetyMarginLeftX = -videoViewWidth + hideTipViewWidth;
        // The vertical limits keep the window 48dp below the top and 60dp above the bottom of the
        // screen.
        safetyMarginTopY = UIUtils.dip2px(mAppContext, 48);
        safetyMarginRightX = screenWidth + videoViewWidth - hideTipViewWidth;
        safetyMarginBottomY = screenHeight - UIUtils.dip2px(mAppContext, 60);
    }

    /**
     * Checks for null a second time inside the class lock, so threads that race on the first call
     * still create only one instance.
     */
    public static VideoChatFloatWindow getInstance() {
        if (instance == null) {
            synchronized (VideoChatFloatWindow.class) {
                if (instance == null) {
                    instance = new VideoChatFloatWindow();
                }
            }
        }
        return instance;
    }

    /**
     * 给textureview套上圆角
     * @param surfaceView
     * @param radius
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSurfaceViewCorner(View surfaceView, final float radius) {
        // Builds the outline from the view's global visible rect, shifted to the origin. For
        // example, a visible rect of (100,200)-(400,600) gives a round rect of (0,0,300,400). If
        // the view is partly clipped, only its visible part is rounded.
        surfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
                outline.setRoundRect(selfRect, radius);
            }
        });
        // Without clipToOutline the outline would only shape shadows, and the video would still
        // draw square corners.
        surfaceView.setClipToOutline(true);
    }

    /**
     * Does nothing, and does not store the listener, when MainActivity has no live instance. Each
     * successful call inflates a new layout and replaces the cached child views.
     */
    public void createVideoChatFloatWindow(final VideoChatWindowStateCallback listener) {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        this.listener = listener;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        contentView = layoutInflater.inflate(R.layout.floatwindow_videochat, null);
        frameVideo = (FrameLayout) contentView.findViewById(R.id.frame_video);
        linearLayoutWaitingCall = (LinearLayout)contentView.findViewById(R.id.ll_waiting_container);
        ivHeadpic = (ImageView)contentView.findViewById(R.id.iv_headpic);
        frameHide = contentView.findViewById(R.id.frame_hide);
        // The window starts flush with the right edge at x = screenWidth - videoViewWidth, with y
        // = (screenHeight + videoViewHeight) / 2. For example, 1920 and 400 give y = 1160.
        commonFloatWindow.createSysWindowWithPermission(activity, contentView, screenWidth - videoViewWidth, ( screenHeight + videoViewHeight ) / 2, new FloatWindowStateCallback() {
            @Override
            public void onClick(View view) {
                // A tap on the hidden window only brings it back. A tap on the visible window
                // switches the call to the large display.
                if (!isVideoShowing) { // 隐藏状态下点击则滑出显示
                    slideToShow();
                } else {
                    RTCBeaconTowerImpl.sharedInstance().switchDisplay(false);
                    VideoChatAbility.openChatBigDisplay();
                }
            }

            @Override
            public void onInsideScreen() {
                showVideoView();
            }

            @Override
            public void onBeyondScreen(int screenSide) {
                hideVideoView(screenSide);
            }

            @Override
            public void onDragEnd(int x, int y) {
                // The drop position is ignored. Where the window settles depends only on the
                // current state: the screen side when visible, the off-screen limit when hidden.
                if (isVideoShowing) {
                    commonFloatWindow.autoMoveToScreenSide();
                } else {
                    commonFloatWindow.autoMoveToSafetySide();
                }
            }

            @Override
            public void onCreated(boolean created) {
                // Reads the field rather than the parameter, so a listener set later through
                // setFloatWindowStateListener receives the result.
                if (VideoChatFloatWindow.this.listener != null) {
                    VideoChatFloatWindow.this.listener.onCreated(created);
                }
            }
        });
        // The margins and side pattern are applied after the window is requested, and each
        // creation applies them again.
        commonFloatWindow.setSafetyMargin(safetyMarginLeftX, safetyMarginTopY, safetyMarginRightX, safetyMarginBottomY);
        commonFloatWindow.setSidePattern(SidePattern.RESULT_HORIZONTAL);
    }

    public void setFloatWindowStateListener(VideoChatWindowStateCallback listener) {
        this.listener = listener;
    }

    /**
     * Only frameHide and frameVideo are cleared, so the display methods become no-ops, and
     * isVideoShowing is reset for the next window. contentView and the waiting views keep their
     * values.
     */
    public void destroy() {
        if (commonFloatWindow != null) {
            commonFloatWindow.destroy();
            isVideoShowing = true;
            frameHide = null;
            frameVideo = null;
        }
    }

    /**
     * Returns null after destroy. Otherwise it looks up the display view before removing all
     * children of frameVideo, so the caller gets a detached view it can place elsewhere.
     */
    public View getFloatViewDisplay() {
        if (frameVideo == null) {
            return null;
        }
        View targetView = TowerVideoCallView.getTargetDisplayView(frameVideo);
        frameVideo.removeAllViews();
        return targetView;
    }

    public void showRootView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRootView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the window out actively. hideVideoView, by contrast, only records a drag that already
     * went past an edge and does not move the window.
     */
    public void slideToHide() {
        if (commonFloatWindow == null || !isVideoShowing) {
            return;
        }
        isVideoShowing = false;
        if (frameHide != null) {
            frameHide.setVisibility(View.VISIBLE);
        }
        commonFloatWindow.autoMoveToSafetySide();
    }

    /**
     * Called from onBeyondScreen. It changes the state and the hide tip once, and repeated calls
     * do nothing.
     */
    public void hideVideoView(int screenSide) {
        if (isVideoShowing) {
            isVideoShowing = false;
            if (frameHide != null) {
                frameHide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing if the window is already showing. Otherwise it hides the tip and moves the
     * window back to the screen side.
     */
    public void slideToShow() {
        if (commonFloatWindow == null || isVideoShowing) {
            return;
        }
        isVideoShowing = true;
        if (frameHide != null) {
            frameHide.setVisibility(View.GONE);
        }
        commonFloatWindow.autoMoveToScreenSide();
    }

    /**
     * Called from onInsideScreen when a drag brings the window back. It updates state without
     * moving the window.
     */
    public void showVideoView() {
        if (!isVideoShowing) {
            isVideoShowing = true;
            if (frameHide != null) {
                frameHide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The radius of 12 is in pixels. The rounding is applied only on Lollipop and later because
     * the outline API needs it. On older versions the view is added with square corners.
     */
    public void updateFloatViewDisplay(View remoteView) {
        if (frameVideo == null || remoteView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSurfaceViewCorner(remoteView, 12);
        }
        frameVideo.addView(remoteView);
    }

    /**
     * 显示等待直播呼叫Layout
     * @param iconUrl
     */
    public void showWaingFloat(String iconUrl) {
        if (linearLayoutWaitingCall == null || ivHeadpic == null) {
            return;
        }
        // Skips the waiting layout once a remote user is present, so the loading state does not
        // cover a call in progress.
        if (RTCBeaconTowerImpl.sharedInstance().hasRemoteUser()) {  // 已经有remoteview的用户，避免重复显示loading view
            return;
        }
        linearLayoutWaitingCall.setVisibility(View.VISIBLE);
        // A null or empty icon URL falls back to the bundled head image.
        if (TextUtils.isEmpty(iconUrl)) {
            ivHeadpic.setImageResource(R.drawable.ic_video_chat_head);
        } else {
            PhenixUtils.showImage(iconUrl, ivHeadpic);
        }
    }

    /**
     * 去除等待直播呼叫Layout
     */
    public void hideWaingFloat() {
        if (linearLayoutWaitingCall == null) {
            return;
        }
        linearLayoutWaitingCall.setVisibility(View.GONE);
    }

    /**
     * Receives the created flag that the float window reports through onCreated.
     */
    public interface VideoChatWindowStateCallback {

        void onCreated(boolean success);
    }
}
