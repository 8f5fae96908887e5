/*
 * Keeps one floating video-call window for the whole process. It sits at a screen edge, can be
 * parked mostly off-screen and can be brought back into full view. createVideoChatFloatWindow
 * inflates the layout, asks CommonFloatWindow for a system window and wires its callbacks. Drags
 * across the screen edge flip the isVideoShowing flag through showVideoView and hideVideoView, and
 * releasing a drag snaps the window to the screen side or to the safety margin depending on that
 * flag. The video surface moves in and out through updateFloatViewDisplay and getFloatViewDisplay,
 * and destroy hands teardown to CommonFloatWindow and resets the flag.
 */
package com.taobao.quatavio.widget;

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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.megability.VideoChatAbility;
import com.taobao.quatavio.rtc.RTCBeaconTowerImpl;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.ui.window.FloatWindowStateCallback;
import com.taobao.quatavio.ui.window.SidePattern;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.UIUtils;

/**
 * 视频聊天浮窗
 */
public class VideoChatFloatWindow {

    /**
     * When this static field holds an IpChange, every method below passes its arguments to
     * ipc$dispatch with a fixed key and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Receives the success flag that CommonFloatWindow reports once it has tried to create the
     * system window.
     */
    public interface VideoChatWindowStateCallback{
        void onCreated(boolean isSuccess);
    }

    /**
     * True while the whole video is at the screen edge; false while the window is parked past the
     * edge with frameHide showing. It starts true, and destroy sets it back to true.
     */
    private boolean isVideoShowing = true;
    /**
     * Application context, read only in the constructor for screen size and dimension resources.
     */
    private final Context mAppContext;
    //浮窗类
    private final CommonFloatWindow commonFloatWindow;
    private VideoChatWindowStateCallback listener;

    private View contentView;

    /**
     * Overlay that is visible only while the window is in the parked (hidden) state.
     */
    private View frameHide;

    private FrameLayout frameVideo;//视频画面
    private LinearLayout linearLayoutWaitingCall;
    private ImageView ivHeadpic;

    //屏幕尺寸
    private final int screenWidth;
    private final int screenHeight;
    //窗口设定尺寸
    private final int videoViewWidth;
    private final int videoViewHeight;
    private final int hideTipViewWidth;//隐藏显示的部分宽度

    //有效范围的边界坐标（左上右下四个角的坐标）
    private final int safetyMarginLeftX;
    private final int safetyMarginTopY;
    private final int safetyMarginRightX;
    private final int safetyMarginBottomY;


    //单例
    private static VideoChatFloatWindow instance = null;
    public static VideoChatFloatWindow getInstance(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (VideoChatFloatWindow) ipChange.ipc$dispatch("471c82a9", new Object[0]);
        }

        if (instance == null){
            synchronized (VideoChatFloatWindow.class){
                if (instance == null){
                    instance = new VideoChatFloatWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Needs CommonApplication.application to be set already. Screen size and margins are computed
     * once here and are not recomputed later.
     */
    private VideoChatFloatWindow(){
        mAppContext = CommonApplication.application.getApplicationContext();
        commonFloatWindow = new CommonFloatWindow();
        screenWidth = (int)UIUtils.getScreenWidth(mAppContext);
        screenHeight = (int)UIUtils.getScreenHeight(mAppContext);
        videoViewWidth = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_width);
        videoViewHeight = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_height);
        hideTipViewWidth = mAppContext.getResources().getDimensionPixelSize(R.dimen.videochatfloatwindow_hideview_width);
        safetyMarginLeftX = -videoViewWidth + hideTipViewWidth;
        safetyMarginTopY = UIUtils.dip2px(mAppContext, 48);
        safetyMarginRightX = screenWidth + videoViewWidth - hideTipViewWidth;
        safetyMarginBottomY = screenHeight - UIUtils.dip2px(mAppContext, 60);
    }

    /**
     * 创建视频通话浮窗（系统弹窗）
     */
    public void createVideoChatFloatWindow(VideoChatWindowStateCallback listener){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("62726b58", new Object[]{this, listener});
            return;
        }

        // The activity is used only for inflating and for the permission-aware window creation;
        // sizes come from mAppContext.
        MainActivity activity = MainActivity.getInstance();
        if (activity == null){
            return;
        }

        this.listener = listener;

        contentView = LayoutInflater.from(activity).inflate(R.layout.floatwindow_videochat, null);
        frameVideo = (FrameLayout) contentView.findViewById(R.id.frame_video);
        linearLayoutWaitingCall = (LinearLayout) contentView.findViewById(R.id.ll_waiting_container);
        ivHeadpic = (ImageView) contentView.findViewById(R.id.iv_headpic);
        frameHide = contentView.findViewById(R.id.frame_hide);

        //参数都是基于左下坐标点
        commonFloatWindow.createSysWindowWithPermission(activity, contentView,
                screenWidth-videoViewWidth, (screenHeight+videoViewHeight)/2,
                new FloatWindowStateCallback() {
                    // Reads the listener field when the callback fires, so a later
                    // setFloatWindowStateListener call replaces who is told.
                    @Override
                    public void onCreated(boolean isSuccess) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("e9d2dcc4", new Object[]{this, new Boolean(isSuccess)});
                            return;
                        }

                        if (VideoChatFloatWindow.this.listener != null){
                            VideoChatFloatWindow.this.listener.onCreated(isSuccess);
                        }
                    }

                    // Taps on a parked window only slide it back into view. Taps on a fully shown
                    // window switch the call display off and open the large call screen.
                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("8dfcefe2", new Object[]{this, view});
                            return;
                        }

                        if (!isVideoShowing){
                            slideToShow();
                        }else{
                            //消除浮窗显示，显示大屏模式界面
                            RTCBeaconTowerImpl.sharedInstance().switchDisplay(false);
                            //打开小二视频通话界面
                            VideoChatAbility.openChatBigDisplay();
                        }
                    }

                    // Only clears the hidden state and overlay; it does not move the window,
                    // unlike slideToShow.
                    @Override
                    public void onInsideScreen() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("3afbc40e", new Object[]{this});
                            return;
                        }

                        showVideoView();
                    }

                    // Marks the window hidden once a drag carries it past a screen edge; the
                    // window itself is not moved here.
                    @Override
                    public void onBeyondScreen(int sideGravity) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("b17b24c2", new Object[]{this, new Integer(sideGravity)});
                            return;
                        }

                        hideVideoView(sideGravity);
                    }

                    // The snap target depends on the state left by the edge callbacks during the
                    // drag: the screen side when shown, the safety margin when hidden. The
                    // reported coordinates are not needed for this.
                    @Override
                    public void onDragEnd(int left, int bottom) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("1384894f", new Object[]{this, new Integer(left), new Integer(bottom)});
                            return;
                        }

                        if (isVideoShowing){//拖动释放位置后，显示贴边
                            commonFloatWindow.autoMoveToScreenSide();
                        }else{//隐藏贴边
                            commonFloatWindow.autoMoveToSafetySide();
                        }
                    }
                });
        // Applied after the window is requested, so both values are set on the same
        // CommonFloatWindow before any drag ends.
        commonFloatWindow.setSafetyMargin(safetyMarginLeftX, safetyMarginTopY, safetyMarginRightX, safetyMarginBottomY);
        // Limits edge snapping to the left and right sides.
        commonFloatWindow.setSidePattern(SidePattern.RESULT_HORIZONTAL);//水平贴边
    }

    /**
     * Toggles visibility of the whole layout, which is separate from the shown/parked state. It is
     * a no-op before createVideoChatFloatWindow has run.
     */
    public void showRootView(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fb6634b", new Object[]{this});
            return;
        }

        if (contentView != null){
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRootView(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3e8f2610", new Object[]{this});
            return;
        }

        if (contentView != null){
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeated calls change nothing while the window is already shown. It touches only the flag
     * and overlay, not the position.
     */
    public void showVideoView(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3ab88a4a", new Object[]{this});
            return;
        }

        if (!isVideoShowing){
            isVideoShowing = true;
            if (frameHide != null){
                frameHide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of showVideoView: it sets the flag and shows the overlay only when the window is
     * currently shown.
     */
    public void hideVideoView(int sideGravity){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f80c577e", new Object[]{this, new Integer(sideGravity)});
            return;
        }

        if (isVideoShowing){
            isVideoShowing = false;
            if (frameHide != null){
                frameHide.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏贴边：贴边→隐藏贴边
     */
    public void slideToHide(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("465028f5", new Object[]{this});
            return;
        }

        if (commonFloatWindow != null && isVideoShowing){
            isVideoShowing = false;
            if (frameHide != null){
                frameHide.setVisibility(View.VISIBLE);
            }
            commonFloatWindow.autoMoveToSafetySide();
        }
    }

    /**
     * 显示贴边：隐藏贴边→贴边
     */
    public void slideToShow(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("9bd9d130", new Object[]{this});
            return;
        }

        if (commonFloatWindow != null && !isVideoShowing){
            isVideoShowing = true;
            if (frameHide != null){
                frameHide.setVisibility(View.GONE);
            }
            commonFloatWindow.autoMoveToScreenSide();
        }
    }

    /**
     * Clears frameHide and frameVideo, so overlay changes and display-view moves do nothing until
     * the window is created again. The waiting-call views and contentView keep their references.
     */
    public void destroy(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("89c49781", new Object[]{this});
            return;
        }

        if (commonFloatWindow != null){
            commonFloatWindow.destroy();
            isVideoShowing = true;
            frameHide = null;
            frameVideo = null;
        }
    }

    /**
     * 展示呼叫中的浮窗
     */
    public void showWaingFloat(String avatarUrl){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d7139f12", new Object[]{this, avatarUrl});
            return;
        }

        if (linearLayoutWaitingCall!=null && ivHeadpic!=null){
            if (!RTCBeaconTowerImpl.sharedInstance().hasRemoteUser()){//无小二对数，等待呼叫
                linearLayoutWaitingCall.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(avatarUrl)){
                    ivHeadpic.setImageResource(R.drawable.ic_video_chat_head);
                } else{
                    PhenixUtils.showImage(avatarUrl, ivHeadpic);
                }
            }
        }

    }

    /**
     * 隐藏等待呼叫浮窗
     */
    public void hideWaingFloat(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("8b5dccd", new Object[]{this});
            return;
        }

        if (linearLayoutWaitingCall != null){
            linearLayoutWaitingCall.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the display view to the video frame. The view must have no parent, because
     * ViewGroup.addView throws on a view that is still attached; getFloatViewDisplay detaches it
     * for that reason. Nothing happens before create or after destroy, when frameVideo is null.
     */
    public void updateFloatViewDisplay(View displayView){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a3ca4c61", new Object[]{this, displayView});
            return;
        }

        if (frameVideo == null || displayView == null){
            return;
        }

        //矫正圆角设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline radius in pixels.
            final float radius = 12;
            setSurfaceViewCorner(displayView, radius);
        }

        frameVideo.addView(displayView);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setSurfaceViewCorner(View surfaceView, final float radius) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("24b6d6da", new Object[]{this, surfaceView, new Float(radius)});
            return;
        }

        surfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("7054f590", new Object[]{this, view, outline});
                    return;
                }

                // Only the size of the on-screen visible area is used, shifted to the view's own
                // origin. For example, a visible rect of (100,200)-(400,600) gives an outline of
                // (0,0)-(300,400). If part of the view is off-screen, the outline is smaller than
                // the view.
                Rect videoRect = new Rect();
                view.getGlobalVisibleRect(videoRect);
                int leftMargin = 0;
                int topMargin = 0;
                Rect self = new Rect(leftMargin, topMargin,
                        videoRect.right - videoRect.left - leftMargin,
                        videoRect.bottom - videoRect.top - topMargin);
                outline.setRoundRect(self, radius);
            }
        });
        surfaceView.setClipToOutline(true);
    }

    /**
     * Hands out the view that TowerVideoCallView.getTargetDisplayView finds in the video frame,
     * then removes every child so that view can be attached elsewhere. Returns null before create
     * or after destroy.
     */
    public View getFloatViewDisplay(){

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("4fd3dba0", new Object[]{this});
        }

        if (frameVideo == null){
            return null;
        }
        View displayView = TowerVideoCallView.getTargetDisplayView(frameVideo);
        frameVideo.removeAllViews();
        return displayView;
    }

    /**
     * Replaces the listener without creating a window; the creation callback reads whichever
     * listener is current when it fires.
     */
    public void setFloatWindowStateListener(VideoChatWindowStateCallback listener){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("34c31552", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }


}
