package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.taobao.shoppingstreets.activity.BaseActivity;

/**
 * Root layout of a page: its first child is the page's content view, the activity it was built in
 * is kept when that is a BaseActivity, and isSliding is true from the moment a finger moves more
 * than the touch slop until it is lifted.
 */
public class FinishScrollView extends FrameLayout {

    protected View mContentView;
    protected BaseActivity mActivity;
    protected boolean isSliding;

    private final int mTouchSlop;
    private float mDownX, mDownY;

    public FinishScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinishScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null) {
            mContentView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContentView) {
            mContentView = getChildCount() > 0 ? getChildAt(0) : null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                isSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSliding && (Math.abs(ev.getRawX() - mDownX) > mTouchSlop
                        || Math.abs(ev.getRawY() - mDownY) > mTouchSlop)) {
                    isSliding = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isSliding = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
