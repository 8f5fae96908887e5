/*
 * Keeps one draggable overlay window, drawn over other apps, that shows the live camera preview
 * while the anchor activity is away. show() moves the anchor's existing preview into the window
 * through LiveManager. show(LivePushRequest) instead puts the window in owner mode: it builds its
 * own SurfaceView, rebuilds the LiveManager pusher and starts pushing to the request's RTS URL
 * once preview begins. A tap removes the window and half a second later reopens
 * LiveAnchorActivity, and so does the close icon outside owner mode. The
 * SmallWindowLifecycleService built with this instance reports visibility through onShowWindow and
 * onDismissWindow and asks for pusher teardown or restart, while isFinishedActivity and
 * isAnchorActivityShow decide which branch each path takes.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.LivePushRequest;
import com.quanoto.android.miaojie_live_bundle.ui.SmallWindowLifecycleService;
import com.quanoto.android.miaojie_live_bundle.ui.activity.LiveAnchorActivity;
import com.quanoto.android.miaojie_live_bundle.ui.view.ConfirmDialog;
import com.quanoto.android.miaojie_live_bundle.util.BaseLivePushInfoListener;
import com.quanoto.android.miaojie_live_bundle.util.LiveManager;
import com.quanoto.android.miaojie_live_bundle.util.SizeUtils;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CameraFloatWindow implements SmallWindowLifecycleService.IWindowVisibleChangeListener {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View rootView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; every move and release is measured against
     * them to tell a drag from a tap.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private FrameLayout flWindow;
    private ImageView ivClose;

    private Context context;
    private static CameraFloatWindow instance;
    /**
     * True in owner mode, from show(LivePushRequest) until the close icon or showAnchorActivity
     * hands the stream back. While set, close() skips the visibility callback, onDismissWindow
     * removes the view directly, and restarts re-init the SDK here instead of calling
     * onReInitPushSDKListener.
     */
    private boolean isFinishedActivity = false;
    /**
     * Set by show() and cleared by close() outside owner mode; while set, onShowWindow re-adds the
     * window without checking the overlay permission.
     */
    private boolean isAnchorActivityShow = false;
    /**
     * Cleared by either button of the permission tip dialog, so once a button is pressed
     * onShowWindow no longer shows the tip.
     */
    private boolean isShowFloatWindowTip = true;
    private LivePushRequest livePushRequest;
    /**
     * x and y hold the position during the current drag; tempX and tempY keep the position
     * committed at the last release, which the next drag starts from.
     */
    private int x, y, tempX, tempY;
    private SurfaceView surfaceView;
    /**
     * Request code for the overlay-permission settings screen, so the activity that started it can
     * recognise the result in onActivityResult.
     */
    public static final int OVERLAY_REQUEST_CODE = 101;

    private SmallWindowLifecycleService smallWindowLifecycleService;
    private onWindowVisibleChange onWindowVisibleChange;
    private OnReInitPushSDKListener onReInitPushSDKListener;

    /**
     * Lazily creates the shared window; the lock is taken only while the instance is still null,
     * and later calls return the same object.
     */
    public static CameraFloatWindow getInstance() {
        if (instance == null) {
            synchronized (CameraFloatWindow.class) {
                if (instance == null) {
                    instance = new CameraFloatWindow();
                }
            }
        }
        return instance;
    }

    public CameraFloatWindow() {
        // The application context lets the overlay and its inflated views outlive whichever
        // activity was on top when the window was built.
        this.context = IntimeRuntime.getApplication();
        // initView must run first, because registerClick attaches listeners to rootView and
        // ivClose, which are only assigned there.
        initView();
        registerClick();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // Android 8.0 (API 26) and later accept only TYPE_APPLICATION_OVERLAY for app overlays;
        // older versions use TYPE_PHONE. Both need the draw-over-apps permission checked further
        // down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and the soft keyboard stay with the app underneath; not touch
        // modal, so touches outside the window pass to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Width and height are raw pixels, not dp, so the window's physical size changes with
        // screen density.
        layoutParams.width = 360;
        layoutParams.height = 640;

        rootView = LayoutInflater.from(context).inflate(R.layout.lv_layout_camera_window, null);
        ivClose = rootView.findViewById(R.id.iv_float_close);
        flWindow = rootView.findViewById(R.id.fl_float_window);

        // The outline takes its width and height from the view's visible rect and is placed at the
        // view's own origin with 6 dp corners. For example, a visible rect from (20,40) to
        // (380,680) gives a 360x640 outline at (0,0). Clipping to it rounds the camera preview
        // too.
        flWindow.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
                outline.setRoundRect(selfRect, SizeUtils.dp2px(6.0F));
            }
        });
        flWindow.setClipToOutline(true);

        // The service receives this instance as its window-visibility listener, so its
        // onShowWindow and onDismissWindow calls land in this class.
        smallWindowLifecycleService = new SmallWindowLifecycleService(this);
        smallWindowLifecycleService.initSurfaceViewState(new SmallWindowLifecycleService.ISurfaceViewState() {
            @Override
            public void onDestroy() {
                System.out.println("woshishen smallWindowLifecycleService onDestroy");
                LiveManager.getInstance().destroy();
            }

            @Override
            public boolean onCheckRestart(int restartCount, String message) {
                System.out.println("woshishen smallWindowLifecycleService onRestart");
                try {
                    if (isFinishedActivity) {
                        initPushSDK();
                        return true;
                    } else if(null != onReInitPushSDKListener) {
                        onReInitPushSDKListener.onReInit();
                        return true;
                    }
                } catch (Exception e) {
                    System.out.println("woshishen exception e = " + e.getMessage());
                }
                return false;
            }
        });
    }

    public void setOnReInitPushSDKListener(OnReInitPushSDKListener onReInitPushSDKListener) {
        this.onReInitPushSDKListener = onReInitPushSDKListener;
    }

    private void registerClick() {
        // In owner mode the close icon removes the window and releases the pusher and lifecycle
        // callbacks. Otherwise it returns to the anchor activity.
        ivClose.setOnClickListener(view -> {
            if (isFinishedActivity) {
                close();
                LiveManager.getInstance().onDestroy();
                smallWindowLifecycleService.unRegisterActivityLifecycleCallbacks();
                // Cleared only after close(), so close() still sees owner mode and skips
                // visibleChange and the isAnchorActivityShow reset.
                isFinishedActivity = false;
            } else {
                showAnchorActivity();
            }
            // Reports the click to the analytics auto-track helper after the action has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Drag and tap share this listener; returning true claims the whole gesture, so
                // MOVE and UP events keep arriving here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = (int) event.getRawX();
                        mTouchStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves only once the finger is more than 10 px from the down point on
                        // either axis. The new position is the committed one plus the raw delta:
                        // tempX 100, down at rawX 500, now at 530 gives x 130.
                        if (Math.abs(event.getRawX() - mTouchStartX) > 10 || Math.abs(event.getRawY() - mTouchStartY) > 10) {
                            x = tempX + (int) event.getRawX() - mTouchStartX;
                            y = tempY + (int) event.getRawY() - mTouchStartY;

                            //移动悬浮窗
                            layoutParams.x = x;
                            layoutParams.y = y;
                            windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release within 10 px on both axes counts as a tap and opens the anchor
                        // activity; otherwise the drag's x and y become the base for the next
                        // drag. ACTION_CANCEL is judged the same way.
                        if (Math.abs(event.getRawX() - mTouchStartX) < 10 && Math.abs(event.getRawY() - mTouchStartY) < 10) {
                            showAnchorActivity();
                        } else {
                            tempX = x;
                            tempY = y;
                            layoutParams.x = x;
                            layoutParams.y = y;
                            windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 展示悬浮窗
     */
    public void show() {
        // Does nothing if the window is already attached. Otherwise it hands flWindow to
        // LiveManager.getAndRvParentSurfaceView before adding the window, then sets the
        // anchor-preview flag and reports visibility, which is true only if addView succeeded.
        if (!isShowFloatView()) {
            LiveManager.getInstance().getAndRvParentSurfaceView(flWindow);
            addView(rootView, layoutParams);
            isAnchorActivityShow = true;

            visibleChange();
        }
    }

    private void visibleChange() {
        if (onWindowVisibleChange != null) {
            onWindowVisibleChange.onChange(isShowFloatView());
        }
    }

    /**
     * WindowManager.addView gives rootView a parent and removeView clears it, so a non-null parent
     * means the window is on screen.
     */
    public boolean isShowFloatView() {
        if (rootView == null) {
            return false;
        }
        return rootView.getParent() != null;
    }


    /**
     * The request is stored first because initPushSDK, the preview callback and showAnchorActivity
     * all read it.
     */
    public void show(LivePushRequest livePushRequest) {
        this.livePushRequest = livePushRequest;

        // A fresh SurfaceView replaces any earlier one only when the window is not yet attached;
        // an attached window keeps its current surface. Owner mode, SDK re-init and callback
        // registration then run in either case.
        if (!isShowFloatView()) {
            if (surfaceView != null) flWindow.removeView(surfaceView);
            surfaceView = new SurfaceView(IntimeRuntime.getTopActivity());
            flWindow.addView(surfaceView);
            addView(rootView, layoutParams);
        }
        isFinishedActivity = true;
        initPushSDK();
        smallWindowLifecycleService.registerActivityLifecleCallbacks();
    }

    private void initPushSDK() {
        // LiveManager.onDestroy runs before anything new is built. Camera facing is set from the
        // request before initLivePusher, and the surface and info listener are attached after it.
        LiveManager.getInstance().onDestroy();
        LiveManager.getInstance().init();
        LiveManager.getInstance().initLivePushConfig();
        LiveManager.getInstance().setCameraFront(livePushRequest.isCameraFront());
        LiveManager.getInstance().initLivePusher();
        LiveManager.getInstance().initSurfaceView(surfaceView);
        LiveManager.getInstance().setLivePushInfoListener(new BaseLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher pusher) {
                // Pushing starts only after preview is running, and only when the request carries
                // a non-empty RTS push URL and LiveManager still holds a pusher.
                super.onPreviewStarted(pusher);
                String rtsPushUrl = livePushRequest.getLiveInfo().getStreamInfo().getRtsPushUrl();
                if (!TextUtils.isEmpty(rtsPushUrl)) {
                    if (LiveManager.getInstance().getAlivcLivePusher() != null) {
                        LiveManager.getInstance().getAlivcLivePusher().startPush(rtsPushUrl);
                    }
                }
            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {
                super.onPushStarted(pusher);
            }

            @Override
            public void onPushPaused(AlivcLivePusher pusher) {
                super.onPushPaused(pusher);
            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {
                super.onPushResumed(pusher);
            }

            @Override
            public void onPushStopped(AlivcLivePusher pusher) {
                super.onPushStopped(pusher);
            }
        });
    }

    /**
     * 展示显示Activity
     */
    private void showAnchorActivity() {
        // The window is removed at once, while the activity switch waits 500 ms on the main
        // thread. isFinishedActivity is read when the delayed task runs, not when it is posted.
        close();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Owner mode releases the pusher and unregisters callbacks before
                // LiveAnchorActivity is launched with the stored request, then clears ownership.
                if (isFinishedActivity) {
                    LiveManager.getInstance().onDestroy();
                    smallWindowLifecycleService.unRegisterActivityLifecycleCallbacks();
                    LiveAnchorActivity.jumpActivity(livePushRequest);
                    isFinishedActivity = false;
                } else {
                    // Outside owner mode LiveAnchorActivity is started from the current top
                    // activity with FLAG_ACTIVITY_NEW_TASK and no request.
                    Activity topActivity = IntimeRuntime.getTopActivity();
                    Intent intent = new Intent(topActivity, LiveAnchorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    topActivity.startActivity(intent);
                }
            }
        }, 500);
    }

    /**
     * 关闭悬浮窗
     */
    public void close() {
        // Does nothing when the window is not attached. Outside owner mode the listener gets the
        // new state, false if removal succeeded. isAnchorActivityShow is also cleared, so the next
        // onShowWindow goes through the permission check.
        if (isShowFloatView()) {
            removeView(rootView);
            if (!isFinishedActivity) {
                visibleChange();
                isAnchorActivityShow = false;
            }
        }
    }


    /**
     * 注册Activity生命周期
     */
    public void registerActivity() {
        if (smallWindowLifecycleService != null) {
            smallWindowLifecycleService.registerActivityLifecleCallbacks();
        }
    }

    /**
     * 取消注册Activity生命周期
     */
    public void unRegisterActivity() {
        if (smallWindowLifecycleService != null) {
            smallWindowLifecycleService.unRegisterActivityLifecycleCallbacks();
        }
    }


    /**
     * 权限判断
     */
    public boolean checkPermission() {
        // On Android 6.0 and later without overlay permission, it opens the system overlay
        // settings for this package and returns false. The caller can retry when onActivityResult
        // sees OVERLAY_REQUEST_CODE.
        Activity topActivity = IntimeRuntime.getTopActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(topActivity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + topActivity.getPackageName()));
            topActivity.startActivityForResult(intent, OVERLAY_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * 添加View视图
     *
     * @param view
     * @param layoutParams
     */
    private boolean addView(View view, WindowManager.LayoutParams layoutParams) {
        // Window-manager exceptions are printed and turned into false, so a failed add simply
        // leaves isShowFloatView() false.
        try {
            windowManager.addView(view, layoutParams);
            System.out.println("woshishen addView");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("woshishen addView e " + e.getMessage());
        }
        return false;
    }

    /**
     * 删除View视图
     */
    private boolean removeView(View view) {
        // Removal errors are printed and reported as false instead of being thrown.
        try {
            windowManager.removeView(view);
            System.out.println("woshishen removeView");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("woshishen addView e " + e.getMessage());
        }
        return false;
    }

    /**
     * 更新View视图
     *
     * @param view
     * @param layoutParams
     */
    private boolean updateView(View view, WindowManager.LayoutParams layoutParams) {
        try {
            windowManager.updateViewLayout(view, layoutParams);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Told true after show() attaches the window, and false after close() removes it outside owner
     * mode.
     */
    public interface onWindowVisibleChange {
        void onChange(boolean isVisible);
    }

    public void setOnWindowVisibleChange(onWindowVisibleChange onWindowVisibleChange) {
        this.onWindowVisibleChange = onWindowVisibleChange;
    }

    /**
     * Acts only when the window is not on screen. Owner mode and the anchor-preview state re-add
     * it directly at its current position. Otherwise show() runs if overlay permission is granted,
     * or the tip dialog appears if it has not been answered yet.
     */
    @Override
    public void onShowWindow() {
        if (!isShowFloatView()) {
            if (isFinishedActivity) {
                addView(rootView, layoutParams);
            } else if (isAnchorActivityShow) {
                addView(rootView, layoutParams);
            } else {
                boolean isHasFloatPermission = checkFloatWindowPermission();
                if (isHasFloatPermission) {
                    show();
                } else {
                    if (isShowFloatWindowTip) {
                        showFloatWindowsTipDialog();
                    }
                }
            }
        }
    }

    /**
     * In owner mode the view is removed directly, leaving the flags untouched and sending no
     * callback, so onShowWindow can re-add it later. Otherwise close() removes the view and
     * notifies the listener.
     */
    @Override
    public void onDismissWindow() {
        if (isShowFloatView()) {
            if (isFinishedActivity) {
                windowManager.removeView(rootView);
            } else {
                close();
            }
        }
    }


    /**
     * Same overlay-permission test as checkPermission but without opening settings; below Android
     * 6.0 it returns true.
     */
    public boolean checkFloatWindowPermission() {
        Activity topActivity = IntimeRuntime.getTopActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(topActivity);
        }
        return true;
    }

    /**
     * Either button clears isShowFloatWindowTip; the confirm button also opens the overlay
     * settings screen with OVERLAY_REQUEST_CODE.
     */
    private void showFloatWindowsTipDialog() {
        Activity activity = IntimeRuntime.getTopActivity();
        new ConfirmDialog(activity).show(dialog -> {
            dialog.message(activity.getString(R.string.lv_float_window_tip));
            dialog.confirmButton(activity.getString(R.string.lv_open), R.color.lv_dialog_confirm, () -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                isShowFloatWindowTip = false;
                return null;
            });
            dialog.cancelButton(activity.getString(R.string.lv_cancel), R.color.lv_dialog_cancel, () -> {
                isShowFloatWindowTip = false;
                return null;
            });
            return null;
        });
    }

    /**
     * Called from onCheckRestart outside owner mode when the pusher needs rebuilding.
     */
    public interface OnReInitPushSDKListener {
        void onReInit();
    }
}
