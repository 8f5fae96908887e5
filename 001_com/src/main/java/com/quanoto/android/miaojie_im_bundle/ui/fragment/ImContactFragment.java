/*
 * Shows a paged list of fans with pull-to-refresh and load-more. It uses the seqId of the last
 * received item as the cursor, and listId "0" means the first page. First-page results are stored
 * in a local database, and stored fans are shown when no network page has succeeded yet. Every
 * page is wrapped in FansIndexPinyin, appended to fansLists, and the whole list is re-sorted by
 * the index helper. The same list object feeds both the adapter and the suspension decoration.
 */
package com.quanoto.android.miaojie_im_bundle.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.contract.model.UserModel;
import com.quanoto.android.miaojie_im_bundle.model.Fans;
import com.quanoto.android.miaojie_im_bundle.model.FansIndexPinyin;
import com.quanoto.android.miaojie_im_bundle.ui.adapter.FansListAdapter;
import com.quanoto.android.miaojie_im_bundle.utils.RefreshUtils;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.bean.BaseIndexPinyinBean;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.helper.IIndexBarDataHelper;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.indexbar.helper.IndexBarDataHelperImpl;
import com.tencent.qcloud.tuikit.tuicontact.component.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表页面
 *
 */
public class ImContactFragment extends Fragment {

    private View baseView;

    /**
     * Holds all rows accumulated across pages. The decoration and the adapter are both given this
     * same list.
     */
    private final List<FansIndexPinyin> fansLists = new ArrayList<>();

    private SmartRefreshLayout sflLoadMore;
    private RecyclerView mRvList;
    private SuspensionDecoration mDecoration;
    private View emptyView;
    private final FansListAdapter mFansListAdapter = new FansListAdapter();
    private final UserModel userModel = new UserModel();
    /**
     * Paging cursor. "0" requests the first page; after a non-empty page it becomes that page's
     * last seqId.
     */
    private String listId = "0";
    private final int pageSize = 10;
    /**
     * When true, the next successful response replaces the list instead of appending to it.
     */
    private boolean isNeedClearData = false;
    /**
     * Set on the first successful network response and checked before falling back to cached fans.
     */
    private boolean isLoadSuccess = false;

    //数据源工具类-用于数据源的排序
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private boolean isShowMultiSelectCheckBox = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.im_fragment_im_contact, container, false);
        initView();
        initData();
        return baseView;
    }

    private void initView() {

        // Arguments are optional; without them the multi-select checkbox stays off.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowMultiSelectCheckBox = bundle.getBoolean("isShowMultiSelectCheckBox", false);
        }
        sflLoadMore = baseView.findViewById(R.id.srl_load_more);
        sflLoadMore.setEnableLoadMore(true);
        RefreshUtils.setRefreshBaseTheme(requireContext(), sflLoadMore);
        mRvList = baseView.findViewById(R.id.rv_list);
        // The decoration receives the same list reference that setFansData later fills.
        mRvList.addItemDecoration(mDecoration = new SuspensionDecoration(requireContext(), fansLists));
        mFansListAdapter.setShowMultiSelectCheckBox(isShowMultiSelectCheckBox);
        mRvList.setAdapter(mFansListAdapter);
        emptyView = baseView.findViewById(R.id.list_empty);
    }

    private void initData() {
        final String userId = UserManager.getUserId();
        getFansList(userId);
        sflLoadMore.setOnLoadMoreListener(refreshLayout -> {
            // Load-more keeps the current cursor and appends.
            isNeedClearData = false;
            getFansList(userId);
        });
        sflLoadMore.setOnRefreshListener(refreshLayout -> {
            // Refresh resets the cursor and clears existing rows.
            listId = "0";
            isNeedClearData = true;
            getFansList(userId);
        });
        // If no network page has arrived yet, cached fans are appended. The first network page
        // later clears them, because a "0" cursor forces a clear.
        if (!isLoadSuccess) {
            List<Fans> fansByDB = userModel.getFansByDB(requireContext());
            if (!fansByDB.isEmpty()) {
                setFansData(fansByDB);
            }
        }
    }

    public FansListAdapter getFansListAdapter() {
        return mFansListAdapter;
    }

    private void getFansList(String userId) {
        Context context = requireContext();
        userModel.getFansList(context, userId, listId, pageSize, new ResponseCallBack<List<Fans>>() {
            @Override
            public void onSuccess(List<Fans> data) {
                isLoadSuccess = true;
                // Only the first page is cached, each entry stamped with the current user id.
                if ("0".equals(listId) && !data.isEmpty()) {
                    for (Fans fans : data) {
                        fans.setUserId(UserManager.getUserId());
                    }
                    userModel.insertFans(context, data);
                }
                // A first-page response always replaces the list. If a load-more runs while the
                // cursor is still "0" (for example, after an empty first page), it refetches and
                // replaces rather than appends.
                if ("0".equals(listId)) {
                    isNeedClearData = true;
                }
                // Both the adapter and fansLists are cleared before the new page is appended.
                if (isNeedClearData) {
                    mFansListAdapter.clear();
                    fansLists.clear();
                }
                // Stops whichever indicator is running, since the same callback serves both
                // refresh and load-more.
                if (sflLoadMore.isRefreshing()) {
                    sflLoadMore.finishRefresh();
                }
                if (sflLoadMore.isLoading()) {
                    sflLoadMore.finishLoadMore();
                }
                loadMoreData(data);
            }

            @Override
            public void onError(String msg) {
                if (sflLoadMore.isRefreshing()) {
                    sflLoadMore.finishRefresh();
                }
                if (sflLoadMore.isLoading()) {
                    sflLoadMore.finishLoadMore();
                }
                setEmptyViewStatus();
            }

            @Override
            public void onFailure(String msg) {
                if (sflLoadMore.isRefreshing()) {
                    sflLoadMore.finishRefresh();
                }
                if (sflLoadMore.isLoading()) {
                    sflLoadMore.finishLoadMore();
                }
                setEmptyViewStatus();
            }
        });
    }

    private void loadMoreData(List<Fans> data) {
        if (!data.isEmpty()) {
            // The cursor advances only on a non-empty page, so an empty reply keeps the previous
            // seqId.
            listId = data.get(data.size() - 1).getSeqId();
        }
        setFansData(data);
        setEmptyViewStatus();
    }

    /**
     * Appends to the accumulated list and then re-sorts the whole list, so new rows can land
     * anywhere, not only at the end.
     */
    private void setFansData(List<Fans> data) {
        for (Fans datum : data) {
            FansIndexPinyin pinyin = new FansIndexPinyin();
            pinyin.setFans(datum);
            fansLists.add(pinyin);
        }
        initSourceDatas(fansLists);
        mDecoration.setDatas(fansLists);
        mFansListAdapter.setFansLists(fansLists);
        mFansListAdapter.notifyDataSetChanged();
    }

    private void setEmptyViewStatus() {
        // INVISIBLE hides the empty view but keeps its layout space.
        if (!fansLists.isEmpty()) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据源并排序
     *
     * @param sourceDatas
     * @param <T>
     */
    private <T extends BaseIndexPinyinBean> void initSourceDatas(List<T> sourceDatas) {
        // A null or empty list skips sorting.
        if (sourceDatas == null || sourceDatas.isEmpty()) {
            return;
        }

        //排序
        mDataHelper.sortSourceDatas(sourceDatas);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
