/*
 * Shows a horizontal list of filters inside a given container and reports the user's choice to a
 * listener. The constructor first registers a material callback with the FilterManager. initView
 * then loads the filter list, attaches the adapter and a horizontal layout manager, and creates an
 * exposure-tracking helper that starts out marked as not prepared. When the manager later calls
 * onFilterUpdate, the adapter reapplies the selection at mFilterIndex and the helper is marked
 * prepared. An item pick goes to the listener as the resource and its position, followed by a
 * tracking event with the filter name.
 */
package com.taobao.taopai.business.edit.filter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;

/**
 * 编辑滤镜选择Controller
 */

public class TPEditFilterController {
    private Context mContext;
    /**
     * Selected position passed to the constructor; it is assigned nowhere else here, so every
     * onFilterUpdate reselects this same index.
     */
    private int mFilterIndex = 0;
    private FilterRes1 filterRes;//当前选中的滤镜
    private IFilterChangedListener mFilterChangedListener;
    private RecyclerView mFilterList;//滤镜列表
    private LinearLayout mContainer;
    private FilterBeautyAdapter filterBeautyAdapter;
    private LinearLayoutManager layoutManager;
    private TrackRecyclerViewHelper helper;
    private final FilterManager filterManager;

    /**
     * Replaced in initView by the list that initBeautyFilterRes returns; onItemChoosed indexes
     * into it by adapter position, so it must be the list the adapter was built with.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();

    /**
     * 滤镜改变时回调接口
     */
    public interface IFilterChangedListener {
        /**
         * 滤镜改变时回调<p/>
         *
         * @param filterRes     改变后滤镜资源
         * @param filterIndexAt 滤镜在列表位置
         */
        void filterChanged(FilterRes1 filterRes, int filterIndexAt);

        /**
         * @param filterIndexAt 滤镜在列表位置
         */
        void changed(int filterIndexAt);
    }

    public TPEditFilterController(Context context, int selectFilter, FilterRes1 filterRes, LinearLayout parent, FilterManager filterManager) {
        mContext = context;
        mFilterIndex = selectFilter;
        this.filterRes = filterRes;
        this.mContainer = parent;
        this.filterManager = filterManager;
        // The callback is a field initializer, so it already exists here; its null checks on the
        // adapter cover a callback that arrives before initView assigns it.
        this.filterManager.setMaterialCallback(materialCallback);
        initView();
    }

    private void initView() {
        mFilterList = mContainer.findViewById(R.id.tp_edit_video_filter);
        mFilterList.addItemDecoration(new FilterItemDecoration(mContext));
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);
        filterBeautyAdapter = new FilterBeautyAdapter(mContext, filterManager, resArrayList, mFilterIndex, filterRes, FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int position) {
                if (mFilterChangedListener != null) {
                    // The listener is optional, and the tracking call below runs even when no
                    // listener is set.
                    mFilterChangedListener.filterChanged(resArrayList.get(position), position);
                }
                TPUTUtil.VideoEdit.specificFilterSelected(resArrayList.get(position).name);
            }

        });
        mFilterList.setAdapter(filterBeautyAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterList.setLayoutManager(layoutManager);
        mFilterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is tracked only once scrolling settles to idle, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (helper != null) {
                        helper.trackExposureOfItemWhenIDLE();
                    }
                }
            }
        });
        trackExposure();
        // Keeps the helper unprepared until onFilterUpdate delivers data and sets it back to true.
        if (helper != null) {
            helper.setDataPrepared(false);
        }
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    public void setIFilterChangedListener(IFilterChangedListener listener) {
        mFilterChangedListener = listener;
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    //******************************item选中后监听事件***********************************
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFaceUpdate() {

        }

        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> arrayList) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                // Reapplies the constructor's index after the manager refreshes the data, then
                // redraws every row.
                filterBeautyAdapter.setChoosedV2(mFilterIndex);
                filterBeautyAdapter.notifyDataSetChanged();
            }
            if (helper != null) {
                helper.setDataPrepared(true);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterRes, int index) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(filterRes, index);
            }
        }

        @Override
        public void updateFilterItemStatus(String taskId) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(taskId);
            }
        }
    };

    /**
     * Returns without a helper when there is no context. Called from initView, it reuses the
     * layout manager already created there. Each call replaces any earlier helper.
     */
    public void trackExposure() {
        if (mContext == null) {
            return;
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext);
        }
        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, layoutManager, mFilterList);
    }
}
