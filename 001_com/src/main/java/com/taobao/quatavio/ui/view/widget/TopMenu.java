/*
 * Popup menu that fills the screen with a half-transparent backing and places caller views in a
 * container from the top_menu layout. When shown, it slides the latest view in. A touch listener
 * on the root dismisses the popup when a finger lifts below the container. After
 * setDismissWhenTouch(true), touches are swallowed instead and the popup stays open.
 */
package com.taobao.quatavio.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJLogUtil;

/**
 * 从顶部弹出的菜单窗口，点击菜单下方区域收起
 */
public class TopMenu extends PopupWindow {

    private static final String TAG = "TopMenu";
    private boolean mDismissWhenTouch = false;
    private LinearLayout windowContainer;
    private View windowRoot;
    private View windowMenu;
    private Animation showAnimation;

    protected Context mContext;

    public TopMenu(Context context) {
        super(context);
        // Keeps the soft keyboard hidden while the menu is up.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = context;
        windowRoot = LayoutInflater.from(mContext).inflate(R.layout.top_menu, null);
        setContentView(windowRoot);
        windowContainer = (LinearLayout) windowRoot.findViewById(R.id.window_container);
        windowRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDismissWhenTouch) { //此时点击外部不收起
                    return true;
                }
                // y holds the container's bottom edge and x the touch's y. With a bottom of 400,
                // lifting at 520 dismisses, while lifting at 300 does not.
                int y =(int) windowContainer.getBottom();
                int x =(int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && x > y) {
                    dismiss();
                }
                return true;
            }
        });
        initShowSurface();
        initAnimation();
        // Above API 21, clipping is turned off so the window may extend past the screen bounds.
        if (Build.VERSION.SDK_INT>21) {
            setClippingEnabled(false);
        }

    }


    private void initAnimation() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_down_in_for_menu);
        // The loaded animation's duration is overridden to 200 ms.
        showAnimation.setDuration(200);
    }

    private void initShowSurface() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.half_transparent)));
        this.setFocusable(true);
    }

    /**
     * 添加菜单控件
     *
     * @param v
     */
    public void addTopMenu(View v) {
        windowMenu = v;
        windowContainer.addView(v);
    }

    public View getWindowMenu() {
        return windowMenu;
    }

    public void setDismissWhenTouch(boolean dismissWhenTouch) {
        this.mDismissWhenTouch = dismissWhenTouch;
    }

    public void showTopMenu() {
        // Skips showing while the owning Activity is finishing, so no window is added to an
        // Activity that is going away.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        MJLogUtil.logD(TAG, "Will show top menu");
        showAtLocation(windowRoot, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        update();
        if (windowMenu != null) {
            // Only the view from the last addTopMenu call is animated.
            windowMenu.startAnimation(showAnimation);
        }

    }

    public void addTopMenu(View v, int width, int hight) {
        windowMenu = v;
        // Unlike the one-argument form, the child gets explicit width and height layout values.
        windowContainer.addView(v, width, hight);
    }
}
