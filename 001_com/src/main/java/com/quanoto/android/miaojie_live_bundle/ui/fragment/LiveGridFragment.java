/*
 * Shows one tab's items in a two-column staggered grid that loads more pages as the user scrolls.
 * The grid is first filled from the local database cache for tabId. A LiveGridPresenter refresh
 * then replaces that content through a diff, and later pages are appended. Each response is parsed
 * with fastjson into LiveGridBean rows, and every row is also inserted into the database. When
 * scrolling stops or the fragment resumes, checkVisibleState marks which fully visible items may
 * autoplay. Any scroll movement or a pause releases the player. Pull-to-refresh completion is
 * passed to the parent LiveSquareFragment.
 */
package com.quanoto.android.miaojie_live_bundle.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.contract.ILiveGridContract;
import com.quanoto.android.miaojie_live_bundle.contract.presenter.LiveGridPresenter;
import com.quanoto.android.miaojie_live_bundle.db.LiveRoomDB;
import com.quanoto.android.miaojie_live_bundle.db.bean.LiveGridBean;
import com.quanoto.android.miaojie_live_bundle.model.LiveGridResult;
import com.quanoto.android.miaojie_live_bundle.ui.adapter.LiveGridAdapter;
import com.quanoto.android.miaojie_live_bundle.ui.view.GridItemDecoration;
import com.quanoto.android.feeds_video_bundle.ui.view.RefreshFooterView;
import com.quanoto.android.miaojie_live_bundle.ui.view.loadview.LoadLayoutTheme;
import com.quanoto.android.miaojie_live_bundle.ui.view.loadview.LoadStateLayout;
import com.quanoto.android.miaojie_live_bundle.util.OnSingleClick;
import com.quanoto.android.modular_framework.nav.Nav;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveGridFragment extends Fragment implements ILiveGridContract {

    private View rootView;
    /**
     * Argument key for the tab id, written by newInstance and read by initData.
     */
    private static final String TAB_ID = "tab_id";

    private FrameLayout flRootView;
    private RecyclerView rvLiveList;
    private SmartRefreshLayout sflLoadMore;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LiveGridAdapter liveGridAdapter;
    /**
     * Number of the last page received: 1 after a refresh, raised only by loadMoreSuccess and
     * reset by refreshData.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    private LoadStateLayout loadStateLayout;
    /**
     * Passing a null tabId to newInstance throws, because putInt unboxes it.
     */
    private Integer tabId;
    private LiveGridPresenter liveGridPresenter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        rootView = inflater.inflate(R.layout.lv_fragment_live_grid, null);
        initView();
        initData();
        registerClick();
        return rootView;
    }

    private void initView() {
        flRootView = rootView.findViewById(R.id.fl_root_layout);
        rvLiveList = rootView.findViewById(R.id.rv_live_list);
        sflLoadMore = rootView.findViewById(R.id.srl_load_more);
        sflLoadMore.setEnableLoadMore(true);
        // Only load-more is handled here; hideLoading also ends the parent's refresh through
        // finishRefresh.
        sflLoadMore.setEnableRefresh(false);
        sflLoadMore.setRefreshFooter(new RefreshFooterView(requireActivity()));

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items between spans by itself; the
        // scroll listener calls invalidateSpanAssignments when the list settles near the top.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvLiveList.setLayoutManager(staggeredGridLayoutManager);
        GridItemDecoration itemDecoration = new GridItemDecoration(2, 40, 20);
        rvLiveList.addItemDecoration(itemDecoration);
        liveGridAdapter = new LiveGridAdapter(requireActivity());
        rvLiveList.setAdapter(liveGridAdapter);
        RecyclerView.ItemAnimator itemAnimator = rvLiveList.getItemAnimator();
        // Turning off change animations keeps the notifyDataSetChanged in checkVisibleState from
        // making cards flash.
        itemAnimator.setChangeDuration(0);
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        loadStateLayout = new LoadStateLayout(requireActivity());
        loadStateLayout.registerRootView(flRootView, sflLoadMore);
        loadStateLayout.setTheme(LoadLayoutTheme.LIGHT);

    }

    private void registerClick() {

        rvLiveList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // One slot per span; a span with no fully visible item reports
                // RecyclerView.NO_POSITION, which is -1.
                int[] intLike = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(intLike);
                // Once settled with position 1 as the first fully visible item in either column,
                // the span assignments are recomputed to close gaps at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (intLike[0] == 1 || intLike[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
                // Playback is only chosen while the list is idle; dragging or settling releases
                // the player so no video plays while cards move.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVisibleState();
                } else {
                    liveGridAdapter.releaseVideoPlayer();
                }
            }
        });

        sflLoadMore.setOnLoadMoreListener(refreshLayout -> loadMoreData());

        liveGridAdapter.setonItemClickListener(jumpAddress -> openLiveRoom(jumpAddress));

        loadStateLayout.setErrorReloadClickListener(new OnSingleClick() {
            @Override
            public void singleClick(View v) {
                // The retry refreshes with the current pageNum, which stays 1 until a load-more
                // succeeds.
                liveGridPresenter.refresh(tabId,pageNum, pageSize);
            }
        });

    }


    /**
     * Works out the fully visible range and which items may play. For example, with first
     * positions [-1,3] the min is -1, so the start becomes the max, 3; with last positions [6,5]
     * the end is 6. Inside the range, only type 2002 items are marked visible. Each other item
     * moves the start past itself: if item 3 is type 2001 and item 4 is type 2002, the start
     * becomes 4. If both spans report -1, every item is cleared and the start stays -1.
     */
    private void checkVisibleState() {
        int[] firstArea = new int[2];
        int[] lastArea = new int[2];
        staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstArea);
        staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastArea);
        // start position :
        int firstPosition = Math.min(firstArea[0], firstArea[1]);
        if (firstPosition < 0) {
            firstPosition = Math.max(firstArea[0], firstArea[1]);
        }
        //end position
        int lastPosition = Math.max(lastArea[0], lastArea[1]);
        List<LiveGridBean> list = liveGridAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (i < firstPosition || i > lastPosition) {
                list.get(i).setVisibleState(false);
            } else {
                if (list.get(i).getType() == 2002) {
                    list.get(i).setVisibleState(true);
                } else {
                    list.get(i).setVisibleState(false);
                    firstPosition = i + 1;
                }
            }
        }
        // loadMoreSuccess reads this value back; -1 there means no playable item was found.
        liveGridAdapter.setStartPlayPosition(firstPosition);
        // A full rebind makes the adapter apply the new visible flags and start position.
        liveGridAdapter.notifyDataSetChanged();
    }

    private void openLiveRoom(String jumpAddress) {
        // The jump address is handled as a URI and routed through Nav.
        Nav.from(requireActivity()).toUri(jumpAddress);
    }

    private void initData() {
        // Assumes the fragment was built with newInstance; without arguments this throws, and a
        // missing key reads as 0.
        tabId = getArguments().getInt(TAB_ID);
        // Runs after initView because it fills the adapter, and before the network request so
        // cached cards show at once.
        loadGridListCache(tabId);
        liveGridPresenter = new LiveGridPresenter(this);
        liveGridPresenter.refresh(tabId,pageNum, pageSize);
    }


    public static LiveGridFragment newInstance(Integer tabId) {
        LiveGridFragment recommendFragment = new LiveGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_ID, tabId);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (liveGridAdapter != null) {
            checkVisibleState();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveGridAdapter != null) {
            liveGridAdapter.releaseVideoPlayer();
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    private void loadGridListCache(Integer tabId) {


        List<LiveGridBean> cacheGridListData =
                LiveRoomDB.getInstance(requireActivity()).getLiveGridDao().query(tabId);

        liveGridAdapter.setData(cacheGridListData);

    }

    public void refreshData() {
        // Refresh always restarts at page 1. loadMoreData requests the next page, and pageNum
        // advances only when that page arrives.
        pageNum = 1;
        // Calls the presenter directly, so the presenter must already exist from initData.
        liveGridPresenter.refresh(tabId,pageNum, pageSize);
    }

    private void loadMoreData() {
        // Requests the next page without changing pageNum; the counter moves only when that page
        // arrives.
        liveGridPresenter.loadMore(tabId, pageNum + 1, pageSize);
    }

    @Override
    public void refreshSuccess(String result) {
        LiveGridResult playAddress = JSON.parseObject(result, LiveGridResult.class);
        List<LiveGridBean> list = formatListData(playAddress.getData().getData());
        // The fresh list replaces the whole content, including the cached rows, through a diff.
        liveGridAdapter.swapDiffData(list);
        // Only a shown grid may autoplay; a grid shown later checks in onResume.
        rvLiveList.post(() -> {
            // The post runs after the layout pass, so visible positions reflect the new items.
            if (isResumed()) {
                checkVisibleState();
            }
        });
        // The empty state is decided after the swap, so an empty response leaves an empty grid.
        if (liveGridAdapter.getItemCount() == 0) {
            loadStateLayout.showEmpty("没有数据");
        } else {
            loadStateLayout.showComplete();
        }
    }

    @Override
    public void loadMoreSuccess(String result) {
        LiveGridResult playAddress = JSON.parseObject(result, LiveGridResult.class);
        List<LiveGridBean> list = formatListData(playAddress.getData().getData());
        // A failed load-more leaves pageNum unchanged, so the next attempt asks for the same page.
        pageNum++;
        liveGridAdapter.addData(list);
        //Data refresh, check the visible state again
        if (liveGridAdapter.getStartPlayPosition() != -1) {  //-1: no playback data
            checkVisibleState();
        }

    }

    /**
     * Copies each response entry into a LiveGridBean. Type 2002 entries get a play URL and goods
     * fields, type 2001 entries get live fields, and any other type uses its jump address as the
     * resource id. A null or empty list returns an empty list and writes nothing.
     */
    private List<LiveGridBean> formatListData(List<LiveGridResult.LiveListData> data) {
        List<LiveGridBean> datas = new ArrayList<>();
        if (data == null || data.isEmpty()) { //without subsequent data
            return datas;
        }
        for (int i = 0; i < data.size(); i++) {
            LiveGridBean liveGridBean = new LiveGridBean();
            LiveGridResult.LiveListData liveData = data.get(i);
            // Tagging each row with tabId lets loadGridListCache query it back for this tab.
            liveGridBean.setTabTagId(tabId);
            liveGridBean.setType(liveData.getType());
            liveGridBean.setCoverImage(liveData.getFields().getCoverImage());
            liveGridBean.setJumpAddress(liveData.getFields().getJumpAddress());
            if (liveData.getType() == 2002) {
                liveGridBean.setResourceId(liveData.getFields().getResourceId());
                liveGridBean.setPlayUrl(liveData.getFields().getPlayUrl());
                liveGridBean.setCoverIcon(liveData.getFields().getTopLeftIcon().getUrl());
                //商品信息
                liveGridBean.setGoodsImage(liveData.getFields().getLiveSlice().getMainItem().getFirstPic());
                liveGridBean.setGoodsName(liveData.getFields().getLiveSlice().getMainItem().getTitle());
                liveGridBean.setGoodsPrice(liveData.getFields().getLiveSlice().getMainItem().getPriceArea().getPrice());
                liveGridBean.setScribePrice(liveData.getFields().getLiveSlice().getMainItem().getPriceArea().getScribePrice());
            } else if (liveData.getType() == 2001) {
                liveGridBean.setResourceId(liveData.getFields().getResourceId());
                liveGridBean.setCoverIcon(liveData.getFields().getTopLeftIcon().getUrl());
                //直播信息
                liveGridBean.setAuthorHead(liveData.getFields().getLive().getImage());
                liveGridBean.setLiveName(liveData.getFields().getLive().getName());
                liveGridBean.setLiveTitle(liveData.getFields().getLive().getTitle());
            } else {
                liveGridBean.setResourceId(liveData.getFields().getJumpAddress());
            }
            datas.add(liveGridBean);
            // Each row is written as it is built, so the cache is updated even when the list is
            // appended by load-more.
            LiveRoomDB.getInstance(requireActivity()).getLiveGridDao().insert(liveGridBean);
        }
        return datas;
    }


    @Override
    public void getLiveGridFailure(String result) {
        // The error view only replaces an empty grid; when items are already shown, a toast keeps
        // them visible.
        if (liveGridAdapter.getItemCount() == 0) {
            loadStateLayout.showError(result);
        } else {
            Toast.makeText(requireActivity(), result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        // The loading view covers only an empty grid; with content present, the footer or the
        // parent's refresh shows progress.
        if (liveGridAdapter.getItemCount() == 0) {
            loadStateLayout.showLoading("正在加载...");
        }
    }

    @Override
    public void hideLoading() {
        // Ends both the load-more footer and the parent's refresh, since the presenter does not
        // say which one started.
        sflLoadMore.finishLoadMore();
        finishRefresh();
    }

    private void finishRefresh() {
        // Requires the parent fragment to be a LiveSquareFragment; any other parent makes this
        // cast throw.
        LiveSquareFragment fragment = (LiveSquareFragment) getParentFragment();
        fragment.finishRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveGridAdapter != null) {
            // Releases the player when the fragment is destroyed, in addition to the release done
            // in onPause.
            liveGridAdapter.releaseVideoPlayer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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
