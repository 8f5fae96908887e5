/*
 * Shows one item's detail page. It reads the item id from the launch intent, then either redirects
 * to a web page (when the remote version check passes) or asks the presenter for the detail. The
 * presenter answers through the view callbacks, and getMJItemDetailSuccess stores the response in
 * data and fills the pager, price, tag, delivery, assurance, shop and buy-state views. The shared
 * fields data, selSku and selItemCount drive every price, stock and spec string. The spec popup
 * updates them before its add-to-cart or buy button hands storeId, itemId, the SKU id and the
 * count to the presenter. A picked delivery address comes back in onActivityResult, and a refresh
 * event clears the selection and reloads the detail.
 */
package com.taobao.shoppingstreets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.H5Container;
import com.taobao.quatavio.MShare;
import com.taobao.quatavio.MShareTool;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.adapter.AnniServiceAssuranceAdapter;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.business.datamanager.AnniversaryCreateOrderService;
import com.taobao.quatavio.business.datatype.AppointmentDay;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.quatavio.business.datatype.SKU;
import com.taobao.quatavio.business.datatype.ServiceAssurance;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.RefreshItemDetailEvent;
import com.taobao.quatavio.fragment.H5CommonFragment;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.AnniversaryItemDetailPresenter;
import com.taobao.quatavio.presenter.AnniversaryItemDetailPresenterImpl;
import com.taobao.quatavio.presenter.AnniversaryItemDetailView;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.ui.view.ImageTopbar;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.PriceTextView;
import com.taobao.quatavio.ui.view.flowlayout.FlowLayout;
import com.taobao.quatavio.ui.view.flowlayout.Tag;
import com.taobao.quatavio.ui.view.flowlayout.TagListView;
import com.taobao.quatavio.ui.view.flowlayout.TagView;
import com.taobao.shoppingstreets.ui.view.viewpager.AutoScrollViewPager;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.shoppingstreets.ui.view.viewpager.ImagePagerAdapter;
import com.taobao.quatavio.util.AnniCommonUtil;
import com.taobao.quatavio.util.CartItemCountManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.AddOrMinusEditView;
import com.taobao.quatavio.view.DoubleScrollViewWrapper;
import com.taobao.quatavio.view.ItemSpecificationSelVIew;
import com.taobao.quatavio.view.ServiceAssuranceView;
import com.taobao.shoppingstreets.view.ShareView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;

/**
 * 商品详情
 */
public class AnniversaryItemDetailActivity extends ScrollActivity implements View.OnClickListener,
        AnniversaryItemDetailView, H5Container, CartItemCountManager.UpdateItemCountInCartListener {

    /**
     * Extra key under which handleIntent reads the item id as a long.
     */
    public static final String ITEM_ID = "ITEM_ID";
    /**
     * Request code for the delivery-address picker that the delivery row starts; onActivityResult
     * queries delivery slots only for this code together with RESULT_OK.
     */
    private static final int SELECT_ADDRESS_REQUEST_CODE = 1001;
    private static final String TAG = "AnniversaryItemDetailActivity";

    private AnniversaryItemDetailPresenter presenter;

    private ImageTopbar topBar;
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private MJUrlImageView activityIv;
    private ImageView viewItemDetailImg;
    private TextView itemNameTv;
    private TextView itemSubNameTv;
    private LinearLayout viewItemListLl;
    private TextView curPriceTv;
    private PriceTextView oriPriceTv;
    private TextView receiptWayTv;
    private TextView soldCountTv;
    private TextView mallNameTv;
    private LinearLayout timeDeliverTipLl;
    private MJUrlImageView timeDeliverTipImg;
    private TextView timeDeliverTipTv;
    private RelativeLayout inDeliverRl;
    private TextView addressTv;
    private TextView inDeliverAreaHintTv;
    private LinearLayout serviceAssuranceLl;
    private TextView selSpecificationTv;
    private MJUrlImageView shopLogoImg;
    private TextView shopNameTv;
    private TextView shopAddressTv;
    private TextView itemCountTv;
    private TextView itemStatusTv;

    private TextView addItemToCartTv;
    private TextView buyImmediatelyTv;
    private DoubleScrollViewWrapper doubleScrollViewWrapper;
    private RelativeLayout scrollToHeadRl;

    /**
     * Stays 0 when the launch intent has no extras, and is then sent unchanged to the detail
     * request and the redirect URL.
     */
    private long itemId;//当前商品id
    /**
     * Null means no SKU is chosen, and the price, stock and spec builders then fall back to the
     * item-wide ranges and totals in data.
     */
    private SKU selSku; //用户选中的商品属性
    /**
     * Only updateItemCount changes it, keeping it between 1 and the stock or limit bound, and the
     * refresh event resets it to 1; it is narrowed to int when sent to the presenter.
     */
    private long selItemCount = 1;//用户选中的商品数量
    /**
     * Null until the first detail success, and replaced on every later success; most click
     * handlers and popup builders that read it check for null first.
     */
    private GetItemDetailResponseData data;

    private NoticeDialog openMemDialog;
    private NoticeDialog hasNotPaiedItemDialog;
    /**
     * Checked each time the second page scrolls into view; while it is false, every such scroll
     * asks the presenter for the description again.
     */
    private boolean isItemDescLoaded;
    private LinearLayout loadFailedLl;
    private TextView errorTv;
    private RelativeLayout mainPageRl;
    private FlowLayout priceAndTagLl;//价格和标签区域
    private View priceLl;
    private RelativeLayout zkRl;
    private ImageView contactImg;
    private TextView contactTv;
    private LinearLayout contactLl;
    private LinearLayout shopLl;

    private LinearLayout selSpecificationLl;//选择规格布局

    /**
     * Built once on first use and then reused, so its SKU tags and listeners reflect the data
     * present at build time; the refresh event sets it back to null to force a rebuild.
     */
    private ItemSpecificationSelVIew popupWindow;//规格选择弹框
    private ShareView shareView; //分享控件
    private MShare shareSdk;
    private MShareTool shareTool;
    /**
     * The grid adapter and the assurance popup are both given this same list object, so it is
     * refilled in place rather than replaced.
     */
    private List<ServiceAssurance> serviceAssurances;
    private ServiceAssuranceView serviceAssuranceView;
    private InsideGridView serviceAssuranceGv;
    private AnniServiceAssuranceAdapter serviceAssuranceAdapter;
    /**
     * Address returned by the picker; once set, it wins over the response's default address in
     * getAddressId.
     */
    private LogisticsAddressinfo addressInfo;


    /**
     * Order matters here: the intent is normalized and parsed before itemId is used, either in the
     * redirect URL or in the detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anniversary_item_detail);

        NavUrls.handleItemDetailIntent(getIntent());
        handleIntent();
        // When the check passes, the page opens as a web page with itemId in its query, and this
        // activity finishes and returns at once. No views are bound, no request is made and the
        // cart-count listener is not registered. A missing config value falls back to the literal
        // version string shown.
        if (SystemUtil.greaterOrEqualThanVersion(OrangeConfigUtil.getConfig(
                "GOOD_DETAIL_WEEX_MIN_VERSION",
                "10000.0.0"))) {
            StringBuilder url = new StringBuilder();
            url.append(CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, ""))
                    .append("?pageName=goods-detail")
                    .append("&wh_weex=true")
                    .append("&wx_navbar_transparent=true")
                    .append("&itemId=")
                    .append(itemId);
            NavUtil.startWithUrl(this, url.toString());
            finish();
            return;
        } else {
            // The request is sent before initView binds the views; the result callbacks write to
            // those views.
            queryData();
            initView();
        }
        // Registration lets CartItemCountManager push cart totals into the top-bar badge through
        // updateItemCountInCart; onDestroy removes it again.
        CartItemCountManager.getCartItemCountManager().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartItemCountManager.getCartItemCountManager().unRegister(this);
    }

    /**
     * Missing extras leave itemId at its default of 0 instead of failing.
     */
    private void handleIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        itemId = bundle.getLong(ITEM_ID);
    }


    private void queryData() {
        // The new instance is not kept here; the presenter field is only assigned in setPresenter,
        // and the next line reads that field.
        new AnniversaryItemDetailPresenterImpl(this);
        presenter.getMJItemDetail(itemId);
    }

    private void initView() {
        mainPageRl = (RelativeLayout) findViewById(R.id.main_page);
        loadFailedLl = (LinearLayout) findViewById(R.id.load_fail);
        errorTv = (TextView) findViewById(R.id.error_text);
        doubleScrollViewWrapper = (DoubleScrollViewWrapper) findViewById(R.id.double_scrollView_wrapper);
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
        activityIv = (MJUrlImageView) findViewById(R.id.activity_img);
        viewItemDetailImg = (ImageView) findViewById(R.id.view_item_detail_img);
        itemNameTv = (TextView) findViewById(R.id.item_name);
        itemSubNameTv = (TextView) findViewById(R.id.sub_title);
        viewItemListLl = (LinearLayout) findViewById(R.id.view_item_list_ll);
        priceAndTagLl = (FlowLayout) findViewById(R.id.price_and_item_tag_header);
        zkRl = (RelativeLayout) findViewById(R.id.zk_layout);
        // The price header is inflated detached, and its two price views are looked up inside it
        // rather than in the activity layout; getMJItemDetailSuccess attaches it to the flow
        // layout on every load.
        priceLl = LayoutInflater.from(this).inflate(R.layout.header_anni_item_detail_price, null);
        curPriceTv = (TextView) priceLl.findViewById(R.id.cur_price);
        oriPriceTv = (PriceTextView) priceLl.findViewById(R.id.original_price);
        receiptWayTv = (TextView) findViewById(R.id.receiptWay);
        soldCountTv = (TextView) findViewById(R.id.soldCount);
        mallNameTv = (TextView) findViewById(R.id.mallName);
        timeDeliverTipLl = (LinearLayout) findViewById(R.id.time_deliver_tip_layout);
        timeDeliverTipImg = (MJUrlImageView) findViewById(R.id.time_deliver_tip_img);
        timeDeliverTipTv = (TextView) findViewById(R.id.time_deliver_tip_txt);
        inDeliverRl = (RelativeLayout) findViewById(R.id.timer_deliver_layout);
        addressTv = (TextView) findViewById(R.id.address);
        inDeliverAreaHintTv = (TextView) findViewById(R.id.inDeliverAreaHint);

        serviceAssuranceLl = (LinearLayout) findViewById(R.id.serviceAssurances_layout);
        selSpecificationLl = (LinearLayout) findViewById(R.id.selSpecification_layout);
        selSpecificationTv = (TextView) findViewById(R.id.selected_specification_tv);
        shopLogoImg = (MJUrlImageView) findViewById(R.id.shop_logo);
        shopNameTv = (TextView) findViewById(R.id.shop_name);
        shopAddressTv = (TextView) findViewById(R.id.shop_address);
        itemCountTv = (TextView) findViewById(R.id.item_count);
        itemStatusTv = (TextView) findViewById(R.id.item_status);
        contactLl = (LinearLayout) findViewById(R.id.contact_ll);
        shopLl = (LinearLayout) findViewById(R.id.shop_ll);
        contactImg = (ImageView) findViewById(R.id.contact_img);
        contactTv = (TextView) findViewById(R.id.contact_tv);
        addItemToCartTv = (TextView) findViewById(R.id.add_item_to_cart_tv);
        buyImmediatelyTv = (TextView) findViewById(R.id.buy_immediately_tv);
        scrollToHeadRl = (RelativeLayout) findViewById(R.id.scroll_to_head_rl);

        // Every listener registered here is this activity, so onClick dispatches on the view id.
        viewItemDetailImg.setOnClickListener(this);
        inDeliverRl.setOnClickListener(this);
        serviceAssuranceLl.setOnClickListener(this);
        selSpecificationLl.setOnClickListener(this);
        viewItemListLl.setOnClickListener(this);
        errorTv.setOnClickListener(this);
        contactLl.setOnClickListener(this);
        shopLl.setOnClickListener(this);
        addItemToCartTv.setOnClickListener(this);
        buyImmediatelyTv.setOnClickListener(this);
        scrollToHeadRl.setOnClickListener(this);
        findViewById(R.id.lt_info).setOnClickListener(this);

        initShareView();
        initTopBar();
        initServiceAssuranceGv();

        // Returning to the first page restores the transparent top bar and hides the back-to-top
        // button.
        doubleScrollViewWrapper.setScrollToPageOneListener(new DoubleScrollViewWrapper.AfterScrollToPageOneListener() {
            @Override
            public void afterScrollToPageOne() {
                setTopBarTransparent();
                scrollToHeadRl.setVisibility(View.GONE);
            }

        });

        // Reaching the web page logs a tracking event, makes the top bar opaque and shows the
        // back-to-top button. It also fetches the description unless isItemDescLoaded is true.
        doubleScrollViewWrapper.setScrollToWebViewListener(new DoubleScrollViewWrapper.AfterScrollToWebViewListener() {
            @Override
            public void afterScrollToWebView() {
                Properties properties = getCommonProperties();
                sendUserTrack("ItemPicDetail", properties);
                setTopBarNoTransparent();
                scrollToHeadRl.setVisibility(View.VISIBLE);
                if (!isItemDescLoaded) {
                    presenter.getMJItemDesc(itemId);
                }
            }
        });
    }

    private void initTopBar() {
        topBar = (ImageTopbar) findViewById(R.id.topBar);
        // The five flags choose which top-bar items are shown.
        topBar.setTopBarItemVisible(true, false, false, true, true);
        // 设置返回键监听器
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cart button logs a tracking event, adding shopId once data is loaded. It then opens
        // the environment cart URL in the H5 activity, with render flags and a title appended as
        // URL parameters.
        topBar.getIvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonProperties();
                if (data != null) {
                    properties.put("shopId", String.valueOf(data.storeId));
                }
                sendUserTrack("ShoppingCart", properties);

                Intent intent = new Intent(AnniversaryItemDetailActivity.this, H5CommonActivity.class);
                Map<String, String> params = new HashMap<>();
                params.put("__renderHtml", "1");
                params.put("__renderTitle", "购物车");

                String url = NavUtil.getUrlWithExtra(
                        CommonUtil.getEnvValue(ApiEnvEnum.SHOPPING_CART_URL, null), params);

                intent.putExtra("load_url_key", url);
                startActivity(intent);
            }
        });

        // Sharing needs loaded data. The share content uses the title, the first picture (or null
        // when there are none), and the environment share URL with itemId appended. Either share
        // object may be null if initShareView failed, so each is checked before use.
        topBar.getIvRightSearchParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    ViewUtil.showToast("分享失败");
                    return;
                }

                if (shareSdk != null) {
                    shareSdk.title(data.getTitle())
                            .image(data.pics != null && data.pics.size() > 0 ? data.pics.get(0) : null)
                            .content(data.getTitle())
                            .url(CommonUtil.getEnvValue(ApiEnvEnum.ITEM_DETAIL_SHARE_VERSION, "") +
                                    "?itemId=" + itemId)
                            .description(data.storeName);
                }
                if (shareView != null) {
                    shareView.showBottomMenu();
                }
            }
        });


        // Starts transparent because the page opens on its first screen.
        setTopBarTransparent();
    }

    private void initShareView() {
        // Any construction failure is caught and printed, leaving shareSdk, shareTool or shareView
        // null; the callers shown check for null before use.
        try {
            shareSdk = new MShare(this);
            shareTool = new MShareTool();
            shareView = new ShareView(this, shareSdk, shareTool);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initServiceAssuranceGv() {
        // The adapter starts on an empty list, which getMJItemDetailSuccess fills later.
        serviceAssuranceGv = (InsideGridView) findViewById(R.id.serviceAssurances);
        serviceAssurances = new ArrayList<>();
        serviceAssuranceAdapter = new AnniServiceAssuranceAdapter(this, serviceAssurances);
        serviceAssuranceGv.setAdapter(serviceAssuranceAdapter);
    }

    private Properties getCommonProperties() {
        // Returns a new Properties on each call, so callers can add shopId or skuId without those
        // keys leaking into other events.
        Properties properties = new Properties();
        properties.put("itemId", "" + itemId);
        return properties;
    }

    /**
     * 向用户行为日志系统发送日志
     */
    private void sendUserTrack(String eventName, Properties prop) {
        TBSUtil.ctrlClicked(this, eventName, prop);
    }

    /**
     * 滑动到头部第一屏
     */
    private void scrollToPageOne() {
        // The wrapper is scrolled and flagged only when it is not already on page one. The web
        // view, page one and the top bar are reset in every case, which needs the H5 fragment to
        // be attached.
        if (!doubleScrollViewWrapper.isPageOne()) {
            doubleScrollViewWrapper.scrollTo(0, 0);
            doubleScrollViewWrapper.setPageOne(true);
        }
        scrollToHeadRl.setVisibility(View.GONE);
        getH5Fragment().getWebView().scrollTo(0, 0);
        doubleScrollViewWrapper.getPageOne().scrollTo(0, 0);
        setTopBarTransparent();
    }

    /**
     * 设置TopBar透明
     */
    private void setTopBarTransparent() {
        // Light icons over a transparent background with no divider and no title, used while the
        // image pager sits behind the bar.
        topBar.getIvLeft().setImageDrawable(getResources().getDrawable(R.drawable.goodsback));
        topBar.getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.shoppingcart));
        topBar.getIvRightSearch().setImageDrawable(getResources().getDrawable(R.drawable.xiangqing_fenxiang));
        topBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        topBar.setTopbarLineVisibility(View.INVISIBLE);
        topBar.setTitle("");
    }

    /**
     * 设置TopBar不透明
     */
    private void setTopBarNoTransparent() {
        // Dark icons on a white background with a divider and the page title, used once the web
        // content page is showing.
        topBar.getIvLeft().setImageDrawable(getResources().getDrawable(R.drawable.poi_back_black));
        topBar.getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.navi_gouwuche));
        topBar.getIvRightSearch().setImageDrawable(getResources().getDrawable(R.drawable.navi_fengxiang));
        topBar.setBackgroundColor(getResources().getColor(R.color.white));
        topBar.setTopbarLineVisibility(View.VISIBLE);
        topBar.setTitle(getString(R.string.anniversary_item_detail_tittle));
    }


    @Override
    public void setPresenter(AnniversaryItemDetailPresenter presenter) {
        // This is the only place the presenter field is assigned, and every presenter call in this
        // class goes through that field.
        this.presenter = presenter;
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public H5CommonFragment getH5Fragment() {
        // Looked up by container id on each call rather than cached; the fragment manager returns
        // null when no fragment is attached there.
        H5CommonFragment fragment = (H5CommonFragment) getSupportFragmentManager().findFragmentById(R.id.webView);
        return fragment;
    }

    @Override
    public void querytdappointmentsFailed(String errorInfo) {
        // Shows the server text when it is present, otherwise a fixed fallback message; the other
        // failure callbacks follow the same pattern.
        String info = TextUtils.isEmpty(errorInfo) ? "查询是否在定时达范围失败" : errorInfo;
        toast(info);
    }

    @Override
    public void querytdappointmentsSuccess(AppointmentDay day, String address) {
        // The address is the display address sent with the query from onActivityResult, so the row
        // shows it together with the returned slot hint.
        updateTimerDeliver(address, day);
    }

    @Override
    public void getMJItemDetailFailed(String errorInfo) {
        // Swaps the content for the failure layout; tapping its error text calls getMJItemDetail
        // again from onClick.
        mainPageRl.setVisibility(View.GONE);
        loadFailedLl.setVisibility(View.VISIBLE);
        String info = TextUtils.isEmpty(errorInfo) ? "获取商品详情失败" : errorInfo;
        toast(info);
    }

    @Override
    public void getMJItemDetailSuccess(GetItemDetailResponseData data) {
        // Can run more than once (after a retry or the refresh event), so each section sets its
        // visibility both ways and list-backed views are reset before being refilled.
        mainPageRl.setVisibility(View.VISIBLE);
        loadFailedLl.setVisibility(View.GONE);
        this.data = data;
        //商品图片
        List<String> itemPics = data.pics;
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, itemPics);
        // Paging does not loop, and the indicator is told the real picture count; pics must be
        // non-null here because its size is read.
        imagePagerAdapter.setInfiniteLoop(false).setTbsContext(this);
        viewPager.setAdapter(imagePagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setRealCount(itemPics.size());
        viewPager.setCycle(false);
        viewPager.setOffscreenPageLimit(2);
        //活动logo
        if (!TextUtils.isEmpty(data.activityImgUrl)) {
            activityIv.setVisibility(View.VISIBLE);
            activityIv.setImageUrl(data.activityImgUrl);
        } else {
            activityIv.setVisibility(View.GONE);
        }

        //商品名称
        setItemTitle(itemNameTv, data);
        //商品副标题
        if (!TextUtils.isEmpty(data.subTitle)) {
            itemSubNameTv.setVisibility(View.VISIBLE);
            itemSubNameTv.setText(data.subTitle);
        } else {
            itemSubNameTv.setVisibility(View.GONE);
        }

        //商品价格
        setPrice(curPriceTv, oriPriceTv);

        //商品领取方式,销售量
        receiptWayTv.setText(data.postTip);
        soldCountTv.setText("已售" + data.saleCount + "件");
        mallNameTv.setText(data.mallName);

        //重新设置价格和标签区域
        priceAndTagLl.removeAllViews();
        // removeAllViews detaches the previous price header and tags. Without it, re-adding
        // priceLl would fail because the view already has a parent, and tags would pile up on each
        // reload.
        priceAndTagLl.addView(priceLl);
        //商品优惠标签
        setDiscountTags();
        //设置365折扣标签，只有当所有的SKU都支持365折扣时
        if (isAllSKUsSupport365ZK()) {
            // An empty SKU list also makes the check return true, so the badge shows.
            zkRl.setVisibility(View.VISIBLE);
        } else {
            zkRl.setVisibility(View.GONE);
        }

        //定时达信息
        if (data.timeDeliverTip != null) {
            // Only a present tip shows the delivery rows; the response's default address and
            // appointment seed updateTimerDeliver.
            timeDeliverTipLl.setVisibility(View.VISIBLE);
            timeDeliverTipImg.setImageUrl(data.timeDeliverTip.timeTypePic);
            timeDeliverTipTv.setText(data.timeDeliverTip.timeTypeTip);

            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            inDeliverRl.setVisibility(View.VISIBLE);
            String address = null;
            if (data.timeDeliverTip.defaultAddress != null) {
                address = data.timeDeliverTip.defaultAddress.getDisPlayAddress();
            }
            updateTimerDeliver(address, data.timeDeliverTip.defaultAppointment);
        }

        //服务保障
        List<ServiceAssurance> serviceAssurances = data.commitments;
        if (serviceAssurances != null && serviceAssurances.size() > 0) {
            serviceAssuranceLl.setVisibility(View.VISIBLE);
            // Cleared and refilled in place because the adapter and the popup hold this same list.
            if (this.serviceAssurances.size() > 0) {
                this.serviceAssurances.clear();
            }
            this.serviceAssurances.addAll(data.commitments);
            serviceAssuranceAdapter.notifyDataSetChanged();
        } else {
            serviceAssuranceLl.setVisibility(View.GONE);
        }

        //只有一个有库存的sku时默认选中
        if (data.skus.size() == 1 && data.skus.get(0).stock > 0) {
            // Example: a list with one entry of stock 5 selects that SKU, so prices and spec text
            // show it. A single entry with stock 0, or two entries, leaves selSku as it was.
            selSku = data.skus.get(0);
        }
        selSpecificationTv.setText(buildSelSpec());

        //店铺logo
        if (!TextUtils.isEmpty(data.storeLogo)) {
            shopLogoImg.setImageUrl(data.storeLogo);
        }
        //店铺名称
        shopNameTv.setText(data.storeName);
        //店铺地址
        shopAddressTv.setText(data.storeAddress);
        //店铺商品件数
        itemCountTv.setText(String.valueOf(data.storeItemCount));

        //商品状态
        if (data.status == 1 ||
                data.status == 3) {
            // Status 1 or 3 shows the out-of-stock text and disables both buttons. Otherwise, a
            // total stock of zero or less shows the no-stock text and disables them, and any
            // positive stock hides the label and enables both.
            itemStatusTv.setVisibility(View.VISIBLE);
            itemStatusTv.setText(getResources().getString(R.string.anniversary_item_out_stock));
            addItemToCartTv.setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
            addItemToCartTv.setEnabled(false);
            buyImmediatelyTv.setTextColor(getResources().getColor(R.color.anniversary_FA7676));
            buyImmediatelyTv.setEnabled(false);
        } else {
            if (data.stock <= 0L) {
                itemStatusTv.setVisibility(View.VISIBLE);
                itemStatusTv.setText(getResources().getString(R.string.anniversary_item_no_stock));
                addItemToCartTv.setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
                addItemToCartTv.setEnabled(false);
                buyImmediatelyTv.setTextColor(getResources().getColor(R.color.anniversary_FA7676));
                buyImmediatelyTv.setEnabled(false);
            } else {
                itemStatusTv.setVisibility(View.GONE);
                addItemToCartTv.setEnabled(true);
                buyImmediatelyTv.setEnabled(true);
            }
        }

        // Without a store manager nick, the contact entry is disabled and drawn grey, since
        // onClick would have no account to open a chat with.
        if (TextUtils.isEmpty(data.storeManagerNick)) {
            contactLl.setEnabled(false);
            contactImg.setImageDrawable(getResources().getDrawable(R.drawable.anni_ic_miaomiao_gray));
            contactTv.setTextColor(getResources().getColor(R.color.anniversary_A6A6A6));
        }
    }

    private void setItemTitle(TextView itemNameTv, GetItemDetailResponseData data) {
        //在商品标题上添加图标
        boolean isSupportSendMall = !data.supportPickPost() && data.supportSelfPost();

        // The icon is added only when pick-up posting is not supported and self-posting is; the
        // title gets two leading spaces before UIUtils.setImageText adds the drawable at 15 dp.
        if (isSupportSendMall) {
            String title = "  " + data.getTitle();
            UIUtils.setImageText(itemNameTv, title, R.drawable.image_item_tag, 0, UIUtils.dip2px(this, 15));
        } else {
            itemNameTv.setText(data.getTitle());
        }
    }

    private void updateTimerDeliver(String address, AppointmentDay availableTime) {
        // Three outcomes are possible. No address prompts the user to set one. An address whose
        // appointment is inside the delivery area shows that appointment's time hint. Any other
        // address shows the out-of-range message.
        if (TextUtils.isEmpty(address)) {
            addressTv.setText("请设置收货地址");
            inDeliverAreaHintTv.setText("支持银泰周边5公里定时达");
        } else {
            addressTv.setText(address);
            if (availableTime != null && availableTime.isInDeliverArea) {
                if (availableTime != null) {
                    inDeliverAreaHintTv.setText(availableTime.defaultAppointmentTimeTips);
                }
            } else {
                inDeliverAreaHintTv.setText("超出配送范围，暂不支持定时达服务");
            }
        }
    }

    //设置商品优惠标签
    private void setDiscountTags() {
        // A null or empty tag list leaves the flow layout holding only the price header.
        if (data.discountTags == null || data.discountTags.size() == 0) {
            return;
        }
        for (String str : data.discountTags) {
            // Each tag is a small TextView built in code, with dp padding and margins from
            // UIUtils.dip2px and bottom gravity, and added after the price header so the tags line
            // up along its bottom edge.
            TextView textView = new TextView(this);
            textView.setPadding(UIUtils.dip2px(this, 3), UIUtils.dip2px(this, 1),
                    UIUtils.dip2px(this, 3), UIUtils.dip2px(this, 1));
            textView.setTextColor(getResources().getColor(R.color.anniversary_FF5757));
            textView.setTextSize(10);
            textView.setBackgroundResource(R.drawable.bg_pre_order_tag);
            textView.setText(str);
            textView.setGravity(Gravity.BOTTOM);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setGravity(Gravity.BOTTOM);
            params.leftMargin = UIUtils.dip2px(this, 6);
            params.topMargin = UIUtils.dip2px(this, 6);
            params.bottomMargin = UIUtils.dip2px(this, 6);
            priceAndTagLl.addView(textView, params);
        }
    }




    @Override
    public void addItemToCartFailed(String errorInfo) {
        String info = TextUtils.isEmpty(errorInfo) ? "添加购物车失败~" : errorInfo;
        toast(info);
    }

    @Override
    public void addItemToCartSuccess(int cartItemCount) {
        // The manager passes the new count to registered listeners, which includes this activity's
        // badge. The EventBus message tells the embedded web page that an item was added.
        CartItemCountManager.getCartItemCountManager().notifyCartCount(cartItemCount);
        //向H5页面推消息
        H5MsgEvent msgEvent = new H5MsgEvent("{\"action\":\"itemAddToCart\"}");
        EventBus.getDefault().post(msgEvent);
    }

    @Override
    public void getMJItemDescFailed(String errorInfo) {
        String info = TextUtils.isEmpty(errorInfo) ? "获取图文详情失败" : errorInfo;
        toast(info);
    }

    @Override
    public void getMJItemDescSuccess(String result) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(result)) {
            jsonObject.put("desc", result);
        }
        jsonObject.toJSONString();
        getH5Fragment();
    }

    @Override
    public void createOrderFailed(String errorInfo) {
        String info = TextUtils.isEmpty(errorInfo) ? "创建订单失败" : errorInfo;
        toast(info);
    }

    @Override
    public void createOrderSuccess(final AnniversaryCreateOrderService.CreateOrderResponseData data) {
        // For an existing unpaid order, a dialog links to that trade instead of opening a new
        // confirmation. Otherwise the confirm-order page opens with tradeNo and the render flag as
        // URL parameters.
        if (data.alreadyExists) {
            showNotPaiedDialog(data.promptInfo, data.tradeNo);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("tradeNo", data.tradeNo);
            params.put("__renderHtml", "1");

            NavUtil.startWithUrl(this, NavUtil.getUrlWithExtra(
                    CommonUtil.getEnvValue(ApiEnvEnum.CONFIRM_ORDER_URL, null),
                    params));
        }
    }

    private void showNotPaiedDialog(String text, final String tradeNo) {
        // Any earlier dialog is cancelled and dropped first, so at most one is open.
        if (hasNotPaiedItemDialog != null) {
            hasNotPaiedItemDialog.cancel();
            hasNotPaiedItemDialog = null;
        }
        hasNotPaiedItemDialog = new NoticeDialog(AnniversaryItemDetailActivity.this,
                new NoticeDialog.NoticeDialogListener() {
                    @Override
                    public void onClick(View view, int index) {
                        // Index 1 is the second button added below, the pay button; index 0 only
                        // closes the dialog.
                        if (index == 1) { //跳转至未支付的订单详情
                            Intent intent = new Intent();
                            intent.setClass(AnniversaryItemDetailActivity.this, TemporaryOrderDetailActivity.class);
                            intent.putExtra("trade_no", tradeNo);
                            startActivity(intent);
                        }


                    }
                });
        hasNotPaiedItemDialog.setNoticeText(text);
        hasNotPaiedItemDialog.addNoticeButton("取消");
        hasNotPaiedItemDialog.addNoticeButton("去支付");
        hasNotPaiedItemDialog.show();
    }

    private Long getAddressId() {
        // The picker's address wins; otherwise the response's default address is used, and the
        // result is null when neither exists. data must already be loaded whenever no address has
        // been picked.
        Long addressId = null;
        if (addressInfo != null) {
            addressId = addressInfo.getAddressId();
        } else {
            if (data.timeDeliverTip != null
                    && data.timeDeliverTip.defaultAddress != null) {
                addressId = data.timeDeliverTip.defaultAddress.getAddressId();
            }
        }
        return addressId;
    }

    /**
     * Single dispatcher for every clickable view registered in initView, keyed by view id; most
     * branches log a tracking event before acting.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.view_item_detail_img) { //点击图文详情按钮
            doubleScrollViewWrapper.scrollToPageTwoHead();
            Properties properties = getCommonProperties();
            if (data != null) {
                properties.put("shopId", String.valueOf(data.storeId));
            }
            sendUserTrack("ItemPicDetail_shortcut", properties);
        } else if (viewId == R.id.serviceAssurances_layout) {      //点击服务保障

            Properties properties = getCommonProperties();
            // Logs the tap with itemId and shopId, then opens the assurance popup over the list
            // that the detail callback filled.
            properties.put("shopId", String.valueOf(data.storeId));
            sendUserTrack("ServiceDescription", properties);
            showServiceAssurancesWindow();

        } else if (viewId == R.id.lt_info || viewId == R.id.shop_ll) { //点击店铺
            if (data == null) return;
            Properties properties = getCommonProperties();
            properties.put("shopId", String.valueOf(data.storeId));
            sendUserTrack("ShopEnter", properties);
            NavUrls.jump2Poi(thisActivity, String.valueOf(data.storeId));
        } else if (viewId == R.id.view_item_list_ll) { //店铺商品列表
            // Both list destinations are built up front. The remote config value must equal the
            // text "true" to choose the web page; anything else, including the default "false",
            // picks the app scheme URL.
            String m2ItemListUrl = String.format("miaojie://miaojieitem?storeId=%s&mallId=%s", data.storeId, data.mallId);
            String wxItemListUrl = String.format("%s&storeId=%s&mallId=%s", CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, "") + "?pageName=item-itemsList&wh_weex=true", data.storeId, data.mallId);
            String url = OrangeConfigUtil.getConfig("ITEM_LIST_URL", "false").equals("true") ? wxItemListUrl : m2ItemListUrl;
            NavUtil.startWithUrl(this, url);
        } else if (viewId == R.id.contact_ll) {
            if (data == null) {
                return;
            }
            // This event uses a fresh Properties object, so it carries shopId but not itemId.
            Properties properties = new Properties();
            properties.put("shopId", String.valueOf(data.storeId));
            sendUserTrack("MTalkToOwner", properties);

            // The wrapper tells the chat module which store and which manager account to open; the
            // conversation starts only when the IM bundle instance is non-null.
            CustomMessageInfoWrapper customMessageInfoWrapper = new CustomMessageInfoWrapper();
            customMessageInfoWrapper.storeId = data.storeId;
            customMessageInfoWrapper.storeName = data.storeName;
            customMessageInfoWrapper.tbUserName = data.storeManagerNick;
            customMessageInfoWrapper.type = "homePage";

            IMBundle imbundle = IMBundleImpl.getInstance();
            if (imbundle != null) {
                imbundle.startConversion(this, customMessageInfoWrapper);
            }

        } else if (viewId == R.id.selSpecification_layout) {       //选择规格
            Properties properties = getCommonProperties();
            if (data != null) {
                properties.put("shopId", String.valueOf(data.storeId));
            }
            sendUserTrack("ItemSkuChoose", properties);
            // The two flags choose the popup buttons: (true, false) shows both, (false, true) only
            // add-to-cart, and (false, false) only buy.
            showSelSpecWindow(true, false);
        } else if (viewId == R.id.add_item_to_cart_tv) {//添加购物车
            Properties properties = getCommonProperties();
            if (data != null) {
                properties.put("shopId", String.valueOf(data.storeId));
            }
            sendUserTrack("AddToShoppingCart", properties);
            // Users who do not meet the purchase condition are stopped before the popup opens.
            if (!checkIfReachCondition()) {
                return;
            }
            showSelSpecWindow(false, true);
        } else if (viewId == R.id.buy_immediately_tv) {//立即购买
            Properties properties = getCommonProperties();
            sendUserTrack("ItemGetPurchase", properties);
            if (!checkIfReachCondition()) {
                return;
            }
            showSelSpecWindow(false, false);
        } else if (viewId == R.id.scroll_to_head_rl) {//滚动到头部
            scrollToPageOne();
        } else if (viewId == R.id.error_text) {
            // A retry after a failure reuses the same itemId.
            presenter.getMJItemDetail(itemId);
        } else if (viewId == R.id.timer_deliver_layout) {
            // String concatenation turns a null address id into the text "null". closeNewAddress
            // is true only when a picked address exists and is not new, so before any pick it is
            // false.
            NavUtil.startWithUrlForResult(this, "miaojie://deliverAddress?selAddressId=" + getAddressId() + "&closeNewAddress=" + (addressInfo == null || addressInfo.isNew() ? false : true), SELECT_ADDRESS_REQUEST_CODE);
        }
    }


    /**
     * 检查用户是否满足购买条件，需要会员时弹出开通会员提示
     */
    private boolean checkIfReachCondition() {
        // Unloaded data blocks the purchase. When the user misses the condition, only
        // requiredUserType 2 explains why through the member dialog; other types return false
        // without any message.
        if (data == null) {
            return false;
        }

        if (!data.userReachCondition) {
            if (data.requiredUserType == 2) {
                showOpenMemberDialog();
            }
            return false;
        } else {
            return true;
        }
    }


    private boolean isAllSKUsSupport365ZK() {
        // Any SKU without the flag hides the badge; an empty list returns true.
        for (SKU sku : data.skus) {
            if (!sku.zk365) {
                return false;
            }
        }

        return true;
    }

    /**
     * 商品是否可购买
     */
    private boolean isItemCanBuy() {
        // Same rule as the buy-state block in getMJItemDetailSuccess: status 1 or 3, or stock at
        // or below zero, means the item cannot be bought.
        if (data.status == 1 ||
                data.status == 3||data.stock<=0L) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 会员提示弹框
     */
    private void showOpenMemberDialog() {
        // Replaces any earlier dialog. The second button (index 1) opens the environment
        // bind-member URL with mallId appended.
        if (openMemDialog != null) {
            openMemDialog.cancel();
            openMemDialog = null;
        }

        openMemDialog = new NoticeDialog(AnniversaryItemDetailActivity.this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                if (index == 1) { //跳转至绑定会员页面
                    NavUtil.startWithUrl(AnniversaryItemDetailActivity.this,
                            CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null)
                                    + data.mallId);
                }
            }
        });
        openMemDialog.setNoticeText(getResources().getString(R.string.anniversary_only_member_can_buy_tip));
        openMemDialog.addNoticeButton("取消");
        openMemDialog.addNoticeButton("去开通");
        openMemDialog.show();
    }



    /**
     * 显示规格选择弹框
     *
     * @param showBoth      true代表同时显示加入购物车和立即购买按钮
     * @param onlyAddToCart true代表只显示加入购物车按钮，false代表只显示立即购买按钮
     */
    private void showSelSpecWindow(boolean showBoth, boolean onlyAddToCart) {
        // Without data there is nothing to show. The popup's contents and listeners are built only
        // once, and only the button visibility at the end is applied on every call.
        if (data == null) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new ItemSpecificationSelVIew(this);
            List<String> pics = data.pics;
            if (pics != null && pics.size() > 0) {
                popupWindow.setItemLogo(data.pics.get(0));
            }

            //商品价格
            setPriceAndStock(popupWindow.getCurPriceTvInPop(), popupWindow.getOriPriceTvInPop(), popupWindow.getItemStockTvInpop());

            // The popup's price and stock reflect selSku at build time and are refreshed later by
            // the tag listener; the badge starts from the all-SKU rule.
            popupWindow.getZkRl().setVisibility(isAllSKUsSupport365ZK()?View.VISIBLE:View.GONE);
            setMemberDiscountPrice(popupWindow.getMemberDiscountPriceTv(), true);


            //已选规格
            popupWindow.setSelSpec(buildSelSpec());

            // Each tag id is the SKU's index in data.skus, which the checked-change listener uses
            // to look the SKU up again. SKUs without stock are listed but disabled.
            List<SKU> skus = data.skus;
            List<Tag> tags = new ArrayList<>();
            for (int i = 0; i < skus.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(skus.get(i).combinedPropValue);
                tag.setEnable(skus.get(i).stock > 0);
                tags.add(tag);
            }
            popupWindow.addTags(tags);

            // Example: a limit of 2 shows the per-person text with 2, while zero or less leaves
            // the limit line as it was.
            if (data.userTotalLimit > 0L) {
                popupWindow.setLimitCountVisibility(View.VISIBLE);
                String limitFormat = "(每人限购%d件)";
                popupWindow.setLimitCount(String.format(limitFormat, data.userTotalLimit));
            }
            popupWindow.setIsDeleteMode(true);

            popupWindow.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
                @Override
                public void onTagCheckedChanged(TagView tagView, Tag tag) {
                    MJLogUtil.logD(TAG, "tag id: " + tag.getId());
                    // A null checked tag means the user unselected, so selSku is cleared and the
                    // badge falls back to the all-SKU rule. Otherwise the id is bounds-checked
                    // before indexing, and the badge follows the chosen SKU's own flag.
                    if (popupWindow.getCheckedTag() == null) {
                        selSku = null;
                        
                        if (!isAllSKUsSupport365ZK()){
                            popupWindow.getZkRl().setVisibility(View.GONE);
                        }
                    } else {
                        int id = tag.getId();
                        if (id >= 0 && id < data.skus.size()) {
                            selSku = data.skus.get(id);
                            if(selSku.zk365){
                                popupWindow.getZkRl().setVisibility(View.VISIBLE);
                            }else{
                                popupWindow.getZkRl().setVisibility(View.GONE);
                            }
                        }
                    }

                    //更新标题区域的价格和库存
                    setMemberDiscountPrice(popupWindow.getMemberDiscountPriceTv(), true);

                    // Everything derived from selSku is refreshed: the discount price, the popup
                    // prices and stock, and the spec text in both the popup and the main page.
                    setPriceAndStock(popupWindow.getCurPriceTvInPop(), popupWindow.getOriPriceTvInPop(), popupWindow.getItemStockTvInpop());
                    //更新标题区域sku属性标题选择
                    popupWindow.setSelSpec(buildSelSpec());
                    //更新全部规格区域sku属性标题选择
                    selSpecificationTv.setText(buildSelSpec());
                    //当sku单位改变之后，还需要更新选择商品的数量，避免选择数量大于商品库存
                    try {
                        // Switching SKU can lower the bound, so the current count is checked again
                        // in SKU-change mode, which only clamps downward. A NumberFormatException
                        // from reading the count is caught and printed.
                        long count = popupWindow.getAdjustItemCount().getItemCount();
                        updateItemCount(count, true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            popupWindow.setOnTextChangedListener(new AddOrMinusEditView.OnTextChangedListener() {
                @Override
                public void onTextChanged(long count) {
                    MJLogUtil.logD(TAG, "selected item count is " + count);
                    // Typed or stepped counts are checked in edit mode, which rejects values out
                    // of range.
                    updateItemCount(count, false);
                }
            });

            //添加购物车
            popupWindow.setOnAddToCartClickedListener(new ItemSpecificationSelVIew.OnAddToCartClickedListener() {
                @Override
                public void onAddToCartClicked() {
                    // Both buttons need a chosen SKU and show the select-spec prompt when there is
                    // none. The popup closes before the presenter call, and selItemCount is
                    // narrowed to int.
                    if (selSku == null) {
                        toast(getResources().getString(R.string.anniversary_sel_specification));
                        return;
                    }
                    Properties properties = getCommonProperties();
                    properties.put("skuId", String.valueOf(selSku.id));
                    properties.put("shopId", String.valueOf(data.storeId));
                    sendUserTrack("ItemAddToShoppingCartSkuChoose", properties);
                    popupWindow.dismiss();
                    presenter.addItemToCart(data.storeId, itemId, selSku.id, (int) selItemCount);
                }
            });
            //立即购买
            popupWindow.setOnBuyBtnClickedListener(new ItemSpecificationSelVIew.OnBuyBtnClickedListener() {
                @Override
                public void onBuyBtnClick() {
                    if (selSku == null) {
                        toast(getResources().getString(R.string.anniversary_sel_specification));
                        return;
                    }
                    Properties properties = getCommonProperties();
                    properties.put("skuId", String.valueOf(selSku.id));
                    properties.put("shopId", String.valueOf(data.storeId));
                    sendUserTrack("ItemGetPurchaseSkuChoose", properties);
                    popupWindow.dismiss();
                    // Order creation also passes a null argument and the address from
                    // getAddressId, which is null when no address is known.
                    presenter.createOrder(data.storeId, itemId, selSku.id, (int) selItemCount, null, getAddressId());
                }
            });

            // A single SKU is pre-checked in the popup whether or not it has stock.
            if (skus.size() == 1) { //只有一个sku时默认选中
                popupWindow.checkTag(0);
            }

            // Applies the main page's buy-state rules to the popup's own buttons.
            if (data.status == 1 ||
                    data.status == 3) {
                popupWindow.getAddItemToCartTv().setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
                popupWindow.getAddItemToCartTv().setEnabled(false);
                popupWindow.getBuyBtnInpop().setTextColor(getResources().getColor(R.color.anniversary_FA7676));
                popupWindow.getBuyBtnInpop().setEnabled(false);
            } else {
                if (data.stock <= 0L) {
                    popupWindow.getAddItemToCartTv().setTextColor(getResources().getColor(R.color.anniversary_FDBF53));
                    popupWindow.getAddItemToCartTv().setEnabled(false);
                    popupWindow.getBuyBtnInpop().setTextColor(getResources().getColor(R.color.anniversary_FA7676));
                    popupWindow.getBuyBtnInpop().setEnabled(false);
                } else {
                    popupWindow.getAddItemToCartTv().setEnabled(true);
                    popupWindow.getBuyBtnInpop().setEnabled(true);
                }
            }

            // Uses the same status and stock rules, and additionally disables the popup's add
            // control.
            if(!isItemCanBuy()){
                popupWindow.setAddBtnEnable(false);
            }

        }
        //加入购物车和立即购买按钮的显示
        if (showBoth) {
            // Runs on every call, so one popup instance serves the spec row, add-to-cart and buy
            // entries with different buttons.
            popupWindow.getAddItemToCartTv().setVisibility(View.VISIBLE);
            popupWindow.getBuyBtnInpop().setVisibility(View.VISIBLE);
        } else if (onlyAddToCart) {
            popupWindow.getAddItemToCartTv().setVisibility(View.VISIBLE);
            popupWindow.getBuyBtnInpop().setVisibility(View.GONE);
        } else {
            popupWindow.getBuyBtnInpop().setVisibility(View.VISIBLE);
            popupWindow.getAddItemToCartTv().setVisibility(View.GONE);
        }

        popupWindow.showBottomMenu();
    }

    private void showServiceAssurancesWindow() {
        // Created once with the shared list, which the detail callback refills in place.
        if (serviceAssuranceView == null) {
            serviceAssuranceView = new ServiceAssuranceView(this, serviceAssurances);
        }
        serviceAssuranceView.showBottomMenu();
    }

    private void updateItemCount(long userSelectItemCount, boolean isDimissPopupWindow) {
        // The bound is the chosen SKU's stock, else the total stock (0 when data is null), lowered
        // to userTotalLimit when that is positive. Example: SKU stock 10 and a limit of 3 give 3.
        // In SKU-change mode, a count of 5 becomes 3 with a toast and the popup shows 3, while 2
        // stays as it is. In edit mode only 1 to 3 is accepted; 0 or 4 shows the toast and
        // restores the previous selItemCount.
        long stock = selSku != null ? selSku.stock : data != null ? data.stock : 0;

        if (data.userTotalLimit > 0) {//限购数量和库存取较小值
            stock = Math.min(data.userTotalLimit, stock);
        }

        if (isDimissPopupWindow) { // sku切换时，选中数量超过库存则回退为库存数量
            if (userSelectItemCount > stock) {
                selItemCount = stock;
                showItemCountIllegalToast();
                popupWindow.setItemCount(selItemCount);
            }
        } else {
            if (userSelectItemCount >= 1 && userSelectItemCount <= stock) {
                selItemCount = userSelectItemCount;
            } else {
                showItemCountIllegalToast();
                popupWindow.setItemCount(selItemCount);
            }
        }
    }

    private void showItemCountIllegalToast() {
        toast(getResources().getString(R.string.anniversary_item_count_illegal));
    }






    /**
     * 设置商品标题下方的会员折扣价格
     */
    private void setMemberDiscountPrice(TextView memberDiscountPriceTv, boolean inPopup) {

        // Prices are in cents and are divided by 100 for display. VIP users see the chosen SKU's
        // discount, or, with no SKU chosen, the min/max range: equal or one-sided values print one
        // price, otherwise two. For example, 1500 and 1800 show 15 and 18 joined by "-￥". Non-VIP
        // users who are eligible get a bind-card hint, but only outside the popup.
        if (data.userVip) {
            if (selSku != null) {
                if (selSku.vipDiscountPrice != null) {
                    memberDiscountPriceTv.setVisibility(View.VISIBLE);
                    memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.cvtDouble2Str(selSku.vipDiscountPrice / 100.0));
                } else {
                    memberDiscountPriceTv.setVisibility(View.GONE);
                }
            } else {
                if (data.minDiscountPrice == null && data.maxDiscountPrice == null) {
                    memberDiscountPriceTv.setVisibility(View.GONE);
                } else {
                    memberDiscountPriceTv.setVisibility(View.VISIBLE);
                    if (data.minDiscountPrice != null && data.maxDiscountPrice != null) {

                        if (data.minDiscountPrice.equals(data.maxDiscountPrice)) {
                            memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.cvtDouble2Str(data.minDiscountPrice / 100.0));
                        } else {
                            memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.cvtDouble2Str(data.minDiscountPrice / 100.0)
                                    + "-￥" + AnniCommonUtil.cvtDouble2Str(data.maxDiscountPrice / 100.0));
                        }
                    } else {
                        if (data.minDiscountPrice != null) {
                            memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.cvtDouble2Str(data.minDiscountPrice / 100.0));
                        } else {
                            memberDiscountPriceTv.setText("会员折扣价￥" + AnniCommonUtil.cvtDouble2Str(data.maxDiscountPrice / 100.0));
                        }
                    }
                }
            }
        } else if (data.eligibleForVipDiscount && !inPopup) {
            memberDiscountPriceTv.setVisibility(View.VISIBLE);
            memberDiscountPriceTv.setText("绑定会员卡享受更低折扣");
        } else {
            memberDiscountPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * 更新标题区域的价格显示和库存显示
     *  curPriceTv 支持传入不同位置的TextView
     *  oriPriceTv 支持传入不同位置的PriceTextView
     *  stockTv    支持传入不同位置的TextView
     */
    private void setPriceAndStock(TextView curPriceTv, PriceTextView oriPriceTv, TextView stockTv) {
        // Shared by the main header and the popup, since each holds its own price and stock views.
        setPrice(curPriceTv, oriPriceTv);
        stockTv.setText(buildItemStock());
    }

    /**
     * 更新商品的价格显示
     */
    private void setPrice(TextView curPriceTv, PriceTextView oriPriceTv) {
        // The original price is hidden when its text equals the current price text. For example,
        // an item without a promotion yields two equal strings, so only one price shows.
        String currentPrice = buildCurPrice();
        String originPrice = buildOriPrice();
        curPriceTv.setText(currentPrice);
        if (currentPrice.equalsIgnoreCase(originPrice)) {
            oriPriceTv.setVisibility(View.GONE);
        } else {
            oriPriceTv.setVisibility(View.VISIBLE);
            oriPriceTv.setTextViewText("￥" + originPrice, true);
        }
    }

    /**
     * 当前价格
     */
    private String buildCurPrice() {
        // Example: with no SKU chosen, a min of 1990 and a max of 2990 cents give the text for
        // 19.9 and 29.9 joined by "-", while an equal min and max give a single value.
        String priceStr;
        if (selSku != null) { //已选中sku时显示sku价格
            priceStr = AnniCommonUtil.cvtDouble2Str((double) selSku.promotionPrice / 100);
        } else {
            if (data.minPromotionPrice == data.maxPromotionPrice) { //最低价等于最高价，则直接显示最低价即可
                priceStr = AnniCommonUtil.cvtDouble2Str((double) data.minPromotionPrice / 100);
            } else {
                priceStr = AnniCommonUtil.cvtDouble2Str((double) data.minPromotionPrice / 100) +
                        "-" + AnniCommonUtil.cvtDouble2Str((double) data.maxPromotionPrice / 100);
            }
        }
        return priceStr;
    }

    /**
     * 原价
     */
    private String buildOriPrice() {
        // Same shape as buildCurPrice, but built from the list-price fields price, minPrice and
        // maxPrice.
        String priceStr;
        if (selSku != null) { //已选中sku时显示sku价格
            priceStr = AnniCommonUtil.cvtDouble2Str((double) selSku.price / 100);
        } else {
            if (data.minPrice == data.maxPrice) { //最低价等于最高价，则直接显示最低价即可
                priceStr = AnniCommonUtil.cvtDouble2Str((double) data.minPrice / 100);
            } else {
                priceStr = AnniCommonUtil.cvtDouble2Str((double) data.minPrice / 100) +
                        "-" + AnniCommonUtil.cvtDouble2Str((double) data.maxPrice / 100);
            }
        }
        return priceStr;
    }

    private String buildItemStock() {
        // Uses the chosen SKU's stock, else the item total, formatted into the stock label.
        long stock;
        if (selSku != null) {
            stock = selSku.stock;
            return String.format("库存%d件", stock);
        }
        stock = data.stock;
        return String.format("库存%d件", stock);
    }

    private String buildSelSpec() {
        // The chosen SKU's combined property text in quotes, else the select-spec prompt string.
        String selSpecStr;
        if (selSku != null) {
            selSpecStr = String.format("已选: \"%s\"", selSku.combinedPropValue);
        } else {
            selSpecStr = getResources().getString(R.string.anniversary_sel_specification);
        }
        return selSpecStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share SDK first. The Intent parameter is named data and hides
        // the item field, so item values are read through this.data.
        super.onActivityResult(requestCode, resultCode, data);
        if(shareSdk !=null) {
            shareSdk.onActivityResult(requestCode, resultCode, data);
        }

        // The picked address is stored for getAddressId and later orders, then sent as JSON,
        // together with its display address, to the delivery-slot query. this.data and its
        // timeDeliverTip must be non-null at this point.
        if (requestCode == SELECT_ADDRESS_REQUEST_CODE
                && resultCode == RESULT_OK) {
            if (data != null) {
                addressInfo = (LogisticsAddressinfo) data.getSerializableExtra("SEL_ADDRESS");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", addressInfo.mobile);
                jsonObject.put("province", addressInfo.province);
                jsonObject.put("city", addressInfo.city);
                jsonObject.put("area", addressInfo.area);
                jsonObject.put("town", addressInfo.town);
                jsonObject.put("devisionCode", addressInfo.devisionCode);
                jsonObject.put("townDivisionCode", addressInfo.townDivisionCode);
                jsonObject.put("fullName", addressInfo.fullName);
                jsonObject.put("addressDetail", addressInfo.addressDetail);
                jsonObject.put("address", addressInfo.getDisPlayAddress());

                presenter.querytdappointments(
                        this.data.storeId,
                        this.data.timeDeliverTip.timeType,
                        jsonObject.toJSONString(),
                        addressInfo.getDisPlayAddress()
                );
            }
        }
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread. The open popup is
     * closed and dropped so it is rebuilt from fresh SKU data; then the page scrolls to the top,
     * the selection and count reset, and the detail reloads.
     */
    public void onEventMainThread(RefreshItemDetailEvent event) {
        MJLogUtil.logD(TAG, "订单支付成功");
        if (this.popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        this.popupWindow = null;

        scrollToPageOne();
        selSku = null;
        selItemCount = 1;
        presenter.getMJItemDetail(itemId);
    }

    @Override
    public void updateItemCountInCart(int count) {
        // Writes the count into the top bar's badge view through the manager's helper.
        CartItemCountManager.updateItemCountInCart(topBar.getTvMsgCount(), count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes the page tracking properties with itemId, and the status bar is
        // shown again when immersive mode is on.
        TBSUtil.updatePageProperties(this, getCommonProperties());

        if (isImmersed()) {
            topBar.showStatusBar();
        }
    }
}
