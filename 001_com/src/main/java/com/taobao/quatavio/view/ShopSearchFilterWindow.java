/*
 * Shows a popup of three single-choice grids, each fed by a string list, over an activity, and
 * reports the confirmed choice positions to a registered listener. initSearchInfos must run first
 * with a non-empty floor list: it stores the lists, inflates the popup content once, and wires the
 * grids and the OK button. Until then showSearchPopupWindow does nothing. Two three-slot index
 * arrays are shared by all handlers: grid taps write the pending array and adapters paint from it,
 * while OK copies it into the committed array and notifies only when a slot differs. A translucent
 * activity view is shown shortly after the popup opens and hidden when it closes.
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.List;
import com.taobao.shoppingstreets.view.ShopSearchFilterPopupView;

public class ShopSearchFilterWindow {
    /**
     * Set by the OK handler to whether any slot changed, and read only in that handler right
     * afterwards.
     */
    private boolean mFilterChanged;
    private List<String> mSearchFloors;
    private List<String> mSearchTypes;
    private List<String> mSearchSorts;
    /**
     * Created once in initSearchInfos; each adapter renders one list and highlights the cell whose
     * position equals its slot in mPreSelectedItemIds.
     */
    searchFloorAdapter mSearchFloorAdapter;
    searchTypeAdapter mSearchTypeAdapter;
    searchSortAdapter mSearchSortAdapter;
    ShopSearchRigidGridView mGridSearchFloor;
    ShopSearchRigidGridView mGridSearchType;
    ShopSearchRigidGridView mGridSearchSort;
    TextView mBtnSearchPopOk;
    private boolean mWindowInited;
    private int mScreenW;
    private Activity mActivity;
    private View mView;
    private PopupWindow mSearchPopupWindow;
    private ShopSearchFilterPopupView mSearchPopupView;
    private View mTranslucentView;
    /**
     * Pending choice per grid, with slot 0 floor, 1 type and 2 sort; grid taps write here, and
     * adapters highlight from here before OK is pressed.
     */
    private int[] mPreSelectedItemIds;
    /**
     * Committed choice in the same slot order; it changes only when OK is pressed, and this array
     * object is what the listener receives.
     */
    private int[] mSelectedItemIds;
    private ShopSearchFilterListener mShopSearchFilterListener;
    /**
     * In dp: subtracted from the screen width to size the popup, and also used as the x offset
     * when showing it.
     */
    private int mPopUpWindowMargin = 45;
    /**
     * Cell height in dp, converted to pixels on every getView call.
     */
    private int mFilterItemH = 28;

    private LayoutInflater mInflater;
    /**
     * Default type labels, used only when initSearchInfos receives a null type list; an empty
     * non-null list is kept as given.
     */
    private static final String[] TYPE_NAMES = {
            "全部商户",
            "优惠商户",
            "排队领号商户",
            "喵街支付商户"};

    /**
     * Default sort labels, used only when initSearchInfos receives a null sort list.
     */
    private static final String[] SORT_NAMES = {
            "默认排序",
            "人均从低到高",
            "人均从高到低"};

    public ShopSearchFilterWindow(Activity activity) {
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();

        // Both arrays start at position 0 in every grid, so the first entry of each list is the
        // initial choice.
        mPreSelectedItemIds = new int[3];
        mSelectedItemIds = new int[3];
        for (int i = 0; i < 3; i++) {
            mPreSelectedItemIds[i] = 0;
            mSelectedItemIds[i] = 0;
        }

        // Screen width is read once here, and nothing updates mScreenW afterwards.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        mScreenW = outSize.x;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns
     * notification off.
     */
    public void registShopSearchFilterListener(ShopSearchFilterListener listener) {
        mShopSearchFilterListener = listener;
    }

    /**
     * show search filter popup window
     */
    public void showSearchPopupWindow(View view) {
        // Ignored silently before a successful initSearchInfos, or when there is no anchor view.
        if (!mWindowInited || view == null) {
            return;
        }

        mView = view;

        // Resets pending choices to the committed ones, so taps from an earlier opening that was
        // closed without OK are discarded.
        for (int i = 0; i < 3; i++) {
            mPreSelectedItemIds[i] = mSelectedItemIds[i];
        }

        // The PopupWindow is built on the first show and reused afterwards, so its width comes
        // from that first show.
        if (mSearchPopupWindow == null) {

            // Example: a 1080 px wide screen at density 3.0 gives a margin of 45 * 3.0 + 0.5 =
            // 135.5, truncated to 135, so the popup is 945 px wide.
            int popUpW = mScreenW - dip2px(mActivity, mPopUpWindowMargin);

            mSearchPopupWindow = new PopupWindow(mSearchPopupView, popUpW, LayoutParams.MATCH_PARENT);
            mSearchPopupWindow.setFocusable(true);
            mSearchPopupWindow.setTouchable(true);

            // Colour 0 is fully transparent, so only the popup content's own background shows.
            ColorDrawable dw = new ColorDrawable(0);
            mSearchPopupWindow.setBackgroundDrawable(dw);
            mSearchPopupWindow.setAnimationStyle(R.style.shopsearch_filter_popup_anim_style);

            // Every dismissal, whether from OK or otherwise, goes through this listener to hide
            // the translucent view.
            mSearchPopupWindow.setOnDismissListener(new myPopupWindowOnDismissListener());
        }
        // Centred in the anchor's window and shifted right by the same margin that was taken off
        // the width.
        mSearchPopupWindow.showAtLocation(mView, Gravity.CENTER, dip2px(mActivity, mPopUpWindowMargin), 0);

        // After 300 ms the translucent view is shown, but only if the popup is still open; a
        // dismissal within that delay therefore leaves it hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTranslucentView != null && mTranslucentView.getVisibility() != View.VISIBLE
                        && mSearchPopupWindow != null && mSearchPopupWindow.isShowing()) {
                    mTranslucentView.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
    }

    /**
     * dismiss search filter popup window
     */
    public void dismissSearchPopupWindow() {
        // Does nothing if the popup was never built or is already closed; a real dismissal
        // triggers the dismiss listener.
        if (mSearchPopupWindow != null && mSearchPopupWindow.isShowing()) {
            mSearchPopupWindow.dismiss();
        }
    }

    /**
     * Replaces the three data lists, but builds and wires the popup content only on the first
     * call; later calls just swap the lists that the adapters read.
     */
    public void initSearchInfos(List<String> searchFloors, List<String> searchTypes, List<String> searchSorts) {
        // A null or empty floor list leaves all state unchanged, including mWindowInited, so a
        // window never given floors cannot be shown.
        if (searchFloors == null || searchFloors.size() == 0) {
            return;
        }

        mSearchFloors = searchFloors;

        // The caller's list is stored by reference, not copied.
        if (searchTypes != null) {
            mSearchTypes = searchTypes;
        } else {
            mSearchTypes = new ArrayList<String>();
            int len = TYPE_NAMES.length;
            for (int i = 0; i < len; i++) {
                mSearchTypes.add(TYPE_NAMES[i]);
            }
        }

        if (searchSorts != null) {
            mSearchSorts = searchSorts;
        } else {
            mSearchSorts = new ArrayList<String>();
            int len = SORT_NAMES.length;
            for (int i = 0; i < len; i++) {
                mSearchSorts.add(SORT_NAMES[i]);
            }
        }

        if (mSearchPopupView == null) {
            mSearchPopupView = (ShopSearchFilterPopupView) mInflater.inflate(R.layout.shop_search_filter, null);
            // Looked up in the activity's layout rather than the popup's, and may be null; every
            // later use checks for that.
            mTranslucentView = mActivity.findViewById(R.id.shopsearch_filter_translucent_view);
            mSearchPopupView.setShopSearchFilterWindow(this);

            mGridSearchFloor = (ShopSearchRigidGridView) mSearchPopupView.findViewById(R.id.grid_search_floor);
            mGridSearchType = (ShopSearchRigidGridView) mSearchPopupView.findViewById(R.id.grid_search_type);
            mGridSearchSort = (ShopSearchRigidGridView) mSearchPopupView.findViewById(R.id.grid_search_sort);

            mSearchFloorAdapter = new searchFloorAdapter();
            mSearchTypeAdapter = new searchTypeAdapter();
            mSearchSortAdapter = new searchSortAdapter();

            mGridSearchFloor.setAdapter(mSearchFloorAdapter);
            mGridSearchType.setAdapter(mSearchTypeAdapter);
            mGridSearchSort.setAdapter(mSearchSortAdapter);

            // Each tap only moves that grid's pending slot and redraws the grid; nothing is
            // reported until OK is pressed.
            mGridSearchFloor.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPreSelectedItemIds[0] = position;
                    mSearchFloorAdapter.notifyDataSetChanged();
                }
            });
            mGridSearchType.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPreSelectedItemIds[1] = position;
                    mSearchTypeAdapter.notifyDataSetChanged();
                }
            });
            mGridSearchSort.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPreSelectedItemIds[2] = position;
                    mSearchSortAdapter.notifyDataSetChanged();
                }
            });


            mBtnSearchPopOk = (TextView) mSearchPopupView.findViewById(R.id.btn_search_popup_ok);
            mBtnSearchPopOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored unless the popup is open.
                    if (mSearchPopupWindow == null || !mSearchPopupWindow.isShowing()) {
                        return;
                    }
                    mSearchPopupWindow.dismiss();

                    // Example: committed {0,0,0} and pending {2,0,0} differ in slot 0, so the flag
                    // becomes true; pressing OK again without taps compares equal and reports
                    // nothing.
                    if (mSelectedItemIds[0] == mPreSelectedItemIds[0]
                            && mSelectedItemIds[1] == mPreSelectedItemIds[1]
                            && mSelectedItemIds[2] == mPreSelectedItemIds[2]) {
                        mFilterChanged = false;
                    } else {
                        mFilterChanged = true;
                    }

                    // Copies the pending values into the committed array in place, so the array
                    // object stays the same.
                    for (int i = 0; i < 3; i++) {
                        mSelectedItemIds[i] = mPreSelectedItemIds[i];
                    }

                    // The listener gets the committed array itself, so later commits overwrite
                    // what it holds, and its own writes change the committed state.
                    if (mFilterChanged && mShopSearchFilterListener != null) {
                        mShopSearchFilterListener.onShopSearchFilterChanged(mSelectedItemIds);
                    }
                }
            });
        }

        mWindowInited = true;
    }

    /**
     * Receives three positions in slot order 0 floor, 1 type, 2 sort; each is an index into the
     * matching list given to initSearchInfos.
     */
    public interface ShopSearchFilterListener {
        void onShopSearchFilterChanged(int[] selectedItemIds);
    }

    /**
     * Floor grid adapter; the type and sort adapters below differ only in their list and slot.
     */
    class searchFloorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Read on every call, so it reflects whichever list initSearchInfos stored last.
            return mSearchFloors.size();
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not used, because clicks are resolved by position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled through a holder stored in the view tag, so inflation and view
            // lookups happen only for new cells.
            searchFilterHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_search_filter_item, null);
                holder = new searchFilterHolder();
                holder.ll_filter = (LinearLayout) convertView.findViewById(R.id.ll_filter);
                holder.tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);

                convertView.setTag(holder);
            } else {
                holder = (searchFilterHolder) convertView.getTag();
            }
            // Height is set on every bind; for example, 28 dp at density 3.0 gives 28 * 3.0 + 0.5
            // = 84.5, truncated to 84 px.
            LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(mActivity, mFilterItemH));

            holder.ll_filter.setLayoutParams(lp);

            // Only the cell at the pending floor position gets the selected shape, and every other
            // cell, recycled ones included, is reset to the unselected shape.
            if (position == mPreSelectedItemIds[0]) {
                holder.ll_filter.setBackgroundResource(R.drawable.shop_search_filter_shape_selected);
            } else {
                holder.ll_filter.setBackgroundResource(R.drawable.shop_search_filter_shape_unselected);
            }

            holder.tv_filter.setText(mSearchFloors.get(position));

            return convertView;
        }
    }

    /**
     * Same pattern as the floor adapter, over mSearchTypes and highlighting slot 1.
     */
    class searchTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            searchFilterHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_search_filter_item, null);
                holder = new searchFilterHolder();
                holder.ll_filter = (LinearLayout) convertView.findViewById(R.id.ll_filter);
                holder.tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);

                convertView.setTag(holder);
            } else {
                holder = (searchFilterHolder) convertView.getTag();
            }

            LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(mActivity, mFilterItemH));

            holder.ll_filter.setLayoutParams(lp);

            if (position == mPreSelectedItemIds[1]) {
                holder.ll_filter.setBackgroundResource(R.drawable.shop_search_filter_shape_selected);
            } else {
                holder.ll_filter.setBackgroundResource(R.drawable.shop_search_filter_shape_unselected);
            }

            holder.tv_filter.setText(mSearchTypes.get(position));

            return convertView;
        }
    }

    /**
     * Same pattern, over mSearchSorts and highlighting slot 2.
     */
    class searchSortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchSorts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            searchFilterHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_search_filter_item, null);
                holder = new searchFilterHolder();
                holder.ll_filter = (LinearLayout) convertView.findViewById(R.id.ll_filter);
                holder.tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);

                convertView.setTag(holder);
            } else {
                holder = (searchFilterHolder) convertView.getTag();
            }

            LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(mActivity, mFilterItemH));

            holder.ll_filter.setLayoutParams(lp);

            if (position == mPreSelectedItemIds[2]) {
                holder.ll_filter.setBackgroundResource(R.drawable.shop_search_filter_shape_selected);
            } else {
                holder.ll_filter.setBackgroundResource(R.drawable.shop_search_filter_shape_unselected);
            }

            holder.tv_filter.setText(mSearchSorts.get(position));

            return convertView;
        }
    }

    /**
     * Multiplies by the font-scaled density and adds 0.5 before the int cast truncates, rounding
     * positive values to the nearest pixel.
     */
    private static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast truncates, rounding
     * positive values to the nearest pixel.
     */
    private static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Holds a cell's background layout and label so getView can rebind it without searching the
     * view tree.
     */
    class searchFilterHolder {
        public LinearLayout ll_filter;
        public TextView tv_filter;
    }

    /**
     * Hides the translucent view whenever the popup closes, undoing the delayed show.
     */
    class myPopupWindowOnDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Skipped when the view is missing or already gone.
            if (mTranslucentView != null && mTranslucentView.getVisibility() != View.GONE) {
                mTranslucentView.setVisibility(View.GONE);
            }
        }
    }
}
