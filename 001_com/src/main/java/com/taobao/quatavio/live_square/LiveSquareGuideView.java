/*
 * A popup that shows one guide message near the bottom center of the screen. The menu view is
 * wrapped in a frame so it can fade in over 200 ms. Each call to showBottomMenu posts its own
 * timer on the main thread, which dismisses the popup after five seconds if it is still showing.
 * Empty messages and a finishing host activity are ignored.
 */
package com.taobao.quatavio.live_square;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class LiveSquareGuideView extends PopupWindow {

    private View windowMenu;
    private TextView tvMsg;

    protected Context mContext;

    private FrameLayout windowRoot;
    private Animation showAnimation;

    public LiveSquareGuideView(Context context) {
        super(context);
        mContext = context;
        // A transparent drawable gives the popup a background without visible color.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        windowRoot=new FrameLayout(mContext);
        windowMenu = LayoutInflater.from(mContext).inflate(R.layout.menu_livesquare_guide_view, null);
        windowRoot.addView(windowMenu);
        tvMsg = windowMenu.findViewById(R.id.tv_msg);

        setContentView(windowRoot);
        initShowAnimation();
    }

    private void initShowAnimation(){
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_alpha_in);
        // Overrides the animation resource's own duration with 200 ms.
        showAnimation.setDuration(200);
    }

    public void showBottomMenu(String msg) {
        // Does nothing if the host activity is already finishing or the message is null or empty.
        if(mContext!=null && mContext instanceof Activity && ((Activity)mContext).isFinishing()){
            return;
        }
        if(TextUtils.isEmpty(msg)){
            return;
        }
        tvMsg.setText(msg);
        // Centered at the bottom, raised 64dp from the bottom edge.
        showAtLocation(windowRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UIUtils.dip2px(mContext, 64f));
        update();

        // Only the menu animates, not the wrapping root.
        windowMenu.startAnimation(showAnimation);

        // Auto-dismiss after 5000 ms. The delay runs on the main looper so dismiss happens on the
        // UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again because the activity may start finishing during the delay. Any
                    // error during dismiss is logged.
                    if(mContext!=null && mContext instanceof Activity && ((Activity)mContext).isFinishing()){
                        return;
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5 * 1000);

    }
}
