/*
 * Lays out one row of icon views from a LineIconsAdapter, fitting as many as layoutWidth allows
 * and adding a trailing "more" image when the data does not fit. setAdapter registers a
 * data-change callback. Each callback works out how many icons fit, gets views from the adapter,
 * appends new ones to mViewList and the layout, trims the extras, then toggles the more icon.
 * setLayoutWidth must be called before data changes, because the fit count comes from layoutWidth.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.LineIconsAdapter;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;

import java.util.ArrayList;

public class LineIconsLayout extends RelativeLayout{

    public static final String TAG = "LineIconsLayout";

	public Context mContext;

	public LineIconsAdapter mLineIconsAdap;
	/**
	 * Icon views in display order; index i holds the view with id 100 + i.
	 */
	public ArrayList<View> mViewList;

	public boolean mHasMore = false;           /** 是否有更多的icon */
	public OnMoreClickListener mMoreClickListener = null;

	public ImageView mMoreView;

	public int layoutWidth;                    /** 布局的宽度值 */
	public int mItemWidth;                     /** View的宽度 */
	public int mLoadCount;                     /** 需要加载的icon */

	public interface OnMoreClickListener {
		void onMoreClick(View v);
	}

	public LineIconsLayout(Context context) {
		super(context);
		mContext = context;
	}

	public LineIconsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public LineIconsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	/**
	 * 根据资源构造Icon View
	 * @param view
	 * @param position
	 */
	private void addIconView(View view, int position) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Ids start at 100 so later icons can point at this one with RIGHT_OF rules. The previous
		// id is read from mViewList, so the entry at position - 1 must already exist.
		view.setId(100 + position);

		if (position == 0) { // 第一个
			LogUtil.logD(TAG, "Add first view");
		} else {
			int lastid = mViewList.get(position - 1).getId();
            LogUtil.logD(TAG, "The last id is " + lastid);
			lp.addRule(RelativeLayout.RIGHT_OF, lastid);
			lp.addRule(RelativeLayout.ALIGN_TOP, lastid);
		}
		this.addView(view, lp);
	}
	
	private void deleIconView() {

		int viewSize = mViewList.size();
		if (mLoadCount < viewSize) {
			// Views from index mLoadCount onward are detached first, then dropped from the list
			// from the end backward so the indices still to be removed stay valid; with 6 views
			// and mLoadCount 4, indices 5 and then 4 go.
			for (int i = mLoadCount; i < viewSize; i++) {
				View view = mViewList.get(i);

				ViewGroup parent = (ViewGroup)view.getParent();
				if (parent != null) {
                    LogUtil.logD(TAG, "Remove view from tags layout, position: " + i);
					parent.removeView(view);
				}
			}

			for (int i = viewSize - 1; i >= mLoadCount; i--) {
                LogUtil.logD(TAG, "Remove view from view list, position: " + i);
				mViewList.remove(i);
			}
		}
	}
	
	/**
	 * 当view内容大于view list的时候 需要将新的view添加到layout里面和list里面
	 * @param view
	 * @param position
	 */
	private void drawIconView(View view, int position) {

		// 需要将新添加的view增加到viewlist里面
		int viewSize = mViewList.size();

		// A position already in the list returns early, so only the slot right after the last
		// entry is appended and placed.
		if (position < viewSize) {
			return;
		}

        LogUtil.logD(TAG, "Add view to view list, position: " + position);
		mViewList.add(position, view);
		addIconView(view, position);
	}
	
	private void handleMoreIcon(boolean showMore) {
		if (showMore) {
			// The more icon is built once and reused. Its click reads mMoreClickListener at click
			// time, so the listener can be set after creation.
			if (mMoreView == null) {
				mMoreView = new ImageView(mContext);
				mMoreView.setImageResource(R.drawable.ic_like_more);

				mMoreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != mMoreClickListener) {
							mMoreClickListener.onMoreClick(v);
						}
					}
				});

				// A 40dp square anchored to whichever icon is last, if any, when it is first created.
				// Later calls only toggle its visibility.
				int defaultHeight = UIUtils.dip2px(mContext, 40.0F);
				RelativeLayout.LayoutParams moreLp = new RelativeLayout.LayoutParams(defaultHeight, defaultHeight);
				int count = mViewList.size();
				if (count > 0) {
					moreLp.addRule(RelativeLayout.RIGHT_OF, mViewList.get(count - 1).getId());
				}
				moreLp.addRule(RelativeLayout.CENTER_IN_PARENT);

				this.addView(mMoreView, moreLp);
			}
			mMoreView.setVisibility(View.VISIBLE);
		} else {
			if (mMoreView != null) {
				mMoreView.setVisibility(View.GONE);
			}
		}
	}
	
	public boolean hasMore() {

		return mHasMore;
	}

	public void setAdapter(LineIconsAdapter adapter) {
		mLineIconsAdap = adapter;
		// Starts an empty view list, which the data-change callback relies on.
		mViewList = new ArrayList<View>();
		mLineIconsAdap.setOnDataChangeListener(new LineIconsAdapter.OnDataChangeListener() {
			@Override
			public void onDataChanged() {

                LogUtil.logD(TAG, "Enter onDataChanged");
				// 默认是不需要
				boolean showMore = false;

				int dataSize = mLineIconsAdap.getCount();
				int viewSize = mViewList.size();

                LogUtil.logD(TAG, "The dataSize: " + dataSize);
                LogUtil.logD(TAG, "The viewSize: " + viewSize);

				mItemWidth = mLineIconsAdap.getItemWidth();
				// With layoutWidth 1000 and item width 200, item_count is 5. With 8 items, 4 icons
				// load and the fifth slot goes to the more icon; with 3 items, all 3 load and
				// there is no more icon.
				int item_count = layoutWidth / mItemWidth;

				// 如果数据总量大于显示的数量
				if (dataSize > item_count) {
					showMore = true;
					// Math.max keeps mLoadCount at 0 when not even one item fits.
					mLoadCount = Math.max(item_count - 1, 0);
				} else {
					mLoadCount = dataSize;
				}

                LogUtil.logD(TAG, "The item width is " + mItemWidth);
                LogUtil.logD(TAG, "The item count is " + item_count);
                LogUtil.logD(TAG, "The load count is " + mLoadCount);

				for (int i = 0; i < mLoadCount; i++) {

					View view = null;
					// Existing views are handed back to the adapter; positions beyond the current
					// list get null.
					if (i < viewSize) {
						view = mViewList.get(i);
					}

					view = mLineIconsAdap.getView(view, i);
					drawIconView(view, i);
				}
				
				deleIconView();
				
				handleMoreIcon(showMore);
				// This always equals showMore: when showMore is set, mLoadCount is below
				// item_count, which is below dataSize.
				mHasMore = mLoadCount < dataSize ? true : false;
			}
		});
	}
	
	public void setLayoutWidth(int width) {
		this.layoutWidth = width;
	}
	
	public void setOnMoreClickListener(OnMoreClickListener listener) {
		mMoreClickListener = listener;
	}

}
