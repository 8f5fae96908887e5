/*
 * Shows one developer-tools view as a floating window through the system WindowManager, driven by
 * a FloatConfig whose isShow and isShowBeforeExitApp flags it keeps up to date. createWindow must
 * run first: it builds the layout params, takes or inflates the view, wires touch dragging through
 * TouchUtils and adds the view. Until it has set the view, the methods that change it skip their
 * work. Lifecycle listeners in the config hear of create, show, hide and dismiss. whenAppExit
 * hides the view, and whenAppRecover brings it back only if it was shown before.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.android.dinamicx.devtools.floatview.interfaces.OnUpdateFloat;
import com.taobao.android.dinamicx.devtools.floatview.utils.TouchUtils;

/**
 * One floating window of the developer tools: its view in the window manager, dragged by touch.
 */
public class FloatingWindowHelper {

    private final Context context;
    private final FloatConfig config;
    private final TouchUtils touchUtils;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View frameView;

    public FloatingWindowHelper(Context context, FloatConfig config) {
        this.context = context;
        this.config = config;
        this.touchUtils = new TouchUtils(config);
        // Hooks the top-activity tracker as soon as a helper is made; the tracker hooks the app's
        // callbacks at most once, however many helpers exist.
        LifecycleUtils.register(context);
    }

    /** Adds the window; false when the window manager refuses it. */
    @SuppressLint("ClickableViewAccessibility")
    public boolean createWindow() {
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            // An activity context can use a plain application window; any other context needs an
            // overlay type, TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before it.
            if (context instanceof Activity) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else {
                params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
            }
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.TOP;
            // Not focusable, so key input stays with the app beneath; no layout limits lets the
            // window sit partly off screen.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.width = config.widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = config.heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // A stored position is applied only when its x is zero or more. For example, (-1, 300)
            // is ignored entirely and the window stays at the top-left origin.
            if (config.locationPair != null && config.locationPair.first >= 0) {
                params.x = config.locationPair.first;
                params.y = config.locationPair.second;
            }
            // A ready-made view in the config wins over the layout id.
            frameView = config.layoutView != null ? config.layoutView
                    : LayoutInflater.from(context).inflate(config.layoutId, null);
            frameView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchUtils.updateFloat(v, event, windowManager, params);
                    // Returning isDrag consumes the touch when dragging is on, so the view's own
                    // touch handling, including a click listener, is skipped.
                    return config.isDrag;
                }
            });
            if (config.onClickListener != null) {
                frameView.setOnClickListener(config.onClickListener);
            }
            windowManager.addView(frameView, params);
            // Set only after addView returns; a refused add throws first and ends in the catch
            // below.
            config.isShow = true;
            if (config.onViewLayoutListener != null) {
                config.onViewLayoutListener.invoke(frameView);
            }
            if (config.lifeCycleListeners != null) {
                config.lifeCycleListeners.create(true, config.floatTag, frameView);
            }
            return true;
        } catch (RuntimeException e) {
            if (config.lifeCycleListeners != null) {
                config.lifeCycleListeners.create(false, config.floatTag, null);
            }
            return false;
        }
    }

    public void remove() {
        if (frameView != null && windowManager != null) {
            try {
                // Detaches at once rather than on a later frame; a failure is swallowed so the
                // flag and dismiss callback still run.
                windowManager.removeViewImmediate(frameView);
            } catch (RuntimeException ignored) {
                // already removed
            }
            config.isShow = false;
            if (config.lifeCycleListeners != null) {
                config.lifeCycleListeners.dismiss();
            }
        }
    }

    public void setVisible(int visibility) {
        if (frameView == null) {
            return;
        }
        frameView.setVisibility(visibility);
        // Only VISIBLE counts as shown; INVISIBLE and GONE both mark the window hidden and fire
        // hide.
        config.isShow = visibility == View.VISIBLE;
        if (config.lifeCycleListeners != null) {
            if (config.isShow) {
                config.lifeCycleListeners.show(frameView);
            } else {
                config.lifeCycleListeners.hide(frameView);
            }
        }
    }

    public void updateFloat(OnUpdateFloat onUpdateFloat) {
        if (frameView != null && onUpdateFloat != null) {
            onUpdateFloat.updateFloat(frameView);
        }
    }

    public void updateFloat(int x, int y) {
        if (frameView != null && windowManager != null) {
            // Writes into the same params object the touch handler moves, so later drags continue
            // from this position.
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(frameView, params);
        }
    }

    /** The app went to the background: the window hides unless it was shown before. */
    public void whenAppExit() {
        // Saved before hiding, so a window already hidden when the app leaves stays hidden when it
        // returns.
        config.isShowBeforeExitApp = config.isShow;
        if (frameView != null) {
            frameView.setVisibility(View.GONE);
        }
    }

    public void whenAppRecover() {
        if (frameView != null && config.isShowBeforeExitApp) {
            // Restores visibility only; isShow and the show listener are left untouched.
            frameView.setVisibility(View.VISIBLE);
        }
    }
}
