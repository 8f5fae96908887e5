/*
 * Lets the user drag this layout's content vertically between mMinScrollY and mMaxScrollY, then
 * snaps it to one of three dock positions: scroll 0, mMaxScrollY/2 or mMaxScrollY. On each
 * ACTION_DOWN, onInterceptTouchEvent sorts the press into the transparent area, the grid area or
 * neither, using the first child's screen position and the status and top bar heights. It then
 * takes drags past touch slop away from the children. onTouchEvent reads the flags that step left
 * in shared fields, moves the scroll offset by the finger delta, and tells the ScrollStatListener
 * when the content attaches to or detaches from the top. On ACTION_UP, resetLayout or
 * resetLayoutOnUpEvent snaps the content. The bounds come from setScrollThredshold, which must be
 * called before touches arrive.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.taobao.quatavio.utils.UIUtils;
import com.taobao.shoppingstreets.view.ShopInfoFragment;

public class ShopSearchLinearLayout extends LinearLayout{
    
    /**
     * The declaration order matters: resetLayoutOnUpEvent compares its computed target with these
     * ordinals (0, 1, 2), which map to scroll 0, mMaxScrollY/2 and mMaxScrollY.
     */
    public enum WINDOW_DOCK_STATE{
        BOTTOM,
        MIDDLE,
        TOP
    }
    
    public interface ScrollStatListener{
        void onAttachedToTop();
        void onDettachedFromTop();
        void onDockToCenter();
        void onDockToBottom();
    }
    
    private Context mContext;
    
    private boolean mIsImmersed;
    private LinearLayout mTransParentView;
    
    private ViewConfiguration mViewConfig;
    /**
     * Changed only through setWindowDockState; the scrolling code in this class never updates it.
     */
    private WINDOW_DOCK_STATE mWindowDockState;
    
    private int mOriginH;
    
    private int mTouchSlop;
    private int mLastMotionX;
    private int mLastMotionY;
    /**
     * Raw screen coordinates of the ACTION_DOWN, kept for the whole gesture, so slop tests measure
     * total travel; mLastMotionX/Y instead move with every event.
     */
    private int mPressX;
    private int mPressY;
    
    private int mScrollStartY;
    private int mMinScrollY;
    /**
     * The clamp bounds for getScrollY(); mMaxScrollY is also the TOP dock position and sets the
     * height of the transparent-area hit zone.
     */
    private int mMaxScrollY;
    
    private int mStatsbarHeight;
    private int mTopbarHeight;
    
    private Handler mHandler;
    
    /**
     * Set on each ACTION_DOWN in onInterceptTouchEvent and read by onTouchEvent for the rest of
     * the gesture.
     */
    private boolean mIsTouchOnTransView;
    private boolean mIsTouchOnGridView;
    /**
     * True only after onInterceptTouchEvent returned true on a move; without it, onTouchEvent
     * declines DOWN and MOVE events.
     */
    private boolean mIntercepted;
    private boolean mGridTopNoMore;
    
    /**
     * Becomes true once the content is scrolled fully up; while true, presses inside the bar area
     * no longer count as transparent-area touches.
     */
    private boolean mHeadTabAttached;
    
    private ShopInfoFragment mShopInfoFragment;
    
    private ScrollStatListener mScrollStatListener;
    
    public ShopSearchLinearLayout(Context context) {
        super(context);
        mContext = context;
        mViewConfig = ViewConfiguration.get(context);
        // The scaled touch slop is the minimum travel, in pixels, before a drag is intercepted or
        // a release counts as a swipe.
        mTouchSlop = mViewConfig.getScaledTouchSlop();
        init();
    }

    public ShopSearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mViewConfig = ViewConfiguration.get(context);
        mTouchSlop = mViewConfig.getScaledTouchSlop();
        init();
    }
    
    public ShopSearchLinearLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        mViewConfig = ViewConfiguration.get(context);
        mTouchSlop = mViewConfig.getScaledTouchSlop();
        init();
    }
    
    public void setShopInfoFragmentReference(ShopInfoFragment fragment){
        mShopInfoFragment = fragment;
    }
    
    public void setWindowDockState(WINDOW_DOCK_STATE state){
        mWindowDockState = state;
    }
    
    public WINDOW_DOCK_STATE getWindowDockState(){
        return mWindowDockState;
    }
    
    public void init(){
        mIntercepted = false;
    }
    
    /**
     * All four values are in pixels, because they are compared with getRawY() and getScrollY().
     */
    public void setScrollThredshold(int min, int max, int statusbarheight, int topbarheight){
        mMinScrollY = min;
        mMaxScrollY = max;
        mStatsbarHeight = statusbarheight;
        mTopbarHeight = topbarheight;
    }
    public void setImmersed(boolean immersed){
        mIsImmersed = immersed;
    }
    
    private int mDeltaY;
    
    public void setScrollStatListener(ScrollStatListener listener){
        mScrollStatListener = listener;
    }
    
    public void setGridTopNoMore(boolean gridtopnomore){
        mGridTopNoMore = gridtopnomore;
    }
    
    public boolean getGridTopNoMoreStat(){
        return mGridTopNoMore;
    }
    
    public boolean getHeadTabAttachStat(){
        return mHeadTabAttached;
    }
    
    public void setTransParentView(LinearLayout view, int originH){
        mTransParentView = view;
        mOriginH = originH;
    }
    
    public void setHandler(Handler handler){
        mHandler = handler;
    }
            
    //拦截事件分发
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw coordinates are used so they can be compared directly with getLocationOnScreen() and
        // with the bar heights, which are measured from the screen top.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mLastMotionX = x;
            mLastMotionY = y;
            
            mPressX = x;
            mPressY = y;
            
            //for transview
            mIsTouchOnTransView = false;
            View layout = this.getChildAt(0);
            
            int location[] = new int[2];
            // If the first child is not a ShopSearchTransView, only mIsTouchOnTransView is reset
            // here; mIsTouchOnGridView keeps its value from the previous gesture.
            if(layout != null && layout instanceof ShopSearchTransView){
                layout.getLocationOnScreen(location);
                
                int flagY = 0;
                // Worked example, not immersed: location[1]=500, statusbar=50, topbar=100,
                // max=600. Then flagY=450 and topflagY=1200. A press at y=800 falls in the
                // transparent area, y=100 in the bar area, and y=1300 in the grid.
                flagY = mIsImmersed ? location[1] : (location[1] - mStatsbarHeight);
                
                int topflagY = flagY+mMaxScrollY+mStatsbarHeight+mTopbarHeight;
                
                if(topflagY > mPressY && mPressY > (mStatsbarHeight+mTopbarHeight)){
                    mIsTouchOnTransView = true;
                    mIsTouchOnGridView = false;
                }
                else if(mPressY < (mStatsbarHeight+mTopbarHeight)){
                    // In the bar zone, a press counts as a transparent-area touch only while the
                    // head tab is detached.
                    if(mHeadTabAttached){
                        mIsTouchOnTransView = false;
                    }
                    else{
                        mIsTouchOnTransView = true;
                    }
                    
                    mIsTouchOnGridView = false;
                }
                else{
                    mIsTouchOnTransView = false;
                    mIsTouchOnGridView = true;
                }
                
            }
            
            // When the press is on the transparent area and the content is scrolled up at all, the
            // whole gesture is taken, so ACTION_UP can call resetLayout.
            if(mIsTouchOnTransView && getScrollY() > 0){
                return true;
            }
            
            break;
        }
        case MotionEvent.ACTION_UP:
            break;
        case MotionEvent.ACTION_MOVE:
            if(mIsTouchOnTransView && getScrollY() > 0){
                return true;
            }
            
            // Transparent-area presses with scroll 0 are left entirely to the children.
            if(mIsTouchOnTransView){
                mIntercepted = false;
                return false;
            }
            
            int deltaX = x - mLastMotionX;
            int deltaY = y - mLastMotionY;
        
            int pressdeltaY = y - mPressY;
            
            mLastMotionX = x;
            mLastMotionY = y;
            
            int scrollY = getScrollY();
            
            // Any vertical travel past slop, in either direction, is intercepted while the content
            // is not yet fully up.
            if(Math.abs(pressdeltaY) >= mTouchSlop && scrollY < mMaxScrollY){
                mIntercepted = true;
                return true;
            }
            else{
                // Once the content is fully up, only downward moves are taken, and only when the
                // fragment reports that the grid cannot scroll further up; the fragment is asked
                // again on every move.
                if(mShopInfoFragment != null){
                    mGridTopNoMore = mShopInfoFragment.checkGridTopNoMore();
                }
                
                if(deltaY > 0 && Math.abs(pressdeltaY) >= mTouchSlop && mGridTopNoMore){
                    Log.e("...Intercept for: ", "Grid No more");
                    mIntercepted = true;
                    return true;
                }
            }
        
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        }
        
        // Every path that does not intercept clears mIntercepted, so onTouchEvent will not scroll
        // on a stale flag.
        mIntercepted = false;
        return false;
    }

    
    //消费事件分发，只处理move，垂直移动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int scrolly = getScrollY();
        int edgey = mMaxScrollY;
        
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        {
            mLastMotionX = x;
            mLastMotionY = y;
            
            // onTouchEvent gets ACTION_DOWN only when no child consumed it. Returning false here
            // stops further events of this gesture from reaching this view.
            if(mIsTouchOnTransView && getScrollY() > 0){
                return true;
            }
            
            if(!mIntercepted){
                return false;
            }
            
            break;
        }
        case MotionEvent.ACTION_UP://get Scrollbar to recover
        {
            // A release on the transparent area while scrolled returns the content to the bottom
            // dock.
            if(mIsTouchOnTransView && getScrollY() > 0){
                resetLayout();
            }
            
            if(mIsTouchOnGridView){
                // Total vertical travel from press to release; a negative value means the finger
                // moved up.
                int uppressdeltaY = y - mPressY;
                resetLayoutOnUpEvent(uppressdeltaY);
            }
            
            return super.onTouchEvent(event);
        }
        case MotionEvent.ACTION_CANCEL:
        default:
            {
                return super.onTouchEvent(event);
            }
        case MotionEvent.ACTION_MOVE:
        {
            if(mIsTouchOnTransView && getScrollY() > 0){
                return true;
            }
            
            if(!mIntercepted){
                return false;
            }
            
            int deltaX = x - mLastMotionX;
            int deltaY = y - mLastMotionY;
            // Only moves that are mainly vertical scroll the content; the last positions are still
            // updated for every move.
            if(Math.abs(deltaY) > Math.abs(deltaX)){
                // Moving the finger up raises the scroll offset. Example: scrolly=300, deltaY=-50
                // gives 350, which is clamped to 320 if mMaxScrollY is 320.
                scrolly = scrolly - deltaY;
                if(scrolly > edgey){
                    scrolly = edgey;
                }
                if(scrolly < mMinScrollY){
                    scrolly = mMinScrollY;
                }
                
                scrollTo(0, scrolly);
                
                // Fires on each move that stays at the top while not moving down, so the listener
                // may be called repeatedly.
                if(scrolly == mMaxScrollY && deltaY <= 0){
                    if(mScrollStatListener != null){
                        mScrollStatListener.onAttachedToTop();
                    }
                   
                    mHeadTabAttached = true;
                }
                
                // Any downward move after attaching detaches the content, even when the clamp
                // keeps scrollY unchanged.
                if(deltaY > 0 && mHeadTabAttached){
                    if(mScrollStatListener != null){
                        mScrollStatListener.onDettachedFromTop();
                    }
                   
                    mHeadTabAttached = false;
                }
            }
        
            mLastMotionX = x;
            mLastMotionY = y;
            break;
        }
        }
        
        return true;
    }

    /**
     * Moves straight to the MIDDLE dock without notifying the listener or changing
     * mHeadTabAttached.
     */
    public void initLayoutOnCenter(){
        int y = mMaxScrollY/2;
        scrollTo(0, y);
    }

    public void resetLayout(){
        scrollTo(0, 0);
            
        if(mScrollStatListener != null){
            mScrollStatListener.onDockToBottom();
        }
        mHeadTabAttached = false;
    }
    
    /**
     * The early return avoids sending a duplicate onAttachedToTop when the content is already at
     * the top.
     */
    public void resetLayoutToTop(){
        if(getScrollY() == mMaxScrollY)
            return;
        
        scrollTo(0, mMaxScrollY);
            
        if(mScrollStatListener != null){
            mScrollStatListener.onAttachedToTop();
        }
        mHeadTabAttached = true;
    }
    
    /**
     * Worked example: max=1000, region=500, margin assumed 180px. An upward release at scrolly=700
     * gives 1, plus 1 because 200>180, so 2 (TOP); at scrolly=600 it gives 1 (MIDDLE). A downward
     * release at scrolly=300 gives 700/500=1, plus 1, so 3-1-2=0 (BOTTOM).
     */
    public void resetLayoutOnUpEvent(int upmovey){
        int scrolly = getScrollY();
        // Content already at either end stays there.
        if(scrolly == 0 || scrolly == mMaxScrollY)
            return ;
        
        // A release within slop leaves the content wherever the drag stopped, even between dock
        // positions.
        if(upmovey < mTouchSlop && upmovey > -mTouchSlop){//un-change status or not dock to other
            return;
        }
        
        int region = mMaxScrollY/2;
        int margin = UIUtils.dip2px(mContext, 60.0f);
        int upmoveY = 0;
        if(upmovey <= -mTouchSlop){//up
            upmoveY = scrolly/region;
            if(scrolly%region > margin){
                upmoveY++;
            }
        }
        
        
        int downmoveY = 0;
        if(upmovey >= mTouchSlop){
            downmoveY = (mMaxScrollY-scrolly)/region;
            if((mMaxScrollY-scrolly)%region > margin){
                downmoveY++;
            }
            downmoveY = WINDOW_DOCK_STATE.values().length-1- downmoveY;
        }
        // The two slop tests exclude each other, so only one direction contributes, and the sum is
        // always in 0..2.
        int movetarget = upmoveY+downmoveY;

        if(movetarget == WINDOW_DOCK_STATE.BOTTOM.ordinal()){
            scrollTo(0, 0);
            
            if(mScrollStatListener != null){
                mScrollStatListener.onDockToBottom();
            }
        }
        else if(movetarget == WINDOW_DOCK_STATE.MIDDLE.ordinal()){
            
            scrollTo(0, mMaxScrollY/2);
            
            if(mScrollStatListener != null){
                mScrollStatListener.onDockToCenter();
            }
        }
        else if(movetarget == WINDOW_DOCK_STATE.TOP.ordinal()){

            scrollTo(0, mMaxScrollY);
            
            if(mScrollStatListener != null){
                mScrollStatListener.onAttachedToTop();
            }
            mHeadTabAttached = true;
        }
    }
}
