/*
 * Grid with headers and footers that asks for more data when scrolled near its end. onScroll fires
 * the internal OnLastItemVisibleListener once each time the bottom zone is entered. That listener
 * adds a spinning load_more_footer and calls OnLoadMoreListener, and isLoading blocks further
 * loads until loadComplete removes the footer. setNoMoreData(true) swaps in a footer_nomore view
 * and stops further load calls.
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

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.ui.view.GridViewWithHeaderAndFooter;

public class AutoLoadGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener {

	/**
	 * True while the last items are in view, so the load fires on entering that zone and not on
	 * every scroll callback.
	 */
	private boolean mLastItemVisible;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private View mAutoLoadView;//自动加载的布局
	private ImageView mIvAutoLoadRefresh;//旋转动画view
	private Animation mRotateAnimation;//旋转动画
	private boolean isLoading;//是否正在加载数据
	private View mBlankView;//空白view
	private OnLoadMoreListener loadMoreListener;
	private boolean noData = false;//是否已没有更多数据

	public AutoLoadGridView(Context context) {
		super(context);
		//自动加载的初始化
		initAutoLoad();

		setOnScrollListener(this);
	}

	public AutoLoadGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//自动加载的初始化
		initAutoLoad();

		setOnScrollListener(this);
	}

	/**
	 * 回调接口，加载数据.
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * 加载数据触发接口.
	 *
	 * @param loadMoreListener
	 */
	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * 到底部回调接口.
	 */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer views are subtracted from the count. With 20 items including one
		// footer and no header the limit is 20-1-1=18, so a first visible item of 10 with 8
		// visible reaches it. firstVisibleItem must be above 0, so a grid still showing its first
		// item never loads.
		if (mOnLastItemVisibleListener != null) {
			//增加footItem和headItem的个数
			if (firstVisibleItem + visibleItemCount >= totalItemCount-1-(getFooterViewCount()+getHeaderViewCount()) && firstVisibleItem > 0) {
				if (!mLastItemVisible) {
					mLastItemVisible = true;
					//加载完数据 不调用接口
					if(!noData){
						mOnLastItemVisibleListener.onLastItemVisible();
					}
				}
			} else {
				mLastItemVisible = false;
			}
		}
	}

	/**
	 * 加载数据结束 动作 开发者调用.
	 */
	public void loadComplete() {
		// Clears the loading flag so the next arrival at the bottom can load again, stops the
		// spinner, and removes the loading footer when the grid has a footer and an adapter.
		isLoading = false;
		//结束旋转动画
		if(mIvAutoLoadRefresh!=null) {
			mIvAutoLoadRefresh.clearAnimation();
			mRotateAnimation.cancel();

			if(getFooterViewCount() > 0 && getAdapter() != null) {
				removeFooterView(mAutoLoadView);
			}
		}
	}

	/**
	 * 初始化AutoLoad.并设置回调.
	 */
	private void initAutoLoad() {
		setNoMoreData(false);//没加载完
		//加载inflate布局
		mAutoLoadView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
		//获得mAutoLoadView对应的imageview
		mIvAutoLoadRefresh = (ImageView) mAutoLoadView.findViewById(R.id.iv);
		//获得旋转动画
		mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_bar_rotate);

		//到底部回调接口
		mOnLastItemVisibleListener = new OnLastItemVisibleListener() {
			int autoLoadCount = 0;

			@Override
			public void onLastItemVisible() {
				// isLoading makes repeat calls do nothing until loadComplete. The footer is added
				// only when no footer exists and an adapter is set.
				if(!isLoading) {
					isLoading = true;
					//添加footerview
					if (getFooterViewCount() == 0 && getAdapter() != null) {
						addFooterView(mAutoLoadView);
					}
					//自动加载次数
					autoLoadCount++;
					//滚动条动画开始
					mIvAutoLoadRefresh.startAnimation(mRotateAnimation);
					//加载数据。在开发者这里，注意线程请求接口的语法。
					if (loadMoreListener != null) {
						loadMoreListener.onLoadMore();
					}
				}
			}
		};
	}

	public void setNoMoreData(boolean noMoreData){
		this.noData = noMoreData;
		// With true, the loading footer is removed if present, then a no-more footer is added only
		// when none remain, so repeated calls do not stack footers. With false only the flag
		// changes, and onScroll reads it to skip load calls.
		if(noMoreData){
			if(getFooterViewCount() > 0 && getAdapter() != null) {
				removeFooterView(mAutoLoadView);
			}
			if(getFooterViewCount() == 0 && getAdapter() != null) {
				mBlankView = LayoutInflater.from(getContext()).inflate(R.layout.footer_nomore, null);
				addFooterView(mBlankView);
			}
		}
	}
}
