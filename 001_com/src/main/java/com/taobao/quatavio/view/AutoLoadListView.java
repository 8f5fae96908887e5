/*
 * Extends ListView so that scrolling near the end asks a listener for more rows and shows a
 * spinning footer while that load runs. setScrollListener installs the scroll hook that detects
 * the end region. The anonymous OnLastItemVisibleListener built in initAutoLoad starts the load,
 * and loadComplete or refreshComplete ends it. isLoading blocks a second load until loadComplete,
 * noData mutes end detection, and mLastItemVisible makes detection fire once per arrival at the
 * end. A new view starts with noData set and a blank footer, so loading begins only after
 * setNoMoreData(false) and setScrollListener have both been called.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taobao.quatavio.R;

public class AutoLoadListView extends ListView implements FreshListHelper.FreshPullRefreshView{
    public boolean mLastItemVisible;//是否可见最后一个Item

    public View mAutoLoadView;

    public ImageView mIvAutoLoadRefresh;

    public Animation mRotateAnimation;

    public OnLastItemVisibleListener mOnLastItemVisibleListener;

    /**
     * True from the start of a load until loadComplete; while it is set, further end-of-list
     * events are ignored.
     */
    public boolean isLoading;
    public boolean noData = false;

    public View mBlankView;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoLoad();
    }

    public AutoLoadListView(Context context) {
        super(context);
        initAutoLoad();
    }

    private void initAutoLoad(){
        // Runs before mAutoLoadView is inflated; during construction getAdapter() is null, so only
        // the blank-footer branch acts, leaving noData true and one blank footer attached.
        setNoMoreData(true);
        mAutoLoadView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        mIvAutoLoadRefresh = (ImageView) mAutoLoadView.findViewById(R.id.iv);
        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_rotate);
        mOnLastItemVisibleListener = new OnLastItemVisibleListener() {
            public int autoLoadCount = 0;
            @Override
            public void onLastItemVisible() {
                if (!isLoading){
                    isLoading = true;
                    // The spinner footer is added only when no footer is attached and an adapter
                    // exists, so a blank footer left by setNoMoreData(true) keeps it out.
                    if (getFooterViewsCount() == 0 && getAdapter() !=null){
                        addFooterView(mAutoLoadView);
                    }
                    autoLoadCount++;
                    mIvAutoLoadRefresh.startAnimation(mRotateAnimation);
                    if (loadMoreListener != null){
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        };
    }

    @Override
    public void  setAutoLoad(boolean enable){

    }

    public void loadComplete(){
        isLoading = false;
        if (mIvAutoLoadRefresh != null) {
            mIvAutoLoadRefresh.clearAnimation();
            mRotateAnimation.cancel();
                // Removal uses the same adapter guard as the add in onLastItemVisible.
                if (getFooterViewsCount() > 0 && getAdapter() != null){
                    removeFooterView(mAutoLoadView);
                }
        }
    }

    @Override
    public void refreshComplete(){
        loadComplete();
    }

    public OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(
            OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setNoMoreData(boolean bnoData){
        noData = bnoData;
        if (bnoData){
            if (getFooterViewsCount() > 0 && getAdapter() != null){
                removeFooterView(mAutoLoadView);
            }
            if (getFooterViewsCount()==0){
                mBlankView = LayoutInflater.from(getContext()).inflate(R.layout.load_footer_blank, null);
                addFooterView(mBlankView);
            }
        }else {
            if(getFooterViewsCount()!=0){
                removeFooterView(mBlankView);
            }
        }
    }


    public void setScrollListener( final OnScrollListener listener) {
        setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mOnLastItemVisibleListener != null) {
                    // The end region starts one row before the last data row, with header and
                    // footer rows left out of the count; with 22 items, 1 header and 1 footer the
                    // limit is 22-1-2 = 19, so firstVisibleItem 12 plus 8 visible rows (20)
                    // qualifies. firstVisibleItem > 0 keeps a list still showing its first row
                    // from triggering.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1-(getFooterViewsCount()+getHeaderViewsCount()) && firstVisibleItem > 0) {
                        // The latch lets the callback run once per entry into the end region; it
                        // is set even when noData suppresses the call, so after re-enabling data
                        // the list must scroll out and back in.
                        if (!mLastItemVisible) {
                            mLastItemVisible = true;
                            if(!noData){
                                mOnLastItemVisibleListener.onLastItemVisible();
                            }
                        }
                    } else {
                        mLastItemVisible = false;
                    }
                }
                
                // The caller's listener receives each onScroll after the end check has run.
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public interface OnScrollListener {

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount);
        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    public interface OnLastItemVisibleListener {

        void onLastItemVisible();
    }

    public interface OnLoadMoreListener {

        public void onLoadMore();
    }
}
