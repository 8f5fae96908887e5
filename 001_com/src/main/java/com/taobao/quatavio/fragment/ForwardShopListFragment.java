/*
 * Shows a sectioned shop list for one mall, with a letter bar beside it that jumps the list to a
 * section and pops up the touched letter centered over the list's window. The activity is captured
 * in onAttach; onCreate reads the mall id and shows a progress dialog; onCreateView builds the
 * views once and keeps them across calls. BaseShoplistSectionAdapter loads the data and reports
 * back through a listener: letters go to the slide bar, and failures go to switchPageInfo, which
 * turns the empty view into a retry button. Search-area taps and item taps are passed on, with the
 * current type, to an InnerSearchViewClickListener if one is set.
 */
package com.taobao.quatavio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.adapter.BaseShoplistSectionAdapter;
import com.taobao.shoppingstreets.business.datatype.ForwardShopManagerInfo;
import com.taobao.quatavio.ui.view.refreshview.RefreshListView;
import com.taobao.quatavio.ui.view.widget.SlideBar;
import com.taobao.quatavio.utils.ImageUtils;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIHelper;

import java.util.List;

public class ForwardShopListFragment extends BaseContainerFragment implements UIHelper.onDialogCancelListener {

    public static final String TAG = "RssCenterFragment";
    public static final String TYPE_KEY = "type";

    /**
     * Argument key whose long value onCreate stores in mallId; the id is then handed to the
     * adapter.
     */
    public static final String KEY_MALLID = "mallId";

    /**
     * Type values passed to the adapter and to every listener callback; onCreate sets
     * TYPE_SHOPLIST whenever arguments are present.
     */
    public static final int TYPE_SHOPMANAGER_LIST = 1;

    public static final int TYPE_SHOPLIST = 2;

    protected enum LoadingAction {
        LOADING_IDLE, LOADING_INIT, LOADING_MORE,
    }

    public RefreshListView mListView;
    public View mSearchView;
    public View mPopupRootView;
    public TextView mPopupIndexView;
    public TextView mEmptyText;
    public PopupWindow mPopupWindow = null;
    public LayoutInflater mInflater;
    public BaseShoplistSectionAdapter mAdapter;
    public SlideBar mSelectionIdxLayout;
    public String actionName = "CateFollow";
    public LoadingAction mLoadingAction = LoadingAction.LOADING_IDLE;
    public View mView = null;
    public int type = TYPE_SHOPLIST;
    public BaseActivity mAct;
    public View mEmptyView;
    public long mallId;
    public InnerSearchViewClickListener mSearchViewClickListener;
    /**
     * True only while the activity's dialog cancel listener is this fragment because this fragment
     * set it; onDestroy checks it so that a listener registered by someone else is left alone.
     */
    private boolean mOwnsDialogCancelListener = false;

    /**
     * 每次请求的限制数
     */
    public int mPageSize = 15;
    /**
     * 当前页
     */
    public int mPageCurr = 0;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Receives the fragment's user actions together with its current type: a tap on the search
     * area, or a tap on a list row that holds a ForwardShopManagerInfo.
     */
    public interface InnerSearchViewClickListener {
        public void searchViewOnclick(View v, int type);

        public void itemOnClick(ForwardShopManagerInfo info, int type);
    }

    /**
     * Creates the popup on first use and then reuses it. Non-empty content updates its text and
     * shows it centered in the list's window if it is hidden, while null or empty content
     * dismisses it.
     */
    private void handlePopupWindow(String content) {
        if (mPopupWindow == null) {
            mPopupRootView = LayoutInflater.from(mAct).inflate(R.layout.city_selection_popup_hint_view, null);
            mPopupIndexView = (TextView) mPopupRootView.findViewById(R.id.trip_popup_hint);
            mPopupWindow = new PopupWindow(mPopupRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!TextUtils.isEmpty(content)) {
            mPopupIndexView.setText(content);
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(mListView, Gravity.CENTER, 0, 0);
            }
        } else {
            mPopupWindow.dismiss();
        }

    }

    /**
     * Builds the adapter, starts its first load with initData, and wires the adapter, slide bar
     * and list together.
     */
    private void initListView() {
        mAdapter = new BaseShoplistSectionAdapter(mAct, type, mallId);
        mAdapter.initData();
        mListView = (RefreshListView) mView.findViewById(R.id.citylist);
        mSelectionIdxLayout = (SlideBar) mView.findViewById(R.id.city_selection_idx_ll);

        mAdapter.setOnDataLoadedListener(new BaseShoplistSectionAdapter.OnDataLoadedListener() {
            @Override
            public void onDataLoadFaile(String msg) {
                switchPageInfo(false, msg);
            }

            @Override
            public void onDataLoaded(List<String> letterList) {
                mSelectionIdxLayout.setLetterList(letterList);
            }
        });

        // content drives the popup, and position is a section index that the adapter turns into a
        // list row: a position of 2 scrolls the list to row mAdapter.getPosition(2). Negative
        // positions only update the popup.
        mSelectionIdxLayout.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {

            @Override
            public void onTouchLetterChange(MotionEvent event, int position, String content) {
                handlePopupWindow(content);
                if (position >= 0) {
                    mListView.setSelection(mAdapter.getPosition(position));
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 从条目视图的 tag 中取出对应的数据
                Object obj;
                // Rows must be FrameLayouts whose first child carries a Holder tag; any other row
                // shape, or a holder whose item is not a ForwardShopManagerInfo, makes the tap do
                // nothing.
                if (view != null && view instanceof FrameLayout) {
                    FrameLayout layout = (FrameLayout) view;
                    if (layout.getChildCount() > 0) {
                        obj = layout.getChildAt(0).getTag();
                        if (obj != null && obj instanceof BaseShoplistSectionAdapter.Holder) {
                            BaseShoplistSectionAdapter.Holder holder = (BaseShoplistSectionAdapter.Holder) obj;
                            Object tag = holder.itemObject;
                            if (tag instanceof ForwardShopManagerInfo) {
                                ForwardShopManagerInfo selectedForwardShopManagerInfo = (ForwardShopManagerInfo) tag;
                                if (mSearchViewClickListener != null) {
                                    mSearchViewClickListener.itemOnClick(selectedForwardShopManagerInfo, type);
                                }
                            }
                        }
                    }
                }
            }
        });

        mListView.setAdapter(mAdapter);
        // mEmptyView must already have been found by initViews, so the two init calls in
        // onCreateView must keep their order.
        mListView.setEmptyView(mEmptyView);
    }

    private void initViews() {
        ImageView imageView = (ImageView) mView.findViewById(R.id.imageview);
        // The empty-page picture is loaded through ImageUtils.getBitmapWithoutOOM rather than
        // straight from resources.
        imageView.setImageBitmap(ImageUtils.getBitmapWithoutOOM(mAct, R.drawable.life_circle_last_page_empty));
        mEmptyView = mView.findViewById(R.id.page_empty);
        mEmptyText = (TextView) mView.findViewById(R.id.page_none_text);
        mSearchView = mView.findViewById(R.id.search_area);
        mSearchView.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.logD(TAG, "Enter onAttach");
        // The cast throws ClassCastException if the host is not a BaseActivity; onCreate uses
        // mAct, and onAttach runs before it.
        mAct = (BaseActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.search_area) {
            if (mSearchViewClickListener != null) {
                mSearchViewClickListener.searchViewOnclick(v, type);
            }

        } else if (id == R.id.page_empty) {
            if (null != mAdapter) {
                mAdapter.initData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logD(TAG, "Enter onCreate");
        Bundle args = getArguments();
        if (args != null) {
            // type is set to TYPE_SHOPLIST, the same as its default; mallId stays 0 when the
            // arguments lack the key, and keeps its field default when there are no arguments.
            type = TYPE_SHOPLIST;
            mallId = args.getLong(KEY_MALLID);
        }
        mAct.showProgressDialog(getString(R.string.is_loding));

        // Registers only when the activity has no listener yet, and records that it did so.
        if (!mAct.hadSetDialogCancelListener()) {
            mAct.setDialogCancelListener(this);
            mOwnsDialogCancelListener = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        LogUtil.logD(TAG, "Enter onCreateView");
        // The view hierarchy is inflated and initialised only once; later calls reuse mView, so it
        // is detached from any old parent before being returned, since a view cannot have two
        // parents.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_forward_shopmanager_list, container, false);
            initViews();
            initListView();
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener, if this fragment registered it, so the activity stops calling back
        // into this fragment after it is destroyed.
        if (mOwnsDialogCancelListener) {
            mAct.setDialogCancelListener(null);
            mOwnsDialogCancelListener = false;
        }
    }

    @Override
    public void onDialogCancel() {
        // Cancelling the progress dialog is treated as a failed load: the empty view shows the
        // query-failed text and becomes a retry button.
        switchPageInfo(false, getString(R.string.query_shopmanager_failed));
    }

    public void setSearchViewClickListener(InnerSearchViewClickListener searchViewClickListener) {
        this.mSearchViewClickListener = searchViewClickListener;
    }

    /**
     * Only visible == false does anything: it re-attaches the empty view, makes it clickable for
     * retry, and shows msg. A null or empty msg keeps whatever text was there before.
     */
    public void switchPageInfo(boolean visible, String msg) {
        if (!visible) {
            mListView.setEmptyView(mEmptyView);
            mEmptyView.setOnClickListener(this);
            if (!TextUtils.isEmpty(msg)) {
                mEmptyText.setText(msg);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
