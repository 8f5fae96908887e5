/*
 * Hosts a vertically paging feed of video and picture items inside a pull-to-refresh layout,
 * taking pages from a pluggable data source and handing them to the adapter through a buffer. The
 * first load asks the source for a top list, buffers it and then requests a page. Later pages are
 * requested when the selected position nears the end or on a load-more gesture, and come back
 * through the callback methods, which add to the buffer that pushBuffer moves into the adapter. A
 * refresh replaces all data and rewinds to item zero, and lastPage blocks further page requests
 * until that happens. EventBus messages, matched by ugcId or page name, move to the next item,
 * remove deleted resources, insert recommended items or hide the top bar; onDestroy must be called
 * to unregister the network listener, the data sources and the bus.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.model.H5MsgEvent;
import com.quanoto.android.common.utils.ViewUtil;
import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.event.HomeOutJumpEvent;
import com.quanoto.android.feeds_video_bundle.event.UgcImageZoomEvent;
import com.taobao.shoppingstreets.widget.homerefresh.HomeRefreshLayout;
import com.taobao.shoppingstreets.widget.homerefresh.SimpleHomeMultiPurposeListener;
import com.quanoto.android.feeds_video_bundle.second.cache.VideoCache;
import com.quanoto.android.feeds_video_bundle.second.inter.IUgcCurrentItemDataListener;
import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.taobao.quatavio.widget.ugc.ICanPlayVideo;
import com.quanoto.android.feeds_video_bundle.second.widget.UgcImageView;
import com.quanoto.android.feeds_video_bundle.second.widget.WXErrorController;
import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;
import com.quanoto.android.feeds_video_bundle.ui.view.loadview.LoadStateLayout;
import com.quanoto.android.feeds_video_bundle.utils.NetworkUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.quanoto.uikit.imageloader.ImageLoaderManager;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Each instance is both the refresh and load-more listener of its own refresh layout and the
 * callback target for every request it sends to the data source, so all results come back into the
 * methods below.
 */
public class UgcFeedsComponent extends FrameLayout implements IUgcDataPreload.IUgcDataRefreshCallback, IUgcDataPreloadCallBack, NetworkUtil.NetworkListener,
        OnRefreshLoadmoreListener {
    private LoadStateLayout loadStateLayout;
    private HomeRefreshLayout smartRefreshLayout;
    private FrameLayout mainFrameLayout;
    private ViewPager2 viewPager2;
    private int perLoadVideoCount = 5;// 向后预加载的条目数
    private UgcAdapter ugcAdapter;
    private View topBar;
    /**
     * Used whenever no source has been set through setUgcDataPreload; getPerload chooses between
     * the two on every call, so setting a source later redirects the requests that follow.
     */
    private UgcDefaultPerloader mDefaultPerload = new UgcDefaultPerloader();
    private IUgcDataPreload mPreloadr;
    private IUgcRefreshSuccessListener iUgcRefreshSuccessListener;
    private Context mContext;
    /**
     * Cleared the first time position 0 is selected; from then on that position is handled like
     * any other in onPageSelected.
     */
    private boolean isDefaultSelecte = true;
    private NetworkUtil networkUtil;
    private LifecycleOwner mLifecycleOwner;
    private boolean lastPage = false;
    /**
     * Holds the caller's last load-more choice, so that when a refresh clears lastPage, load-more
     * goes back to this value instead of being forced on.
     */
    private boolean loadmoreEnabled = true;

    private String mPageName = "Page_Immerse";
    private HashMap<String, String> interactiveParams = new HashMap<>();
    private IUgcCurrentItemDataListener iUgcCurrentItemDataListener;
    private WXErrorController mWXErrorController;
    /**
     * Creation time in milliseconds, passed to the adapter and compared with TapNextUgcEvent ids
     * so that only the matching component reacts.
     */
    private final long ugcId;

    /**
     * @param mContext
     * @param pageName          埋点页面名字
     * @param mLifecycleOwner
     * @param interactiveParams
     */
    UgcFeedsComponent(Context mContext, String pageName, LifecycleOwner mLifecycleOwner, HashMap<String, String> interactiveParams) {
        super(mContext);
        this.mPageName = pageName;
        this.interactiveParams = interactiveParams;
        ugcId = System.currentTimeMillis();
        // initView has to run first, because binding sets the adapter and page callback on the
        // ViewPager2 that initView looks up.
        initView(mContext);
        bindLifecycleFragment(mLifecycleOwner);
    }

    /**
     * @param mContext          必须是FragmentActivity
     * @param pageName，eg:Page_Immerse
     * @param interactiveParams
     */
    UgcFeedsComponent(Context mContext, String pageName, HashMap<String, String> interactiveParams) {
        super(mContext);
        this.mPageName = pageName;
        this.interactiveParams = interactiveParams;
        ugcId = System.currentTimeMillis();
        initView(mContext);
        if (mContext instanceof FragmentActivity) {
            // The activity itself serves as the lifecycle owner handed to the adapter.
            bindLifecycleFragment((FragmentActivity) mContext);
        } else {
            throw new IllegalArgumentException("只能在FragmentActivity或者fragment中使用");
        }
    }


    private void initView(Context mContext) {
        this.mContext = mContext;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.widget_ugc_feeds_component, this);
        viewPager2 = findViewById(R.id.viewPager2);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL); // 竖直方向
        viewPager2.setOffscreenPageLimit(2);
        mainFrameLayout = findViewById(R.id.main_framelayout);

        smartRefreshLayout = findViewById(R.id.home_refresh_root);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);

        // Moves the top bar along with the header. The fake release sets isRefreshSuccess so that
        // later onHeaderReleasing calls leave the bar alone until the next pull clears the flag.
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleHomeMultiPurposeListener() {
            boolean isRefreshSuccess = false;

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
                moveTopbar(percent, offset);
                isRefreshSuccess = false;
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderReleasing(header, percent, offset, headerHeight, extendHeight);
                if (!isRefreshSuccess)
                    moveTopbar(percent, offset);
            }


            @Override
            public void onFakeHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onFakeHeaderReleasing(header, percent, offset, headerHeight, extendHeight);
                moveTopbar(percent, offset);
                isRefreshSuccess = true;
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
                super.onHeaderStartAnimator(header, headerHeight, extendHeight);
                smartRefreshLayout.fakeAnimSpinner();

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                // Whatever the footer result, the buffer is flushed 300 ms after the footer
                // finishes.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pushBuffer();
                    }
                }, 300);
            }
        });

        // Refresh is allowed only on the first item and load-more only on the last. When that item
        // is a UgcImageView, the answer comes from its canScrollUp or canScrollDown result.
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                if (viewPager2 == null || viewPager2.getCurrentItem() != 0) {
                    return false;
                }
                View currentView = viewPager2.getCurrentItemView();
                if (currentView instanceof UgcImageView) {
                    return ((UgcImageView) currentView).canScrollUp();
                }
                return true;
            }

            @Override
            public boolean canLoadmore(View content) {
                // With 5 items, load-more is considered only when item 4 is current; an empty
                // adapter compares against -1, so it never matches.
                if (viewPager2 == null || ugcAdapter == null || viewPager2.getCurrentItem() != ugcAdapter.getItemCount() - 1) {
                    return false;
                }
                View currentView = viewPager2.getCurrentItemView();
                if (currentView instanceof UgcImageView) {
                    return ((UgcImageView) currentView).canScrollDown();
                }
                return true;
            }
        });
        loadStateLayout = new LoadStateLayout(this.mContext);
        // The load-state view takes over mainFrameLayout around the pager, and its retry repeats
        // the initial top-list load, not a pull refresh.
        loadStateLayout.registerRootView(mainFrameLayout, viewPager2);
        loadStateLayout.setErrorReloadClickListener((View.OnClickListener) v -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initError();
        initNetSubscriber();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (smartRefreshLayout != null) {
            // Starts the layout's automatic refresh, which reaches onRefresh and from there the
            // data source's refreshData.
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 设置是否可以刷新
     */
    public void setEnableRefresh(boolean enable) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(enable);
        }
    }

    /**
     * 设置互动数据相关数据
     *
     * @param interactiveParams
     */
    public void setInteractiveParams(HashMap<String, String> interactiveParams) {
        this.interactiveParams = interactiveParams;
    }

    /**
     * 设置是否可以加载更多
     */
    public void setEnableLoadmore(boolean enable) {
        // Remembered so that onRefreshSuccess can restore this choice after onPerloadEnd has
        // turned load-more off.
        loadmoreEnabled = enable;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadmore(enable);
        }
    }

    private void initNetSubscriber() {
        networkUtil = new NetworkUtil(getContext());
        // The registration lasts until onDestroy unregisters it and clears the listener.
        networkUtil.register();
        networkUtil.setListener(this);
    }

    private void initError() {
        // The stub gets its id, layout resource and full size and is added as a child before
        // WXErrorController is built with this component; it starts hidden.
        ViewStub mNetworkErrorView = new ViewStub(getContext());
        mNetworkErrorView.setId(R.id.wx_fragment_error);
        mNetworkErrorView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mNetworkErrorView.setLayoutResource(R.layout.layout_ugc_error);
        mNetworkErrorView.setVisibility(View.GONE);
        this.addView(mNetworkErrorView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
        }));
        mWXErrorController = new WXErrorController(getContext(), UgcFeedsComponent.this);
        mWXErrorController.hide();
        // Retry hides the error, turns back on the pull-to-refresh that onRefreshFail disabled,
        // and starts a refresh.
        mWXErrorController.setRetryListener((View.OnClickListener) v -> {
            mWXErrorController.hide();
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.autoRefresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void bindLifecycleFragment(LifecycleOwner mLifecycleOwner) {
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered with priority 5 and guarded against double registration; the
            // onEventMainThread overloads below receive the events, and onDestroy removes the
            // registration.
            EventBus.getDefault().register(this, 5);
        }
        this.mLifecycleOwner = mLifecycleOwner;
        // The adapter gets the interactiveParams map held at this moment; setInteractiveParams
        // afterwards only replaces this field.
        this.ugcAdapter = new UgcAdapter(getContext(), mLifecycleOwner, interactiveParams, mPageName, ugcId);
        viewPager2.setAdapter(ugcAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The listener receives the current item and the one after it; getItemData is
                // asked for position + 1 even when the last item is selected.
                if (iUgcCurrentItemDataListener != null && ugcAdapter != null) {
                    UgcDataModel ugcDataCurrentModel = ugcAdapter.getItemData(position);
                    UgcDataModel ugcDataNextModel = ugcAdapter.getItemData(position + 1);
                    iUgcCurrentItemDataListener.onSelectedItem(position, viewPager2.getCurrentItemView(), ugcDataCurrentModel, ugcDataNextModel);
                }

                // Order on each selection: notify the listener, request a page if near the end,
                // flush the buffer into the adapter, then warm the cache for the items ahead.
                if (needPerload(position, getPerload().getPerLoadListRpcCount())) {
                    getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
                }
                pushBuffer();

                perloadVideoAndPic(position);

                if (null != viewPager2 && null != ugcAdapter && ugcAdapter.getItemCount() > position) {// 防御性代码
                    UgcDataModel itemData = ugcAdapter.getItemData(position);
                    if (null == itemData) {// 防御性代码
                        return;
                    }
                    // The first selection of position 0 ends here once; later returns to the top
                    // go on to the tracking step.
                    if (isDefaultSelecte && position == 0) {
                        isDefaultSelecte = false;
                        return;
                    }
                    Properties item1_detailParams = new Properties();
                    item1_detailParams.put("contentId", "" + ugcAdapter.getItemData(position).getResourceId());
                    if (viewPager2.getLastItem() > position) {
                        item1_detailParams.put("type", "down");
                    } else {
                        item1_detailParams.put("type", "up");
                    }
                    item1_detailParams.put("mjTraceId", ugcAdapter.getItemData(position).getTraceId());
                }
            }

            private void perloadVideoAndPic(int currentPos) {
                if (ugcAdapter != null) {
                    // Warms up to perLoadVideoCount items after the current one: at position 3
                    // with 20 items it covers 4 to 8, and with 6 items it stops at 5.
                    int perload = currentPos + perLoadVideoCount + 1;
                    int end = Math.min(perload, ugcAdapter.getItemCount());
                    for (int i = currentPos + 1; i < end; i++) {
                        perLoad(currentPos, i);
                    }
                }
            }


            private void perLoad(int currentPos, int position) {
                if (ugcAdapter != null) {
                    UgcDataModel ugcDataModel = ugcAdapter.getItemData(position);
                    if (ugcDataModel != null) {
                        // Type 2 items preload video data plus the poster image, type 1 items
                        // preload only their first picture when it is non-empty, and other types
                        // are skipped.
                        if (ugcDataModel.getModelType() == 2) {
                            VideoCache.handlePreloadVodeo(ugcDataModel.getVideoUrl(), getCacheSize(currentPos, position));
                            ImageLoaderManager.getInstance().getImageLoader().loadBitmap(IntimeRuntime.getApplication(), ugcDataModel.getPoster(), null);
                        } else if (ugcDataModel.getModelType() == 1) {
                            if (ugcDataModel.getPics().size() > 0 && !TextUtils.isEmpty(ugcDataModel.getPics(0)))
                                ImageLoaderManager.getInstance().getImageLoader().loadBitmap(IntimeRuntime.getApplication(), ugcDataModel.getPics(0), null);
                        }
                    }
                }
            }

            private float getCacheSize(int currentPos, int position) {
                if (position > currentPos) {
                    // The budget grows by 0.2 MiB per step ahead: the item two ahead gets 2 * 0.2
                    // * 1024 * 1024, about 419430 bytes. -1 is returned for positions not after
                    // the current one, which perloadVideoAndPic never passes.
                    return (position - currentPos) * 0.2f * 1024 * 1024;
                } else {
                    return -1;
                }
            }
        });
    }

    public void loadData() {
        // The loading view appears only when the adapter is empty, so a reload over existing items
        // runs silently; the result arrives in onGetTopSuccess or onGetTopError.
        if (getTotalCount() == 0) {
            loadStateLayout.showLoading("正在加载...");
        }
        getPerload().getTopListData(UgcFeedsComponent.this);
    }

    private boolean needPerload(int position, int perloadCount) {
        if (lastPage) return false;
        // Requests the next page once the distance left, counting buffered items, drops to
        // perLoadListRpcCount. With 10 items, an empty buffer and a count of 3, this fires from
        // position 7 on. It answers false after onPerloadEnd until the next successful refresh.
        return ugcAdapter != null && (position + perloadCount >= ugcAdapter.getItemCount() + ugcAdapter.getBufferCount());
    }

    public void attachTopBar(View topBar) {
        // Only kept for moveTopbar and the zoom event; the bar is not added to this layout.
        this.topBar = topBar;
    }


    /**
     * Buffered items stay out of the adapter until this runs. It is called on each page selection,
     * after a load-more footer finishes, at the end of paging and when the source asks through
     * onPushBuffer.
     */
    public void pushBuffer() {
        if (ugcAdapter != null) {
            ugcAdapter.pushBuffer();
        }
    }

    public void addBuffer(List<UgcDataModel> datas) {
        if (ugcAdapter != null) {
            ugcAdapter.addBuffer(datas);
        }
    }

    public void setData(List<UgcDataModel> datas) {
        if (ugcAdapter != null) {
            ugcAdapter.setData(datas);
        }
    }

    /**
     * Feeds流 条目数据获取接口，
     */
    public void setUgcDataPreload(IUgcDataPreload preload) {
        // Takes precedence over the default loader from the next request on; onDestroy releases
        // both.
        this.mPreloadr = preload;
    }

    public void goToNextItem() {
        if (viewPager2 == null) return;
        try {
            HashMap<String, String> item1_detailParams = new HashMap<>();
            item1_detailParams.put("contentId", "" + ugcAdapter.getItemData(viewPager2.getCurrentItem()).getResourceId());
            // Advances one item with animation. setCurrentItem ignores the request on the last
            // item, and any exception from a missing item is printed rather than thrown.
            setCurrentItem(viewPager2.getCurrentItem() + 1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentItem(int index, boolean isAnim) {
        // The index must be below the item count; the target item is flagged to play at once
        // before the pager moves to it.
        if (viewPager2 != null && getTotalCount() > index) {
            try {
                ugcAdapter.getItemData(index).setPlayNow(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewPager2.setCurrentItem(index, isAnim);
        }
    }

    @Override
    public void onGetTopSuccess(List<UgcDataModel> topList) {
        // Top items go to the buffer rather than straight into the adapter, and a page request
        // starts from the current adapter count; the items reach the adapter on the next
        // pushBuffer.
        addBuffer(topList);
        getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
        if (loadStateLayout != null) {
            loadStateLayout.showComplete();
        }
    }

    @Override
    public void onGetTopError() {
        if (loadStateLayout != null) {
            loadStateLayout.showError("服务器竟然出错了");
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // A gesture that arrives while the source is busy sends no new request.
        if (getPerload().loadingBusy()) return;
        getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
            // An active load-more is closed at once, before the refresh request is sent.
            smartRefreshLayout.finishLoadmore(0);
        }
        getPerload().refreshData(getTotalCount(), UgcFeedsComponent.this);
    }

    @Override
    public void onRefreshSuccess(List<UgcDataModel> ugcList) {
        if (iUgcRefreshSuccessListener != null) {
            iUgcRefreshSuccessListener.onRefreshSuccess();
        }
        // The video pool is torn down before the list is replaced, as it is before each insertion
        // below.
        VideoPoolMananger.destory();
        if (mWXErrorController != null) {
            mWXErrorController.hide();
            smartRefreshLayout.setEnableRefresh(true);
        }
        if (lastPage) {
            lastPage = false;
            smartRefreshLayout.setEnableLoadmore(loadmoreEnabled);
        }
        setData(ugcList);
        smartRefreshLayout.finishRefresh();
        if (viewPager2 != null) {
            // Jumps to the first item without animation, then checks at once whether the new list
            // is short enough to need another page.
            viewPager2.setCurrentItem(0, false);
            if (needPerload(viewPager2.getCurrentItem(), getPerload().getPerLoadListRpcCount())) {
                getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
            }
        }
    }

    @Override
    public void onRefreshFail() {
        if (mWXErrorController != null) {
            // The full-page error shows, and pull-to-refresh is disabled, only when nothing is
            // listed; with items on screen a failed refresh just closes the header.
            if (getTotalCount() == 0) {
                mWXErrorController.show();
                smartRefreshLayout.setEnableRefresh(false);
            }
        }
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onPerloadError() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadmore(0);
        }
    }

    @Override
    public void onPushBuffer() {
        pushBuffer();
    }

    @Override
    public void onPerloadEnd() {
        // Stays true until the next successful refresh resets it. The remaining buffer is flushed
        // before load-more is turned off, so buffered items still show.
        lastPage = true;
        if (smartRefreshLayout != null) {
            pushBuffer();
            smartRefreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void onPerloadSuccess(List<UgcDataModel> perLoadList) {
        // The old last item gets the "update_next" payload once the new page is buffered; with 8
        // items in the adapter, item 7 is notified.
        int lastIndex = ugcAdapter.getItemCount();
        addBuffer(perLoadList);
        ugcAdapter.notifyItemChanged(lastIndex - 1, "update_next");
        if (viewPager2 != null && needPerload(viewPager2.getCurrentItem(), getPerload().getPerLoadListRpcCount())) {
            getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
        }
        if (smartRefreshLayout != null) {
            // An empty page does not finish the footer here.
            if (perLoadList != null && !perLoadList.isEmpty()) {
                smartRefreshLayout.finishLoadmore(0);
            }
        }
    }

    public void setiUgcCurrentItemDataListener(IUgcCurrentItemDataListener iUgcCurrentItemDataListener) {
        this.iUgcCurrentItemDataListener = iUgcCurrentItemDataListener;
    }

    public void setiUgcRefreshSuccessListener(IUgcRefreshSuccessListener iUgcRefreshSuccessListener) {
        this.iUgcRefreshSuccessListener = iUgcRefreshSuccessListener;
    }

    private int getTotalCount() {
        return ugcAdapter == null ? 0 : ugcAdapter.getItemCount();
    }

    private IUgcDataPreload getPerload() {
        return mPreloadr != null ? mPreloadr : mDefaultPerload;
    }

    private void moveTopbar(float percent, int offset) {
        if (topBar != null) {
            // Alpha fades from 1 to 0 as percent goes from 0 to 1 and is clamped outside that
            // range, and the bar moves by half the offset: percent 0.5 and offset 120 give alpha
            // 0.5 and translation 60.
            topBar.setAlpha(1 - Math.max(0, Math.min(1, percent)));
            topBar.setTranslationY(offset / 2f);
        }
    }

    private void showNetworkTips(NetworkUtil.NetworkType netType) {
        // No toast on WIFI or with no connection; any other network type shows the data-usage
        // warning.
        if (netType == NetworkUtil.NetworkType.WIFI || netType == NetworkUtil.NetworkType.NONE) {
        } else {
            ViewUtil.showToast("当前为非WIFI环境，请注意流量消耗");
        }
    }

    public void onEventMainThread(TapNextUgcEvent event) {
        // Each component answers only events that carry its own ugcId, so several feeds can share
        // the bus.
        if (event != null && event.getId() == ugcId) {
            goToNextItem();
        }
    }

    public void onEventMainThread(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data)) {
            return;
        }
        // The message is parsed with fastjson and is expected to hold an action string and a data
        // object with a resourceIds array; the action is matched without regard to case.
        JSONObject jsonObject = JSON.parseObject(event.data);
        String action = jsonObject.getString("action");
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("deleteResources")) {

            JSONObject dataJson = jsonObject.getJSONObject("data");
            String[] resourceIds = new String[0];
            if (dataJson.getJSONArray("resourceIds") != null) {
                resourceIds = dataJson.getJSONArray("resourceIds").toArray(new String[0]);
            }
            UgcDataModel ugcDataModel0 = ugcAdapter.getItemData(0);
            // When the first item came from the user page, any delete closes the hosting
            // SecondVideoActivity instead of removing rows; in any other activity nothing happens.
            if (ugcDataModel0 != null && "Page_User".equalsIgnoreCase(ugcDataModel0.getFrontPageName())) { // 来自用户页的数据，删除后直接关闭页面
                if (mContext instanceof SecondVideoActivity) {
                    ((Activity) mContext).finish();
                }
            } else {
                if (resourceIds.length > 0) {
                    if (ugcAdapter != null) {
                        ugcAdapter.removeData(resourceIds);
                    }
                }
            }
        }
    }

    @Override
    public void onNetworkChanged(NetworkUtil.NetworkType oldNetType, NetworkUtil.NetworkType currentNetType) {
        showNetworkTips(currentNetType);
        // When any connection returns, the current video resumes, but only if the lifecycle owner
        // implements ICanPlayVideo and allows playback.
        if (currentNetType != NetworkUtil.NetworkType.NONE) {
            View currentView = viewPager2.getCurrentItemView();
            if (currentView instanceof UgcVideoView) {
                if (mLifecycleOwner instanceof ICanPlayVideo && ((ICanPlayVideo) mLifecycleOwner).canPlayVideo()) {
                    ((UgcVideoView) currentView).continuePlay();
                }
            }
        }
    }

    public void onDestroy() {
        // The host has to call this. It stops the network listener, lets both data sources clean
        // up and leaves the event bus; the adapter and views are not touched here.
        if (networkUtil != null) {
            networkUtil.unregister();
            networkUtil.setListener(null);
        }
        if (mDefaultPerload != null) {
            mDefaultPerload.onDestory();
        }
        if (mPreloadr != null) {
            mPreloadr.onDestory();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    // 本地二跳推荐的数据
    public void onEventMainThread(HomeOutJumpEvent event) {
        // Only a feed whose page name is Page_Immerse accepts these events, and it passes them to
        // the three-argument insertData.
        if (event != null && TextUtils.equals("Page_Immerse", mPageName)) {
            insertData(event.itemIds, event.resourceId, event.queryData);
        }
    }

    public void onEventMainThread(UgcImageZoomEvent event) {
        if (event != null && topBar != null) {
            // INVISIBLE keeps the bar's space in the layout while an image is zoomed.
            if (event.inZoom) {
                topBar.setVisibility(INVISIBLE);
            } else {
                topBar.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * @param dataJson
     * @param queryData 二跳需要的queryData
     */
    public void insertData(final JSONObject dataJson, String queryData) {

        final List<UgcDataModel> list = DataConvertUtil.dataConvert(dataJson);
        // Items are inserted at the current position, and the first one is marked to play at once.
        // If its getWeexData string parses as JSON, queryData is added to it; a parse failure only
        // skips that step.
        if (ugcAdapter != null && viewPager2 != null && list != null && list.size() > 0) {

            try {
                JSONObject jsonObject = JSONObject.parseObject(list.get(0).getWeexData());
                if (jsonObject != null) {
                    jsonObject.put("queryData", queryData);
                    list.get(0).setWeexData(jsonObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            list.get(0).setPlayNow(true);
            VideoPoolMananger.destory();
            ugcAdapter.insertData(viewPager2.getCurrentItem(), list);
        }
    }

    /**
     * @param itemIds  请求Id
     * @param recomId, 根据id判断当前需要播放的视频是否一样 本地视频就是二跳数据，不需要请求接口插数据
     * @param queryData 埋点
     */
    public void insertData(String itemIds, final String recomId, final String queryData) {

        // Skips the request when the current item already has recomId as its resource id, compared
        // without case; otherwise the source fetches itemIds and the result is inserted at the
        // current position.
        try { // 如果已经在播放了就不需要再插入了
            if (recomId != null && ugcAdapter != null && viewPager2 != null) {
                if (ugcAdapter.getItemData(viewPager2.getCurrentItem()) != null && recomId.equalsIgnoreCase(ugcAdapter.getItemData(viewPager2.getCurrentItem()).getResourceId())) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getPerload().insertData(itemIds, recomId, new IUgcDataInsertCallBack() {
            @Override
            public void onInsertSuccess(List<UgcDataModel> insertData) {

                if (ugcAdapter != null && viewPager2 != null && insertData != null && insertData.size() > 0) {
                    // queryData is merged only when it is non-empty, unlike the JSONObject
                    // overload above, which always writes it.
                    if (!TextUtils.isEmpty(queryData)) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(insertData.get(0).getWeexData());
                            if (jsonObject != null) {
                                jsonObject.put("queryData", queryData);
                                insertData.get(0).setWeexData(jsonObject.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    insertData.get(0).setPlayNow(true);
                    VideoPoolMananger.destory();
                    ugcAdapter.insertData(viewPager2.getCurrentItem(), insertData);
                    // If the adapter is still empty after the insertion, a secondary feed resets
                    // it with an empty list.
                    if (ugcAdapter.getItemCount() == 0) {
                        if (isSecondary()) {
                            ugcAdapter.setData(new ArrayList<>());
                        }
                    }
                }
            }

            @Override
            public void onInsertloadError() {
            }
        });
    }

    private boolean isSecondary() {
        // Any page name other than Page_Immerse counts as secondary.
        return !TextUtils.equals(mPageName, "Page_Immerse");
    }

}
