/*
 * Builds a custom top bar by inflating one layout into this RelativeLayout, caching its child
 * views in fields and exposing them through getters so callers can set text, visibility and
 * listeners. Besides the left, title and right items it holds a search row, opened by the right
 * search item and closed by the cancel text or closeSearchPattern, where an optional
 * SearchListener may keep the row open. The title group is resized on every layout pass by
 * adjustTitleWidth, which reserves the wider of the left and right groups on both sides. The
 * status bar methods resize both the status bar strip and this view's own height.
 */
package com.taobao.quatavio.ui.view.xlistview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIUtils;

public class SearchTopBar extends RelativeLayout {

    private static final int TITLE_BOLDER = 20;
    private View mRootView;

    private ViewGroup leftLayout;
    private ViewGroup ivLeftParent;
    private TextView ivLeft;
    private TextView tvLeftBack;
    private ViewGroup tvLeftParent;
    private TextView tvLeft;
    private TextView tvTitle;
    private ViewGroup ltTitle;
    private ImageView ivTitle;
    private ViewGroup ivRightRssParent;
    private ImageView ivRightRss;
    private ViewGroup tvRightParent;
    private TextView tvRight;
    private ViewGroup ivRightSearchParent;
    private TextView ivRightSearch;
    private ViewGroup ivRightParent;
    private TextView ivRight;
    private TextView tvMsgCount;
    private ImageView ivMsgTag;
    //TopBar 底部线
    private View topbarLine;
    private View statusBar;
    private View ivRightRedPoint;

    /**
     * Last title width computed by adjustTitleWidth, starting at 0; it is kept so the title group
     * is asked to re-layout only when that width changes.
     */
    private int width;
    private int mTitleWidth = 0;

    private LinearLayout searchTopbarLl;
    private EditText searchEdt;
    private ViewGroup seachClearBtn;
    private TextView cancelTv;

    private LinearLayout hookSearchModeLl;
    private Button hookSearchBtn;
    private RelativeLayout hookIvRightRl;
    private ImageView hookRightIv;
    private RelativeLayout hookTvRightRl;
    private TextView hookRightTv;
    private View hookDividerView;

    /**
     * Used for the screen width and, in closeSearchPattern, cast to Activity when a listener is
     * set, so that path needs an Activity context.
     */
    private Context mContext;
    /**
     * Optional; when null, closing search mode always clears the field and hides the search row.
     */
    private SearchListener searchListener;

    public SearchTopBar(Context context) {
        this(context, null);
    }

    public SearchTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and all view fields are filled before
     * any other method can run.
     */
    public SearchTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Replaces any earlier listener; passing null restores the plain close behaviour.
     */
    public void setSearchListener(SearchListener searchListener){
        this.searchListener = searchListener;
    }

    private void init() {
        // Inflated without a parent so the root is attached only once, by the addView below with
        // full-size params.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.item_managment_top_bar, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mRootView, layoutParams);
        statusBar = mRootView.findViewById(R.id.status_bar);
        leftLayout = (ViewGroup) mRootView.findViewById(R.id.left);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (TextView) mRootView.findViewById(R.id.iv_left);
        tvLeftBack = (TextView) mRootView.findViewById(R.id.tv_left_back);
        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (TextView) mRootView.findViewById(R.id.tv_left);
        ltTitle = (ViewGroup) mRootView.findViewById(R.id.lt_title);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivTitle = (ImageView) mRootView.findViewById(R.id.iv_title_icon);
        ivRightRssParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_rss_parent);
        ivRightRss = (ImageView) mRootView.findViewById(R.id.iv_right_rss);
        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        ivRightSearchParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_search_parent);
        ivRightSearch = (TextView) mRootView.findViewById(R.id.iv_right_search);
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (TextView) mRootView.findViewById(R.id.iv_right);
        tvMsgCount = (TextView) mRootView.findViewById(R.id.msg_count);
        ivMsgTag = (ImageView) mRootView.findViewById(R.id.msg_tag);
        ivRightRedPoint = mRootView.findViewById(R.id.top_bar_new_msg);
        //设置底部线
        topbarLine = mRootView.findViewById(R.id.topbar_line);
        // Being clickable, the bar consumes touches on its empty areas instead of letting them
        // reach views behind it.
        setClickable(true);


        searchTopbarLl = (LinearLayout) mRootView.findViewById(R.id.search_type_topbar_ll);
        searchEdt = (EditText) mRootView.findViewById(R.id.e_search_header_center_edit);
        seachClearBtn = (ViewGroup) mRootView.findViewById(R.id.delete_input_text_layout);
        // The clear button empties the field; the watcher below then hides the button because the
        // text length becomes 0.
        seachClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.setText("");
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text, e.g. typing one letter
                // shows it and deleting that letter hides it again.
                if(s.length() > 0){
                    seachClearBtn.setVisibility(View.VISIBLE);
                }else{
                    seachClearBtn.setVisibility(View.GONE);
                }
            }
        });

        cancelTv = (TextView) mRootView.findViewById(R.id.cancel_text_view);
        // Cancel goes through closeSearchPattern so that a listener can still stop the row from
        // closing.
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchPattern();
            }
        });

        // Tapping the right search item only shows the search row; focusing the field and opening
        // the keyboard are left to requestSearchFouce.
        ivRightSearchParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSearchPattern();
            }
        });


        hookSearchModeLl = (LinearLayout) mRootView.findViewById(R.id.hook_search_mode_ll);
        hookSearchBtn = (Button) mRootView.findViewById(R.id.hook_search_btn);
        hookIvRightRl = (RelativeLayout) mRootView.findViewById(R.id.hook_iv_right_parent);
        hookRightIv = (ImageView) mRootView.findViewById(R.id.hook_iv_right);
        hookTvRightRl = (RelativeLayout) mRootView.findViewById(R.id.hook_tv_right_parent);
        hookRightTv = (TextView) mRootView.findViewById(R.id.hook_tv_right);
        hookDividerView = mRootView.findViewById(R.id.hook_divider_view);



    }

    public void setTitleVisible(boolean visible){
        if(visible){
            ltTitle.setVisibility(View.VISIBLE);
        }else{
            ltTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag controls one item's parent group: true makes it VISIBLE, false makes it GONE so it
     * frees its space; the order matches the array from getTopBarItemVisible.
     */
    public void setTopBarItemVisible(boolean ivLeftVisible,boolean tvLeftVisible,
                                     boolean tvRightVisible,boolean ivRightSearchVisible,boolean ivRightVisible){
        if(ivLeftVisible){
            ivLeftParent.setVisibility(View.VISIBLE);
        }else{
            ivLeftParent.setVisibility(View.GONE);
        }

        if(tvLeftVisible){
            tvLeftParent.setVisibility(View.VISIBLE);
        }else{
            tvLeftParent.setVisibility(View.GONE);
        }

        if(tvRightVisible){
            tvRightParent.setVisibility(View.VISIBLE);
        }else{
            tvRightParent.setVisibility(View.GONE);
        }

        if(ivRightSearchVisible){
            ivRightSearchParent.setVisibility(View.VISIBLE);
        }else{
            ivRightSearchParent.setVisibility(View.GONE);
        }

        if(ivRightVisible){
            ivRightParent.setVisibility(View.VISIBLE);
        }else{
            ivRightParent.setVisibility(View.GONE);
        }
    }

    /**
     * Indices 0 to 4 follow setTopBarItemVisible's parameter order, so a caller can save this
     * array and pass its entries back to restore the items.
     */
    public boolean[] getTopBarItemVisible(){
        boolean[] topbarItemVisible = new boolean[5];
        topbarItemVisible[0] = ivLeftParent.getVisibility() == View.VISIBLE;
        topbarItemVisible[1] = tvLeftParent.getVisibility() == View.VISIBLE;
        topbarItemVisible[2] = tvRightParent.getVisibility() == View.VISIBLE;
        topbarItemVisible[3] = ivRightSearchParent.getVisibility() == View.VISIBLE;
        topbarItemVisible[4] = ivRightParent.getVisibility() == View.VISIBLE;
        return topbarItemVisible;
    }

    public ViewGroup getLeftLayout() {
        return leftLayout;
    }

    public View getmRootView() {
        return mRootView;
    }

    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public TextView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvLeftBack() {
        return tvLeftBack;
    }

    public ViewGroup getTvLeftParent() {
        return tvLeftParent;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvRightRss() {
        return ivRightRss;
    }

    public void setIvRightRss(ImageView ivRightRss) {
        this.ivRightRss = ivRightRss;
    }

    public ViewGroup getIvRightRssParent() {
        return ivRightRssParent;
    }

    public void setIvRightRssParent(ViewGroup ivRightRssParent) {
        this.ivRightRssParent = ivRightRssParent;
    }

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    public TextView getTvRight() {
        return tvRight;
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

    public TextView getTvMsgCount() {
        return tvMsgCount;
    }

    public ImageView getIvMsgTag() {
        return ivMsgTag;
    }

    /**
     * Colors the inflated root rather than this layout, since the root fills the bar and would
     * cover this view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    /**
     * Resizes the title group right away instead of waiting for the next layout pass.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        adjustTitleWidth();
    }

    public void setTvLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setTvRightText(String text) {
        tvRight.setText(text);
    }

    public View getTopbarLine() {
        return topbarLine;
    }

    public void setTopbarLineVisibility(int visibility) {
        topbarLine.setVisibility(visibility);
    }

    public ViewGroup getLtTitle() {
        return ltTitle;
    }

    public ImageView getIvTitle() {
        return ivTitle;
    }

    /**
     * Uses INVISIBLE rather than GONE so hidden items keep their space and the title does not
     * shift; items already GONE are skipped so they stay hidden, e.g. with the right text item
     * GONE, calling this with false and then true leaves it GONE while the others return to
     * VISIBLE.
     */
    public void setItemVisible(boolean isVisible) {
        ViewGroup[] items = { ivLeftParent, tvLeftParent, tvRightParent, ivRightSearchParent, ivRightParent };
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;

        for (ViewGroup viewGroup : items) {
            if (viewGroup.getVisibility() != View.GONE) {
                viewGroup.setVisibility(visibility);
            }

        }
    }

    /**
     * Gives the status bar strip the height from UIUtils.getStatusBarHeight and grows this bar to
     * that height plus 50dp; getLayoutParams on this view returns null until the bar has layout
     * params, so this needs the bar to be added to a parent first.
     */
    public void showStatusBar(){
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = UIUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(VISIBLE);
        statusBar.requestLayout();

        ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
        layoutParams2.height = UIUtils.getStatusBarHeight(getContext()) + UIUtils.dip2px(getContext(),50);
        setLayoutParams(layoutParams2);
        requestLayout();
    }

    /**
     * Reverses showStatusBar: the strip collapses to 0 and is hidden, and the bar goes back to
     * 50dp.
     */
    public void dismissStatusBar(){
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = 0;
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(GONE);
        statusBar.requestLayout();

        ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
        layoutParams2.height = UIUtils.dip2px(getContext(),50);
        setLayoutParams(layoutParams2);
        requestLayout();
    }

    /**
     * Returns early only when the label is already visible and is asked to show; every other call
     * sets VISIBLE or GONE.
     */
    public void showTvLeftBack(boolean isVisible){
        if(tvLeftBack.getVisibility() == View.VISIBLE && isVisible){
            return;
        }
        tvLeftBack.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    public void showIvRightRedPoint(){
        ivRightRedPoint.setVisibility(View.VISIBLE);
    }

    public void dismissIvRightRedPoint(){
        ivRightRedPoint.setVisibility(View.GONE);
    }

    /**
     * Runs after the children are laid out, so the left and right groups have measured widths when
     * the title is sized.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        adjustTitleWidth();
    }

    /**
     * Reserves the wider side group's measured width on both sides of the title group so it sits
     * centred on the screen, e.g. left 120px and right 80px on a 1080px screen give leftMargin 120
     * and width 1080 - 2 * 120 = 840.
     */
    private void adjustTitleWidth() {
        LinearLayout left = (LinearLayout) findViewById(R.id.left);
        LinearLayout right = (LinearLayout) findViewById(R.id.right);

        int sideWidth = Math.max(left.getMeasuredWidth(), right.getMeasuredWidth());
        // The cast holds only while the title group's parent is a RelativeLayout.
        RelativeLayout.LayoutParams lps = (LayoutParams) ltTitle.getLayoutParams();
        lps.leftMargin = sideWidth;
        int w = (int) (UIUtils.getScreenWidth(mContext) - sideWidth * 2);
        // Clamped to 0 when the side groups together are wider than the screen.
        lps.width = w > 0 ? w : 0;
        // requestLayout is called only when the width changed; since this runs from onLayout,
        // asking every time would schedule another layout pass after each one.
        if (width != w) {
            width = w;
            ltTitle.requestLayout();
        }
    }

    public EditText getSearchEdt(){
        return searchEdt;
    }

    public void switchToSearchPattern(){
        searchTopbarLl.setVisibility(VISIBLE);
    }

    /**
     * Focuses the search field and asks for the soft keyboard; SHOW_IMPLICIT is a request the
     * system may decline.
     */
    public void requestSearchFouce(){
        getSearchEdt().requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getSearchEdt(), InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeSearchPattern(){
        if(searchListener != null){
            // The keyboard is hidden before the listener is asked, so it closes even when onCancel
            // returns true and the search row stays open.
            UIUtils.hideKeyboard((Activity) mContext);
            if(searchListener.onCancel()){
                return;
            }
        }
        // Clearing first also hides the clear button through the text watcher, so a reopened
        // search row starts empty.
        searchEdt.setText("");
        searchTopbarLl.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdt.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Only shows the hook search row; no method in this class hides it again.
     */
    public void switchToHookSearchMode(){
        hookSearchModeLl.setVisibility(VISIBLE);
    }

    public Button getHookSearchBtn() {
        return hookSearchBtn;
    }

    public RelativeLayout getHookIvRightRl() {
        return hookIvRightRl;
    }

    public ImageView getHookRightIv() {
        return hookRightIv;
    }

    public RelativeLayout getHookTvRightRl() {
        return hookTvRightRl;
    }

    public TextView getHookRightTv() {
        return hookRightTv;
    }

    public void setHookDividerViewVisibility(int visibility){
        hookDividerView.setVisibility(visibility);
    }


    /**
     * Lets the host intercept the cancel action: returning true keeps the search row open with its
     * text, false lets closeSearchPattern clear and hide it.
     */
    public interface SearchListener{
        public boolean onCancel();//返回true不取消
    }
}
