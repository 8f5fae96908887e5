/*
 * Shows an in-app notification banner as a PopupWindow pinned to the top of an activity. Callers
 * set the title, text, button text, icon URL, dismiss delay and listener, then call
 * showPopupWindow. That call fills the views, posts the show onto the handler and schedules an
 * auto-dismiss. A swipe on the banner closes it silently, while a tap reports doClick(false). A
 * tap on the button reports doClick(true). Every close path ends in the overridden dismiss, which
 * notifies the listener.
 */
package com.quanoto.android.miaojie_compat.push;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.R;
import com.quanoto.android.miaojie_compat.widget.RoundCornerButton;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NotificationPopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView tvTitle;
    private String mTitle;
    private Activity activity;

    private TextView content;
    private String conentText;

    private String iconUrl;
    private RoundCornerButton btnNotificationTip;
    private String btnText;

    private ImageView ivNotificationIcon;

    private NotificationPopListener listener;

    /**
     * Auto-dismiss delay in milliseconds, passed to postDelayed.
     */
    private long dismissTime;
    private Handler handler;
    private Runnable dismissRunnable;

    /**
     * When true, the banner sits at y = 0. Otherwise it is placed below the top of the visible
     * display frame.
     */
    private boolean immersed;

    public NotificationPopWindow(Activity context, boolean immersed) {
        this.immersed = immersed;
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a Looper thread.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = context;
        contentView = inflater.inflate(R.layout.view_notification_popwindow, null);
        content = (TextView) contentView.findViewById(R.id.content);
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        ivNotificationIcon = contentView.findViewById(R.id.iv_notification_icon);
        btnNotificationTip = contentView.findViewById(R.id.btn_notification_tip);
        btnNotificationTip.setOnClickListener(this);
        contentView.setOnClickListener(this);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 高
        // The popup is not focusable, so the activity underneath keeps input focus and key events
        // while the banner is visible.
        setFocusable(false); // 不获取焦点
        setAnimationStyle(R.style.popMenuAnimation); // 动画效果

        contentView.setOnTouchListener(new View.OnTouchListener() {

            // These fields persist across the events of one gesture, and each ACTION_DOWN resets
            // them.
            long currentMS;
            float DownX;
            float DownY;
            float moveX;
            float moveY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getX();
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The anchor moves on every event, so moveX and moveY add up the path
                        // length rather than the net shift. For example, 15 px right then 15 px
                        // left gives moveX = 30 and counts as a swipe.
                        float moveDisX = event.getX() - DownX;
                        float moveDisY = event.getY() - DownY;
                        moveX = moveX + Math.abs(moveDisX);//X轴方向移动距离
                        moveY = moveY + Math.abs(moveDisY);//Y轴方向移动距离
                        DownX = event.getX();
                        DownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        long moveTime = System.currentTimeMillis() - currentMS;
                        // A gesture is a swipe when it lasts over 20 ms and travels over 20 px on
                        // either axis. For example, 100 ms with moveY = 35 dismisses without
                        // doClick. A 10 ms flick counts as a tap.
                        if (moveTime > 20 && (moveX > 20 || moveY > 20)) {//有移动
                            if (!activity.isFinishing()) {
                                dismiss();
                            }
                            // The swipe returns false, while every other path returns true.
                            return false;
                        }

                        //无移动，说明是点击
                        if (listener != null) {
                            listener.doClick(false);
                        }
                        if (!activity.isFinishing()) {
                            dismiss();
                        }
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void dismiss() {
        // Overriding here means every close, whether by swipe, tap, button or timer, reaches
        // listener.dismiss.
        super.dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }

    public void setListener(NotificationPopListener listener) {
        this.listener = listener;
    }

    /**
     * This and the other setters only store values. They take effect at the next showPopupWindow
     * call.
     */
    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    public void setText(String conentText) {
        this.conentText = conentText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    //显示消息内容
    public void showPopupWindow() {
        //判断是否有弹框显示，有弹框，返回。没有，显示当前
        //activity销毁了，不显示
        if (activity.isFinishing() || isShowing()) {
            // A call while the banner is showing changes neither its content nor its timer.
            return;
        }
        // Empty text leaves whatever the view showed before.
        if (!TextUtils.isEmpty(conentText)) {
            content.setText(conentText);
        }

        //如果标题为空、标题等于内容，或者标题长度大于10，显示消息提示
        if (TextUtils.isEmpty(mTitle) || mTitle.equalsIgnoreCase(conentText) || mTitle.length() > 10) {
            tvTitle.setText("消息提示");
        } else {
            tvTitle.setText(mTitle);
        }

        //有图标时显示图标，否则显示按钮
        if (!TextUtils.isEmpty(iconUrl)) {
            // An icon URL hides the button. Without one, the button shows the set text or "立即查看".
            btnNotificationTip.setVisibility(View.GONE);
            ImageLoaderManager.getInstance().getImageLoader().loadImage(ivNotificationIcon.getContext(), iconUrl, ivNotificationIcon);
            ivNotificationIcon.setVisibility(View.VISIBLE);
        } else {
            btnNotificationTip.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(btnText)) {
                btnNotificationTip.setText(btnText);
            } else {
                btnNotificationTip.setText("立即查看");
            }
            ivNotificationIcon.setVisibility(View.GONE);
        }

        //显示当前弹出框
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The show runs later on the handler's queue, so the activity is checked again at
                // that point.
                if (activity != null && !activity.isFinishing()) {
                    final View anchorView = activity.findViewById(android.R.id.content);
                    // showAtLocation needs an attached window token. Without one, the show is
                    // retried once after 200 ms. If there is still no token, the banner is never
                    // shown.
                    if (anchorView.getWindowToken() != null) {
                        showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getStatusBarHeight());
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (anchorView.getWindowToken() != null) {
                                    showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getStatusBarHeight());
                                    // This restarts the timer from the delayed show. The earlier
                                    // timer finds isShowing false and does nothing.
                                    handler.removeCallbacks(dismissRunnable);
                                    handler.postDelayed(dismissRunnable, dismissTime);
                                }
                            }
                        }, 200);
                    }
                }
            }
        });

        // The timer counts from this call, or from the delayed show when the show is retried;
        // with the default dismissTime of 0 it closes right after showing, since both tasks share
        // one handler queue in order.
        handler.removeCallbacks(dismissRunnable);
        // Each call builds a new runnable, and the isShowing check makes it harmless if the banner
        // was already closed.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing() && !activity.isFinishing()) {
                    dismiss();
                }
            }
        };
        handler.postDelayed(dismissRunnable, dismissTime);
    }

    /**
     * When not immersed, the offset is the visible frame's top, usually the status bar height. For
     * example, frame.top = 72 places the banner at y = 72.
     */
    private int getStatusBarHeight() {
        if (!immersed) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.top;
        } else {
            return 0;
        }
    }

    public void setIconUrl(String msgThumb) {
        iconUrl = msgThumb;
    }

    @Override
    public void onClick(View view) {
        // Only the button reports doClick(true). Any click then dismisses, after the listener has
        // run.
        if (view.getId() == R.id.btn_notification_tip) {
            if (listener != null) {
                listener.doClick(true);
            }
        }
        if (!activity.isFinishing()) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface NotificationPopListener {
        void dismiss();

        //传一个参数 focusBtn 是否按钮，点击按钮/点击其它区域
        void doClick(boolean focusBtn);
    }

}
