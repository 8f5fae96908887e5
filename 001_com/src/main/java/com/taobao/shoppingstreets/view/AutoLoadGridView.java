/*
 * Turns a grid with headers and footers into an endless list that asks for more data when the user
 * scrolls near its end. The grid is its own scroll listener: onScroll finds when the last rows
 * come into view and fires an internal callback once per arrival. That callback shows a spinning
 * footer and calls the OnLoadMoreListener. The caller must call loadComplete when its data
 * arrives, which clears the loading flag and removes the footer. setNoMoreData(true) stops further
 * requests and swaps in a "no more" footer.
 */
package com.taobao.shoppingstreets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;

public class AutoLoadGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener {

    /**
     * Edge flag, so one visit to the end of the list triggers only one load; it is cleared once
     * the user scrolls back above the threshold.
     */
    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private View mAutoLoadView;
    private ImageView mIvAutoLoadRefresh;
    private Animation mRotateAnimation;
    private View mBlankView;
    /**
     * When true, reaching the end still sets mLastItemVisible but no longer calls the load
     * callback.
     */
    private boolean noData = false;

    /**
     * Guards against overlapping loads; it is set when a load starts and cleared only by
     * loadComplete.
     */
    private boolean isLoading;

    public AutoLoadGridView(Context context) {
        super(context);
        initAutoLoad();
        setOnScrollListener(this);
    }

    public AutoLoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoLoad();
        setOnScrollListener(this);
    }

    private OnLoadMoreListener loadMoreListener;
    public void setLoadMoreListener(OnLoadMoreListener listener){
        loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(mOnLastItemVisibleListener != null){
            // Fires when the visible range reaches within one item of the data rows, leaving out
            // headers and footers. For example, with 20 items, 1 header and no footer the
            // threshold is 18, so firstVisibleItem 10 with 8 visible triggers it. firstVisibleItem
            // > 0 keeps a list that fits on one screen from loading at once.
            if((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1 - (getFooterViewCount() + getHeaderViewCount())) && firstVisibleItem>0){
                if(!mLastItemVisible){
                    mLastItemVisible = true;
                    if(!noData){
                        mOnLastItemVisibleListener.onLastItemVisible();
                    }
                }
            }else{
                mLastItemVisible = false;
            }
        }
    }

    public void loadComplete(){
        isLoading = false;
        if(mIvAutoLoadRefresh != null){
            mIvAutoLoadRefresh.clearAnimation();
            mRotateAnimation.cancel();
            // Only tries to remove the footer when a footer exists and an adapter is set.
            if(getFooterViewCount() > 0 && getAdapter() != null){
                removeFooterView(mAutoLoadView);
            }
        }
    }

    private void initAutoLoad(){
        // Runs before any adapter is set and with false, so it only sets noData to false.
        setNoMoreData(false);
        mAutoLoadView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        mIvAutoLoadRefresh = (ImageView)mAutoLoadView.findViewById(R.id.iv);
        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_rotate);
        mOnLastItemVisibleListener = new OnLastItemVisibleListener() {

            int autoLoadCount = 0;

            @Override
            public void onLastItemVisible() {
                if(!isLoading){
                    isLoading = true;
                    // Adds the spinner footer only if no footer is attached yet, so the "no more"
                    // footer or an earlier spinner is not stacked.
                    if(getFooterViewCount() ==0 && getAdapter() != null){
                        addFooterView(mAutoLoadView);
                    }
                    autoLoadCount++;
                    mIvAutoLoadRefresh.startAnimation(mRotateAnimation);

                    if(loadMoreListener != null){
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        };
    }

    public void setNoMoreData(boolean isNoMoreData){
        noData = isNoMoreData;
        if(isNoMoreData){
            if(getFooterViewCount() > 0 && getAdapter() != null){
                removeFooterView(mAutoLoadView);
            }

            // Runs after the removal above, so the "no more" footer is added only when no footer
            // is left.
            if(getFooterViewCount() == 0 && getAdapter() != null){
                mBlankView = LayoutInflater.from(getContext()).inflate(R.layout.footer_nomore, null);
                addFooterView(mBlankView);
            }
        }
    }

    public interface OnLastItemVisibleListener{
        void onLastItemVisible();
    }

    public interface OnLoadMoreListener{
        void onLoadMore();
    }
}
