/*
 * Shows one push message as a full-width banner at the top of an activity, closes it by itself
 * after a set delay, and reports taps and closes to a listener. The caller sets the text, delay
 * and listener, then calls showPopupWindow. The show and the delayed close both go through one
 * Handler, and each show replaces the pending close. A release after more than 20 pixels of
 * movement closes the banner like a swipe, any other release counts as a tap, and the swipe, tap
 * and timer all close through the overridden dismiss.
 */
package com.taobao.quatavio.agoo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;

public class NotificationPopWindow extends PopupWindow{
    public NotificationPopWindow(final Activity activity,boolean immersed) {
        // 设置contentView
        this.immersed=immersed;
        // The Handler posts to the looper of the thread that builds the window, so the show and
        // the auto close both run on that thread.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        this.activity = activity;

        contentView = inflater.inflate(R.layout.view_notification_popwindow, null);
        content = (TextView) contentView.findViewById(R.id.content);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not focusable, so key input and focus stay with the activity beneath the banner.
        setFocusable(false);

        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.popMenuAnimation);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            // Touch state kept across the events of one gesture: the last point seen, the total
            // distance moved on each axis, and the time of the press.
            float DownX = 0;
            float DownY = 0;
            float moveX = 0;
            float moveY = 0;
            long currentMS = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN :
                        //事件开始，记录初始坐标
                        DownX = event.getX();
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_OUTSIDE :
                        break;
                    case MotionEvent.ACTION_UP :
                        //事件结束，滑动则关闭，否则视为点击
                        long now = System.currentTimeMillis();
                        // A swipe needs more than 20 ms since the press and more than 20 pixels of
                        // total movement on either axis; a release 100 ms after the press with 25
                        // pixels moved sideways closes without a tap, while 10 pixels on each axis
                        // counts as a tap.
                        if(now - currentMS>20 && (moveX > 20 || moveY > 20)){
                            if (!activity.isFinishing()){
                                dismiss();
                            }
                            return false;
                        }else {

                            if(listener != null){
                                listener.doClick();
                            }
                            if (!activity.isFinishing()||!activity.isFinishing()){
                                dismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE :
                        //事件移动，累计移动距离
                        moveX += Math.abs(event.getX() - DownX);
                        moveY += Math.abs(event.getY() - DownY);
                        DownX = event.getX();
                        DownY = event.getY();
                        break;
                    default:
                }

                return true;
            }
        });
    }

    /**
     * The listener hears of each close only after the window is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }

    private TextView content;
    private View contentView;
    private Activity activity;

    /**
     * Milliseconds the banner stays up after each show; zero until setDismissTime is called.
     */
    private long dismissTime;

    private Handler handler;
    /**
     * The pending auto close, kept so the next show can cancel it before posting its own.
     */
    private Runnable dismissRunnable;

    private NotificationPopListener listener;

    private String conentText;

    private boolean immersed = false;

    public void setListener(NotificationPopListener listener){
        this.listener = listener;
    }

    public void setDismissTime(long dismissTime){
        this.dismissTime =dismissTime;
    }

    public void setText(String text){
        conentText = text;
    }

    public interface NotificationPopListener{
        void doClick();
        void dismiss();
    }

    public void showPopupWindow(){
        // Does nothing while the activity is finishing or a banner is already up, so a call during
        // a showing neither shows nor restarts the timer.
        if (!activity.isFinishing() && !isShowing()){
            // An empty text leaves the previous message's text in place.
            if(!TextUtils.isEmpty(conentText)){
                content.setText(conentText);
            }
            // Showing is posted, so it runs after the current work on the Handler's thread,
            // anchored to the activity's root content view with the status bar height as the top
            // offset.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.CENTER_HORIZONTAL ,0, getStatusBarHeight());
                }
            });

            handler.removeCallbacks(dismissRunnable);
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isShowing() && !activity.isFinishing()){
                        dismiss();
                    }
                }
            };
            handler.postDelayed(dismissRunnable,dismissTime);
        }

    }

    /**
     * When not immersed, the top of the visible display frame, where the status bar ends; when
     * immersed, zero, so the banner starts at the very top.
     */
    private int getStatusBarHeight() {
        int result;
        if (!immersed){
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            result = frame.top;
        }else {
            result = 0;
        }

        return result;
    }

}
