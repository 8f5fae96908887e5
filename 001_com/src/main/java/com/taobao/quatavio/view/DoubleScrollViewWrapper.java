/*
 * Two-page vertical scroller with a first and a second page stacked in one LinearLayout; each
 * finger lift snaps the scroll to the top of one page. init derives both page heights from the
 * screen height, status bar, title bar and an XML offset, and onMeasure applies them once.
 * onTouchEvent and scrollToPageTwoHead move between the pages, keep isPageOne in step and notify
 * the two optional listeners.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class DoubleScrollViewWrapper extends ScrollView {
    private static final String TAG = "DoubleScrollViewWrapper";
    private PageOne pageOne;
    private View pageTwo;
    /**
     * Scroll target for page two; init sets it equal to height_2.
     */
    private int scrollHeight;
    private boolean isSetted = false;
    private int height_1; //内容页面空余高度
    private int height_2; //详情页面空余高度
    private boolean isPageOne = true;  //当前是否在第一部分

    /**
     * Counts onLayout calls so that the first two passes reset the scroll to the top.
     */
    private int onLayoutCallTime;

    private AfterScrollToPageOneListener mScrollToPageOneListener;
    private AfterScrollToWebViewListener mScrollToWebViewListener;

    /**
     * When set, the status bar is not subtracted from the first page's height.
     */
    private boolean mIsImmersed;

    public DoubleScrollViewWrapper(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DoubleScrollViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DoubleScrollViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attribute, int defStyleId) {
        TypedArray typedArray = context.obtainStyledAttributes(attribute, R.styleable.DoubleScrollViewWrapper);

        // 读取第一个自定义属性作为底部偏移高度
        int offset = typedArray.getDimensionPixelOffset(0, 0);

        mIsImmersed = UIUtils.checkImmerseFlag(context);

        //如果是沉浸模式，不需要减去状态栏
        int statusBarHeigth = UIUtils.getStatusBarHeight(context);
        final int statusBarheightIdNecessary = mIsImmersed?0:statusBarHeigth;

        final int titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_top_bar_height);

        // Example: screen 1920, status bar 72, title bar 144, offset 0, not immersive gives
        // height_1 1848 and height_2 1704; immersive gives height_1 1920. The second page
        // subtracts both bars in either mode.
        height_1 = (int) (UIUtils.getScreenHeight(context) - statusBarheightIdNecessary - offset);
        height_2 = (int) (UIUtils.getScreenHeight(context) - statusBarHeigth - titleBarHeight - offset);

        scrollHeight = height_2;

        typedArray.recycle();
    }

    //测量view高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Precondition: the only child is a LinearLayout whose child 0 is a PageOne and whose
        // child 1 is any view; otherwise the casts throw ClassCastException. The heights are
        // written only on the first measure.
        if (!isSetted) {

            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            pageOne = (PageOne) linearLayout.getChildAt(0);
            pageTwo = linearLayout.getChildAt(1);

            //设置pageone和pagetwo的初始高度
            pageOne.getLayoutParams().height = height_1;
            pageTwo.getLayoutParams().height = height_2;
            isSetted = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //在layout变化时，或者前两次onLayout时, scrollview回到最上层
        if (changed || onLayoutCallTime < 2) {
            scrollTo(0, 0);
        }
        onLayoutCallTime++;
    }

    /**
     * 手指抬起时根据滑动位置自动滚动到两页之一，其它事件交给ScrollView处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        switch (ev.getAction()) {
            //监听到手指离开屏幕的事件
            case MotionEvent.ACTION_UP:
                // ACTION_UP is handled here and never passed to ScrollView, so the snap below
                // takes the place of ScrollView's own release handling.
                int scrollY = getScrollY();
                // Integer division: a height_2 of 1704 gives a threshold of 340.
                int threshold = height_2 / 5; //第二页高度的五分之一
                // 手指离开屏幕时要自动滚动两页面到其中之一
                if (isPageOne) { //当前在第一页
                    // On page one, a scrollY of 340 or less snaps back to 0, and 341 or more snaps
                    // to scrollHeight and turns focusability off.
                    if (scrollY <= threshold) { //滑动位置小于1/5,不发生切换
                        smoothScrollTo(0, 0);
                        isPageOne = true;
                        if (mScrollToPageOneListener != null) {
                            mScrollToPageOneListener.afterScrollToPageOne();
                        }
                    } else {
                        smoothScrollTo(0, scrollHeight); //滑动位置大于1/5,切换到第二页
                        if (mScrollToWebViewListener != null) {
                            mScrollToWebViewListener.afterScrollToWebView();
                        }
                        setFocusable(false);
                        isPageOne = false;
                    }
                } else {
                    // On page two, with height_2 1704 and threshold 340, a scrollY of 1364 or less
                    // returns to page one; above that the view stays on page two.
                    if (height_2 - scrollY >= threshold) { //底部高度大于1/5,切换到第一页，否则不变
                        smoothScrollTo(0, 0);
                        isPageOne = true;
                        if (mScrollToPageOneListener != null) {
                            mScrollToPageOneListener.afterScrollToPageOne();
                        }
                    } else {
                        smoothScrollTo(0, scrollHeight);
                        isPageOne = false;
                    }
                }

                break;

            default:
                // All other actions, including down and move, get the normal ScrollView scrolling.
                result = super.onTouchEvent(ev);
                break;
        }
        return result;
    }

    /**
     * 滚动到第二页的顶部
     */
    public void scrollToPageTwoHead() {
        // From page one, the first page is scrolled to its own bottom before the outer scroll
        // moves to page two, and the web-view listener is notified. From page two, only the second
        // page's inner scroll goes to its top, and only when that page is a ScrollView.
        if (isPageOne) {
            // 第一页先滚到底部，再切换到第二页
            pageOne.fullScroll(FOCUS_DOWN);
            smoothScrollTo(0, scrollHeight);

            if (mScrollToWebViewListener != null) {
                mScrollToWebViewListener.afterScrollToWebView();
            }
        } else {
            // 已在第二页，滚回第二页顶部
            if (pageTwo instanceof ScrollView) {
                ((ScrollView) pageTwo).fullScroll(FOCUS_UP);
            }
        }
        // isPageOne ends false in both branches.
        isPageOne = false;
    }

    public void setScrollToPageOneListener(AfterScrollToPageOneListener listener) {
        this.mScrollToPageOneListener = listener;
    }

    public void setScrollToWebViewListener(AfterScrollToWebViewListener listener) {
        this.mScrollToWebViewListener = listener;
    }

    public boolean isPageOne() {
        return isPageOne;
    }

    public PageOne getPageOne() {
        return this.pageOne;
    }

    /**
     * Only sets the flag and does not scroll, so the caller must keep it matching the real scroll
     * position.
     */
    public void setPageOne(boolean pageOne) {
        this.isPageOne = pageOne;
    }

    public View getPageTwo() {
        return pageTwo;
    }

    public interface AfterScrollToWebViewListener {
        void afterScrollToWebView();
    }

    public interface AfterScrollToPageOneListener {
        void afterScrollToPageOne();
    }
}
