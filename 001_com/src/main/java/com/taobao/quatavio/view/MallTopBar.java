/*
 * A title bar that inflates mall_top_bar into itself and gives access to its parts: left icon and
 * text, title, right text, search and icon buttons, a search box, a divider line and a status-bar
 * spacer. After each layout and each title change, adjustTitleWidth sizes the title area to stay
 * clear of the wider of the left and right groups. Slot visibility is set one slot at a time with
 * setTopBarItemVisible or switched together with setItemVisible. showStatusBar and
 * dismissStatusBar resize both the spacer and the whole bar.
 */
package com.taobao.quatavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class MallTopBar extends RelativeLayout {

	public Context mContext;
	public View mRootView;

	public View 	statusBar;

	public ViewGroup leftLayout; // 左侧布局

	public ViewGroup ivLeftParent; // 左边按钮
	public TextView ivLeft; // 左边按钮

	public TextView tvLeftBack;
	public ViewGroup tvLeftParent; // 左边文字
	public TextView tvLeft; // 左边文字

	public ViewGroup ltTitle; // 中间标题

	public TextView tvTitle; // 中间标题

	public ViewGroup tvRightParent; // 右边文字
	public TextView tvRight; // 右边文字

	public ViewGroup ivRightSearchParent ; // 右边搜索按钮
	public TextView ivRightSearch; // 右边搜索按钮
	public TextView tvRightSearchCount; // 右边搜索按钮消息个数

	public ViewGroup ivRightParent ; // 右边按钮
	public TextView ivRight; // 右边按钮
	public View topbarLine;

	public ViewGroup searchLayout; // 搜索栏布局
	public TextView searchIcon; // 搜索的图标
	public TextView searchHint; // 搜索框的提示语

	/**
	 * The last title width applied; adjustTitleWidth compares against it so it requests layout
	 * only when the width changes.
	 */
	public int width;
	
	private void adjustTitleWidth() {
		LinearLayout left = (LinearLayout) findViewById(R.id.left);
		LinearLayout right = (LinearLayout) findViewById(R.id.right);

		// The wider side is used as the margin on both sides, which keeps the title centered. A
		// 1080 px screen with left 200 and right 150 gives margin 200 and width 680. Measured
		// widths only mean something after a measure pass.
		int margin = Math.max(left.getMeasuredWidth(), right.getMeasuredWidth());

		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ltTitle.getLayoutParams();
		llp.leftMargin = margin;

		int w = (int) (UIUtils.getScreenWidth(mContext) - margin * 2);
		// A negative width is clamped to 0.
		llp.width =  w > 0 ? w : 0;

		// Because this runs from onLayout, requesting layout only on a width change stops it from
		// asking for a new layout on every pass.
		if (width != w) {
			width = w;
			ltTitle.requestLayout();
		}
	}

	public TextView getTvLeftBack() {
		return tvLeftBack;
	}

	public MallTopBar(Context context) {
		this(context, null);
	}

	public MallTopBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}



	/**
	 * Both shorter constructors chain here, so init runs however the bar is built.
	 */
	public MallTopBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added at match-parent size, so the bar's own size
		// bounds the content.
		mRootView = inflater.inflate(R.layout.mall_top_bar, null);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(mRootView,param);

		statusBar = mRootView.findViewById(R.id.status_bar);

		leftLayout = (ViewGroup) mRootView.findViewById(R.id.left);

		ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
		ivLeft = (TextView) mRootView.findViewById(R.id.iv_left);

		tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);
		tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
		tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);

		ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
		tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);

		tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
		tvRight = (TextView) mRootView.findViewById(R.id.tv_right); // 右边文字

		ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
		ivRightSearch = (TextView) mRootView.findViewById(R.id.iv_right_search); // 右边搜索按钮
		tvRightSearchCount = (TextView) mRootView.findViewById(R.id.msg_count);


		ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
		ivRight = (TextView) mRootView.findViewById(R.id.iv_right); // 右边按钮

		topbarLine = mRootView.findViewById(R.id.topbar_line);
		searchLayout = (ViewGroup) mRootView.findViewById(R.id.lt_search);
		searchIcon = (TextView) mRootView.findViewById(R.id.search_icon);
		searchHint = (TextView) mRootView.findViewById(R.id.search_hint);

		// Being clickable, the bar consumes touches its children do not take instead of passing
		// them to views beneath.
		setClickable(true);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		adjustTitleWidth();
	}

	/**
	 * Colors the inflated root, which fills the bar, rather than this view's own background.
	 */
	@Override
	public void setBackgroundColor(int color) {
		mRootView.setBackgroundColor(color);
	}

	public ViewGroup getLtTitle() {
		return ltTitle;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public ViewGroup getTvRightParent() {
		return tvRightParent;
	}

	public TextView getTvRight() {
		return tvRight;
	}

	public TextView getTvRightSearchCount() {
		return tvRightSearchCount;
	}

	public ViewGroup getIvRightSearchParent() {
		return ivRightSearchParent;
	}

	public TextView getIvRightSearch() {
		return ivRightSearch;
	}

	public ViewGroup getIvRightParent() {
		return ivRightParent;
	}

	public TextView getIvRight() {
		return ivRight;
	}

	public ViewGroup getSearchLayout() {
		return searchLayout;
	}

	public TextView getSearchIcon() {
		return searchIcon;
	}

	public TextView getSearchHint() {
		return searchHint;
	}

	public ViewGroup getIvLeftParent() {
		return ivLeftParent;
	}

	public TextView getIvLeft() {
		return ivLeft;
	}

	public ViewGroup getTvLeftParent() {
		return tvLeftParent;
	}

	public TextView getTvLeft() {
		return tvLeft;
	}

	public ViewGroup getLeftLayout() {
		return leftLayout;
	}
	/**
	 * The width is recomputed at once against the current widths of the two side groups.
	 */
	public void setTitle(String title){
		tvTitle.setText(title);
		adjustTitleWidth();
	}

	public void setTvLeftText(String guideTitle) {
		tvLeft.setText(guideTitle);
	}
	public void setTvRightText(String guideTitle){
		tvRight.setText(guideTitle);
	}
	public void setTopbarLineVisibility(int visibility){
		topbarLine.setVisibility(visibility);
	}

	/**
	 * INVISIBLE keeps each item's space, so the side groups and the title width stay the same.
	 * Items already GONE are skipped, so slots hidden with setTopBarItemVisible stay hidden.
	 */
	public void setItemVisible(boolean visible) {
		int vis = visible?View.VISIBLE:View.INVISIBLE;
		ViewGroup[] items = {ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent};
		for(ViewGroup item: items) {
			if(item.getVisibility()!= View.GONE) {
				item.setVisibility(vis);
			}
		}
	}

	/**
	 * Each flag maps to VISIBLE or GONE. GONE slots take no space, which narrows the side groups
	 * used for the title margin.
	 */
	public void setTopBarItemVisible(boolean ivLeft, boolean tvLeft, boolean tvRight, boolean ivRightSearch, boolean ivRight) {

		if(ivLeft) {
			ivLeftParent.setVisibility(View.VISIBLE);
		} else {
			ivLeftParent.setVisibility(View.GONE);
		}
		if(tvLeft) {
			tvLeftParent.setVisibility(View.VISIBLE);
		} else {
			tvLeftParent.setVisibility(View.GONE);
		}
		if(tvRight) {
			tvRightParent.setVisibility(View.VISIBLE);
		} else {
			tvRightParent.setVisibility(View.GONE);
		}
		if(ivRightSearch) {
			ivRightSearchParent.setVisibility(View.VISIBLE);
		} else {
			ivRightSearchParent.setVisibility(View.GONE);
		}
		if(ivRight) {
			ivRightParent.setVisibility(View.VISIBLE);
		} else {
			ivRightParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same slot order as setTopBarItemVisible's parameters; INVISIBLE and GONE both read
	 * as false.
	 */
	public boolean[] getTopBarItemVisible(){
		boolean ivLeft = ivLeftParent.getVisibility()==View.VISIBLE?true:false;
		boolean tvLeft = tvLeftParent.getVisibility()==View.VISIBLE?true:false;
		boolean tvRight = tvRightParent.getVisibility()==View.VISIBLE?true:false;
		boolean ivRightSearch = ivRightSearchParent.getVisibility()==View.VISIBLE?true:false;
		boolean ivRight = ivRightParent.getVisibility()==View.VISIBLE?true:false;
		boolean result [] = {ivLeft,tvLeft,tvRight,ivRightSearch,ivRight};
		return result;
	}

	public View getmRootView() {
		return mRootView;
	}

	/**
	 * The spacer takes the status bar height, and the whole bar becomes that plus 50 dp. This
	 * needs this view's layout params, so the bar must already be added to a parent.
	 */
	public void showStatusBar(){
		ViewGroup.LayoutParams param = statusBar.getLayoutParams();
		param.height = UIUtils.getStatusBarHeight(this.getContext());
		statusBar.setLayoutParams(param);
		statusBar.setVisibility(View.VISIBLE);
		statusBar.requestLayout();
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = UIUtils.getStatusBarHeight(this.getContext()) + UIUtils.dip2px(getContext(), 50.0F);
		this.setLayoutParams(params);
		this.requestLayout();
	}

	/**
	 * Reverses showStatusBar: the spacer goes to height 0 and GONE, and the bar drops back to 50
	 * dp.
	 */
	public void dismissStatusBar() {
		ViewGroup.LayoutParams param = statusBar.getLayoutParams();
		param.height = 0;
		statusBar.setLayoutParams(param);
		statusBar.setVisibility(View.GONE);
		statusBar.requestLayout();

		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = UIUtils.dip2px(getContext(), 50.0F);
		this.setLayoutParams(params);
		this.requestLayout();
	}

	/**
	   * 控制返回图标的显示状态
	   * @param visible
	   */
	public void showTvLeftBack(boolean visible) {
		// Returns early only when the icon is already visible and should stay so; any other call
		// sets VISIBLE or GONE.
		if(tvLeftBack.getVisibility()==View.VISIBLE&&visible==true) {
			return;
		}
		tvLeftBack.setVisibility(visible?View.VISIBLE:View.GONE);
	}
}
