/*
 * Shows a short text hint in a PopupWindow next to an anchor view and can hide it after a delay.
 * The static helpers use OrangeConfigUtil config values and SharePreferenceHelper records to
 * decide whether a tip is due, then build a popover and call showTip. showTip, the auto-dismiss
 * task and hideTip share isShowing, so a second showTip is refused until one of them clears the
 * flag.
 */
package com.taobao.quatavio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.OrangeConfigUtil;

public class TipPopover {

    private Context mContext;
    private PopupWindow popWindow;
    private View popoverView;
    private Handler mHandler;
    private Runnable mRunnable;
    private boolean isShowing = false;
    private boolean isLeft = false;

    public static TipPopover showContentCreatorTip(Context context, View parent, int xOffset, int yOffset, boolean needStartAnimation) {
        String content = OrangeConfigUtil.getConfig("popTipShowContent", "想上首页卖货赚钱吗？点我");
        TipPopover tipPopover = new TipPopover(context, content);
        // The interval is in seconds and the stored timestamp in milliseconds, hence the factor of
        // 1000 below. With the default 86400, a tip last shown 10 hours ago (36,000,000 ms) is not
        // shown again, and the method returns null.
        long orangeTimeLimit = Long.parseLong(OrangeConfigUtil.getConfig("popTipShowIntervalSec", "86400")); //默认一天
        long showPublishEntranceTipTimestamp = SharePreferenceHelper.getInstance().getShowPublishEntranceTipTimestamp();
        long currentTime = System.currentTimeMillis();
        if (currentTime - showPublishEntranceTipTimestamp > orangeTimeLimit * 1000) {
            int showTimeLong = Integer.parseInt(OrangeConfigUtil.getConfig("popTipShowDurationSec", "3")) * 1000;//默认3秒
            boolean showResule = tipPopover.showTip(parent, xOffset, yOffset, showTimeLong, needStartAnimation, true);
            // The timestamp is saved only when the popover actually opened, so a refused show
            // leaves the next call free to try again.
            if (showResule) {
                SharePreferenceHelper.getInstance().saveShowPublishEntranceTipTimestamp(System.currentTimeMillis());
                return tipPopover;
            }
        }
        return null;
    }

    public static void showPhotoScanTip(Context context, View parent, int xOffset, int yOffset, boolean needStartAnimation) {
        boolean hasShown = SharePreferenceHelper.getInstance().isShowPhotoScanTips();
        if (!hasShown) {
            String content = OrangeConfigUtil.getConfig("popShowPhotoScanTip", "可以用图片找商品卡片，快来试试吧");
            TipPopover tipPopover = new TipPopover(context, content);
            // The seen flag is saved whatever showTip returns, so this tip is offered only once.
            tipPopover.showTip(parent, xOffset, yOffset, 5000, needStartAnimation, false);
            SharePreferenceHelper.getInstance().saveShowPhotoScanTips();
        }
    }

    public TipPopover(Context context, String content) {
        this.mContext = context;
        init(content, false);
    }

    public TipPopover(Context context, String content, boolean isFromLeft) {
        this.mContext = context;
        init(content, isFromLeft);
    }

    private void init(String content, boolean isFromLeft) {
        isLeft = isFromLeft;
        popoverView = LayoutInflater.from(mContext).inflate(R.layout.common_tip_popover, null, false);
        if (isFromLeft) {
            popoverView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_left_tip_popover));
        }
        popWindow = new PopupWindow(popoverView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        // new Handler() binds to the constructing thread's Looper, so the popover must be built on
        // a thread that has one; the auto-dismiss task runs there.
        mHandler = new Handler();
        TextView hintTxt = (TextView) popoverView.findViewById(R.id.tv_content);
        hintTxt.setText(content);
    }

    /**
     * Also cancels any pending auto-dismiss, so it cannot fire later for a closed tip.
     */
    public void hideTip() {
        popWindow.dismiss();
        isShowing = false;
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    public boolean showTip(View mAnchor, int dx, int dy, int delayedTime, boolean needStartAnimation, boolean isFromRightSide) {
        if (isShowing || mHandler == null || mAnchor == null) {
            return false;
        }

        isShowing = true;
        int popoverViewWidth = mAnchor.getWidth();
        int popoverViewHeight = mAnchor.getHeight();

        // Measuring with two zero specs (UNSPECIFIED) gives the content's natural width before the
        // window is shown.
        popoverView.measure(0, 0);
        int width = popoverView.getMeasuredWidth();

        if (isFromRightSide) {
            // Shifts the tip left by its own width and then back by 61 px; with dx 0 and a width
            // of 300, dx becomes -239.
            dx = dx - width + 61;
        }

        // showAsDropDown places the tip below the anchor, while showAtLocation treats dx and dy as
        // offsets from the top-left of the anchor's window.
        if (needStartAnimation) {
            popWindow.showAsDropDown(mAnchor, dx, dy);
        } else {
            popWindow.showAtLocation(mAnchor, Gravity.LEFT | Gravity.TOP, dx, dy);
        }

        // A zero or negative delay leaves the tip showing until hideTip is called.
        if (delayedTime > 0) {
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    popWindow.dismiss();
                    isShowing = false;
                }
            };
            mHandler.postDelayed(mRunnable, delayedTime);
        }

        return true;
    }

}
