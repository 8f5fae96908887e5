/*
 * A LinearLayout for the shop filter popup that closes its window on a rightward swipe.
 * onInterceptTouchEvent records the press point. Once a move goes right by more than the touch
 * slop, and further horizontally than vertically, it sets mIsRightScrolled and takes the gesture
 * from the children. onTouchEvent then consumes the following moves and, on release, asks the
 * attached ShopSearchFilterWindow, if any, to dismiss its popup.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import com.taobao.quatavio.view.ShopSearchFilterWindow;

public class ShopSearchFilterPopupView extends LinearLayout {
    private int mPressX;
    private int mPressY;
    private int mTouchSlop;
    private int mLastMotionX;
    private int mLastMotionY;
    private boolean mIsRightScrolled;
    private ShopSearchFilterWindow mShopSearchFilterWindow;

    public ShopSearchFilterPopupView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // The touch slop comes from the platform configuration, so the swipe threshold follows
        // screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ShopSearchFilterPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ShopSearchFilterPopupView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShopSearchFilterWindow(ShopSearchFilterWindow shopSearchFilterWindow) {
        this.mShopSearchFilterWindow = shopSearchFilterWindow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mPressX = x;
            mPressY = y;
            mLastMotionX = x;
            mLastMotionY = y;
            // Each new press clears the swipe flag, so one swipe cannot dismiss on a later tap.
            mIsRightScrolled = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only rightward motion counts. Example: with a slop of 16, a press at x=100 and a
            // move to x=130 with 10 px of vertical drift is intercepted; a move to x=70 never is.
            if (x - mPressX > mTouchSlop && Math.abs(x - mPressX) > Math.abs(y - mPressY)) {
                mIsRightScrolled = true;
                return true;
            }
            mLastMotionX = x;
            break;
        case MotionEvent.ACTION_UP:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (mIsRightScrolled) {
               return true;
            }
            break;

        case MotionEvent.ACTION_UP:
            // A release dismisses the popup only if this gesture was intercepted as a right swipe.
            if (mIsRightScrolled ) {
                if(mShopSearchFilterWindow != null){
                    mShopSearchFilterWindow.dismissSearchPopupWindow();
                }
            }
            break;

        }
        return super.onTouchEvent(event);
    }

}
