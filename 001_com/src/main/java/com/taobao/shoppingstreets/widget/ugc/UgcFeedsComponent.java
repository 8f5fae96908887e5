/*
 * Hosts a vertically paging UGC feed inside a pull-to-refresh layout, fetching list pages through
 * a pluggable loader and preloading media ahead of the viewer. A pull or refreshData() calls the
 * loader's refreshData; on success the adapter data is replaced and the pager jumps to item 0.
 * Later pages come from perLoadListData and land in the adapter's buffer, which pushBuffer moves
 * into the visible list on page change, footer finish or end of list. Page selection drives
 * threshold checks, media preloading and slide tracking, while EventBus events insert, remove or
 * advance items. The constructors run initView before bindLifecycleFragment, and onDestroy
 * releases the network listener, loaders and EventBus registration.
 */
package com.taobao.shoppingstreets.widget.ugc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.util.NetworkUtil;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.activity.UgcSecondaryActivity;
import com.taobao.quatavio.aliweex.bundle.WXErrorController;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.cache.VideoCache;
import com.taobao.quatavio.event.HomeOutJumpEvent;
import com.taobao.quatavio.event.PublishSuccess2HomeEvent;
import com.taobao.quatavio.event.UgcImageZoomEvent;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.shoppingstreets.ui.view.viewpagermj.widget.ViewPager2;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.widget.homerefresh.HomeRefreshLayout;
import com.taobao.shoppingstreets.widget.homerefresh.SimpleHomeMultiPurposeListener;
import com.taobao.quatavio.widget.utils.DataConvertUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.widget.ugc.ICanPlayVideo;
import com.taobao.quatavio.widget.ugc.IUgcCurrentItemDataListener;
import com.taobao.quatavio.widget.ugc.IUgcDataInsertCallBack;
import com.taobao.quatavio.widget.ugc.IUgcDataPreload;
import com.taobao.quatavio.widget.ugc.IUgcDataPreloadCallBack;
import com.taobao.quatavio.widget.ugc.IUgcRefreshSuccessListener;
import com.taobao.quatavio.widget.ugc.TapNextUgcEvent;
import com.taobao.quatavio.widget.ugc.UgcAdapter;
import com.taobao.quatavio.widget.ugc.UgcDefaultPerloader;
import com.taobao.quatavio.widget.ugc.UgcVideoView;
import com.taobao.quatavio.widget.ugc.VideoPoolMananger;
import com.taobao.quatavio.widget.ugc.UgcDataModel;

/**
 * Ugc 列表组件的具体实现
 * 包括数据的拉取 页面布局的展示以及滑动viewpager和上拉下拉刷新的具体功能
 */

public class UgcFeedsComponent extends FrameLayout implements IUgcDataPreloadCallBack, IUgcDataPreload.IUgcDataRefreshCallback, OnRefreshLoadmoreListener , NetworkUtil.NetworkListener {

    private ViewPager2 viewPager2;                     //自定义实现的ViewPager2类
    private NetworkUtil networkUtil;                   //监听网路状态
    private UgcAdapter ugcAdapter;                      //viewPager2的adapter
    /**
     * With the default of 5, selecting position 3 preloads items 4 through 8, capped at the last
     * index.
     */
    private int perLoadVideoCount = 5;                 //当前位置之后需要预加载视频和图片的条数
    private UgcDefaultPerloader mDefaultPerload = new UgcDefaultPerloader();           //预加载接口的默认实现
    private IUgcDataPreload mPreloadr;                                                 //预加载接口 可通过Set方法传进去使用自己实现的逻辑
    private HomeRefreshLayout smartRefreshLayout;      //SmartRefreshLayout类用来实现上拉刷新下拉加载的逻辑
    private WXErrorController mWXErrorController;       //异常页面控制
    /**
     * Lets onPageSelected skip the slide tracking for the initial selection of item 0. It is
     * cleared once, so later returns to item 0 are tracked.
     */
    private boolean isDefaultSelecte = true;           //视频滑动切换 是否为默认状态
    /**
     * Set by onPerloadEnd, and only cleared in onRefreshSuccess. While true, needPerload returns
     * false and load-more stays disabled.
     */
    private boolean lastPage = false;                  //是否已浏览到最后一页
    /**
     * Remembers the load-more setting asked for through setEnableLoadmore, so onRefreshSuccess can
     * restore it after onPerloadEnd has forced load-more off.
     */
    private boolean loadmoreEnabled = true;
    private Context mContext;                          //Ugc页面的容器所在context
    private View topBar;                               //activity上层的topbar
    private String mPageName = "Page_Immerse";    //列表页面的来源 来区分视频资源的来源
    private HashMap<String, String> interactiveParams = new HashMap<>();    //列表页面中视频的的interactiveparams内容
    /**
     * Creation time in milliseconds, passed to the adapter and compared with TapNextUgcEvent ids
     * so this instance only reacts to its own events.
     */
    private final long ugcId;                          //不同容器内的ID
    /**
     * Holds only the most recent event; a newer one overwrites it before onRefreshSuccess replays
     * it.
     */
    private PublishSuccess2HomeEvent cacheEvent;        // 列表无数据时缓存的发布成功事件

    public UgcFeedsComponent(@NonNull Context context, String pageName, HashMap<String, String> interactiveParams) {
        super(context);
        this.mPageName = pageName;
        this.interactiveParams = interactiveParams;
        ugcId = System.currentTimeMillis();
        // initView has to run first because bindLifecycleFragment sets the adapter on the
        // viewPager2 that initView looks up. The type check comes after the view is already built.
        initView(context);
        if (context instanceof FragmentActivity) {
            bindLifecycleFragment((FragmentActivity) context);
        } else {
            throw new IllegalArgumentException("只能在FragmentActivity或者fragment中使用");
        }
    }

    public UgcFeedsComponent(@NonNull Context context, String pageName, LifecycleOwner lifecycleOwner, HashMap<String, String> interactiveParams) {
        super(context);
        this.mPageName = pageName;
        this.interactiveParams = interactiveParams;
        ugcId = System.currentTimeMillis();
        initView(context);
        // Same setup as the other constructor, but the lifecycle owner is supplied directly, so
        // any context type is accepted.
        bindLifecycleFragment(lifecycleOwner);
    }

    private IUgcCurrentItemDataListener iUgcCurrentItemDataListener;                    //监听UGC页面滑动后的数据的回调接口
    private IUgcRefreshSuccessListener iUgcRefreshSuccessListener;                  //监听Ugc页面初始化请求后刷新到数据成功后的回调
    private LifecycleOwner mLifecycleOwner;

    private void bindLifecycleFragment(LifecycleOwner lifecycleOwner) {
        // The guard avoids registering twice. The second argument is the subscriber priority for
        // the onEventMainThread handlers below.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this,5);
        }

        this.mLifecycleOwner = lifecycleOwner;
        // The adapter receives the interactiveParams map held at this moment; setInteractiveParams
        // later only replaces this class's field.
        ugcAdapter = new UgcAdapter(getContext(), lifecycleOwner, interactiveParams, mPageName, ugcId);
        viewPager2.setAdapter(ugcAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {       //viewPager的选中页面变更时的监听
            @Override
            public void onPageSelected(int position) {
                if (iUgcCurrentItemDataListener != null && ugcAdapter != null) {                   //存在页面变更监听的情况下进行数据回调
                    UgcDataModel current = ugcAdapter.getItemData(position);
                    // The listener also gets the adapter's data for position + 1, so it can look
                    // ahead at the next item.
                    UgcDataModel next = ugcAdapter.getItemData(position + 1);
                    iUgcCurrentItemDataListener.onSelectedItem(position, viewPager2.getCurrentItemView(), current, next);
                }
                if (needPerload(position, getPerload().getPerLoadListRpcCount())) {       //判断列表是否达到了需要去获取更多列表数据的阈值
                    getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
                }
                // Moving buffered items here means pages fetched in the background only appear
                // when the user changes page.
                pushBuffer();                 //每次页面切换到新的item内容时，将buffer移动到显示列表中
                perloadVideoAndPic(position);  // 在滑动页面的时候进行数据的预加载 视频的预加载通过VideoCache插件进行资源预下载  图片的预加载通过Phenix.instance()实现

                if (viewPager2 != null && ugcAdapter != null && ugcAdapter.getItemCount() > position) {
                    UgcDataModel entity = ugcAdapter.getItemData(position);
                    if (entity == null) {
                        return;
                    }
                    if (isDefaultSelecte && position == 0) {
                        isDefaultSelecte = false;
                        return;
                    }
                    Properties properties = new Properties();
                    properties.put("contentId", "" + ugcAdapter.getItemData(position).getResourceId());
                    properties.put("enterType", "" + CommonApplication.enterType);
                    // A previous index above the new one is recorded as "down", and anything else
                    // as "up". Moving from item 5 to item 4 gives "down".
                    if (viewPager2.getLastItem() > position) {
                        properties.put("type", "down");
                    } else {
                        properties.put("type", "up");
                    }

                    properties.put("mjTraceId", ugcAdapter.getItemData(position).getTraceId());
                    TBSUtil.ctrlClickedRN(mPageName, "SlideEnter", properties);
                }
            }



            // Example: current 3 and target 5 gives 0.2 * 1048576 * 2, about 419430 bytes. The -1
            // branch is not reached from perloadVideoAndPic, which only passes indices after the
            // current one.
            private float getCacheSize(int currentPosition, int position) {     //获得预估缓存大小
                if (position > currentPosition) {
                    return 0.2f * 1024 * 1024 * (position - currentPosition);   //根据下标差值 * MB数（0.2） 转换成 byte 单位
                }
                return -1;
            }

            private void perloadVideoAndPic(int position) {
                if (ugcAdapter!= null) {
                    // The bound is exclusive. At position 18 with 20 items, min(24, 20) gives 20,
                    // so only index 19 is preloaded.
                    int itemCount = Math.min(position+perLoadVideoCount+1, ugcAdapter.getItemCount());     //计算最大可预加载的下标
                    for (int i = position + 1; i < itemCount; i++) {           //循环预加载
                        perLoad(position, i);
                    }

                }
            }

            private void perLoad(int currentindex, int loadindex) {            //循环达到的下标位置中图片预加载的具体实现
                if (ugcAdapter == null) return;
                UgcDataModel ugcDataModel = ugcAdapter.getItemData(loadindex);     //从Adapter中获取对应下标的数据
                if (ugcDataModel == null) return;
                // Model type 2 gets a video cache hint plus a poster fetch. Type 1 with a
                // non-empty first picture gets only that picture. Any other type is skipped.
                if (ugcDataModel.getModelType() == 2) {                            //视频资源下的视频预加载
                    VideoCache.handlePreloadVodeo(ugcDataModel.getVideoUrl(), getCacheSize(currentindex, loadindex));
                    Phenix.instance().load(ugcDataModel.getPoster()).fetch();      //视频图片封面的预加载
                } else if (ugcDataModel.getModelType() == 1 && ugcDataModel.getPics().size() > 0 && !TextUtils.isEmpty(ugcDataModel.getPics(0))) {   //图片资源下的图片的预加载
                    Phenix.instance().load(ugcDataModel.getPics(0)).fetch();       //图文资源下的第一张封面图的加载
                }
            }
        });
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_ugc_feeds_component, this);

        viewPager2 = findViewById(R.id.viewPager2);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);   // 竖直方向滑动
        // Keeps two pages on each side of the current one attached, so nearby items are already
        // built when the user swipes.
        viewPager2.setOffscreenPageLimit(2);


        smartRefreshLayout = findViewById(R.id.home_refresh_root);
        // Routes pull-down to onRefresh and pull-up to onLoadmore in this class.
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleHomeMultiPurposeListener() {
            // Set by the fake release animation and cleared on each new pull. While it is true,
            // onHeaderReleasing stops moving the top bar, so the fake animation alone drives it.
            boolean isRefreshSuccess = false;
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int height, int maxOffset) {
                super.onHeaderPulling(header, percent, offset, height, maxOffset);
                moveTopbar(percent, offset);
                isRefreshSuccess = false;
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int maxDragHeight, int extendHeight) {
                super.onHeaderReleasing(header, percent, offset, maxDragHeight, extendHeight);

                if (!isRefreshSuccess) {
                    moveTopbar(percent, offset);
                }

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
                super.onHeaderStartAnimator(header, headerHeight, extendHeight);

                // Hands the header animation over to the layout's fake spinner, which then reports
                // through onFakeHeaderReleasing.
                smartRefreshLayout.fakeAnimSpinner();

            }

            @Override
            public void onFakeHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                super.onFakeHeaderReleasing(header, percent, offset, headerHeight, extendHeight);
                moveTopbar(percent, offset);
                isRefreshSuccess =  true;
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                super.onFooterFinish(footer, success);
                // The 300 ms delay lets the footer finish collapsing before buffered items are
                // pushed into the pager.
                postDelayed(() -> {
                    pushBuffer();
                }, 300);
            }
        });
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canLoadmore(View content) {
                // Load-more is only allowed on the last item. If that page is a UgcImageView, its
                // own canScrollDown decides, so inner scrolling is used up first.
                if(viewPager2!=null&&ugcAdapter!=null&&viewPager2.getCurrentItem()==ugcAdapter.getItemCount()-1) {
                    View child = viewPager2.getCurrentItemView();
                    if(child instanceof UgcImageView){
                        UgcImageView ugcImageView = (UgcImageView) child;
                        return ugcImageView.canScrollDown();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean canRefresh(View content) {
                // The same rule as canLoadmore, mirrored for pull-to-refresh: only on item 0,
                // deferring to canScrollUp for image pages.
                if(viewPager2!=null&&viewPager2.getCurrentItem() == 0){
                    View child = viewPager2.getCurrentItemView();
                    if(child instanceof UgcImageView){
                        UgcImageView ugcImageView = (UgcImageView) child;
                        return ugcImageView.canScrollUp();
                    }
                   return true;
                }
                return false;
            }
        });
        initError();
        initNetSubscriber();
    }

    private void moveTopbar(float percent, int offset) {
        if (topBar != null) {
            // Percent is clamped to [0, 1] and inverted into alpha. 0.4 gives alpha 0.6, 1.5 gives
            // alpha 0, and a negative value gives alpha 1. The bar moves down by half the header
            // offset, so 120 px gives 60.
            float detalOffset = 1f - Math.max(0, Math.min(percent, 1));
            topBar.setAlpha(detalOffset);
            topBar.setTranslationY(offset / 2f);
        }
    }


    /**
     * 数据预加载接口的获取 可以通过setUgcDataPreload 去修改执行器的功能
     * 未设置时使用默认的perload实现
     */
    private IUgcDataPreload getPerload() {
        // Checked on every call, so setting a loader through setUgcDataPreload redirects all later
        // requests to it.
        if (mPreloadr != null) {
            return mPreloadr;
        }
        return mDefaultPerload;
    }

    /**
     * 是否需要去请求新的数据
     */
    private boolean needPerload(int currentIndex, int perloadRpcCount) {
        if (lastPage) return false;
        // Buffered items count as already fetched, so a pending buffer delays the next request.
        // For example, with 10 shown items, 0 buffered and a threshold of 3, position 7 triggers a
        // fetch (7 + 3 >= 10) but position 6 does not. Once lastPage is set, this returns false
        // until the next successful refresh.
        return ugcAdapter != null && currentIndex + perloadRpcCount >= ugcAdapter.getItemCount() + ugcAdapter.getBufferCount();
    }

    /**
     * 当前的adapter中数据的实际数量
     */
    private int getTotalCount() {
        // Buffered items are not counted. This is the offset passed to the loader when more data
        // is requested.
        return ugcAdapter == null ? 0 : ugcAdapter.getItemCount();
    }


    /**
     * 区分物理网络状态的切换 这里只有在切换到非wifi的情况下才需要弹Toast去告知
     */
    private void showNetworkTips(NetworkUtil.NetworkType type) {
        // The toast shows for every network type other than WIFI and NONE, so losing the
        // connection shows nothing.
        if (type != NetworkUtil.NetworkType.WIFI && type != NetworkUtil.NetworkType.NONE) {
            ViewUtil.showToast("当前为非WIFI环境，请注意流量消耗");
        }
    }
    /**
     * 初始化异常view的内容 点击重试时重新打开下拉刷新并触发刷新
     */
    private void initError() {
        // A full-size, hidden ViewStub with the error layout is added on top of the pager. The
        // WXErrorController below is given this view and the host activity to show and hide it.
        ViewStub viewStub = new ViewStub(getContext());
        viewStub.setId(R.id.wx_fragment_error);
        viewStub.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final int errorId = R.layout.layout_ugc_error;
        viewStub.setLayoutResource(errorId);
        viewStub.setVisibility(View.GONE);
        View errorView = viewStub;


        this.addView(errorView, UIUtils.buildLayoutParams(new UIUtils.ILayoutParamsCreate<LinearLayout.LayoutParams>() {
            @Override
            public LinearLayout.LayoutParams buildParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }));

        this.mWXErrorController = new WXErrorController(hostActivity(), this);
        this.mWXErrorController.hide();
        this.mWXErrorController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWXErrorController.hide();
                // Refresh is turned back on because onRefreshFail turns it off while the error
                // page is shown. autoRefresh then leads back into onRefresh.
                smartRefreshLayout.setEnableRefresh(true);
                smartRefreshLayout.autoRefresh();
            }
        });
    }


    /**
     * 初始化网络监听状态的注册 主要用来在切换到非wifi网络的情况下给出Toast通知用户流量消耗
     */
    private void initNetSubscriber() {
        this.networkUtil = new NetworkUtil(getContext());
        this.networkUtil.register();
        this.networkUtil.setListener(this);
    }

    /**
     * 通过预加载接口拉取列表数据
     */
    public void loadData() {
        // Results arrive through onPerloadSuccess, onPerloadEnd or onPerloadError, not as a return
        // value.
        getPerload().perLoadListData(getTotalCount(), this);
    }


    /**
     * 在首页的外跳中 动态插入数据
     *
     * @param data  带解析的data的json
     */

    public void insertData(JSONObject data, String queryData) {
        // Unlike the String-based overload, this one needs no loader round trip. It writes
        // queryData into the first model's weexData without an emptiness check.
        List<UgcDataModel> dataModelList = DataConvertUtil.dataConvert(data);
        if (ugcAdapter != null && viewPager2 != null
                && dataModelList != null && dataModelList.size() > 0) {
            try {
                JSONObject jsonObject = JSON.parseObject(dataModelList.get(0).getWeexData());
                if (jsonObject != null) {
                    jsonObject.put("queryData", queryData);
                    dataModelList.get(0).setWeexData(jsonObject.toString());
                }
            } catch (Exception e) {
                // A weexData value that fails to parse is only logged. The insert still goes ahead
                // with the original weexData.
                e.printStackTrace();
            }
            // Only the first inserted model is marked to play at once. The pool is cleared before
            // the adapter places the list at the current position.
            dataModelList.get(0).setPlayNow(true);                      //同时我们指定当前数据为立即播放类型
            VideoPoolMananger.destory();                                // 插入本次数据之前清理下视频池
            ugcAdapter.insertData(viewPager2.getCurrentItem(), dataModelList);
        }
    }


    /**
     * 切换到下一条的通知 只处理本容器ID的事件
     */
    public void onEventMainThread(TapNextUgcEvent event) {
        // Events without a matching ugcId are ignored, so several components on screen do not all
        // advance.
        if (event != null && event.getId() == ugcId) {
            goToNextItem();
        }
    }

    public void onEventMainThread(H5MsgEvent event) {
        if (TextUtils.isEmpty(event.data)){
            return;
        }
        JSONObject jsonObject = JSON.parseObject(event.data);
        String action = jsonObject.getString("action");
        // Only the "deleteResources" action is handled, matched case-insensitively. A missing
        // resourceIds array leaves an empty array, so nothing is removed.
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("deleteResources")){
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String[] resourceIds = new String[]{};
            if (dataObject.getJSONArray("resourceIds") != null)
                resourceIds = dataObject.getJSONArray("resourceIds").toArray(new String[0]);
            UgcDataModel itemData = ugcAdapter.getItemData(0);
            // When the first item came from "Page_User" and the host is UgcSecondaryActivity, the
            // activity is closed instead of removing items. With that page name and any other
            // host, nothing happens.
            if (itemData != null && "Page_User".equalsIgnoreCase(itemData.getFrontPageName())){
                if (mContext instanceof UgcSecondaryActivity) {
                    ((Activity) mContext).finish();
                }
            } else {
                if (resourceIds.length > 0 && ugcAdapter != null){
                    ugcAdapter.removeData(resourceIds);
                }

            }
        }
    }
    /**
     * 首页外跳进入Ugc页面时的数据插入
     */
    public void onEventMainThread(HomeOutJumpEvent event) {
        // Only the "Page_Immerse" page handles out-jumps, so secondary pages ignore them.
        if (event != null && TextUtils.equals("Page_Immerse", mPageName)) {
            insertData(event.itemIds, event.resourceId, event.queryData);
        }
    }


    /**
     * 发布结束通知回首页的处理
     */
    public void onEventMainThread(PublishSuccess2HomeEvent event) {
        if (event != null) {
            // An empty adapter means no refresh has succeeded yet. The event is kept and replayed
            // at the end of onRefreshSuccess.
            if (ugcAdapter != null && ugcAdapter.getItemCount() > 0) {
                insertData(event.dataModelsJsonStr, event.queryData);
            } else {
                cacheEvent = event;      //没获取到刷新成功事件之前需要存一下数据
            }
        }
    }

    /**
     * 查看大图时切换页面内topbar的显隐状态
     */
    public void onEventMainThread(UgcImageZoomEvent event) {
        if (event != null) {
            if (topBar != null) {
                // INVISIBLE rather than GONE keeps the bar's space in the layout while zoomed.
                if (event.inZoom) {
                    topBar.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 当前页面滑动到下一个
     */

    public void goToNextItem() {
        if (viewPager2 == null) {
            return;
        }
        try{
            Map param = new HashMap<>();
            // A null item at the current index throws here. The catch then skips both the tracking
            // call and the move.
            param.put("contentId", "" + ugcAdapter.getItemData(viewPager2.getCurrentItem()).getResourceId());
            param.put("enterType", CommonApplication.enterType);
            TBSUtil.ctrlClickedN(mPageName, "SlideDownBtnEnter", param);
            // setCurrentItem ignores an index past the end, so on the last item this does nothing.
            setCurrentItem(viewPager2.getCurrentItem() + 1, true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 在首页的外跳中 插入数据
     *
     * @param itemIds  ID的字符串内容
     * @param resourceId  当前插入的数据的新 ID
     */

    public void insertData(String itemIds, String resourceId, String queryData) {
        try{
            // The insert is skipped when the current item already has this resourceId, compared
            // case-insensitively. An exception during this check is logged, and the insert still
            // goes ahead.
            if (resourceId != null && ugcAdapter != null && viewPager2 != null
                  && ugcAdapter.getItemData(viewPager2.getCurrentItem()) != null
                    && resourceId.equalsIgnoreCase(ugcAdapter.getItemData(viewPager2.getCurrentItem()).getResourceId())){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

       // The loader resolves the ids asynchronously. Nothing is inserted until onInsertSuccess,
       // and load errors are silently ignored.
       getPerload().insertData(itemIds, resourceId, new IUgcDataInsertCallBack() {             //插入成功后的处理
            @Override
            public void onInsertSuccess(List<UgcDataModel> dataModelsList) {             //数据插入的成功回调
                if (ugcAdapter != null && viewPager2 != null
                        && dataModelsList != null && dataModelsList.size() > 0) {
                    if (!TextUtils.isEmpty(queryData)) {                      //存在queryData时写入weexData中
                        try {
                            JSONObject jsonObject = JSON.parseObject(dataModelsList.get(0).getWeexData());
                            if (jsonObject != null) {
                                jsonObject.put("queryData", queryData);
                                dataModelsList.get(0).setWeexData(jsonObject.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dataModelsList.get(0).setPlayNow(true);                      //同时我们指定当前数据为立即播放类型
                    VideoPoolMananger.destory();                                // 插入本次数据之前清理下视频池
                    ugcAdapter.insertData(viewPager2.getCurrentItem(), dataModelsList);
                    // Runs after the insert. If the adapter is still empty on a secondary page, it
                    // is reset to an empty list.
                    if (ugcAdapter.getItemCount() == 0 && isSecondary()) {                     //二级页面无数据时设置空列表
                        ugcAdapter.setData(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onInsertloadError() {

            }
        });
    }




    private boolean isSecondary() {
        //  非沉浸页即为二级页面
        return !TextUtils.equals("Page_Immerse", mPageName);
    }



    /**
     * 下拉刷新回调 触发数据刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Any running load-more is ended at once, so a refresh and a page fetch are not both in
        // progress.
        if (smartRefreshLayout != null && smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadmore(0);
        }
        // The outcome comes back through onRefreshSuccess or onRefreshFail.
        getPerload().refreshData(getTotalCount(), this);
    }

    @Override
    public void onRefreshFail() {
        // The error page only replaces an empty list. With items already shown, a failed refresh
        // just ends the spinner. Pull-refresh is disabled so the retry button is the only way to
        // try again.
        if (mWXErrorController != null && getTotalCount()==0) {
            mWXErrorController.show();
            smartRefreshLayout.setEnableRefresh(false);
        }
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefreshSuccess(List<UgcDataModel> dataModelsList) {
        if(iUgcRefreshSuccessListener!=null){
            iUgcRefreshSuccessListener.onRefreshSuccess();
        }
        // The order matters: the video pool is cleared before setData replaces the items, and the
        // cached publish event is replayed only after the new data is in place.
        VideoPoolMananger.destory();
        if (mWXErrorController != null) {
            mWXErrorController.hide();
            smartRefreshLayout.setEnableRefresh(true);
        }
        // A refresh starts the feed over, so the end-of-list state is cleared. Load-more returns
        // to whatever setEnableLoadmore last asked for, not simply true.
        if (lastPage) {
            lastPage = false;
            smartRefreshLayout.setEnableLoadmore(loadmoreEnabled);
        }
        setData(dataModelsList);
        smartRefreshLayout.finishRefresh();
        if (viewPager2 != null) {
            // Jumps without animation. The threshold check follows at once because a short first
            // page may already be within range of the end.
            viewPager2.setCurrentItem(0, false);
            if (needPerload(viewPager2.getCurrentItem(), getPerload().getPerLoadListRpcCount())) {
                getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
            }
        }
        if (cacheEvent != null) {
            insertData(cacheEvent.dataModelsJsonStr, cacheEvent.queryData);
            cacheEvent = null;
        }
    }

    /**
     * 上拉加载回调 触发更多数据的拉取
     */

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        // A request already in flight is not duplicated. The footer stays in its loading state
        // until that request reports back.
        if (getPerload().loadingBusy()) {
            return;
        }
        getPerload().perLoadListData(getTotalCount(), this);    //触发数据拉取
    }


    /**
     * 网络监听回调接口
     *
     * @param oldType
     * @param newType
     */

    @Override
    public void onNetworkChanged(NetworkUtil.NetworkType oldType, NetworkUtil.NetworkType newType) {
        showNetworkTips(newType);
        if (newType != NetworkUtil.NetworkType.NONE) {
            // On reconnect, the video on the current page resumes only if the lifecycle owner
            // implements ICanPlayVideo and currently allows playback.
            View child = viewPager2.getCurrentItemView();
            if (child instanceof UgcVideoView) {
                UgcVideoView videoView = (UgcVideoView) child;
                if(mLifecycleOwner instanceof ICanPlayVideo&&((ICanPlayVideo) mLifecycleOwner).canPlayVideo()) {
                    videoView.continuePlay();
                }

            }
        }
    }

    @Override
    public void onPerloadEnd() {
        // The remaining buffer is flushed because no further page will arrive to trigger a push.
        // Load-more stays off until a successful refresh.
        lastPage = true;
        if (smartRefreshLayout != null) {
            pushBuffer();
            smartRefreshLayout.setEnableLoadmore(false);
        }
    }

    @Override
    public void onPerloadError() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadmore(0);
        }
    }

    @Override
    public void onPerloadSuccess(List<UgcDataModel> dataModelsList) {

        // New items are held back in the buffer rather than shown, so the current page does not
        // shift while the user is viewing it.
        addBuffer(dataModelsList);   //预加载成功后将数据加入到bufferlist中

        // needPerload counts buffered items, so this chained request only fires if the buffer
        // still leaves the threshold short of the end.
        if (viewPager2 != null && needPerload(viewPager2.getCurrentItem(), getPerload().getPerLoadListRpcCount())) {    //触发数据请求的边界线
            getPerload().perLoadListData(getTotalCount(), UgcFeedsComponent.this);
        }
        // The footer is finished only for a non-empty page. An empty result leaves it to
        // onPerloadEnd or onPerloadError.
        if (smartRefreshLayout != null && CommonUtil.isNotEmpty(dataModelsList)) {
            smartRefreshLayout.finishLoadmore(0);
        }
    }

    @Override
    public void onPushBuffer() {
        pushBuffer();
    }

    /**
     * 外露内部viewPager2 跳转到对应页面的接口
     */

    public void setCurrentItem(int current, boolean smoothScroll) {

        // Out-of-range indices are ignored. The target item is marked to play now before
        // switching, and a failure to mark it is logged without blocking the move.
        if (viewPager2 != null && getTotalCount() > current) {
            try {
                ugcAdapter.getItemData(current).setPlayNow(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewPager2.setCurrentItem(current, smoothScroll);
        }
    }

    /**
     * 下拉刷新功能的外露
     */

    public void setEnableRefresh(boolean refresh) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(refresh);
        }
    }


    /**
     * 上拉加载功能功能的外露
     */

    public void setEnableLoadmore(boolean refresh) {
        // The value is stored even when the layout is missing, so onRefreshSuccess can restore it
        // later.
        loadmoreEnabled = refresh;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadmore(refresh);
        }
    }

    /**
     * 主动触发刷新事件的外露
     */
    public void refreshData() {
        if (smartRefreshLayout != null) {
            // Goes through the layout's refresh animation, which ends up in onRefresh.
            smartRefreshLayout.autoRefresh();
        }
    }


    /**
     * 添加缓存数据
     */
    public void addBuffer(List<UgcDataModel> dataModelsList) {
        if (ugcAdapter != null) {
            // The items wait in the adapter until pushBuffer is called and are counted by
            // needPerload in the meantime.
            ugcAdapter.addBuffer(dataModelsList);
        }
    }


    /**
     * 移动预缓存中的所有数据
     */
    public void pushBuffer() {
        if (ugcAdapter != null) {
            ugcAdapter.pushBuffer();
        }
    }


    /**
     * 手动设置dataList数据流
     */
    public void setData(List<UgcDataModel> dataModelsList) {
        if (ugcAdapter != null) {
            ugcAdapter.setData(dataModelsList);
        }
    }

    /**
     * 跳转标记的设置
     */

    public void setInteractiveParams(HashMap<String, String> params) {
        // Only this field changes. The adapter built in bindLifecycleFragment keeps the map it was
        // given then.
        this.interactiveParams = params;
    }

    /**
     * 预加载接口的实现 可以通过setUgcDataPreload 去修改执行器的功能
     */
    public void setUgcDataPreload(IUgcDataPreload loader) {
        // Passing null falls back to the default loader. Both loaders are released in onDestroy.
        mPreloadr = loader;
    }


    /**
     * Called from onPageSelected with the position, the current page view and the current and next
     * item data.
     */
    public void setiUgcCurrentItemDataListener(IUgcCurrentItemDataListener listener) {

        this.iUgcCurrentItemDataListener = listener;
    }


    /**
     * Called at the start of onRefreshSuccess, before the new data is set.
     */
    public void setiUgcRefreshSuccessListener(IUgcRefreshSuccessListener iUgcRefreshSuccessListener) {
        this.iUgcRefreshSuccessListener = iUgcRefreshSuccessListener;
    }

    /**
     * Without a top bar, moveTopbar and the zoom event handler do nothing.
     */
    public void attachTopBar(View topBar) {
        this.topBar = topBar;
    }


    public void onDestroy() {
        // Unregistering stops the network callbacks to this view. The listener is cleared as well.
        if (networkUtil != null) {
            this.networkUtil.unregister();
            networkUtil.setListener(null);
        }
        if (mDefaultPerload != null) mDefaultPerload.onDestory();
        if (mPreloadr != null) mPreloadr.onDestory();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The shared video pool is only cleared when hosted in MainActivity; other hosts leave it
        // intact.
        if(getContext() instanceof MainActivity) {
            VideoPoolMananger.destory();
        }
    }


    /** The activity this view is shown in, looked up through the context's wrappers; null if none. */
    private Activity hostActivity() {
        Context context = getContext();
        // Wrappers are unwrapped until an Activity is found. A context that is no ContextWrapper
        // ends the loop and gives null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
