/*
 * Manages one draggable floating view, placed either as a system overlay window through
 * WindowManager or inside an Activity's android.R.id.content FrameLayout. A WindowDragListener on
 * the view reports finger movement as deltas, and these go through updateLocation. That method
 * clamps the top-left corner to the safety rectangle, applies the SidePattern, fires the
 * beyond/inside callbacks, stores posX/posY and pushes the position to the window or the view. The
 * view's width and height are read in a posted Runnable after layout, so earlier clamping uses a
 * size of 0. Nothing moves until createSysWindow or showAppWindow sets hasWindowCreated, and
 * destroy unregisters from EventBus and removes a system window.
 */
package com.taobao.quatavio.ui.window;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.permission.PermissonUtils;
import com.alibaba.ariver.util.MJRomUtils;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.eventbus.BackgroundToForegroundEvent;
import com.taobao.quatavio.eventbus.ForegroundToBackgroundEvent;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 通用浮窗管理。
 * 支持系统WindowManager浮窗和app内（页面content布局中的）浮窗。
 */
public class CommonFloatWindow {
    public static final String TAG = "VideoChatWindowService";

    /**
     * One touch listener serves both window kinds; the constructor builds its callbacks, which
     * route drags into updateLocation and clicks into stateCallback.
     */
    private final WindowDragListener windowDragListener;
    private View mFloatingLayout;

    private final WindowManager mWindowManager;
    private WindowManager.LayoutParams mWMParams;

    /**
     * Decides how updateLocation applies a position: WindowManager layout params when true,
     * View.setX/setY when false; it also gates the background/foreground visibility handlers and
     * removal in destroy.
     */
    private boolean isSysWindow;
    /**
     * Guards updateLocation and autoMoveToSide and blocks a second createSysWindow; only destroy
     * resets it to false.
     */
    private boolean hasWindowCreated;
    private boolean dragEnable = true;

    /**
     * Both sizes stay 0 until the post-layout Runnable or updateWindowWidth/updateWindowHeight
     * sets them.
     */
    private int windowViewWidth; // 浮窗宽度(拖动、修正位置时使用)
    private int windowViewHeight; // 浮窗高度(拖动、修正位置时使用)
    public int posX = 0; // 浮窗左上角x(拖动时会改变)
    public int posY = 300; // 浮窗左上角y(拖动时会改变)

    private FloatWindowStateCallback stateCallback; // 悬浮窗状态 回调（创建和拖动）
    private SidePattern sidePattern = SidePattern.DEFAULT;//拖拽结束后吸附布局规则
    private ShowPattern showPattern; // 悬浮窗显示模式（一直显示或仅app在前台时）

    // 屏宽高
    private final int screenWidth;
    private final int screenHeight;
    /**
     * updateLocation clamps to the safety bounds only once setSafetyMargin has made this true, but
     * autoMoveToSafetySide uses the bounds even without it.
     */
    private boolean hasSetSafetyMargin;//是否设置了安全区域
    private int safetyMarginLeftX; // 安全左边界
    private int safetyMarginTopY; // 安全上边界
    private int safetyMarginRightX; // 安全右边界
    private int safetyMarginBottomY; // 安全下边界

    /**
     * Static, so the 500 ms click debounce is shared by every CommonFloatWindow instance.
     */
    private static long last_click_time = 0;//上一次点击时间
    private final Context mAppContext;

    public CommonFloatWindow() {
        mAppContext = CommonApplication.application.getApplicationContext();
        mWindowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);

        // The EventBus.getDefault().isRegistered(this) check keeps the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //屏幕宽高
        screenWidth = (int) UIUtils.getScreenWidth(mAppContext);
        screenHeight = (int) UIUtils.getScreenHeight(mAppContext);

        //默认安全区域上下边界
        safetyMarginTopY = UIUtils.dip2px(mAppContext, 48);
        // The default top, bottom and right bounds are set here. The left safety bound stays 0
        // until setSafetyMargin is called.
        safetyMarginBottomY = screenHeight - UIUtils.dip2px(mAppContext, 70);
        safetyMarginRightX = screenWidth;

        //初始状态下的悬浮窗位置
        posX = 0;
        // Replaces the field initializer value of 300; createSysWindow and showAppWindow replace
        // it again with their own y.
        posY = UIUtils.dip2px(CommonApplication.sApp, 200);

        windowDragListener = new WindowDragListener(new WindowDragListener.DragState() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A click within 500 ms of the last accepted one is dropped without moving
                // last_click_time, e.g. clicks at 1000, 1400 and 1600 ms give callbacks at 1000
                // and 1600 only.
                if (currentTime - last_click_time < 500) {//防抖间隔
                    return;
                }
                last_click_time = currentTime;

                if (stateCallback != null) {
                    stateCallback.onClick(v);
                }
            }

            @Override
            public void onDrag(int dx, int dy) {
                if (!dragEnable) {
                    return;
                }
                // dx and dy are the movement since the previous MOVE event, so they are added to
                // the stored corner; whatever updateLocation clamps or snaps becomes the base for
                // the next delta.
                updateLocation(posX + dx, posY + dy);
            }

            @Override
            public void onDragEnd(int x, int y, long time) {
                // x and y are the finger's raw screen coordinates at ACTION_UP, not the window
                // corner, and the press time is dropped; no snapping happens here, so
                // autoMoveToSafetySide or autoMoveToScreenSide has to be called separately.
                if (stateCallback != null) {
                    stateCallback.onDragEnd(x, y);
                }
            }
        });
    }

    /**
     * 按sidePattern自动靠边（左右或上下），带动画
     */
    private void autoMoveToSide(int leftX, int rightX, int topY, int bottomY) {
        if (!hasWindowCreated) {
            return;
        }

        // Only the two RESULT_ patterns animate here; every other pattern leaves the window where
        // it is.
        if (sidePattern == SidePattern.RESULT_HORIZONTAL) {
            //拖动结果，调整X坐标，靠左/靠右
            int centerX = posX;
            int screenCenterX = (rightX + leftX) / 2;
            // Compares the corner with the range centre minus half the width, i.e. the window
            // centre with the range centre: with 0..1080 and width 200 the threshold is 440, so
            // x=400 slides to 0 and x=500 slides to 880.
            if (centerX < screenCenterX - windowViewWidth / 2) {//靠左
                moveAnimator(posX, leftX, true);
            } else {
                moveAnimator(posX, rightX - windowViewWidth, true);
            }
        } else if (sidePattern == SidePattern.RESULT_VERTICAL) {
            //拖动结果，调整Y坐标，贴上/下
            int centerY = posY;
            int screenCenterY = (bottomY + topY) / 2;
            if (centerY < screenCenterY - windowViewHeight / 2) { //靠上
                moveAnimator(posY, topY, false);
            } else {
                moveAnimator(posY, bottomY - windowViewHeight, false);
            }
        }
    }

    /**
     * Below Android N (or below M when MJRomUtils.isVivoRom is true) this reports granted at once;
     * otherwise it asks PermissonUtils.canDrawOverlays, and when that is false
     * PermissonUtils.checkFloatWindowPermisson delivers the result later. A null listener is
     * allowed.
     */
    public static void checkOverlaysPermission(Activity activity, PermissonUtils.IPermissonCheckListener listener) {
        //vivo在M及以上、其他机型在N及以上才做OverlaysPermission判断
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MJRomUtils.isVivoRom()) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Always true inside the outer branch, since both outer conditions imply API 23 or
            // higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissonUtils.canDrawOverlays(activity)) {
                    if (listener != null) {
                        listener.onGranted();
                    }
                } else {
                    PermissonUtils.checkFloatWindowPermisson(activity, new PermissonUtils.IPermissonCheckListener() {
                        @Override
                        public void onDenied() {
                            if (listener != null) {
                                listener.onDenied();
                            }
                        }

                        @Override
                        public void onGranted() {
                            if (listener != null) {
                                listener.onGranted();
                            }
                        }
                    });
                }
            }
        } else {
            if (listener != null) {
                listener.onGranted();
            }
        }
    }

    /**
     * 设置浮窗属性
     */
    private WindowManager.LayoutParams getLayoutParams() {
        // Built once and cached; later calls return the same object, which updateLocation mutates
        // before calling updateViewLayout.
        if (mWMParams == null) {
            mWMParams = new WindowManager.LayoutParams();
            // API 26+ uses TYPE_APPLICATION_OVERLAY, otherwise useSystemAlertWindow chooses
            // TYPE_SYSTEM_ALERT, with TYPE_TOAST as the fallback.
            if (useApplicationOverLay()) {
                //android8.0版本以上
                mWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (useSystemAlertWindow()) {
                mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                mWMParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            mWMParams.format = PixelFormat.RGBA_8888;
            // NOT_FOCUSABLE leaves key input with the app below, NOT_TOUCH_MODAL passes touches
            // outside the view to windows behind it, and LAYOUT_NO_LIMITS allows partly off-screen
            // positions such as the negative x that triggers onBeyondLeftScreen.
            mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

            //对齐方式:初次显示时的位置
            mWMParams.gravity = Gravity.TOP | Gravity.LEFT;
            // With TOP|LEFT gravity, x and y are the window's top-left offset from the screen
            // corner, the same meaning as posX/posY.
            mWMParams.x = posX;
            mWMParams.y = posY;

            // 浮窗的宽度和高度
            mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        }
        return mWMParams;
    }

    /**
     * 位移动画。
     *
     * @param start 起
     * @param end   终
     */
    private void moveAnimator(int start, int end, boolean horizontal) {
        // Animates one axis over 200 ms; every frame goes through updateLocation, so clamping,
        // SidePattern and the beyond-screen callbacks apply at each step, and the other axis is
        // taken from the current posX/posY.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (horizontal) {
                    updateLocation(value, posY);
                } else {
                    updateLocation(posX, value);
                }
            }
        });
        animator.start();
    }

    /**
     * 视图从WindowManager移除。
     *
     * @param view
     * @return 是否移除成功
     */
    private boolean removeView(View view) {
        // Any exception from WindowManager.removeView is printed and turned into false.
        try {
            mWindowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private FrameLayout rootView(Activity activity) {
        // The cast assumes the Activity's content container is a FrameLayout.
        return ((FrameLayout) activity.findViewById(android.R.id.content));
    }

    private boolean useApplicationOverLay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private boolean useSystemAlertWindow() {
        // From API 24 this is true; below that it is true only when SYSTEM_ALERT_WINDOW is granted
        // (0 is PERMISSION_GRANTED) and the API level is under 19, and a NoSuchMethodError gives
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        boolean ret = false;
        try {
            int permission = ContextCompat.checkSelfPermission(CommonApplication.sApp, "android.permission.SYSTEM_ALERT_WINDOW");
            if (permission == 0 && Build.VERSION.SDK_INT < 19) {
                ret = true;
            }
        } catch (NoSuchMethodError e) {
            return ret;
        }
        return ret;
    }

    /*****------------------------------对外方法（创建和移动）------------------------------*****/

    /**
     * 自动移动到安全区域边沿。
     */
    public void autoMoveToSafetySide() {
        // Without setSafetyMargin the bounds are the constructor defaults: left 0, top 48 dp,
        // right screenWidth, bottom screenHeight minus 70 dp.
        autoMoveToSide(safetyMarginLeftX, safetyMarginRightX, safetyMarginTopY, safetyMarginBottomY);
    }

    /**
     * 自动移动到屏幕边沿。
     */
    public void autoMoveToScreenSide() {
        // Screen size was read once in the constructor.
        autoMoveToSide(0, screenWidth, 0, screenHeight);
    }

    /**
     * 创建系统window浮窗。
     */
    @SuppressLint("ClickableViewAccessibility")
    public void createSysWindow(View floatingLayout, int x, int y) {
        // A null view or an existing window makes this a no-op, so a second call keeps the first
        // view.
        if (floatingLayout == null || hasWindowCreated) {
            return;
        }
        isSysWindow = true;
        hasWindowCreated = true;
        mFloatingLayout = floatingLayout;
        posX = x;
        posY = y;

        //布局完成后获取浮动窗口视图的宽度和高度
        floatingLayout.post(new Runnable() {
            public void run() {
                // Width and height are 0 before the first layout pass, so they are read afterwards
                // and refreshLocation re-clamps with the real size.
                windowViewWidth = floatingLayout.getWidth();
                windowViewHeight = floatingLayout.getHeight();
                refreshLocation();
            }
        });

        //给浮动窗口触摸事件
        floatingLayout.setOnTouchListener(windowDragListener);

        /*
         * 调整悬浮窗显示的坐标
         */
        WindowManager.LayoutParams wmParams = getLayoutParams();
        // mWMParams survives destroy, so x and y are written again rather than relying on the
        // values set when it was first built.
        wmParams.x = x;
        wmParams.y = y;

        // If addView throws, the exception propagates with hasWindowCreated and isSysWindow
        // already set.
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    /**
     * The listener is stored as stateCallback first, so it also gets click, drag and edge events.
     * Creation follows the same API/ROM rules as checkOverlaysPermission, and onCreated(true) is
     * sent after createSysWindow returns, including when that returned early because a window
     * already existed.
     */
    public void createSysWindowWithPermission(Activity activity, View floatingLayout, int x, int y,
                                              FloatWindowStateCallback listener) {
        if (activity == null) {
            return;
        }

        this.stateCallback = listener;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MJRomUtils.isVivoRom()) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissonUtils.canDrawOverlays(activity)) {//获得权限
                    createSysWindow(floatingLayout, x, y);
                    if (listener != null) {
                        listener.onCreated(true);
                    }

                } else {//去申请权限
                    // When permission has to be requested, the window is created later inside
                    // onGranted; onDenied only reports onCreated(false).
                    PermissonUtils.checkFloatWindowPermisson(activity, new PermissonUtils.IPermissonCheckListener() {
                        @Override
                        public void onGranted() {
                            createSysWindow(floatingLayout, x, y);
                            if (listener != null) {
                                listener.onCreated(true);
                            }
                        }

                        @Override
                        public void onDenied() {
                            if (listener != null) {
                                listener.onCreated(false);
                            }
                        }
                    });
                }
            }

        } else {
            createSysWindow(floatingLayout, x, y);
            if (listener != null) {
                listener.onCreated(true);
            }
        }
    }

    public void destroy() {
        // Only the constructor registers, so after destroy this instance no longer receives the
        // foreground/background events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            // Only an attached system window is removed; an in-app view stays in the content
            // layout, and posX/posY, mWMParams and stateCallback are kept.
            if (mFloatingLayout != null && isSysWindow && mFloatingLayout.isAttachedToWindow()) {
                mWindowManager.removeView(mFloatingLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hasWindowCreated = false;
    }

    /**
     * 拖到屏幕左边界外会被回调。且会多次回调
     */
    public void onBeyondLeftScreen() {
        // updateLocation calls this on every position update while the corner stays past the
        // limit.
        if (stateCallback != null) {
            stateCallback.onBeyondScreen(FloatWindowStateCallback.BeyondLeftScreen);
        }
    }

    /**
     * 拖到屏幕右边界外会被回调。且会多次回调
     */
    public void onBeyondRightScreen() {
        if (stateCallback != null) {
            stateCallback.onBeyondScreen(FloatWindowStateCallback.BeyondRightScreen);
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread; with ONLY_ACTIVE a system window
     * shows again when the app returns to the foreground, and in-app windows are left alone.
     */
    public void onEventMainThread(BackgroundToForegroundEvent backgroundToForegroundEvent) {
        if (showPattern == ShowPattern.ONLY_ACTIVE && isSysWindow && mFloatingLayout != null) {//系统窗口
            mFloatingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拖到屏幕内会被回调
     */
    public void onInsideScreen() {
        // Also fires on every update that is not past an edge, including animation frames and
        // refreshLocation.
        if (stateCallback != null) {
            stateCallback.onInsideScreen();
        }
    }

    /**
     * 刷新位置
     */
    public void refreshLocation() {
        // Re-applies the stored position so that a new size, margin or pattern takes effect.
        updateLocation(posX, posY);
    }

    public void setDragEnable(boolean enable) {
        // When false, onDrag ignores deltas, but clicks and onDragEnd are still reported.
        this.dragEnable = enable;
    }

    /**
     * 设置安全区域。
     * windowView不能出安全区域。
     *
     * @param leftX   左边界
     * @param topY    上边界
     * @param rightX  右边界
     * @param bottomY 下边界
     */
    public void setSafetyMargin(int leftX, int topY, int rightX, int bottomY) {
        hasSetSafetyMargin = true;
        safetyMarginLeftX = leftX;
        safetyMarginTopY = topY;
        safetyMarginRightX = rightX;
        safetyMarginBottomY = bottomY;

        // Clamps at once if a window exists; otherwise the margins apply from the next update.
        updateLocation(posX, posY);//刷新位置
    }

    public void setShowPattern(ShowPattern pattern) {
        // Read only by the two EventBus handlers; while null it behaves like ALL_TIME, because
        // nothing is hidden.
        this.showPattern = pattern;
    }

    /**
     * 设置拖动后吸附规则
     *
     * @param sidePattern
     */
    public void setSidePattern(SidePattern sidePattern) {
        // Takes effect on the next updateLocation; LEFT/RIGHT/TOP/BOTTOM pin one axis on every
        // update, while RESULT_ patterns act only in autoMoveToSide.
        this.sidePattern = sidePattern;
    }

    public void setStateCallback(FloatWindowStateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * 显示app内的浮窗（加到页面content布局中）
     *
     * @param activity
     * @param floatingLayout 创建view
     * @param id             view id
     * @param x              view init x
     * @param y              view init y
     */
    public void showAppWindow(final Activity activity, final View floatingLayout, int id, int x, int y) {
        if (activity == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Gravity only sets where the view sits for its first layout; the later setX/setY put its
        // top-left at x, y in the content frame whatever the gravity.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        showAppWindow(activity, floatingLayout, layoutParams, id, x, y);
    }

    /**
     * 更新坐标。
     * 不仅限于系统窗口，app内浮窗也这样调用。
     *
     * @param x X坐标
     * @param y y坐标
     */
    public void updateLocation(int x, int y) {
        if (!hasWindowCreated) {
            return;
        }

        // Without setSafetyMargin there is no clamping, so drags can move the view partly off
        // screen.
        if (hasSetSafetyMargin) { // 若设置了安全区域
            // With bounds 0..1080 and width 200, x=-50 becomes 0 and x=950 becomes 880; the right
            // and bottom bounds apply to the window's far edge.
            if (x < safetyMarginLeftX) {
                x = safetyMarginLeftX;
            } else if (x > safetyMarginRightX - windowViewWidth) {
                x = safetyMarginRightX - windowViewWidth;
            }

            if (y < safetyMarginTopY) {
                y = safetyMarginTopY;
            } else if (y > safetyMarginBottomY - windowViewHeight) {
                y = safetyMarginBottomY - windowViewHeight;
            }
        }

        //根据sidePattern调整x或y
        if (sidePattern == SidePattern.LEFT) {
            // Runs after clamping and overrides it: LEFT/RIGHT pin x and TOP/BOTTOM pin y on every
            // update, so dragging moves only the other axis.
            x = hasSetSafetyMargin ? safetyMarginLeftX : 0; // 靠安全区域左边界，没有的话靠屏幕左边界
        } else if (sidePattern == SidePattern.RIGHT) {
            x = (hasSetSafetyMargin ? safetyMarginRightX : screenWidth) - windowViewWidth;
        } else if (sidePattern == SidePattern.TOP) {
            y = hasSetSafetyMargin ? safetyMarginTopY : 0;
        } else if (sidePattern == SidePattern.BOTTOM) {
            y = (hasSetSafetyMargin ? safetyMarginBottomY : screenHeight) - windowViewHeight;
        }

        //窗口超出屏幕侧边一定比例时回调
        if (x < -windowViewWidth / 3) { // 通过判断左上角位置
            // With integer division and width 300, left fires when x < -100 and right when x >
            // screenWidth - 200; either way more than a third of the window is past the edge.
            onBeyondLeftScreen();
        } else if (x > screenWidth - windowViewWidth / 3 * 2) {
            onBeyondRightScreen();
        } else {//不在侧边时
            onInsideScreen();
        }

        //将新的x,y赋值给posX,posY
        posX = x;
        posY = y;
        if (isSysWindow) {//系统窗口
            //刷新到界面
            if (mWMParams != null && mWindowManager != null) {
                mWMParams.x = x;
                mWMParams.y = y;
                mWindowManager.updateViewLayout(mFloatingLayout, mWMParams);
            }
        } else {//app内浮窗，mFloatingLayout为当前页面的view
            if (mFloatingLayout != null) {
                // These coordinates are relative to the content FrameLayout, while the edge checks
                // above compare against the screen width.
                mFloatingLayout.setX(x);
                mFloatingLayout.setY(y);
            }
        }
    }

    /**
     * 更新浮窗高度
     *
     * @param height
     */
    public void updateWindowHeight(int height) {
        // Only stores the value; nothing moves until the next updateLocation, and the post-layout
        // read in createSysWindow or showAppWindow replaces it.
        this.windowViewHeight = height;
    }

    /**
     * 更新浮窗宽度
     *
     * @param width 宽
     */
    public void updateWindowWidth(int width) {
        this.windowViewWidth = width;
    }

    public void onEventMainThread(ForegroundToBackgroundEvent foregroundToBackgroundEvent) {
        if (showPattern == ShowPattern.ONLY_ACTIVE && isSysWindow && mFloatingLayout != null) {//系统窗口
            // INVISIBLE keeps the view's size and place in the WindowManager while it is hidden.
            mFloatingLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示app内的浮窗
     *
     * @param activity
     * @param floatingLayout 创建view
     * @param layoutParams   创建view 的布局参数
     * @param id             view id
     * @param x              view init x
     * @param y              view init y
     */
    @SuppressLint("ClickableViewAccessibility")
    public void
    showAppWindow(final Activity activity, final View floatingLayout, FrameLayout.LayoutParams layoutParams, int id, int x, int y) {
        // Unlike createSysWindow there is no hasWindowCreated guard, so each call re-shows or
        // re-adds the view and resets posX/posY.
        if (activity == null) {
            return;
        }

        hasWindowCreated = true;
        isSysWindow = false;
        posX = x;
        posY = y;

        //优先查找是否是已经创建过的View
        if (rootView(activity).findViewById(id) != null) {
            // A view with this id already in the content layout is reused, and the floatingLayout
            // argument is then ignored.
            mFloatingLayout = rootView(activity).findViewById(id);
            mFloatingLayout.setVisibility(View.VISIBLE);//有的话直接设置可见
            mFloatingLayout.setAlpha(1f);
            mFloatingLayout.setX(x);
            mFloatingLayout.setY(y);
            MJLogUtil.logI(TAG, "view 已经创建，设置为可见");
        } else {
            // The id is set before adding, so a later call with the same id on this Activity finds
            // this view.
            floatingLayout.setId(id);//没有就给个id（findViewById能获取到）
            FrameLayout fv = rootView(activity);
            if (fv != null) {
                //在addView之后再设置位置
                fv.addView(floatingLayout, layoutParams);
                fv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the view is laid out with its gravity, so these values are
                        // not replaced by that first layout.
                        floatingLayout.setX(x);
                        floatingLayout.setY(y);
                    }
                });
            }

            //保存floatingLayout
            mFloatingLayout = floatingLayout;
        }

        //布局完成后获取实际显示的浮动窗口视图的宽度和高度
        final View shownLayout = mFloatingLayout;
        mFloatingLayout.post(new Runnable() {
            public void run() {
                windowViewWidth = shownLayout.getWidth();
                windowViewHeight = shownLayout.getHeight();
                refreshLocation();
            }
        });

        //设置该View可点击和拖动
        mFloatingLayout.setClickable(true);
        // The view is clickable, so it claims ACTION_DOWN even though onTouch returns false for
        // it, and that keeps MOVE and UP coming to this listener.
        mFloatingLayout.setOnTouchListener(windowDragListener);

    }

}
