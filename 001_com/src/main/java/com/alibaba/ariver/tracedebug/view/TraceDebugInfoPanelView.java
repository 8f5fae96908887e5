/*
 * Builds a small draggable status badge (a coloured 4dp dot, then a text label, on a translucent
 * rounded background) and attaches it to the host Activity's root view as soon as it is
 * constructed. Callers switch its state with the three setState methods, which recolour the dot
 * green, gray or red and set the label from a string resource. Dragging runs through
 * onInterceptTouchEvent, which records the touch offset and passes it to updateViewPosition. That
 * method turns the offset into new FrameLayout margins, clamps them inside the container and lays
 * the badge out again.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 远程调试时用于显示连接状态的 View
 * <p>
 * 连接成功时 ：绿色
 * <p>
 * 重连中时 ：灰色
 * <p>
 * 连接失败时 ：红色
 */
public class TraceDebugInfoPanelView extends LinearLayout {

    /**
     * Root view of the Activity window; the badge adds itself here, and the drag code uses this
     * view's width and height as its bounds.
     */
    private ViewGroup mContainerView;
    // 顶部距离最小值（Status + Title）
    private int mMaxTopMargin;

    private TextView mConnectSateTextView;
    private ImageView mConnectSateImageView;

    /**
     * Touch position at ACTION_DOWN, in this view's own coordinates; reset to 0 after ACTION_UP.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Offset of the latest ACTION_MOVE from the down point; updateViewPosition applies it to the
     * margins, and ACTION_UP checks it against a 3 px threshold.
     */
    private float mTouchX;
    private float mTouchY;

    private static final int CONNECTED_COLOR = Color.GREEN;
    private static final int CONNECTING_COLOR = Color.GRAY;
    private static final int DISCONNECTED_COLOR = Color.RED;

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        // The context must be an Activity; any other Context fails this cast, so the view can only
        // be built inside an Activity.
        Activity activity = (Activity) context;
        mContainerView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
        // create views
        mConnectSateImageView = new ImageView(context);
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        LinearLayout.LayoutParams connectSateImageViewLayoutParams =
                new LinearLayout.LayoutParams((int) (4 * DimensionUtil.getDensity(context)),
                        (int) (4 * DimensionUtil.getDensity(context)));
        connectSateImageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // These margins are raw pixels, while the dot's 4dp size above is scaled by screen
        // density.
        connectSateImageViewLayoutParams.setMargins(25, 0, 25, 0);
        mConnectSateImageView.setLayoutParams(connectSateImageViewLayoutParams);

        mConnectSateTextView = new TextView(context);
        mConnectSateTextView.setMinWidth((int) (100 * DimensionUtil.getDensity(context)));
        mConnectSateTextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams connectSateTextViewLayoutParams =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        connectSateTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        connectSateTextViewLayoutParams.setMargins(0, 0, 25, 0);
        mConnectSateTextView.setLayoutParams(connectSateTextViewLayoutParams);
        mConnectSateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        int statusBarHeight = DisplayUtils.getTitleAndStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The root view is the window's decor view, a FrameLayout, so FrameLayout params apply;
        // END gravity pins the badge to the right edge, 20 px in.
        FrameLayout.LayoutParams selfLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selfLayoutParams.gravity = Gravity.END;
        selfLayoutParams.rightMargin = 20;
        // 顶部距离 = 标题栏高度 + 20 距离
        selfLayoutParams.topMargin = statusBarHeight + 20;

        // add view
        addView(mConnectSateImageView);
        addView(mConnectSateTextView);
        setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor("#CC606066"));
        backgroundDrawable.setCornerRadius(18);
        setBackgroundDrawable(backgroundDrawable);

        // Lower bound for topMargin while dragging, so the badge can't be dragged up over the
        // status and title bars.
        mMaxTopMargin = statusBarHeight;
        // add self
        mContainerView.addView(this, selfLayoutParams);
    }

    /**
     * A resource id of 0 is ignored and leaves the dot colour and label unchanged; the other two
     * setters follow the same rule.
     */
    public void setStateConnectFailed(@StringRes int stringResId) {
        if (stringResId != 0) {
            mConnectSateImageView.setBackgroundColor(DISCONNECTED_COLOR);
            mConnectSateTextView.setText(stringResId);
        }
    }

    public void setStateConnecting(@StringRes int stringResId) {
        if (stringResId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTING_COLOR);
            mConnectSateTextView.setText(stringResId);
        }
    }

    public void setStateConnected(@StringRes int stringResId) {
        if (stringResId != 0) {
            mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
            mConnectSateTextView.setText(stringResId);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int eventAction = ev.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = ev.getX();
                mTouchStartY = ev.getY();
                // Clearing the old offset means a tap with no movement leaves mTouchX and mTouchY
                // at 0, so ACTION_UP does not treat it as a drag.
                mTouchX = mTouchY = 0.0f;
                break;
            case MotionEvent.ACTION_MOVE:
                // Because the view is moved to follow the finger, each event's offset from the
                // down point is roughly the movement since the previous relayout, not the whole
                // drag.
                mTouchX = ev.getX() - mTouchStartX;
                mTouchY = ev.getY() - mTouchStartY;
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // A move of more than 3 px on either axis counts as a drag. Returning true
                // intercepts the gesture, so children such as the label don't get a click. Smaller
                // moves fall through and are handled as a tap.
                if (Math.abs(mTouchX) > 3.0f || Math.abs(mTouchY) > 3.0f) {
                    updateViewPosition();
                    mTouchStartX = mTouchStartY = 0.0f;
                    return true;
                }
                mTouchStartX = mTouchStartY = 0.0f;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Subtracting mTouchX from rightMargin moves the badge right for a positive x offset, and
     * adding mTouchY to topMargin moves it down. The compound assignments truncate the float
     * result to int: rightMargin 20 minus 2.7 gives 17. rightMargin is then clamped to
     * 0..containerWidth - width, and topMargin to mMaxTopMargin..containerHeight - height. With a
     * container 1080 wide, a badge 300 wide and rightMargin 900, rightMargin becomes 780.
     */
    private void updateViewPosition() {
        try {
            FrameLayout.LayoutParams selfLayoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            selfLayoutParams.rightMargin -= mTouchX;
            selfLayoutParams.topMargin += mTouchY;
            int containerWidth = mContainerView.getWidth();
            if (selfLayoutParams.rightMargin <= 0) {
                selfLayoutParams.rightMargin = 0;
            } else if (selfLayoutParams.rightMargin + this.getWidth() > containerWidth) {
                selfLayoutParams.rightMargin = containerWidth - this.getWidth();
            }

            if (selfLayoutParams.topMargin < mMaxTopMargin) {
                selfLayoutParams.topMargin = mMaxTopMargin;
            } else if (selfLayoutParams.topMargin + this.getHeight() > mContainerView.getHeight()) {
                selfLayoutParams.topMargin = mContainerView.getHeight() - this.getHeight();
            }
            mContainerView.updateViewLayout(this, selfLayoutParams);
        } catch (Throwable e) {
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(), "updateViewPosition...e=" + e);
        }
    }
}
