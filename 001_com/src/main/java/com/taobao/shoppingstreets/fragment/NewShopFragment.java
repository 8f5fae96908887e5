/*
 * Shows one shop's detail page inside a pull-to-refresh scrollable layout, with a top bar whose
 * opacity follows the scroll position. onCreateView inflates and caches the root view, init wires
 * up the top bar and pull-to-refresh, and initData asks the presenter for the shop detail and its
 * feedback. The presenter answers through the NewShopView callbacks, which either bind the result
 * on the main thread or switch the top bar into an error state. The fetched result, shopId and
 * mallId are shared by the share menu, the analytics properties and the search navigation, so
 * these see null or initial values until the first success. A live-stream check runs when the
 * activity is created and on later resumes, and onDestroy hides any mini-live window this fragment
 * opened.
 */
package com.taobao.shoppingstreets.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.bunnies.MtopLiveOriginQueryResponseDataLiveModel;
import com.quanoto.intime.window.domain.ALiveInfo;
import com.alibaba.ariver.ui.ALiveMiniLiveHelper;
import com.alibaba.ariver.ui.AliveVideoWindowService;
import com.alibaba.fastjson.JSONObject;
import com.quatavio.dynamictheme.topbar.Util;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.business.QueryFeedBackService;
import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.ActivityCreatedEvent;
import com.taobao.quatavio.eventbus.NaviTabEvent;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.helper.StoreViewType;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.NewShopPresenter;
import com.taobao.quatavio.presenter.NewShopPresenterImpl;
import com.taobao.quatavio.presenter.NewShopView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.NewShopDetailHeaderLayout;
import com.taobao.shoppingstreets.view.PullToRefreshViewShop;
import com.taobao.shoppingstreets.view.ShopScrollableLayout;
import com.taobao.quatavio.view.morepopupwindow.Model;
import com.taobao.quatavio.view.morepopupwindow.MorePopUpWindow;
import com.taobao.shoppingstreets.view.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.fragment.BaseContainerFragment;

/**
 * Acts as the NewShopView for the presenter and as the cancel listener for the loading dialog;
 * every presenter callback checks isAdded first, because replies can arrive after the fragment has
 * been detached.
 */
public class NewShopFragment extends BaseContainerFragment implements NewShopView, UIHelper.onDialogCancelListener {
    /**
     * Limit used by onEvent: the host activity finishes once instanceCount exceeds currentInstance
     * by more than this value.
     */
    public static final int MAX_PAGE_COUNT_IN_MEM = 3;
    public static int instanceCount;
    public int currentInstance = 0;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public NewShopPresenter presenter;

    /**
     * Server errCode values that getDetailFail treats specially; any other code, or a null result,
     * falls through to the generic failure message.
     */
    public static final int NOT_OPEN_SHOP = 606;
    public static final int CAN_NOT_FIND_SHOP = 607;

    /**
     * Request code for the scanner started from the search button; onActivityResult handles only
     * this code.
     */
    public static final int REQUEST_HUO_YAN_CODE = 10;

    public ViewGroup mTopBarView;
    public BaseTopBarBusiness business;
    /**
     * Bound to the main looper, so getDetailSuccess can post bindViews to the UI thread whichever
     * thread the presenter calls back on.
     */
    public Handler handler_ = new Handler(Looper.getMainLooper());
    public View mRootView;
    public LayoutInflater mLayoutInflater;

    /**
     * Intent extra keys: the shop id is read in onCreateView, and the brand, tag and POI ids are
     * read in injectExtras_.
     */
    public static final String SHOP_ID_EXTRA = "shop_id_key";
    public static final String BRAND_ID_EXTRA = "brandId";
    public static final String TAG_ID_EXTRA = "cateId";
    public static final String GD_POI_ID_EXTRA = "gd_poi_id_key";
    public static final String FROM_TAB_EXTRA = "from_tab";


    public PullToRefreshViewShop pullToRefreshViewShop;
    public ShopScrollableLayout shopScrollableLayout;

    public MallDetailResult result;
    public NewShopDetailHeaderLayout headerLayout;
    public MJUrlImageView bgView;

    /**
     * Starts at 0 and is replaced from the intent in onCreateView, then from poiInfo.id after each
     * successful load, so later refreshes ask for the id the server returned.
     */
    public long shopId = 0;
    public long brandId = 0;
    public long tagId = 0;
    public String gdPoiId;


    /**
     * Top bar item visibility saved by loadDataFail before it forces the error layout; null
     * whenever no error state is active, which is how loadDataSuccess knows whether to restore
     * anything.
     */
    public boolean[] visibles;
    /**
     * Taken from poiInfo.belong on success; stays 0 until then, so analytics and search sent
     * before the first load report mallId 0.
     */
    public long mallId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the brand, tag and POI extras are taken here; shopId is read later in onCreateView,
        // which also detects a changed shop.
        Bundle extras = getIntentBundles();
        if (extras != null) {
            injectExtras_(extras);
        }
        // The new instance is not stored here; presenter is assigned only through setPresenter,
        // and refresh needs it by the time onCreateView calls init.
        new NewShopPresenterImpl(this);
    }

    private Bundle getIntentBundles() {
        Bundle extras = null;
        if (getActivity() != null && getActivity().getIntent() != null) {
            extras = getActivity().getIntent().getExtras();
        }
        return extras;
    }

    /**
     * Builds an explicit intent for class c and copies the bundle's extras when one is given.
     */
    private void startActivity(Class c, Bundle bundle, boolean z) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), c);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The old id is kept so the cached view is re-inflated when the intent now carries a
        // different shop; for example, a cached view for shop 5 is rebuilt if the intent now says
        // 7.
        long shopIdTemp = shopId;
        Bundle bundle = getIntentBundles();
        if (null != bundle) {
            shopId = bundle.getLong(SHOP_ID_EXTRA, 0);
        }
        this.mLayoutInflater = inflater;
        // Reuses the existing root view across view re-creation, so init and the first data
        // request run only on first inflation or after a shop change.
        if (mRootView == null || (shopIdTemp != shopId)) {
            mRootView = this.mLayoutInflater.inflate(R.layout.activity_new_shop_detail, container, false);//不需要立即添加到container中，用户自己控制
            init(mRootView);
        }

        // A cached view may still be attached to its old container; Android does not allow a view
        // to be added to a second parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonProperties());
        // On the first resume the check is skipped because onActivityCreated has just run it; it
        // is also skipped while a mini-live window is already showing.
        if (getActivity() != null && !AliveVideoWindowService.getInstance().isShowMiniLive() && !isFirstLoadMiniLive) {
            ALiveMiniLiveHelper.checkCurrentPageAliving(handler, getActivity(), String.valueOf(shopId));
        }
        // Cleared after the first resume so that every later resume, such as returning from
        // another page, checks again for a live stream.
        isFirstLoadMiniLive = false;

    }

    private void init(View view) {
        mTopBarView = (ViewGroup) view.findViewById(R.id.top_bar);
        pullToRefreshViewShop = (PullToRefreshViewShop) view.findViewById(R.id.pull_refresh_list);
        bgView = (MJUrlImageView) view.findViewById(R.id.iv_personal_bg);
        initViews();
    }

    /**
     * Order matters: the top bar must exist before the pull-to-refresh setup, and before the first
     * request whose callbacks change the bar's state.
     */
    public void initViews() {
        initTopBar();
        initPullRefresh();
        initData();
    }

    private void initTopBar() {
        // The bar is created, then configured; it is hidden until dismissProgress makes it visible
        // when the first load's progress dialog closes.
        business = MiaoBarFactory.bindBusiness(getActivity(), BaseTopBarBusiness.class, BaseTopBarStyle.class);
        mTopBarView.addView(business.getView());
        business.rView.getRightBtn().setIconFont(R.string.topbar_scan);
        business.setTopBarItemVisible(
                true,
                false,
                false,
                true,
                true
        );
        business.rView.getLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        business.setBackgroundColor(0, true);

        business.rView.getRightBtn().setIconFont(R.string.topbar_more);
        business.rView.getRightSearchBtn().setIconFont(R.string.topbar_search);
        mTopBarView.setVisibility(View.GONE);
        // Builds the overflow menu each time it is tapped, so the unread count, the last visited
        // mall and the share data are current when the menu opens.
        business.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This mall id comes from the user's last visited mall, not from the mallId field
                // of the shop shown here.
                final long mallId = PersonalModel.getInstance().getLastVisitMallId();
                List<Model.ItemModel> datas = new ArrayList<>();


                // Each entry holds an icon font code, a label and a navigation URL; the message
                // entry also carries the unread count text and a flag for the red dot.
                datas.add(new Model.ItemModel("&#xe652;", "消息", "miaojie://feed/list", Util.getUnReadMsgCountStr(),MainMiaoTabPointManager.getIntance().hasPoint()));
                datas.add(new Model.ItemModel("&#xe604;", "首页", "miaojie://poi/mall?mallId=" + mallId));

                Map<String, String> extras = new HashMap<>();
                extras.put("__renderHtml", "1");
                extras.put("__renderTitle", "购物车");
                datas.add(new Model.ItemModel("&#xe606;", "购物车", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.SHOPPING_CART_URL, null), extras)));
                datas.add(new Model.ItemModel("&#xe605;", "会员卡.付款", "miaojie://membership/membershipCard?mallId=" + mallId));


                // Share parameters come from the loaded result; before the first successful load
                // the getters return null for name, logo and address.
                Map<String, String> shareMap = new HashMap<>();
                shareMap.put("url", getShareUrl());
                shareMap.put("pic", getLogoUrl());
                shareMap.put("content", getName());
                shareMap.put("title", getName());

                JSONObject json = new JSONObject();
                json.put("type", 3);
                JSONObject shareJson = new JSONObject();
                shareJson.put("name", getName());
                shareJson.put("logo", getLogoUrl());
                shareJson.put("address", getAddress());
                shareJson.put("link", getShareUrl());
                json.put("content", shareJson);
                // Besides the plain fields, a JSON card of type 3 holding the name, logo, address
                // and link is URL-encoded into imgContent.
                shareMap.put("imgContent", Uri.encode(json.toJSONString()));

                datas.add(new Model.ItemModel("&#xe603;", "分享", NavUtil.getUrlWithExtra("miaojie://share", shareMap)));
                Model model = new Model(datas);
                MorePopUpWindow morePopUpWindow = new MorePopUpWindow(getContext(), model);
                // The popup is anchored to the right button, shifted 90dp left and 10dp up.
                MorePopUpWindow.showPopUpWindow(morePopUpWindow, business.rView.getRightBtn(), -UIUtils.dip2px(getContext(), 90), -UIUtils.dip2px(getContext(), 10));
            }
        });

        // Shows the badge on the right button when the total message count is above zero;
        // onEventMainThread repeats this when a tab event arrives.
        Util.setMsgCount(business.rView.getRightBtn(), null, MainMiaoTabPointManager.getIntance().getTotalMsgCount() > 0);

        // Until data is bound this button opens the scanner in mode 2 for a result;
        // setSearchListener later replaces this listener with a search action.
        business.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                TBSUtil.ctrlClicked(NewShopFragment.this, "Scan", properties);
                Intent intent = new Intent();
                intent.setClass(getActivity(), HuoYanActivity.class);
                intent.putExtra("scan_mode", 2);
                NewShopFragment.this.startActivityForResult(intent, REQUEST_HUO_YAN_CODE);
            }
        });
        refreshTitleBar(true);

    }

    /**
     * Opacity of the top bar background in the range 0 to 255, computed by changeTopbarStatu; 255
     * makes the pull listener remove itself on its first call.
     */
    public int homeTopBarAlpha;

    /**
     * true applies white with View.INVISIBLE. false uses the theme colour when business.isFestivalConfigEffective() holds,
     * otherwise black, with View.VISIBLE.
     */
    private void refreshTitleBar(boolean defaultStyle) {
        if (defaultStyle) {//透明
            business.setNewShopFragment(Color.WHITE, View.INVISIBLE);
        } else {
            int color = business.isFestivalConfigEffective() ? business.getBaceBtnColor() : Color.BLACK;
            business.setNewShopFragment(color, View.VISIBLE);
        }
    }

    /**
     * True while the bar is in its scrolled, opaque style; changeTopbarStatu passes its negation
     * to refreshTitleBar, so true leads to the visible coloured style.
     */
    public boolean topBarStatuHadChanged = true;
    /**
     * Measured height of the header background, refreshed on every scroll; while it is 0 the bar
     * stays fully transparent whatever the offset.
     */
    public int topBarTransparentHeight = 0;

    /**
     * Computes the bar opacity from how far the header has scrolled above the window top, then
     * picks the title bar style from the result.
     */
    private void changeTopbarStatu() {
        int location[] = new int[2];
        headerLayout.getLocationInWindow(location);
        // The header's window Y becomes negative once it scrolls up, so negating it gives the
        // scrolled distance; values below zero (pulled down) are clamped to 0.
        float currentViewY = -location[1];
        currentViewY = currentViewY > 0 ? currentViewY : 0;

        int height = business.rView.getRootView().getHeight();
        float alpha = 1;
        if (currentViewY > 20 && topBarTransparentHeight > 0) {
            // Worked example: a header at Y -120 gives an offset of 120; with a transparent height
            // of 400 and a bar height of 100, alpha is (120 + 20) / 300, about 0.47, so
            // homeTopBarAlpha is 119 and the bottom line stays hidden.
            alpha = (currentViewY + 20) / (topBarTransparentHeight - height);
            // Past the fade range alpha is capped at 1, which makes the background fully opaque
            // and shows the bottom divider line.
            if (alpha > 1) {
                alpha = 1;
                business.rView.setBottomLineVisible(View.VISIBLE);
            } else {
                business.rView.setBottomLineVisible(View.GONE);
            }
            homeTopBarAlpha = (int) (255 * alpha);
            business.initBaseColor();
            business.rView.getRootView().getBackground().setAlpha(homeTopBarAlpha);
            topBarStatuHadChanged = true;
        } else {
            // Resetting to the transparent style happens once per return into the top zone; later
            // scroll events there skip the reset while the flag stays false.
            if (topBarStatuHadChanged) {
                topBarStatuHadChanged = false;
                homeTopBarAlpha = 0;
                business.rView.setBottomLineVisible(View.GONE);
                business.setBackgroundColor(0, true);
            }
        }
        refreshTitleBar(!topBarStatuHadChanged);
    }

    private void initPullRefresh() {
        // The header layout and scale view belong to the scrollable layout, so the pull view must
        // be found in init before this runs.
        shopScrollableLayout = pullToRefreshViewShop.getRefreshableView();
        shopScrollableLayout.setNewShopView(this);
        headerLayout = shopScrollableLayout.getHeaderLayout();
        headerLayout.refreshHeaderInfo();

        ViewGroup scaleImageView = shopScrollableLayout.getScaleView();
        scaleImageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Properties properties = getCommonPropertie();
                TBSUtil.ctrlClicked(NewShopFragment.this, "ShopPic", properties);
            }
        });
        // The scale view and the blurred background image are handed to the pull view together, so
        // a pull affects both.
        pullToRefreshViewShop.setScaleImageParents(scaleImageView,bgView);

        pullToRefreshViewShop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ShopScrollableLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<ShopScrollableLayout> refreshView) {
                // A pull re-requests detail and feedback, and puts the title bar back to its
                // transparent default until scrolling changes it again.
                refresh();
                refreshTitleBar(true);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ShopScrollableLayout> refreshView) {
            }
        });

        pullToRefreshViewShop.getRefreshableView().setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int x, int y) {
                if (headerLayout != null) {
                    // The fade distance is the header background's measured height, read on each
                    // scroll so a header that is re-laid out after binding is taken into account.
                    View headerView = headerLayout.findViewById(R.id.home_mall_bg);
                    topBarTransparentHeight = headerView.getMeasuredHeight();

                    changeTopbarStatu();
                }
            }

        });

        pullToRefreshViewShop.setmOnUpPxListener(
                new PullToRefreshBase.OnUpPxListener() {
                    public boolean isFirst = true;

                    @Override
                    public void onUpPx(float px) {
                        // Only the first pull checks whether homeTopBarAlpha equals 255, and in that
                        // case the listener removes itself. Otherwise every pull recomputes the
                        // bar.
                        if (isFirst) {
                            isFirst = false;
                            if (homeTopBarAlpha == 255) {
                                pullToRefreshViewShop.setmOnUpPxListener(null);
                                return;
                            }
                        }
                        changeTopbarStatu();
                    }
                }
        );
    }

    private void initData() {
        refresh();
    }

    /**
     * Sends both requests together; the detail answers through the getDetail callbacks and the
     * feedback through the queryFeedback callbacks, in any order.
     */
    private void refresh() {
        // On the first load shopId is 0 if the intent had no shop key, and gdPoiId is null if the
        // POI extra was absent.
        presenter.getShopDetail(shopId, gdPoiId);
        presenter.requestFeedback(shopId);
    }

    @Override
    public void getDetailSuccess(final MallDetailResult result) {
        if (isAdded()) {
            this.result = result;
            // Assumes a successful result always carries data and poiInfo; both ids are updated
            // before anything reads them.
            MallListInfo.MallItemInfo poiInfo = result.data.poiInfo;
            shopId = poiInfo.id;
            mallId = poiInfo.belong;
            pullToRefreshViewShop.onRefreshComplete();

            // Restores the top bar from any earlier error state before binding, so a successful
            // retry puts back the original items.
            loadDataSuccess();
            // method executed in the ui thread
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    bindViews(result);
                }
            });
        }
    }

    @Override
    public void getDetailFail(MallDetailResult result) {
        if (isAdded()) {
            pullToRefreshViewShop.onRefreshComplete();
            // Shop-not-open and shop-not-found pass a listener that finishes the activity; other
            // failures use the one-argument overload, whose listener calls refresh.
            if (result != null && result.errCode == NOT_OPEN_SHOP) {
                ViewUtil.showToast(getString(R.string.not_open));
                loadDataFail(getString(R.string.not_open), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }

                });
            } else if (result != null && result.errCode == CAN_NOT_FIND_SHOP) {
                ViewUtil.showToast(getString(R.string.mall_search_can_not_find_shop));
                loadDataFail(getString(R.string.mall_search_can_not_find_shop), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }

                });
            } else {
                ViewUtil.showToast(getString(R.string.mall_search_get_data_failed));
                loadDataFail(getString(R.string.mall_search_get_data_failed));
            }
        }
    }

    @Override
    public void getDetailNoData() {
        if (isAdded()) {
            pullToRefreshViewShop.onRefreshComplete();
            ViewUtil.showToast(getString(R.string.mall_search_get_data_failed));
            loadDataFail(getString(R.string.mall_search_get_data_failed));
        }
    }

    @Override
    public void getDetailNoNet() {
        if (isAdded()) {
            pullToRefreshViewShop.onRefreshComplete();
            ViewUtil.showToast(getString(R.string.no_net));
            loadDataFail(getString(R.string.no_net));
        }
    }

    @Override
    public void netWorkUnavailable() {
        if (isAdded()) {
            ViewUtil.showToast(getString(R.string.no_net));
        }
    }

    @Override
    public void showProgress() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgress() {
        if (isAdded()) {
            // The top bar, hidden in initTopBar, first becomes visible here once the loading
            // dialog closes.
            mTopBarView.setVisibility(View.VISIBLE);
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void onDialogCancel() {
        if (isAdded()) {
            // Cancelling the dialog stops the running request and moves the top bar into the error
            // state with the cancel message.
            presenter.cancel();
            loadDataFail(getString(R.string.cancel_request));
        }
    }

    @Override
    public void setPresenter(NewShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null while the fragment is detached.
        return getActivity();
    }

    /**
     * Runs on the main thread through handler_; the header, the scrollable content and the title
     * are all bound from the same result.
     */
    public void bindViews(final MallDetailResult result) {
        headerLayout.bind(result);
        shopScrollableLayout.bind(result);
        business.setTitle(result.data.poiInfo.name);

        // A non-empty logo is loaded blurred as the page background; otherwise the default store
        // banner is shown.
        if(!TextUtils.isEmpty(result.data.poiInfo.logoUrl)){
            bgView.setImageUrlAndBlur(result.data.poiInfo.logoUrl);
        }else {
            bgView.setImageResource(R.drawable.ic_default_store_banner);
        }
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                TBSUtil.ctrlClicked(NewShopFragment.this, "ShopPic", properties);
            }
        });
        // Replaces the scanner listener set in initTopBar; which search opens depends on whether
        // the result marks the shop as new.
        setSearchListener(result);
    }

    /**
     * Reads the current mallId and shopId each time, so clicks before the first load report 0 for
     * mallId.
     */
    private Properties getCommonPropertie(){
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        properties.put("shopId", shopId + "");
        return properties;
    }

    private void setSearchListener(final MallDetailResult result) {
        if (result.data.isNewShop()) {//新铺，搜索进店内搜索
            business.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Properties properties = getCommonPropertie();
                    TBSUtil.ctrlClicked(NewShopFragment.this, "Search", properties);

                    Intent intent = new Intent();
                    // The filter activity is started by its class name and receives the current
                    // shopId and mallId fields as extras.
                    intent.setClassName(v.getContext(), "com.taobao.shoppingstreets.activity.NewShopGoodsFilterActivity_");
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("mallId", mallId);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            business.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the result captured when bindViews ran, so a later refresh that
                    // rebinds also installs a listener holding the newer result.
                    MallDetailInfo data = result.data;
                    if (null == data) {
                        return;
                    }
                    MallListInfo.MallItemInfo mallItemInfo = data.poiInfo;
                    if (null == mallItemInfo) {
                        return;
                    }
                    long mallId = NewShopFragment.this.mallId;
                    String gaodePoiId = null;
                    String gdStoreFId = null;
                    if (mallItemInfo != null) {
                        mallId = mallItemInfo.belong;
                        MallListInfo.MallItemInfo.MessageTxt attributes = mallItemInfo.attributes;
                        // The POI id prefers the item's own gaodePoiId and falls back to
                        // attributes.gdPoiId; the store floor id prefers attributes.gdFId over the
                        // item's gdStoreFId.
                        gaodePoiId = !TextUtils.isEmpty(mallItemInfo.gaodePoiId) ? mallItemInfo.gaodePoiId : (attributes != null ? attributes.gdPoiId : null);
                        gdStoreFId = attributes != null && !TextUtils.isEmpty(attributes.gdFId) ? attributes.gdFId : mallItemInfo.gdStoreFId;
                    }

                    Properties properties = getCommonPropertie();
                    TBSUtil.ctrlClicked(getContext(), "Search", properties);

                    String outdoorTableId = null;
                    if (mallItemInfo.attributes != null) {
                        outdoorTableId = mallItemInfo.attributes.outdoor_table_id;
                    }
                    // The shop id is sent as a string together with the resolved mall and POI ids;
                    // the page name "Page_Shop" and three null arguments fill the remaining
                    // parameters.
                    SearchHelper.navToSearchActivity(getActivity(), mallId, gaodePoiId, outdoorTableId, mallItemInfo.id + "", gdStoreFId, null, null, null, "Page_Shop");
                }
            });
        }
    }

    /**
     * Retry variant: its listener re-runs refresh, which sends both requests again.
     */
    private void loadDataFail(String errorMessage) {
        loadDataFail(errorMessage, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * The current five visibility flags are saved, unless a copy is already held, before the error
     * layout is forced to show only the first item. loadDataSuccess restores from this saved copy.
     */
    private void loadDataFail(String errorMessage, final View.OnClickListener listener) {
        if (business != null) {
            business.setBackgroundColor(0, true);
            // Only the first failure in a row saves the flags, so repeated failures do not replace
            // the real layout with the error layout.
            if (visibles == null) {
                visibles = business.getTopBarItemVisible();
            }
            // The error layout keeps only the first item visible and hides the other four.
            boolean[] temp = new boolean[]{true, false, false, false, false};
            business.setTopBarItemVisible(temp[0], temp[1], temp[2], temp[3], temp[4]);

        }
    }

    /**
     * Restores the saved flags only when a failure had saved them, then clears visibles so the
     * next failure saves a fresh copy.
     */
    private void loadDataSuccess() {
        if (business != null && visibles != null) {   //错误页面
            business.initBaseColor();
            boolean[] temp = new boolean[]{visibles[0], visibles[1], visibles[2], visibles[3], visibles[4]};
            business.setTopBarItemVisible(temp[0], temp[1], temp[2], temp[3], temp[4]);
            visibles = null;

        }
    }

    /**
     * Any null along result, data or poiInfo is caught as a NullPointerException, so the method
     * returns null before the first successful load; the logo and address getters below work the
     * same way.
     */
    private String getName() {
        String result = null;
        try {
            return this.result.data.poiInfo.name;
        } catch (NullPointerException e) {
        }
        return result;
    }

    private String getLogoUrl() {
        String result = null;
        try {
            return this.result.data.poiInfo.logoUrl;
        } catch (NullPointerException e) {
        }
        return result;
    }

    private String getAddress() {
        String result = null;
        try {
            return this.result.data.poiInfo.address;
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Builds the link from the current shopId plus name, address and logo, any of which may be
     * null before data loads.
     */
    private String getShareUrl() {
        Map<String, String> extras = new HashMap<>();
        extras.put("storeId", String.valueOf(shopId));
        extras.put("name", getName());
        extras.put("address", getAddress());
        extras.put("logo", getLogoUrl());
        return StoreViewType.getValidUniversalLink(extras);
    }

    @Override
    public void queryFeedbackFailed() {
        // Feedback results are passed straight to the header layout, which owns their display.
        headerLayout.queryFeedbackFailed();
    }

    @Override
    public void queryFeedbackSuccess(QueryFeedBackService.QueryFeedBackResponse queryFeedBackResponse) {
        headerLayout.queryFeedbackSuccess(queryFeedBackResponse);
    }

    /**
     * Acts only on events naming this class: for example, instanceCount 5 and currentInstance 1
     * give 4, which exceeds 3, so the progress dialog is dismissed and the activity finishes.
     */
    public void onEvent(ActivityCreatedEvent event) {
        if (NewShopFragment.class.getName().equals(event.activityName)) {
            if (instanceCount - currentInstance > MAX_PAGE_COUNT_IN_MEM) {
                ((BaseActivity) getActivity()).dismissProgressDialog();
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the result when there is no data intent, no serialized scan result, or an empty
        // code string; only a non-empty code is passed to MiaoScan.
        if (requestCode == REQUEST_HUO_YAN_CODE){
            if (data == null){
                return;
            }
            Bundle bundle = data.getExtras();
            ScanResultInfo scanResult = (ScanResultInfo) bundle.getSerializable("scan_result");
            if (scanResult == null){
                return;
            }
            if (TextUtils.isEmpty(scanResult.codeString)){
                return;
            }

            MiaoScan scans = new MiaoScan();
            scans.scanResult((BaseActivity) getActivity(), scanResult);
        }
    }

    public void onEventMainThread(NaviTabEvent event) {
        // Recomputes the message badge on the right button from the global message count.
        Util.setMsgCount(business.rView.getRightBtn(), null, MainMiaoTabPointManager.getIntance().getTotalMsgCount() > 0);
    }

    /**
     * Builds the same mallId and shopId pair as getCommonPropertie, here as page properties sent
     * to analytics on each resume.
     */
    private Properties getCommonProperties(){
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        properties.put("shopId", "" + shopId);
        return properties;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logE("WXALiveModule", "onActivityDestroy11111" + isShowMiniPlay);
        // Hides the mini-live window only if this fragment opened it, and clears the flag so the
        // hide runs once.
        if (isShowMiniPlay) {
            isShowMiniPlay = false;
            AliveVideoWindowService.getInstance().hideALiveVideo();
        }
        // The header and the presenter are released here, after the view and any running requests
        // are no longer needed.
        if (headerLayout != null) {
            headerLayout.destroy();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * 店铺正在直播时展示直播小窗
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages with this what code and a non-null payload are handled; the fragment must
        // still be attached and its activity not finishing, since the window is shown over that
        // activity.
        if (msg.what == 90106 && msg.obj != null) {
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                if (msg.obj instanceof MtopLiveOriginQueryResponseDataLiveModel) {
                    MtopLiveOriginQueryResponseDataLiveModel liveOriginInfo = (MtopLiveOriginQueryResponseDataLiveModel) msg.obj;
                    MtopLiveOriginQueryResponseDataLiveModel.LiveOriginAuthor liveOriginAuthor = liveOriginInfo.anchor;
                    MtopLiveOriginQueryResponseDataLiveModel.OriginLive originLive = liveOriginInfo.originLive;
                    if (liveOriginAuthor != null && originLive != null) {
                        // The window opens only when the live URL, the anchor user id and the live
                        // id are all non-empty.
                        if (!TextUtils.isEmpty(originLive.liveUrl) && !TextUtils.isEmpty(liveOriginAuthor.userId) && !TextUtils.isEmpty(originLive.liveId)) {
                            // Set before the window is shown so that onDestroy knows to hide it.
                            isShowMiniPlay = true;
                            ALiveInfo aLiveInfo = new ALiveInfo(originLive.liveId, liveOriginAuthor.userId, originLive.liveUrl, true);
                            // The window is tied to this shop by its id, with the type
                            // "COUNTERID".
                            aLiveInfo.id = String.valueOf(shopId);
                            aLiveInfo.type = "COUNTERID";

                            AliveVideoWindowService.getInstance().showAliveVideoWMWithPermission(getActivity(), aLiveInfo);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // First live check, run with the fragment's handler and the current shopId; onResume
            // skips its own check on the first resume because this one has just run.
            ALiveMiniLiveHelper.checkCurrentPageAliving(handler, getActivity(), String.valueOf(shopId));
        }
    }

    /**
     * Set when this fragment opens a mini-live window; read and cleared in onDestroy.
     */
    public boolean isShowMiniPlay = false;
    /**
     * True until the first onResume finishes, so that resume does not repeat the check made in
     * onActivityCreated.
     */
    public boolean isFirstLoadMiniLive = true;

    private void injectExtras_(Bundle extras_) {

        // Only keys present in the bundle are read; missing ones leave brandId and tagId at 0 and
        // gdPoiId at null.
        if (extras_ != null) {
            if (extras_.containsKey(BRAND_ID_EXTRA)) {
                this.brandId = extras_.getLong(BRAND_ID_EXTRA);
            }
            if (extras_.containsKey(TAG_ID_EXTRA)) {
                this.tagId = extras_.getLong(TAG_ID_EXTRA);
            }
            if (extras_.containsKey(GD_POI_ID_EXTRA)) {
                this.gdPoiId = extras_.getString(GD_POI_ID_EXTRA);
            }
        }
    }
}
