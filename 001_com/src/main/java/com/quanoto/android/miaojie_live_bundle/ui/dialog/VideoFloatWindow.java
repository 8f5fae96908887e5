/*
 * Plays a video in a small draggable overlay window drawn above other apps, with a close button
 * and a tap that returns to the app. The constructor builds the window and its player, show adds
 * the window, starts playback and starts a two-second poll that removes the window while the app
 * is in the background and restores it on return. isShow is shared by show, close and the poll, so
 * each add or remove happens only when the window is in the opposite state. checkPermission must
 * succeed before show, because adding an overlay window needs the draw-over-other-apps permission.
 */
package com.quanoto.android.miaojie_live_bundle.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.util.LiveActivityProvider;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.quanoto.android.miaojie_live_bundle.util.VideoController;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VideoFloatWindow {

    /**
     * Request code used when opening the overlay permission settings screen; the result comes back
     * to the activity's onActivityResult under this code.
     */
    public static final int OVERLAY_REQUEST_CODE = 101;
    private WindowManager windowManager;
    private View rootView;
    private SurfaceView svWindow;
    private ImageView ivClose;
    /**
     * Tracks whether rootView is currently attached to the window manager, which throws if a view
     * is added twice or removed when not attached.
     */
    private boolean isShow = false;
    private VideoController videoController;
    private FloatWindowBackListener floatWindowBackListener;


    private Activity activity;

    private WindowManager.LayoutParams layoutParams;
    /**
     * Latest drag position; tempX and tempY hold the committed position at the end of the last
     * drag, which each new drag adds its finger offset to.
     */
    private int x, y;

    //手指滑动的初始位置
    private int mTouchStartX, mTouchStartY;
    //悬浮窗的初始位置
    private int tempX, tempY;

    /**
     * Bound to the main looper so the foreground poll runs on the UI thread, the same thread that
     * adds and removes the window.
     */
    private Handler handler;

    public VideoFloatWindow(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
        // initView must run first because registerClick attaches listeners to views it inflates.
        initView();
        registerClick();
    }

    private void initView() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置悬浮窗口不允许获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Size in pixels, a 9:16 portrait window.
        layoutParams.width = 360;
        layoutParams.height = 640;

        rootView = LayoutInflater.from(activity).inflate(R.layout.lv_layout_video_window, null);
        ivClose = rootView.findViewById(R.id.iv_float_close);
        svWindow = rootView.findViewById(R.id.sv_float_window);
        svWindow.setOutlineProvider(new ViewOutlineProvider() { // 设置surfaceView的圆角
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                int leftMargin = 0;
                int topMargin = 0;
                // The outline is built at the view's own origin from the size of its visible area,
                // with a 6 dp corner radius.
                int selfWidth = rect.right - rect.left;
                int selfHeight = rect.bottom - rect.top;
                Rect selfRect = new Rect(leftMargin, topMargin, selfWidth, selfHeight);
                outline.setRoundRect(selfRect, SizeUtils.dp2px( 6f));
            }
        });
        // Without clipping to the outline, the rounded corners would not be applied to the drawn
        // content.
        svWindow.setClipToOutline(true);
        videoController = new VideoController(activity);
        // Loop playback keeps the small window playing after the source ends.
        videoController.openLoopPlay(true);
        videoController.setSurface(svWindow);
    }

    private void registerClick() {

        ivClose.setOnClickListener(view -> {
            close();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Returning true for every event keeps the whole gesture on the root view, so the same
        // touch stream can drive both dragging and tap detection.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取到手指按下时的横坐标mTouchStartX和纵坐标mTouchStartY
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //只有在移动了一定距离之后再进行移动悬浮按钮。
                        if (Math.abs(event.getRawX() - mTouchStartX) > 10 || Math.abs(event.getRawY() - mTouchStartY) > 10) {
                            // New position is the committed position plus the finger's total
                            // travel; with tempX 0, down at raw x 100 and a move to 150, x becomes
                            // 50.
                            x = tempX + (int) event.getRawX() - mTouchStartX;
                            y = tempY + (int) event.getRawY() - mTouchStartY;
                            layoutParams.x = x;
                            layoutParams.y = y;
                            //更新悬浮按钮的位置
                            windowManager.updateViewLayout(rootView, layoutParams);
                            break;
                        } else {
                            break;
                        }
                    // A release with less than 10 px travel on both axes is a tap and returns to
                    // the app; otherwise the drag end point becomes the base for the next drag.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //如果手指离开屏幕时，与起始位置相比，如果横向移动距离未超过10个像素，而且纵向移动的距离也没有超过10个像素，就把它当作一个点击事件。
                        if ((Math.abs(event.getRawX() - mTouchStartX) < 10) && (Math.abs(event.getRawY() - mTouchStartY) < 10)) {
                            goBackActivity();
                            break;
                        }

                        tempX = x;
                        tempY = y;
                        layoutParams.x = x;
                        layoutParams.y = y;
                        //更新悬浮按钮的位置
                        windowManager.updateViewLayout(rootView, layoutParams);
                        break;
                }
                return true;
            }
        });
    }


    public void show(String source) {
        // A zero seek means start from the beginning without seeking.
        this.show(source, 0L);
    }

    public void show(String source, long seek) {
        // Repeat calls while shown are ignored, including their source.
        if (!isShow) {
            windowManager.addView(rootView, layoutParams);
            videoController.loadSource(source);
            videoController.startPlay();
            if (seek != 0L) {
                videoController.seek(seek);
            }
            isShow = true;
            // The poll reschedules itself every two seconds until close removes it.
            handler.post(checkForegroundTask);
        }
    }

    public void setOnBackListener(FloatWindowBackListener backListener) {
        this.floatWindowBackListener = backListener;
    }

    private void goBackActivity() {
        // Closes the overlay before handing control back through the listener.
        close();
        floatWindowBackListener.onBack();
    }

    public void close() {
        // Safe to call repeatedly. Playback and the foreground poll stop even when the poll has
        // already taken the window down in the background.
        videoController.stopPlay();
        // Removing the callback ends the poll, so it cannot add the window back after close.
        handler.removeCallbacks(checkForegroundTask);
        if (isShow) {
            windowManager.removeView(rootView);
            isShow = false;
        }
    }

    public interface FloatWindowBackListener {
        void onBack();
    }

    public boolean checkPermission() {
        boolean result = true;
        // Below Android M the permission is granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                // The activity is sent to the settings screen and false is returned, so the
                // overlay is not shown on this call.
                activity.startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                result = false;
            }
        }
        return result;
    }

    /**
     * 后台检查是否前台
     */
    private Runnable checkForegroundTask = new Runnable() {
        // Boolean.TRUE.equals counts anything but true, including null, as background; playback
        // keeps running while the window is detached.
        @Override
        public void run() {
            // 非前台时移除悬浮窗，回到前台时重新添加
            if (Boolean.TRUE.equals(LiveActivityProvider.isForeground)) {
                if(!isShow){
                    windowManager.addView(rootView, layoutParams);
                    isShow = true;
                }
            } else {
                if(isShow){
                    windowManager.removeView(rootView);
                    isShow = false;
                }
            }
            // Reposts in both branches, so polling continues across background and foreground
            // switches.
            handler.postDelayed(this, 2000L);
        }
    };

}
