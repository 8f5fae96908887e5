/*
 * Builds a bottom action sheet in code: a full-screen PopupWindow holding a bottom-aligned panel
 * with one button per string plus a cancel button. The constructor must run initButtons before
 * initPopupWindow, because the window takes popupViewGroup as its content. It then prepares the
 * slide-in animation that show plays on the panel. All option buttons share the caller's click
 * listener and do not close the window, so the caller closes it with hide; cancel and taps above
 * the panel close it here.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class PopupWindowController  {

    private View mView;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private FrameLayout popupViewGroup;
    private LinearLayout popupLayout;
    private Animation mAnimation;

    public PopupWindowController(Context context, View view, String[] strContents, View.OnClickListener listener) {
        mContext = context;
        mView = view;
        initButtons(strContents, listener);
        initPopupWindow();
        //动画相关,从下往上移动的动画
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT,0f,
                Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF,0f);
        // Moves the panel from one of its own heights below its place up into place over 250 ms.
        mAnimation.setDuration(250);
    }

    private void initButtons(String[] strContents, View.OnClickListener listener) {
        popupViewGroup = new FrameLayout(mContext);
        // The outer group fills the window so that touches above the panel reach its touch
        // listener.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        popupViewGroup.setLayoutParams(param);

        popupLayout = new LinearLayout(mContext);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.BOTTOM;
        popupLayout.setLayoutParams(layoutParam);
        // Alpha 0x8f over black gives a translucent dark panel; the padding and margins here are
        // in pixels.
        popupLayout.setBackgroundColor(0x8f000000);
        popupLayout.setPadding(24, 2, 24, 20);


        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParam.topMargin = 24;

        if (strContents != null) {
            for (String content : strContents) {
                Button btn = new Button(mContext);
                btn.setText(content);
                // The tag holds the same text as the label, so the shared listener can read
                // v.getTag() to know which option was chosen.
                btn.setTag(content);
                btn.setBackgroundColor(0xfff5f5f5);
                btn.setTextColor(Color.BLACK);
                // Every option button shares this one LayoutParams object; a null array yields a
                // panel with only the cancel button.
                btn.setLayoutParams(btnParam);
                btn.setOnClickListener(listener);
                popupLayout.addView(btn);
            }
        }

        Button cancelBtn = new Button(mContext);
        cancelBtn.setText("取消");
        cancelBtn.setBackgroundColor(Color.GRAY);
        cancelBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams btnParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A larger top margin than the options (40 against 24) sets cancel apart from them.
        btnParam1.topMargin = 40;
        cancelBtn.setLayoutParams(btnParam1);
        popupLayout.addView(cancelBtn);
        popupViewGroup.addView(popupLayout);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        popupViewGroup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release point with the panel's top in the group's coordinates: with
                // the panel top at 1500 px, a release at y 800 dismisses and one at y 1600 does
                // not. Always returns true, so the group consumes every touch it receives.
                int height = popupLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        mPopupWindow.dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void initPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(popupViewGroup);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The semi-transparent background dims the whole screen behind the panel.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    public void show() {
        // Anchored at the bottom centre of mView's window; the animation starts after
        // showAtLocation so the panel is on screen when it slides in.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupLayout.startAnimation(mAnimation);
        mPopupWindow.update();
    }


}
