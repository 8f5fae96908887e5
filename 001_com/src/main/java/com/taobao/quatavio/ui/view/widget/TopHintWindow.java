/*
 * Full-screen popup that shows caller-supplied views centred on a nearly opaque white backing. It
 * closes itself on a tap, the back key, or a mouse back or secondary button. The constructor
 * builds the container and its listeners first, then sizes the window and makes it focusable.
 * addDetailView fills the container and showWindow displays it, while every close path goes
 * through hideWindow.
 */
package com.taobao.quatavio.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.MJLogUtil;

/**
 * 全屏提示窗口，点击、返回键或鼠标返回键关闭
 */
public class TopHintWindow extends PopupWindow {

    private static final String TAG = "TopHintWindow";
    private Context mContext;
    private int screenWid;
    private int screenHei;
    private LinearLayout windowContainer;
    private View windowRoot;
    private View windowView;


    public TopHintWindow(Context context) {
        super(context);
        mContext = context;
        initBaseView();
        initShowSurface();
    }

    private void initBaseView() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read here only for the debug log.
        screenWid = windowManager.getDefaultDisplay().getWidth();
        screenHei = windowManager.getDefaultDisplay().getHeight();

        MJLogUtil.logD(TAG, "The screen size, Width:" + screenWid + " Height:" + screenHei);

        windowContainer = new LinearLayout(mContext);
        windowContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containersLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        windowContainer.setLayoutParams(containersLp);
        windowContainer.setGravity(Gravity.CENTER);
        // An alpha of 0xf8 leaves the backing almost fully opaque.
        windowContainer.setBackgroundColor(0xf8ffffff);
        windowRoot = windowContainer;
        setContentView(windowRoot);

        // A tap that reaches the container closes the window.
        windowRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MJLogUtil.logD(TAG, "On window root clicked");
                hideWindow();
            }
        });

        windowRoot.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                MJLogUtil.logD(TAG, "On Key Event");
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    MJLogUtil.logD(TAG, "Back key is up");

                    hideWindow();

                }
                // Returning true for every key, not only back, keeps all key events inside the
                // window.
                return true;
            }
        });
        windowRoot.setOnGenericMotionListener(new View.OnGenericMotionListener() {

            @Override
            public boolean onGenericMotion(View view, MotionEvent event) {
                int state = event.getButtonState();
                int action = event.getAction();
                // The state must equal one button exactly, so a hover move with both secondary and
                // back held does not match.
                if ((state == MotionEvent.BUTTON_SECONDARY || state == MotionEvent.BUTTON_BACK)
                        && action == MotionEvent.ACTION_HOVER_MOVE) {
                    MJLogUtil.logD(TAG, "Mouse back button released");
                    hideWindow();
                }
                return true;
            }
        });
    }


    private void initShowSurface() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        // Being focusable lets the popup receive key events, which the back-key listener depends
        // on.
        this.setFocusable(true);
    }


    public void addDetailView(View v) {
        windowView = v;
        // Views are stacked vertically in call order; windowView keeps only the latest.
        windowContainer.addView(v);
    }


    public void hideWindow() {
        MJLogUtil.logD(TAG, "Will hide detail view");
        dismiss();
    }

    public void showWindow() {
        MJLogUtil.logD(TAG, "Will show detail view");
        // The window is match-parent in both directions, so the bottom anchor with zero offsets
        // covers the whole screen.
        showAtLocation(windowRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        update();
    }
}
