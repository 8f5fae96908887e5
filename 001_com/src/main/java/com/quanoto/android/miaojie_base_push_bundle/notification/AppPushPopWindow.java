/*
 * Full-width banner popup, shown at the top of an Activity, that displays a push message's title,
 * text and icon and closes itself after a set time. Callers set the content, title, icon URL,
 * dismiss time and listener, then call showPopupWindow. That method fills the views, posts the
 * show against the Activity's content view and schedules the auto-dismiss on the same handler. The
 * listener hears doClick(true) from the open button and doClick(false) from a tap on the body. It
 * also hears dismiss on every close.
 */
package com.quanoto.android.miaojie_base_push_bundle.notification;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.android.mjpush.R;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.quanoto.uikit.imageloader.ImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AppPushPopWindow extends PopupWindow implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvTitle;
    private ImageView ivIcon;
    private Button btOpen;

    /**
     * Created without a Looper argument, so the constructor must run on a thread with a Looper.
     * The show and auto-dismiss tasks run on that thread.
     */
    private Handler handler;

    private String content;
    private String title;
    private String iconUrl;

    private Activity activity;
    /**
     * Auto-dismiss delay in milliseconds. Left unset it is 0, so the close is due right after the
     * posted show runs.
     */
    private long dismissTime;
    private View contentView;
    private NotificationPopListener listener;
    private Runnable dismissRunnable;

    /**
     * When true, the status bar offset is 0 and the banner sits at the very top.
     */
    private boolean immerse;

    public AppPushPopWindow(final Activity context, final boolean immerse) {
        this.immerse = immerse;
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        activity = context;
        contentView = inflater.inflate(R.layout.view_app_push_popwindow, null);
        tvContent = contentView.findViewById(R.id.tvContent);
        tvTitle = contentView.findViewById(R.id.tvTitle);
        ivIcon = contentView.findViewById(R.id.ivIcon);
        btOpen = contentView.findViewById(R.id.btOpen);
        btOpen.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the Activity underneath keeps input focus while the banner is up.
        setFocusable(false);

        this.setAnimationStyle(R.style.push_base_PopupAnimation);
        contentView.setOnTouchListener(new View.OnTouchListener() {

            long currentMS;
            float DownX;
            float DownY;
            float moveX;
            float moveY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getX();
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distance is summed from absolute steps, so moving 8 and then 15 pixels
                        // sideways gives a moveX of 23, even if the finger comes back.
                        moveX += Math.abs(event.getX() - DownX);
                        moveY += Math.abs(event.getY() - DownY);
                        DownX = event.getX();
                        DownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a swipe dismisses the popup, a tap counts as a click
                        if (System.currentTimeMillis() - currentMS > 20 && (moveX > 20 || moveY > 20)) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                dismiss();
                            }
                            // A swipe needs both a hold longer than 20 ms and more than 20 pixels
                            // on one axis, so a quicker flick counts as a tap. Returning false
                            // here skips the tap handling below.
                            return false;
                        }
                        // A body tap reports doClick(false). Because this listener returns true
                        // from the down event on, the view's own click listener never fires for
                        // these touches.
                        if (listener != null) {
                            listener.doClick(false);
                        }
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dismiss();
                        }
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void tryShowAtLocation(View anchorView) {
        // Any RuntimeException from showing is swallowed, so a failed show leaves the banner
        // hidden while the dismiss timer still runs.
        try {
            showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER, 0, getStatusBarHeight());
        } catch (RuntimeException e) {

        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so isShowing is already false when the listener's dismiss
        // runs.
        super.dismiss();
        if (listener != null) {
            listener.dismiss();
        }
    }

    public void setListener(NotificationPopListener listener) {
        this.listener = listener;
    }

    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void showPopupWindow() {
        // Makes the call a no-op while the banner is up, so a second call neither refreshes the
        // text nor restarts the timer.
        if (activity.isFinishing() || isShowing()) {
            return;
        }

        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        // The fixed fallback title replaces a title that is empty, equal to the content ignoring
        // case, or longer than 10 characters. For example, the title Hi with the content hi gets
        // the fallback, and so does any 11-character title.
        if (TextUtils.isEmpty(title) || title.equalsIgnoreCase(content) || title.length() > 10) {
            tvTitle.setText("消息提示");
        } else {
            tvTitle.setText(title);
        }

        // A non-empty URL loads through the shared image loader, with the push icon as both
        // placeholder and error image; no URL shows the default icon.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageOptions options = new ImageOptions();
            options.setPlaceholder(R.drawable.ic_app_push_im);
            options.setError(R.drawable.ic_app_push_im);
            ImageLoaderManager.getInstance().getImageLoader().loadImage(ivIcon.getContext(), iconUrl,
                                                                        ivIcon, options);
        } else {
            ivIcon.setImageResource(R.drawable.ic_app_push_default);
        }

        // The show is posted rather than done now, so isShowing stays false until the handler runs
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Anchored to the Activity's content view, which needs a window token before a
                // popup can attach to it.
                final View anchorView = activity.findViewById(android.R.id.content);
                if (anchorView.getWindowToken() != null) {
                    tryShowAtLocation(anchorView);
                } else {
                    // the anchor is not attached yet, retry once shortly after
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            // If the anchor is still detached after 200 ms, the banner is skipped
                            // for this call.
                            if (anchorView.getWindowToken() != null) {
                                tryShowAtLocation(anchorView);
                            }
                        }
                    }, 200);
                }
            }
        });
        // Cancelling the previous timer stops an earlier show's close from cutting this show
        // short.
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing() && (activity != null && !(activity.isFinishing() || activity.isDestroyed()))) {
                    dismiss();
                }
            }
        };
        handler.postDelayed(dismissRunnable, dismissTime);
    }

    private int getStatusBarHeight() {
        Rect frame = new Rect();
        int statusHeight = 0;
        // Uses the top of the window's visible frame as the status bar height; for example, a
        // frame starting at 72 pixels puts the banner 72 pixels down.
        if (!immerse) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusHeight = frame.top;
        }
        return statusHeight;
    }

    @Override
    public void onClick(View v) {
        // Only the open button reports, with doClick(true); any other click just closes the
        // banner.
        if (v.getId() == R.id.btOpen && listener != null) {
            listener.doClick(true);
        }
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface NotificationPopListener {
        /**
         * button is true for the open button and false for a tap on the banner body.
         */
        void doClick(boolean button);

        void dismiss();
    }

}
