/*
 * Renders one coupon, voucher or ticket page from a RightsDetailInfo, for subclasses that supply
 * isAlreadyBuy and query. onCreate either hands off to a Weex page and finishes, or inflates the
 * layout, caches views in a fixed init order and calls query. updateViews sends each loaded model
 * to per-section update methods, where discountType and purchaseType choose the price text and
 * button branch. Buy clicks lead to order confirmation, a free receive request, member-card pages,
 * a 365 prompt or a sale reminder toggle. Static helpers take views as parameters so list rows and
 * other screens can reuse them, and two flags block duplicate requests.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.adapter.BasePagerAdapter;
import com.taobao.quatavio.business.ConfirmRightsOrderBusiness;
import com.taobao.quatavio.business.GetCouponRightsByStoreBusiness;
import com.taobao.quatavio.business.RightsReceiveBusiness;
import com.taobao.quatavio.business.datatype.ConfirmRightsOrderInfo;
import com.taobao.quatavio.business.datatype.ReceiveModelInfo;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.BuyCouponSuccessEvent;
import com.taobao.quatavio.eventbus.Open365Event;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.quatavio.manager.RenderHtml;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.quatavio.ui.view.widget.BottomMenu;
import com.taobao.quatavio.utils.CommonUtil;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.StatusBarUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.IntimeRightInfoView;
import com.taobao.quatavio.view.ShopAddressView;
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.RightsDetailActivity;
import com.taobao.quatavio.activity.RightsInstanceActivity;
import com.taobao.quatavio.activity.MapActivity;

/**
 * 优惠券、抵用券及购物券公用的activity
 */
public abstract class RightsBaseActivity extends ScrollActivity {

    private static String PRICE_TEXT_TEMPLATE_1 = "{0}满{1}减{2}";

    private static String PRICE_TEXT_TEMPLATE_2 = "{0}满{1}打{0}折";

    private static String PRICE_TEXT_TEMPLATE_3 = "{0}元代金券";

    private static String PRICE_TEXT_TEMPLATE_4 = "\u00a5{0}";

    private PullToRefreshScrollView mPullRefresh;

    private ScrollView mScrollView;

    private TopBar mTopBar;
    private ViewGroup mScrollRootView;
    /**
     * Mall id from the mall_id_key extra, 0 when absent. Several methods treat 0 as "not given"
     * and fall back to the model's mallId, then to the first store's siteId.
     */
    protected long mMallId;

    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;

    private TextView subNameText;
    private  ImageView sealImage;
    private  TextView usedAmount;

    private ViewGroup priceLayout;
    private TextView mainPriceText;
    private TextView subPriceText;
    private TextView  subInfoText;
    private TextView ingotPrice;
    private TextView subPrice2;
    private TextView maxDiscountText;
    /**
     * Short and long notice views for a sale that has not opened. setUpBuyBtnBeforeBuy fills both,
     * measures them and keeps the long one only when it measures wider than the short one.
     */
    private TextView canbuyBeforeTimeAtText;
    private TextView canbuyBeforeTimeAtTextLong;

    private RelativeLayout deadLineLayout;
    private TextView deadlineText;
    private TextView remainNum;

    private Button userBtn;
    private View emptyImage;

    /**
     * Picture URLs for the header carousel. The adapter built in updateHead reads this same list
     * by position, so the list is cleared and refilled in place rather than replaced. The 10 is
     * only an initial capacity.
     */
    private final List<String> picList = new ArrayList<String>(10);

    /**
     * Auth code read from the intent. It is forwarded to order confirmation through setUpBuyBtn
     * and to the free receive request.
     */
    protected String authCode;

    /**
     * Set while a store-based other-rights request is pending. getCouponRightsBuyStore drops new
     * calls until handleMessage clears the flag on 90091, 90092 or 90093.
     */
    private boolean isOtherRightsLoading = false;

    /**
     * Set while a receive request is in flight. receive ignores further calls until its handler
     * has processed a reply, whatever its code.
     */
    private boolean isReceiveing = false;

    /**
     * Last model passed to updateViews. onEvent(Open365Event) reads need365Member from it, so it
     * stays null until the first load arrives.
     */
    private RightsDetailInfo info;

    private LinearLayout buyListLayout;

    private CirclePageIndicator infoCirclePageIndicator;
    private ViewPager infoViewPager;
    private RelativeLayout infoLayout;

    private LinearLayout introductionLayout;
    private LinearLayout introductionList;
    private FrameLayout intimeShopLayout;

    private TextView limitNumber;
    private View moreCanBuyBtn;
    private ViewGroup priceLeftLayout;
    private TextView buyListText;

    private BottomMenu phonecall;
    private Button callBtn;
    private Button cancelBtn;
    private View mixedDetailLinkLayout;

    private LinearLayout officalIntroductionLayout;
    private LinearLayout otherRightsLayout;

    private TextView mBuyBtn;


    /**
     * setNeedImmerse is called before super.onCreate, then the coupon intent is handled before the
     * Weex check so both paths see it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        //处理coupon请求
        NavUrls.handleCouponIntent(getIntent());
        // When the Weex page was started, the native page is never built and the activity closes
        // right away.
        if(checkIfUseWeex()) {
            finish();
        } else {
            setContentView(R.layout.activity_rights_instance);
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
            // Intent values are read first because query and the button setup use mMallId and
            // authCode.
            handleIntent();
            initTopBar();
            // initScrollView must run before the other init methods, because they look views up
            // inside mScrollRootView, which it sets. Every init step must finish before query,
            // since the update methods triggered by the loaded data use these cached views.
            initScrollView();
            initHead();
            initPriceLayout();
            initDeadlineViews();
            intiCallMenu();
            initHowToUse();
            initMixedDetailLink();
            initCanbuyList();
            initShoplist();
            initIntroduction();
            initOtherRightsList();
            query();
        }
    }

    /**
     * 判断是否用weex打开
     *
     * true 使用weex打开 false 使用原生打开
     */
    protected boolean checkIfUseWeex(){
        // Returns true only when the Weex page was actually started.
        boolean isUseWeex = false;
        //1. 检测版本
        String url = "";
        // This authCode is a local that shadows the field. Only the detail-activity branch fills
        // it from the intent.
        String pageName = "", idName = "", authCode = null;
        long id = 0;
        // Only the two known subclasses have a Weex page. Each picks its own config key, page
        // name, id extra name and id, and any other subclass returns false and renders natively.
        if(this instanceof RightsDetailActivity){
            url = "COUPON_SNAPSHOT_WEEX_MINV";
            pageName = "couponDetail";
            idName = "snapshotId";
            id = getIntent().getLongExtra("snapshotId", 0);
            authCode = getIntent().getStringExtra("authCode");
        }else if(this instanceof RightsInstanceActivity){
            url = "COUPON_DETAIL_WEEX_MINV";
            pageName = "instance";
            idName = "instanceId";
            id = getIntent().getLongExtra("instanceId", 0);
        }else{
            return false;
        }
        // The minimum version comes from remote config under the chosen key, with a fallback when
        // nothing is configured. The page opens only when SystemUtil.greaterOrEqualThanVersion
        // accepts that value.
        String supportedWeexVer = OrangeConfigUtil.getConfig(url, "10000.0.0");
        if(SystemUtil.greaterOrEqualThanVersion(supportedWeexVer)){
            // Top bar height sent to the page: 48dp plus the status bar height, each converted
            // from real pixels to Weex pixels.
            float navH = WXViewUtils.getWeexPxByReal(UIUtils.dip2px(this, 48)) + WXViewUtils.getWeexPxByReal(UIUtils.getStatusBarHeight(this));
            StringBuilder sb = new StringBuilder(CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, ""));
            // Query shape, for example
            // "?pageName=coupon-instance&wh_weex=true&wx_navbar_transparent=true&instanceId=42&authCode=...&topBarHeight=...".
            // The id name and value come from the chosen branch.
            sb.append("?pageName=coupon-").append(pageName).append("&wh_weex=true&wx_navbar_transparent=true&")
                    .append(idName).append("=").append(id)
                    .append("&authCode=").append(authCode)
                    .append("&topBarHeight=").append(navH);
            url = sb.toString();
            NavUtil.startWithUrl(this, url);
            isUseWeex = true;
        }
        return isUseWeex;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the bottom sheet that makePhoneCall opens. The call button's label doubles as the
     * number to dial, so makePhoneCall must set it before showing the sheet.
     */
    private void intiCallMenu() {
        phonecall = new BottomMenu(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.menu_phonecall, null);
        phonecall.addBottomMenu(layout);
        callBtn = (Button)layout.findViewById(R.id.phone_num);
        cancelBtn = (Button)layout.findViewById(R.id.cancel_call);

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from the button label that makePhoneCall set.
                String phoneNum = callBtn.getText().toString();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                // ACTION_CALL throws SecurityException when the call permission is missing, and
                // ActivityNotFoundException when nothing handles it. Both are only logged, and the
                // sheet is dismissed either way.
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                phonecall.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phonecall.dismiss();
            }
        });
    }

    /**
     * Reads the mall id (0 when absent) and the auth code. onCreate runs this before any view
     * lookup.
     */
    public void handleIntent() {
        // 商场id
        mMallId = getIntent().getLongExtra("mall_id_key", 0);
        authCode = getIntent().getStringExtra("authCode");
    }

    /**
     * Static and tied only to the passed BaseActivity, which it uses for the progress dialog,
     * toasts and navigation. A snapshot id of 0 does nothing, not even the dialog. Otherwise it
     * shows the dialog, asks the server to confirm the order, and closes the dialog on the first
     * reply before acting on its code.
     */
    private static void confirmRightsOrderRequest(final BaseActivity mActivity, long mSnapshotId, final String authCode) {
        if (mSnapshotId != 0) {
            mActivity.showProgressDialog(mActivity.getString(R.string.is_loding));
            ConfirmRightsOrderBusiness business = new ConfirmRightsOrderBusiness(new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mActivity.dismissProgressDialog();
                    // 39313 toasts the no_net string. 80214 carries a ConfirmRightsOrderInfo that
                    // goes on to toBuyCoupon when non-null. 80216 carries a message that is
                    // toasted when non-empty. Other codes only close the dialog.
                    switch (msg.what) {
                        case 39313:
                            mActivity.toast(mActivity.getString(R.string.no_net));
                            break;
                        case 80214:
                            ConfirmRightsOrderInfo mConfirmRightsOrderInfo = (ConfirmRightsOrderInfo) msg.obj;
                            if(mConfirmRightsOrderInfo != null){
                                toBuyCoupon(mConfirmRightsOrderInfo, mActivity, authCode);
                            }
                            break;
                        case 80216:
                            String message = (String) msg.obj;
                            if(!TextUtils.isEmpty(message)){
                                mActivity.toast(message);
                            }
                            break;
                    }
                }
            }, mActivity);

            business.query(mSnapshotId);
        }
    }

    /**
     * Only the left item of the top bar is shown, and it just finishes the activity. The title is
     * the same fixed text for every subclass.
     */
    private void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setTitle("优惠券");
    }

    /**
     * Pull-to-refresh reruns query. Load-more has nothing to fetch and ends the refresh state at
     * once through onLoadCompelete. Both scroll bars are turned off on the inner ScrollView.
     */
    private void initScrollView() {

        userBtn = (Button) findViewById(R.id.use_btn);

        mPullRefresh = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        //add Listener for pull-to-Refresh
        mPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtil.logD("MallHomeFragment", "Enter onRefresh");
                query();
            }
            @Override
            public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
                LogUtil.logD("MallHomeFragment", "Enter onLoadMore");
                onLoadCompelete();
            }
        });
        mScrollView = mPullRefresh.getRefreshableView();
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setVerticalScrollBarEnabled(false);

        // Content root inside the scroll view, and the parent that most later lookups search.
        mScrollRootView = (ViewGroup) mScrollView.findViewById(R.id.content_root);

    }

    /**
     * The pager, indicator and empty placeholder are found from the window, and the name and seal
     * from the scroll content. updateHead and the price setup fill them later.
     */
    private void initHead() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        emptyImage = findViewById(R.id.emptyImage);
        subNameText = (TextView) mScrollRootView.findViewById(R.id.subText);
        sealImage = (ImageView) mScrollView.findViewById(R.id.seal_image);
    }

    /**
     * Price widgets sit in priceLayout and its left column. The long notice view sits outside
     * them, in the scroll root, so it can be wider than the left column.
     */
    private void initPriceLayout() {
        priceLayout = (ViewGroup) mScrollRootView.findViewById(R.id.price_layout);
        priceLeftLayout = (ViewGroup) priceLayout.findViewById(R.id.price_layout_left);
        mBuyBtn = (TextView)priceLayout.findViewById(R.id.buy);
        mainPriceText = (TextView) priceLeftLayout.findViewById(R.id.main_price);
        subInfoText = (TextView) priceLeftLayout.findViewById(R.id.sub_info_text);
        usedAmount = (TextView) priceLayout.findViewById(R.id.used_amount);
        maxDiscountText = (TextView) priceLeftLayout.findViewById(R.id.max_discount);
        subPriceText = (TextView) priceLeftLayout.findViewById(R.id.sub_price);
        ingotPrice = (TextView)priceLeftLayout.findViewById(R.id.ingot_price);
        subPrice2 =(TextView)priceLeftLayout.findViewById(R.id.sub_price2);
        canbuyBeforeTimeAtText = (TextView) priceLeftLayout.findViewById(R.id.start_time);
        canbuyBeforeTimeAtTextLong = (TextView) mScrollRootView.findViewById(R.id.long_start_time);
        limitNumber = (TextView) priceLeftLayout.findViewById(R.id.limit_times);
    }

    /**
     * deadLineLayout must be a RelativeLayout, because updateDeadLineViews places tags with
     * RIGHT_OF, ALIGN_TOP and BELOW rules.
     */
    private void initDeadlineViews() {
        deadLineLayout = (RelativeLayout) mScrollRootView.findViewById(R.id.deadline_tags);
        deadlineText = (TextView) deadLineLayout.findViewById(R.id.deadline_text);
        remainNum = (TextView) deadLineLayout.findViewById(R.id.remain_num);
    }

    /**
     * The code pager starts hidden, and updateCouponIdInfo shows it only when a coupon code may be
     * displayed.
     */
    private void initHowToUse() {
        infoLayout = (RelativeLayout) mScrollRootView.findViewById(R.id.info);
        infoViewPager = (ViewPager) findViewById(R.id.info_viewpager);
        infoCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.info_pager_indicator);
        infoLayout.setVisibility(View.GONE);
    }

    /**
     * Keeps its layout visibility until updateMixedDetailLink finds a non-empty rich description.
     */
    private void initMixedDetailLink() {
        mixedDetailLinkLayout = mScrollRootView.findViewById(R.id.mixed_detail_link);
    }

    /**
     * Hidden until updateMoreCanBuy receives a referenceRights entry.
     */
    private void initCanbuyList() {
        buyListLayout = (LinearLayout) findViewById(R.id.buy_list);
        buyListText = (TextView)buyListLayout.findViewById(R.id.label_canbuy);
        moreCanBuyBtn = buyListLayout.findViewById(R.id.can_buy_more_btn);
        buyListLayout.setVisibility(View.GONE);
    }

    /**
     * Hidden unless the model is one of the two INTIME discount types.
     */
    private void initShoplist() {
        intimeShopLayout = (FrameLayout) findViewById(R.id.intime_shops);
        intimeShopLayout.setVisibility(View.GONE);
    }

    /**
     * Both blocks start hidden, and updateHowToUse reveals them. Tapping the official introduction
     * opens a fixed H5 page through NavUtil.
     */
    private void initIntroduction() {
        introductionLayout = (LinearLayout) findViewById(R.id.introduction);
        introductionList = (LinearLayout) introductionLayout.findViewById(R.id.list);
        introductionLayout.setVisibility(View.GONE);

        officalIntroductionLayout = (LinearLayout)findViewById(R.id.lt_offical_introduce);
        officalIntroductionLayout.setVisibility(View.GONE);
        officalIntroductionLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String url = "https://o2o.m.taobao.com/clmj/tms/page.html?id=9859";
                NavUtil.startWithUrl(v.getContext(), url);
            }
        });
    }

    /**
     * Shown only by updateOtherRights, and only when the store query returns a non-empty list.
     */
    private void initOtherRightsList() {
        otherRightsLayout = (LinearLayout) findViewById(R.id.other_rights);
        otherRightsLayout.setVisibility(View.GONE);
    }

    /**
     * Ends the pull-to-refresh state. onLoadMore also calls it directly.
     */
    public void onLoadCompelete(){
        mPullRefresh.onRefreshComplete();
    }

    /**
     * Asks for rights of the given store, passing the current snapshot id. The reply arrives in
     * handleMessage through the activity's handler. A call made while one is pending is dropped,
     * not queued.
     */
    private void getCouponRightsBuyStore(long shopId, String snapshotId) {
        if (!isOtherRightsLoading) {
            isOtherRightsLoading = true;

            GetCouponRightsByStoreBusiness business = new GetCouponRightsByStoreBusiness(handler, this);
            business.getRightsListByStore(shopId, snapshotId);
        }
    }

    /**
     * Handles replies to the store-rights request. 90091 carries the list and renders it. 90092
     * and 90093 only clear the loading flag so a later request can go out.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 90091:
                List<RightsDetailInfo> rightsList = (List<RightsDetailInfo>) msg.obj;
                updateOtherRights(rightsList);
                isOtherRightsLoading = false;
                break;
            case 90092:
            case 90093:
                isOtherRightsLoading = false;
                break;
        }
    }

    /**
     * Chooses between owned-instance rendering (seal images, use button, remaining uses) and
     * not-yet-bought rendering (buy button, reminders) in every price and button method.
     */
    abstract public boolean isAlreadyBuy();

    /**
     * Loads the rights data. onCreate, pull-to-refresh and both onEvent handlers call it.
     */
    abstract public void query();

    /**
     * Shows a one-button notice whose listener does nothing. toBuyCoupon uses it when the order
     * info's account check fails. Nothing is shown for a null or finishing activity.
     */
    public static void showDialogMessage(final BaseActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        NoticeDialog dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View noticeView, int index) {
            }
        });
        dialog.setNoticeTitle(activity.getString(R.string.common_stop_car_ali_pay_title_txt));
        dialog.setNoticeText(activity.getString(R.string.common_stop_car_not_ali_pay_txt));
        dialog.addNoticeButton(activity.getString(R.string.default_confirm));
        dialog.show();
    }


    /**
     * The checks run in a fixed order, and only the first failing one shows its notice: stock ≤ 0,
     * then totalCanBuy ≤ 0, then instanceStatus other than 1, then the account check. When all
     * pass, it builds the confirm-order page and opens H5CommonActivity.
     */
    private static void toBuyCoupon(ConfirmRightsOrderInfo confirmRightsOrderInfo, final BaseActivity mActivity, String authCode) {

        if(confirmRightsOrderInfo.getStock()<=0){
            showNotice(mActivity, false, "抢完了", "来晚啦,券已结束售卖");
        }else if(confirmRightsOrderInfo.getTotalCanBuy()<=0){
            showNotice(mActivity, false, "限购了",
                    "别太贪心,给别人留点吧~");
        }else if(confirmRightsOrderInfo.getInstanceStatus() != 1){
            showNotice(mActivity, false, "下架了",
                    "来晚啦,券已经结束售卖");
        }else if(!confirmRightsOrderInfo.isHasAlipayAccount()) {
            showDialogMessage(mActivity);
        } else {
            Intent intent = new Intent(mActivity, H5CommonActivity.class);
            Map<String, String> params = new HashMap<String, String>();
            params.put("snapshotId", Long.valueOf(confirmRightsOrderInfo.getSnapshotId()).toString());
            // The city name comes from shared preferences under CITY_NAME_KEY, with a fixed
            // default city when unset.
            params.put("cityName", SharePreferenceHelper.getInstance()
                    .getSharedPreferences().getString("CITY_NAME_KEY","杭州"));
            params.put("authCode", authCode);
            String url = NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.CONFIRM_COUPON_ORDER_URL, null), params);

            // The whole serialized ConfirmRightsOrderInfo is wrapped under an order key, shaped
            // like {"order":{...}}. RenderHtml turns it into page content locally, and both the
            // URL and the content go in the intent extras.
            String renderData = "{\"order\":"+JSON.toJSONString(confirmRightsOrderInfo)+"}";

            String content = RenderHtml.getInstance().getHtml(mActivity, url, renderData, "订单确认");

            intent.putExtra("load_url_key", url);
            intent.putExtra("load_data_key", content);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Stores the model first so the event handlers can read it, then updates each section. It runs
     * again on every query result. The list-like sections clear their children before adding, and
     * updateSuitAbleShops may start the other-rights request.
     */
    public void updateViews(RightsDetailInfo info) {
        this.info = info;
        updateHead(info);
        updatePriceLayout(info);
        updateDeadLineViews(info);
        updateCouponIdInfo(info);
        updateMoreCanBuy(info);
        updateSuitAbleShops(info);
        updateHowToUse(info);
        updateMixedDetailLink(info);

    }



    /**
     * Renders the single referenced right as a list item. The earlier row is removed first, so
     * repeated loads do not stack rows.
     */
    private void updateMoreCanBuy(RightsDetailInfo info) {
        if (info.referenceRights != null) {
            buyListLayout.setVisibility(View.VISIBLE);

            moreCanBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });

            LinearLayout blist = (LinearLayout) buyListLayout.findViewById(R.id.blist);
            blist.removeAllViews();
            // This local shadows the field, and falls back to the model's mallId when the intent
            // gave 0.
            long mMallId = this.mMallId == 0 ? info.mallId : this.mMallId;
            bindRightItem(mMallId, blist, info.referenceRights, getLayoutInflater());
        }
    }

    /**
     * Rebuilds the other-rights list from scratch on each reply, and a null or empty list hides
     * the block. Each row's mall id is the field when set, else the row's own mallId, or 0 for a
     * null entry.
     */
    private void updateOtherRights(List<RightsDetailInfo> rightsList) {
        LinearLayout otherLayout = (LinearLayout) otherRightsLayout.findViewById(R.id.other_rights_list);
        otherLayout.removeAllViews();
        if (rightsList != null && rightsList.size() > 0) {
            otherRightsLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = getLayoutInflater();
            for (RightsDetailInfo rig : rightsList) {
                long mMallId = this.mMallId != 0 ? this.mMallId : (rig == null ? 0 : rig.mallId);
                bindRightItem(mMallId, otherLayout, rig, inflater);
            }
        } else {
            otherRightsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null picUrl keeps the pictures from the previous load. An empty list clears them and shows
     * the placeholder.
     */
    private void updateHead(final RightsDetailInfo info) {
        if (info.picUrl != null) {
            picList.clear();
            picList.addAll(info.picUrl);
        }
        if(picList.size()==0){
            emptyImage.setVisibility(View.VISIBLE);
        }else{
            emptyImage.setVisibility(View.GONE);
        }

        // Each page is a fresh image view that fills the container and loads the picture chosen by
        // getRealPosition.
        BasePagerAdapter adapter = new BasePagerAdapter(picList) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MJUrlImageView childView = new MJUrlImageView(RightsBaseActivity.this);
                childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(childView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                String pic = picList.get(getRealPosition(position));
                childView.setImageUrl(pic);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return childView;
            }
        };
        // Cycle mode is set before the adapter is attached. The indicator is shown only for two or
        // more pictures and is told the real count.
        adapter.isCycleFlow(true);
        viewPager.setAdapter(adapter);
        if (picList.size() > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(viewPager);
            circlePageIndicator.setRealCount(picList.size());
            // Starts near the adapter's middle, rounded down to a multiple of the picture count so
            // it lines up with the start of a cycle. For example, a count of 1000 with 3 pictures
            // gives 500, then 500 − 500 % 3 = 498.
            int cur = viewPager.getAdapter().getCount() / 2;
            cur = cur - cur % picList.size();
            viewPager.setCurrentItem(cur, true);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }

        // The name may hold HTML. fromHtml(...).toString() keeps only the text and drops any
        // styling.
        subNameText.setText(Html.fromHtml(info.name).toString());
        subNameText.setVisibility(View.VISIBLE);

    }

    /**
     * Dispatches on discountType, which must be non-null since equals is called on it.
     * NORMAL_PARKING, NORMAL_COUPON, DISCOUNT_RIGHTS, REDUCTION_RIGHTS and SPLITTABLE_COUPON share
     * setUpReductionRights. NORMAL_TICKET and SHOW_ONLY_TICKET share setUpNormalTicket, with the
     * use button only for the first. An unknown type leaves the price block as the layout had it.
     */
    private void updatePriceLayout(final RightsDetailInfo info) {
        if (info.discountType.equals("NORMAL_PARKING")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("NORMAL_COUPON")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("DISCOUNT_RIGHTS")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("REDUCTION_RIGHTS")) {
            setUpReductionRights(info);
        } else if (info.discountType.equals("NORMAL_VOUCHER")) {
            setUpNormalVoucher(info);
        } else if (info.discountType.equals("NORMAL_TICKET")) {
            setUpNormalTicket(info,true);
        } else if (info.discountType.equals("SHOW_ONLY_TICKET")) {
            setUpNormalTicket(info, false);
        } else if (info.discountType.equals("BUY_QUAL_TICKET")) {
            setUpQuanTicket(info);
        }else if(info.discountType.equals("SPLITTABLE_COUPON")){
            setUpReductionRights(info);
        }else if(info.discountType.equals("INTIME_POINT_COUPON")||
                    info.discountType.equals("INTIME_GENERIC_COUPON")){
            setIntimeRight(info);
        }
        //如果需要365，那么显示365的图标
        if(info.need365Member&&findViewById(R.id.iv_365)!=null){
            // The lookup is null-checked so layouts without the 365 icon skip this step.
            findViewById(R.id.iv_365).setVisibility(View.VISIBLE);
        }
    }

    //带有主要价格的部分
    public static void setUpMainPriceOnly(TextView mainPriceText, RightsDetailInfo info){


        // A POINTS purchase wins over every discount type, and the text becomes the point amount.
        // extendsMap and purchaseType must be non-null, and so must discountType for the later
        // branches.
        if(info.extendsMap.purchaseType.equals("POINTS")){
            setPointText(mainPriceText,info.extendsMap.pointAmount);
        }else if(info.discountType.equals("NORMAL_PARKING")){
            // Amount types render as the amount, one unit character, then a label. Red covers 0 to
            // splitIndex+1, which is the amount plus that unit, and 0.7 size covers splitIndex to
            // the end. For example, an amount formatted as 50 gives a 6-character string, red on
            // 0..3 and small on 2..6.
            String price = FormatUtil.formatMony(info.extendsMap.couponAmount);
            int splitIndex = price.length();
            String s = price + "元停车券";

            SpannableString spannable = new SpannableString(s);
            int color = mainPriceText.getContext().getResources().getColor(R.color.red);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, splitIndex+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.7f), splitIndex, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mainPriceText.setText(spannable);
        }else if(info.discountType.equals("NORMAL_COUPON")){
            // Same layout as the parking branch; only the label differs.
            String price = FormatUtil.formatMony(info.extendsMap.couponAmount);
            int splitIndex = price.length();
            String s = price + "元代金券";

            SpannableString spannable = new SpannableString(s);
            int color = mainPriceText.getContext().getResources().getColor(R.color.red);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, splitIndex+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.7f), splitIndex, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mainPriceText.setText(spannable);
        }else if(info.discountType.equals("DISCOUNT_RIGHTS")){
            // Stepped discounts build one line per step into buf and record each line's number
            // ranges as absolute offsets. Spans are applied in a second pass, once the whole
            // string exists.
            if(info.extendsMap.stepDiscount!=null&&!info.extendsMap.stepDiscount.isEmpty()){
                StringBuffer buf = new StringBuffer();
                List<SpanableIndex> indexs = new ArrayList<SpanableIndex>();
                for(int i=0;i<info.extendsMap.stepDiscount.size();i++){
                    String price = FormatUtil.formatMony(info.extendsMap.stepDiscount.get(i).entryValue);
                    //如果是免费券，或者优惠为0的情况，将不展示
                    if(price.equals("0")){
                        // A step whose threshold formats as 0 is left out, so indexs can end up
                        // shorter than stepDiscount.
                        continue;
                    }
                    int start1 = 0, end1 = 0;
                    int start2 = 0, end2 = 0;
                    String s = "";
                    s += info.extendsMap.supportOverlap ? "每" : "";
                    s += "满";
                    // Offsets add buf.length() because s holds only the current line. With no
                    // overlap and steps formatted 100/9 and 200/8, line one gets start1 1, end1 4,
                    // start2 5, end2 6 and is 8 characters with its newline. Line two then gets
                    // start1 9, end1 12, start2 13, end2 14.
                    start1 = buf.length() + s.length();
                    s += price;
                    end1 = buf.length() + s.length() ;
                    s += "打";
                    start2 = buf.length() + s.length();
                    String discount = FormatUtil.formatDiscount(info.extendsMap.stepDiscount.get(i).discount);
                    s += discount;
                    end2 = buf.length() + s.length();
                    // Every line except the one built for the last step ends in the suffix
                    // character plus a newline. The span pass relies on this when it uses end2 +
                    // 2.
                    if(i==info.extendsMap.stepDiscount.size()-1){
                        s += "折";
                    }else{
                        s += "折\n";
                    }
                   indexs.add(new SpanableIndex(start1, end1, start2, end2));

                    buf.append(s);
                }

                SpannableString ss = new SpannableString(buf.toString());
                int color = mainPriceText.getContext().getResources().getColor(R.color.red);
                // For each line, red goes on the threshold amount and on the discount plus its
                // suffix character. 0.7 size goes on the prefix before the amount, on the
                // connector between the numbers, and on the suffix.
                for(int i=0;i<indexs.size();i++) {
                    ForegroundColorSpan span2 = new ForegroundColorSpan(color);
                    ss.setSpan(span2, indexs.get(i).start1, indexs.get(i).end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ForegroundColorSpan span3 = new ForegroundColorSpan(color);
                    ss.setSpan(span3, indexs.get(i).start2, indexs.get(i).end2 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    // The prefix span starts past the previous line's suffix and newline. In the
                    // example, line two's prefix starts at 6 + 2 = 8.
                    int startTemp = i == 0 ? 0 : indexs.get(i-1).end2+2;
                    RelativeSizeSpan span4 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span4, startTemp, indexs.get(i).start1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span5 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span5, indexs.get(i).end1, indexs.get(i).start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span6 = new RelativeSizeSpan(0.7f);
                    // The last line's suffix span runs to buf.length(). Earlier lines stop at end2
                    // + 1, which leaves the newline unstyled.
                    int end = i==indexs.size()-1 ? buf.length() : indexs.get(i).end2+1;
                    ss.setSpan(span6, indexs.get(i).end2, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                mainPriceText.setText(ss);

            }else {

                // Without steps, one threshold line is built with the same offsets minus the buf
                // term. With overlap, amount 100 and discount 8, the 8-character text gives start1
                // 2, end1 5, start2 6, end2 7.
                String price = FormatUtil.formatMony(info.extendsMap.entryAmount);
                if(!price.equals("0")) {
                    String s = "";
                    int start1 = 0, end1 = 0;
                    int start2 = 0, end2 = 0;
                    s += info.extendsMap.supportOverlap ? "每" : "";
                    s += "满";
                    start1 = s.length();
                    s += price;
                    end1 = s.length() ;
                    s += "打";
                    start2 = s.length();
                    String discount = FormatUtil.formatDiscount(info.extendsMap.discount);
                    s += discount;
                    end2 = s.length();
                    s += "折";
                    SpannableString ss = new SpannableString(s);

                    int color = mainPriceText.getContext().getResources().getColor(R.color.red);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ForegroundColorSpan span2 = new ForegroundColorSpan(color);
                    ss.setSpan(span2, start2, end2 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span3 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span3, 0, start1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span4 = new RelativeSizeSpan(0.7f);
                    // start1 + price.length() equals end1 here, so this span covers only the
                    // connector character.
                    ss.setSpan(span4, start1 + price.length(), start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span5 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span5, end2, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    mainPriceText.setText(ss);
                }
                else{
                    // A zero threshold shows only the discount, with its final character shrunk.
                    // The whole text turns red through setTextColor instead of spans.
                    String content  = FormatUtil.formatDiscount(info.extendsMap.discount);
                    content += "折";

                    SpannableString ss = new SpannableString(content);

                    RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span, content.length()-1, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mainPriceText.setText(ss);
                    mainPriceText.setTextColor(mainPriceText.getContext().getResources().getColor(R.color.red));
                }
            }
        }else if (info.discountType.equals("REDUCTION_RIGHTS")){
            // Same two-pass scheme as stepped discounts, but each line ends right after the
            // reduction amount. So the red spans end at end2 and there is no suffix span.
            if(info.extendsMap.stepReduction!=null&&!info.extendsMap.stepReduction.isEmpty()){
                StringBuffer buf = new StringBuffer();
                List<SpanableIndex> indexs = new ArrayList<SpanableIndex>();
                for(int i=0;i<info.extendsMap.stepReduction.size();i++){
                    String price = FormatUtil.formatMony(info.extendsMap.stepReduction.get(i).entryValue);
                    //如果是免费券，或者优惠为0的情况，将不展示
                    if(price.equals("0")){
                        continue;
                    }
                    int start1 = 0, end1 = 0;
                    int start2 = 0, end2 = 0;
                    String s = "";
                    s += info.extendsMap.supportOverlap ? "每" : "";
                    s += "满";
                    // With steps formatted 100/10 and 200/30, line one gets start1 1, end1 4,
                    // start2 5, end2 7 and is 8 characters with its newline. Line two starts at 8.
                    start1 = buf.length() + s.length();
                    s += price;
                    end1 = buf.length() + s.length() ;
                    s += "减";
                    start2 = buf.length() + s.length();
                    String discount = FormatUtil.formatMony(info.extendsMap.stepReduction.get(i).reductionValue);
                    s += discount;
                    end2 = buf.length() + s.length();
                    if(i!=info.extendsMap.stepReduction.size()-1){
                        s += "\n";
                    }
                    indexs.add(new SpanableIndex(start1, end1, start2, end2));

                    buf.append(s);
                }

                SpannableString ss = new SpannableString(buf.toString());
                int color = mainPriceText.getContext().getResources().getColor(R.color.red);
                for(int i=0;i<indexs.size();i++) {
                    ForegroundColorSpan span2 = new ForegroundColorSpan(color);
                    ss.setSpan(span2, indexs.get(i).start1, indexs.get(i).end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ForegroundColorSpan span3 = new ForegroundColorSpan(color);
                    ss.setSpan(span3, indexs.get(i).start2, indexs.get(i).end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    // The prefix span starts just past the previous line's newline (end2 + 1),
                    // because no suffix character sits between them.
                    int startTemp = i == 0 ? 0 : indexs.get(i-1).end2+1;
                    RelativeSizeSpan span4 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span4, startTemp, indexs.get(i).start1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span5 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span5, indexs.get(i).end1, indexs.get(i).start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                mainPriceText.setText(ss);

            }else {
                // Single-threshold reduction: red on the threshold amount and on the reduction
                // amount, and 0.7 size on the prefix and the connector.
                String price = FormatUtil.formatMony(info.extendsMap.entryAmount);
                if(!price.equals("0")) {
                    String s = "";
                    int start1 = 0, end1 = 0;
                    int start2 = 0, end2 = 0;
                    s += info.extendsMap.supportOverlap ? "每" : "";
                    s += "满";
                    start1 = s.length();
                    s += price;
                    end1 = s.length();
                    s += "减";
                    start2 = s.length();
                    price = FormatUtil.formatMony(info.extendsMap.reductionValue);
                    s += price;
                    end2 = s.length();
                    SpannableString ss = new SpannableString(s);

                    int color = mainPriceText.getContext().getResources().getColor(R.color.red);
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ForegroundColorSpan span2 = new ForegroundColorSpan(color);
                    ss.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span3 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span3, 0, start1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    RelativeSizeSpan span4 = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span4, end1, start2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    mainPriceText.setText(ss);
                }
                else{
                    // A zero threshold shows the reduction alone, with its one leading character
                    // shrunk (span 0..1) and the whole text set red.
                    String content  = "减";
                    content += FormatUtil.formatMony(info.extendsMap.reductionValue);

                    SpannableString ss = new SpannableString(content);

                    RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
                    ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mainPriceText.setText(ss);
                    mainPriceText.setTextColor(mainPriceText.getContext().getResources().getColor(R.color.red));
                }
            }
        }else if(info.discountType.equals("SPLITTABLE_COUPON")){
            // Splittable coupons use the same amount layout and label as NORMAL_COUPON.
            String price = FormatUtil.formatMony(info.extendsMap.couponAmount);
            int splitIndex = price.length();
            String s = price + "元代金券";

            SpannableString spannable = new SpannableString(s);
            int color = mainPriceText.getContext().getResources().getColor(R.color.red);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannable.setSpan(span, 0, splitIndex+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.7f), splitIndex, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mainPriceText.setText(spannable);
        }

        mainPriceText.setVisibility(View.VISIBLE);

    }

    //带有主要价格和副价格的类型的设置
    public static void setUpMainAndSubPrice(TextView mainPriceText, TextView subPriceText,TextView ingotPrice,TextView subPrice2, RightsDetailInfo info){

        // MONEY shows a yuan sign and the money amount in red. The struck-through original price
        // appears only when origPrice is present and differs from moneyAmount.
        if(info.extendsMap.purchaseType.equals("MONEY")){
                mainPriceText.setText("\u00a5"+FormatUtil.formatMony(info.extendsMap.moneyAmount));
                mainPriceText.setVisibility(View.VISIBLE);
                mainPriceText.setTextColor(mainPriceText.getContext().getResources().getColor(R.color.red));

                if(info.extendsMap.origPrice != null && !info.extendsMap.origPrice.equals(info.extendsMap.moneyAmount)) {
                    subPriceText.setText("\u00a5" + FormatUtil.formatMony(info.extendsMap.origPrice));
                    // Paint.setFlags replaces every paint flag, so anti-aliasing is turned back on
                    // right after strike-through is set.
                    subPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    subPriceText.getPaint().setAntiAlias(true);
                    subPriceText.setVisibility(View.VISIBLE);
                }
             }
        else if(info.extendsMap.purchaseType.equals("MONEY_INGOTS")){
            mainPriceText.setText("\u00a5" + FormatUtil.formatMony(info.extendsMap.moneyAmount));
            mainPriceText.setVisibility(View.VISIBLE);
            mainPriceText.setTextColor(mainPriceText.getContext().getResources().getColor(R.color.red));
            // MONEY_INGOTS uses ingotPrice and subPrice2 only after null checks, so callers may
            // pass null for them.
            if (info.extendsMap.ingotsAmount != null && ingotPrice!=null) {

                // Red runs from 1 to length − 3: the ingot count, between the one-character prefix
                // and the three-character suffix. For 20 ingots the string is 6 characters, with
                // red on 1..3.
                String pri = "加" + info.extendsMap.ingotsAmount + "个元宝";
                SpannableString spannableStringBuilder = new SpannableString(pri);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ingotPrice.getContext().getResources().getColor(R.color.red)),1, pri.length()-3,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ingotPrice.setText(spannableStringBuilder);
                ingotPrice.setVisibility(View.VISIBLE);
            }

            if(info.extendsMap.origPrice != null && !info.extendsMap.origPrice.equals(info.extendsMap.moneyAmount)&&subPrice2!=null) {
                subPrice2.setText("\u00a5" + FormatUtil.formatMony(info.extendsMap.origPrice));
                subPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                subPrice2.getPaint().setAntiAlias(true);
                subPrice2.setVisibility(View.VISIBLE);
            }
        }
        else if(info.extendsMap.purchaseType.equals("INGOTS")){

            // INGOTS puts the count in the main text, red on 0..length − 3 with the
            // three-character suffix at 0.7 size. ingotPrice supplies only the context here, so it
            // must be non-null for this type.
            String d = info.extendsMap.ingotsAmount+"个元宝";
            SpannableString spannableStringBuilder = new SpannableString(d);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ingotPrice.getContext().getResources().getColor(R.color.red)), 0 ,d.length()-3,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7f), d.length()-3, d.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mainPriceText.setText(spannableStringBuilder);
            mainPriceText.setVisibility(View.VISIBLE);
            mainPriceText.setTextColor(mainPriceText.getContext().getResources().getColor(R.color.D));

            if(info.extendsMap.origPrice != null && !info.extendsMap.origPrice.equals(info.extendsMap.moneyAmount)) {
                subPriceText.setText("\u00a5" + FormatUtil.formatMony(info.extendsMap.origPrice));
                subPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                subPriceText.getPaint().setAntiAlias(true);
                subPriceText.setVisibility(View.VISIBLE);
            }
        }else if(info.extendsMap.purchaseType.equals("POINTS")) {
            // pointAmount is boxed. A null clears the text; otherwise it is unboxed into
            // setPointText.
            if(info.extendsMap.pointAmount == null){
              mainPriceText.setText(null);
            }else {
                setPointText(mainPriceText,info.extendsMap.pointAmount);
            }
        }
    }

    /**
     * Zero or negative points hide the view; otherwise the view shows the count with a points
     * suffix in red.
     */
    private static void setPointText(TextView mainPriceText, long pointAmount) {
        if(pointAmount<=0){
            mainPriceText.setVisibility(View.GONE);
        }else{
            mainPriceText.setVisibility(View.VISIBLE);
            String pri = pointAmount+"积分";
            mainPriceText.setTextColor(mainPriceText.getContext().getResources().getColor(R.color.red));
            mainPriceText.setText(pri);
        }
    }


    /**
     * Offsets of one price line within the whole built string. [start1, end1) is the threshold
     * amount and [start2, end2) is the discount or reduction value.
     */
    static class SpanableIndex{

        public SpanableIndex(int start1,int end1,int start2,int end2){
            this.start1 = start1;
            this.end1 = end1;
            this.start2 = start2;
            this.end2 = end2;
        }
        int start1;
        int end1;
        int start2;
        int end2;
    }

    /**
     * Owned rights get a seal image for instance status 1, 2 or 8. Any other status hides the
     * seal, sets up the use button and allows the remaining-uses line. Unbought rights get the buy
     * button instead. The price text always comes from setUpMainPriceOnly, followed by a
     * max-reduction line when maxValue is positive.
     */
    private void setUpReductionRights(final RightsDetailInfo info){


        boolean showUsed = false;

        // isAlreadyBuy is called again further down, so an implementation should answer
        // consistently within one update.
        if (isAlreadyBuy()){

            if(info.instanceStatus==1){
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==2){
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==8){
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            }
            else {
                sealImage.setVisibility(View.GONE);
                setUpUseBtn(info);
                showUsed = true;
            }
            //如果是可拆分代金券并且已经使用过
            if("SPLITTABLE_COUPON".equals(info.discountType)&&info.usedAmount>0){
                // For example, couponAmount 5000 and usedAmount 2000 leave 3000; both shown values
                // pass through formatMony.
                usedAmount.setVisibility(View.VISIBLE);
                long left  = info.extendsMap.couponAmount-info.usedAmount;
                usedAmount.setText("已使用"+FormatUtil.formatMony(info.usedAmount)+"元,剩余面值"+FormatUtil.formatMony(left)+"元");
            }
        } else {
            mBuyBtn.setVisibility(View.VISIBLE);
            setUpBuyBtn(info);
        }
        priceLayout.setVisibility(View.VISIBLE);
        priceLeftLayout.setVisibility(View.VISIBLE);

        setUpMainPriceOnly(mainPriceText, info);
        //最高减的逻辑
        if (info.extendsMap.maxValue > 0) {
            String priceInfo = "最高减"+FormatUtil.formatMony(info.extendsMap.maxValue);
            maxDiscountText.setText(priceInfo);
            maxDiscountText.setVisibility(View.VISIBLE);
        }

        // Remaining uses appear only for multi-use rights (usageLimit > 1) that have uses left and
        // whose status reached the use-button branch. For example, usageLimit 3 and usedTimes 1
        // show 2.
        if(isAlreadyBuy()){
            if(info.usageLimit>1){
                int left = info.usageLimit - info.usedTimes;
                if(left>0){
                    if(showUsed){
                        String s = "剩余次数:"+left+"次";
                        SpannableString ss = new SpannableString(s);

                        int color = mainPriceText.getContext().getResources().getColor(R.color.red);
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        // Red starts at index 5, just past the five-character label with its
                        // colon, so only the count and unit are red.
                        ss.setSpan(span, 5, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        limitNumber.setText(ss);
                        limitNumber.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Prices come from setUpMainAndSubPrice in both states. For owned vouchers the buy button is
     * hidden and the seal follows status 1, 8 or 2; any other status gets the use button.
     */
    private void setUpNormalVoucher(RightsDetailInfo info){

        priceLayout.setVisibility(View.VISIBLE);
        priceLeftLayout.setVisibility(View.VISIBLE);
        if (isAlreadyBuy()){
            mBuyBtn.setVisibility(View.GONE);
            setUpMainAndSubPrice(mainPriceText, subPriceText, ingotPrice,subPrice2,info);

            if(info.instanceStatus==1){
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==8){
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==2){
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            }
            else {
                sealImage.setVisibility(View.GONE);

                setUpUseBtn(info);
            }
        } else {
            mBuyBtn.setVisibility(View.VISIBLE);
            setUpBuyBtn(info);
            setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2,info);
            sealImage.setVisibility(View.GONE);
        }
    }

    /**
     * In both states, when extendsMap is set, the coupon amount is shown with a unit and a caption
     * chosen by which INTIME type it is. Owned rights then get a seal for status 1, 8 or 2, or
     * else the use button. Unbought rights get the buy button and no seal.
     */
    public void setIntimeRight(RightsDetailInfo info){
        priceLayout.setVisibility(View.VISIBLE);
        priceLeftLayout.setVisibility(View.VISIBLE);

        mainPriceText.setVisibility(View.VISIBLE);
        subInfoText.setVisibility(View.VISIBLE);

        if (isAlreadyBuy()){

            mBuyBtn.setVisibility(View.GONE);

            if(info.extendsMap != null){
                mainPriceText.setText(FormatUtil.formatMony(info.extendsMap.couponAmount)+"元");
                mainPriceText.setTextColor(getResources().getColor(R.color.red));
                if(info.discountType.equals("INTIME_POINT_COUPON")){
                    subInfoText.setText(getResources().getString(R.string.rights_intime_text));
                }else if(info.discountType.equals("INTIME_GENERIC_COUPON")){
                    subInfoText.setText(getResources().getString(R.string.rights_intime_coupon_text));
                }
            }

            if(info.instanceStatus==1){
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==8){
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==2){
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            }
            else {
                sealImage.setVisibility(View.GONE);

                setUpUseBtn(info);
            }
        }
        else {
            mBuyBtn.setVisibility(View.VISIBLE);
            setUpBuyBtn(info);
            if(info.extendsMap != null){
                mainPriceText.setText(FormatUtil.formatMony(info.extendsMap.couponAmount)+"元");
                mainPriceText.setTextColor(getResources().getColor(R.color.red));
                if(info.discountType.equals("INTIME_POINT_COUPON")){
                    subInfoText.setText(getResources().getString(R.string.rights_intime_text));
                }else if(info.discountType.equals("INTIME_GENERIC_COUPON")){
                    subInfoText.setText(getResources().getString(R.string.rights_intime_coupon_text));
                }
            }
            sealImage.setVisibility(View.GONE);
        }
    }

    /**
     * shouldUseButtonShow is false for SHOW_ONLY_TICKET, so those owned tickets can show seals but
     * never the use button. A FREE ticket hides the whole price block once owned. Before purchase
     * it shows only the buy button and notice, through hidePriceArea.
     */
    private void setUpNormalTicket(RightsDetailInfo info,boolean shouldUseButtonShow){

        if (isAlreadyBuy()) {
            // extendsMap.purchaseType must be non-null in both branches.
            if(info.extendsMap.purchaseType.equals("FREE")){
                priceLayout.setVisibility(View.GONE);
            }else{
                priceLayout.setVisibility(View.VISIBLE);
                priceLeftLayout.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.GONE);
                setUpMainAndSubPrice(mainPriceText, subPriceText, ingotPrice,subPrice2,info);

            }
            if(info.instanceStatus==1){
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==8){
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==2){
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            }
            else {
                sealImage.setVisibility(View.GONE);
                if (shouldUseButtonShow) {
                    setUpUseBtn(info);
                }
            }
        } else {
            if(info.extendsMap.purchaseType.equals("FREE")){
                priceLayout.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.VISIBLE);
                hidePriceArea(info);
                setUpBuyBtn(info);
            }else {
                priceLayout.setVisibility(View.VISIBLE);
                priceLeftLayout.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.VISIBLE);
                setUpBuyBtn(info);
                setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, info);
            }
         sealImage.setVisibility(View.GONE);
        }
    }

    /**
     * Owned qualification tickets show usageLimit − usedTimes in the main text while that value is
     * not negative. For example, 5 and 5 shows 0, while 5 and 6 hides the price block. Unbought
     * ones show only the buy button and notice.
     */
    private void setUpQuanTicket(RightsDetailInfo info){

        if (isAlreadyBuy()){

            int left = info.usageLimit-info.usedTimes;

            if(left>=0){
                priceLayout.setVisibility(View.VISIBLE);
                priceLeftLayout.setVisibility(View.VISIBLE);

                String s = "剩余次数："+left+"次";
                SpannableString ss = new SpannableString(s);

                int color = mainPriceText.getContext().getResources().getColor(R.color.red);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // The label with its full-width colon is 5 characters, so red starts at 5.
                ss.setSpan(span, 5,s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                mainPriceText.setText(ss);
                mainPriceText.setVisibility(View.VISIBLE);
            }else{
                priceLayout.setVisibility(View.GONE);
            }

            if(info.instanceStatus==1){
                sealImage.setImageResource(R.drawable.seal_right_dead);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==2){
                sealImage.setImageResource(R.drawable.seal_right_used);
                sealImage.setVisibility(View.VISIBLE);
            }else if(info.instanceStatus==8){
                sealImage.setImageResource(R.drawable.seal_right_invalid);
                sealImage.setVisibility(View.VISIBLE);
            }else {
                sealImage.setVisibility(View.GONE);
                setUpUseBtn(info);
            }

        } else {
            priceLayout.setVisibility(View.VISIBLE);
            mBuyBtn.setVisibility(View.VISIBLE);
            hidePriceArea(info);
            setUpBuyBtn(info);
        }
    }

    /**
     * INVISIBLE keeps a view's space so the row does not reflow, while GONE removes mainPriceText,
     * usedAmount and the long notice from layout entirely.
     */
    private void hidePriceArea(RightsDetailInfo info){
        mainPriceText.setVisibility(View.GONE);
        // The short notice shows model.notice when non-null and is hidden otherwise. The left
        // column is forced visible so that notice can appear.
        maxDiscountText.setVisibility(View.INVISIBLE);
        subPriceText.setVisibility(View.INVISIBLE);
        ingotPrice.setVisibility(View.INVISIBLE);
        subPrice2.setVisibility(View.INVISIBLE);
        usedAmount.setVisibility(View.GONE);

        if (info.notice != null) {
            canbuyBeforeTimeAtText.setText(info.notice);
            canbuyBeforeTimeAtText.setVisibility(View.VISIBLE);
        } else {
            canbuyBeforeTimeAtText.setVisibility(View.GONE);
        }
        canbuyBeforeTimeAtTextLong.setVisibility(View.GONE);
        priceLeftLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Runs only for unbought rights. Its listener is what the FREE path and
     * setupBuyBtnWithCardState attach to the button; paid types install their own listener.
     */
    private void setUpBuyBtn(final RightsDetailInfo model) {
        if (!isAlreadyBuy()) {
            setUpBuyBtnBeforeBuy(null, mBuyBtn , canbuyBeforeTimeAtText, canbuyBeforeTimeAtTextLong, model,authCode, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mall id fallback chain: the intent value, then the model's mallId, then the
                    // first store's siteId. It stays 0 when none has a value.
                    long mallId1 = mMallId != 0 ? mMallId :model.mallId;
                    if (mallId1 == 0 && model.stores != null && model.stores.size() > 0) {
                        mallId1 = model.stores.get(0).siteId;
                    }
                    // These three branches follow setupBuyBtnWithCardState's priority: open/bind
                    // card, then debit card, then join member. Each is skipped for the CARD
                    // channel, whose button that method hides.
                    if (!"CARD".equals(model.channel) && model.hasOpenCard) {
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId1);
                        TBSUtil.ctrlClicked(RightsBaseActivity.this, "MbrCardGet", properties);

                        long finalMallId = mallId1;
                        String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_MEMBER_URL, null) + finalMallId;
                        NavUtil.startWithUrl(RightsBaseActivity.this, url);
                    } else if (!"CARD".equals(model.channel) && model.debitCardButton) {
                        Properties properties = new Properties();
                        properties.put("mallId", "" + mallId1);
                        TBSUtil.ctrlClicked(RightsBaseActivity.this, "StoreValueGet", properties);
                        String url = "miaojie://membership/membershipCard?mallId=" + mallId1;
                        NavUtil.startWithUrl(thisActivity, url);
                    } else if (!"CARD".equals(model.channel) && model.joinMemberButton) {
                            Properties properties = new Properties();
                            properties.put("mallId", "" + mallId1);
                            TBSUtil.ctrlClicked(RightsBaseActivity.this, "MbrCardGet", properties);
                            String url = CommonUtil.getEnvValue(ApiEnvEnum.BIND_URL, "")
                                    + "?mallId=" + mallId1;
                            NavUtil.startWithUrl(view.getContext(), url);
                    } else {
                        // Anything else is a free receive. The 365 prompt can stop it first, and
                        // the progress dialog is shown before the snapshot id is checked.
                        if(is365Right(model,view)){
                            return;
                        }
                        showProgressDialog("");
                        if (model.snapshotId != 0) {
                            receive(model.snapshotId);
                            Properties properties = new Properties();
                            properties.put("snapshotId", "" + model.snapshotId);
                            TBSUtil.ctrlClicked(RightsBaseActivity.this, "RightGetFree", properties);
                        }
                    }
                }
            });
        }
    }

    /**
     * Overload without an auth code, so paid types confirm their order with a null auth code.
     */
    public static boolean setUpBuyBtnBeforeBuy( LinearLayout infoLayout ,final TextView buyBtn, final TextView canbuyBeforeTimeAtText,
                                                final TextView canbuyBeforeTimeAtTextLong, final RightsDetailInfo model, final View.OnClickListener onClickListener) {
        return setUpBuyBtnBeforeBuy(infoLayout,buyBtn, canbuyBeforeTimeAtText, canbuyBeforeTimeAtTextLong, model,null,onClickListener);
    }

    /**
     * Sets the button's text, background, tag and click action from the model. Returns false when
     * the right is sold out or its instanceStatus is not 1, and true in every other case.
     */
    public static boolean setUpBuyBtnBeforeBuy(LinearLayout infoLayout, final TextView buyBtn, final TextView canbuyBeforeTimeAtText,
                                               final TextView canbuyBeforeTimeAtTextLong, final RightsDetailInfo model, final String authCode, final View.OnClickListener onClickListener) {
        boolean isPurchase = false;
        // Both notice views start invisible, and only the reminder path shows them again.
        if (canbuyBeforeTimeAtText != null) {
            canbuyBeforeTimeAtText.setVisibility(View.INVISIBLE);
        }

        if (canbuyBeforeTimeAtTextLong != null) {
            canbuyBeforeTimeAtTextLong.setVisibility(View.INVISIBLE);
        }

        // Any status other than 1 gets the delisted label and grey background, with no listener
        // set here.
        if (model.instanceStatus == 1) {
            // With canBuy set, sold-out, paid types and FREE each get their own label and action.
            // Any other purchase type returns true without touching the button.
            if ( model.canBuy) {
                if (model.stock <= 0) {// 库存为0，卖光了
                    buyBtn.setText("抢光了");
                    buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray);
                } else {
                    // Paid types open order confirmation after the 365 check.
                    // setupBuyBtnWithCardState runs afterwards, so a card or member state replaces
                    // this label and listener with its own.
                    if (model.extendsMap.purchaseType.equals("MONEY")
                            || model.extendsMap.purchaseType.equals("INGOTS")
                            || model.extendsMap.purchaseType.equals("MONEY_INGOTS")
                            ||model.extendsMap.purchaseType.equals("POINTS")) {
                        if (model.extendsMap.purchaseType.equals("INGOTS")) {
                            buyBtn.setText("立即兑");
                        } else if(model.extendsMap.purchaseType.equals("POINTS")){
                            buyBtn.setText("马上兑");
                        }else {
                            buyBtn.setText("马上抢");
                        }
                        buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red_sharp);
                        buyBtn.setTag(model);
                        buyBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //如果支持365信息
                                if(is365Right(model,v)){
                                    return;
                                }

                                confirmRightsOrderRequest((BaseActivity)buyBtn.getContext(), model.snapshotId,authCode);
                                Properties properties = new Properties();
                                properties.put("snapshotId", "" +model.snapshotId);
                                TBSUtil.ctrlClicked(buyBtn.getContext(), "RightGetPurchase",properties);
                            }
                        });
                        setupBuyBtnWithCardState(buyBtn, model, onClickListener);
                        isPurchase = true;
                    } else if(model.extendsMap.purchaseType.equals("FREE")){
                        buyBtn.setText("免费领");
                        buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red_sharp);
                        buyBtn.setTag(model);
                        buyBtn.setOnClickListener(onClickListener);

                        setupBuyBtnWithCardState(buyBtn, model, onClickListener);
                        isPurchase = true;
                    }
                    else {
                        isPurchase = true;
                    }
                }
            } else {
                // When canBuy is false and stock remains, a card or member state takes the button
                // first and returns early. Otherwise the button toggles a sale reminder.
                if (model.stock <= 0) {// 库存为0，卖光了
                    buyBtn.setText("抢光了");
                    buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
                } else {
                    if (setupBuyBtnWithCardState(buyBtn, model, onClickListener)){
                        isPurchase = true;
                        return isPurchase;
                    }

                    // The label reflects whether a reminder was already scheduled when the button
                    // was set up. That captured value later picks which tracking event a click
                    // sends, while setAlarm rechecks the live state itself.
                    final boolean hasAlartSetted = CouponNotificationUtil.isTicketNotificationScheduled(String.valueOf(model.snapshotId));
                    buyBtn.setBackgroundResource(R.drawable.green_border_with_solid_green_sharp);
                    if(!hasAlartSetted) {
                        buyBtn.setText("提醒我");
                    }else{
                        buyBtn.setText("取消提醒");
                    }
                    buyBtn.setTag(model);
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setAlarm(buyBtn, model); // 设置提醒
                            if(!hasAlartSetted) {

                                Properties properties = new Properties();
                                properties.put("snapshotId", "" +model.snapshotId);
                                TBSUtil.ctrlClicked(buyBtn.getContext(), "RightGetRemind",properties);
                            }else{

                                Properties properties = new Properties();
                                properties.put("snapshotId", "" +model.snapshotId);
                                TBSUtil.ctrlClicked(buyBtn.getContext(), "RightGetRemindCancel",properties);
                            }
                        }
                    });

                    if (canbuyBeforeTimeAtText != null) {
                        canbuyBeforeTimeAtText.setText(model.notice);
                        canbuyBeforeTimeAtText.setVisibility(View.VISIBLE);
                    }

                    if(canbuyBeforeTimeAtTextLong != null){
                        canbuyBeforeTimeAtTextLong.setText(model.notice);
                        canbuyBeforeTimeAtTextLong.setVisibility(View.VISIBLE);

                        if (canbuyBeforeTimeAtText !=null){
                            // Both notice views are measured, and whichever is not kept is set to
                            // GONE.
                            UIUtils.measureView(canbuyBeforeTimeAtText);
                            UIUtils.measureView(canbuyBeforeTimeAtTextLong);

                            // 只保留放得下提示文字的那个控件
                            if (canbuyBeforeTimeAtTextLong.getMeasuredWidth() > canbuyBeforeTimeAtText.getMeasuredWidth()) {
                                canbuyBeforeTimeAtText.setVisibility(View.GONE);
                            } else {
                                canbuyBeforeTimeAtTextLong.setVisibility(View.GONE);
                            }

                        }
                    }

                    isPurchase = true;
                }
            }
        } else {
            buyBtn.setText("已下架");
            buyBtn.setBackgroundResource(R.drawable.gray_border_with_solid_gray_sharp);
        }
        // Sold-out and delisted paths leave isPurchase false.
        return isPurchase;
    }

    /**
     * 券需要365会员而用户不是会员时，弹窗引导开通
     * @param model
     * @param v
     * @return 弹出了引导窗时为true
     */
    private static boolean is365Right(final RightsDetailInfo model , View v) {
        // Returns true only after showing the membership prompt, which tells the caller to stop
        // its normal action.
        boolean isOriginalResule = false;
        // Only a right that needs 365 membership, for a user who is not a member, triggers the
        // prompt. The mall id falls back to the first store's siteId when the model has none.
        if(model.need365Member&&!model.is365Member){
            long mallId1 = model.mallId;
            if (mallId1 == 0 && model.stores != null && model.stores.size() > 0) {
                mallId1 = model.stores.get(0).siteId;
            }
            final long finalMallId = mallId1;
            // A finishing host returns false without a dialog, so the caller goes on with its
            // normal action. The context of v must be an Activity for the cast.
            if (v.getContext() != null && ((Activity) v.getContext()).isFinishing()) {
                return isOriginalResule;
            }

            final NoticeDialog dialog = new NoticeDialog(v.getContext(), new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onClick(View view, int index) {
                    // Index 1 is the second button added below, which opens the 365 page for the
                    // mall. Index 0 does nothing here.
                    if (index == 1) {
                        String url = CommonUtil.getEnvValue(ApiEnvEnum.JS_WEEX_PAGE_URL, "")
                                + "365-main&wh_weex=true&mallId="
                                + finalMallId;
                        NavUtil.startWithUrl(view.getContext(), url);
                    }
                }
            });
            dialog.setNoticeText(v.getContext().getString(R.string.right_dialog_365_text));
            dialog.addNoticeButton(v.getContext().getString(R.string.right_dialog_365_cancel_btn_text));
            dialog.addNoticeButton(v.getContext().getString(R.string.right_dialog_365_btn_text));
            dialog.show();
            return true;
        }
        return isOriginalResule;
    }

    /**
     * Checks in priority order. The CARD channel hides the button and returns false. Then
     * hasOpenCard, debitCardButton and joinMemberButton each set their label, red background, tag
     * and the caller's listener, and return true. With none of them set, the button is untouched
     * and false is returned.
     */
    private static boolean setupBuyBtnWithCardState(TextView buyBtn, RightsDetailInfo model, View.OnClickListener onClickListener) {
        boolean isPurchase = false;
        if ("CARD".equals(model.channel)) {
            buyBtn.setVisibility(View.INVISIBLE);
        } else if (model.hasOpenCard) {
            buyBtn.setText("开通/绑定即享");
            buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red);
            buyBtn.setTag(model);
            buyBtn.setOnClickListener(onClickListener);
            isPurchase = true;
        } else if (model.debitCardButton) {
            buyBtn.setText("喵卡专享");
            buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red);
            buyBtn.setTag(model);
            buyBtn.setOnClickListener(onClickListener);
            isPurchase = true;
        } else if (model.joinMemberButton) {
                buyBtn.setText("加入会员");
                buyBtn.setBackgroundResource(R.drawable.red_border_with_solid_red);
                buyBtn.setTag(model);
                buyBtn.setOnClickListener(onClickListener);
            isPurchase = true;
        }
        return isPurchase;
    }

    /**
     * Acts only for owned instances with status 0. The model goes into the tag, and the click goes
     * to this activity's own onClick.
     */
    private void setUpUseBtn(final RightsDetailInfo info) {
        if (isAlreadyBuy()) {

            if(info.instanceStatus == 0) { //可用券

                userBtn.setTag(info);
                // Listener and tag are set even on branches that keep the button hidden.
                userBtn.setOnClickListener(this);

                // Parking, POS and FASTPAY set a label but keep the button hidden.
                if ("NORMAL_PARKING".equals(info.discountType)) {
                    userBtn.setVisibility(View.GONE);
                    userBtn.setText("去缴费");
                } else {
                    if ("POS".equals(info.payType)) {
                        userBtn.setVisibility(View.GONE);
                        userBtn.setText("去使用");
                    } else if ("FASTPAY".equals(info.payType)) {
                        userBtn.setVisibility(View.GONE);
                        userBtn.setText("去使用");
                    } else if ("CONSUME".equals(info.payType)) {

                        // consumeType must be non-null here because longValue is called. Only type
                        // 2 shows the button.
                        if(info.extendsMap.consumeType.longValue() == 2){
                            userBtn.setVisibility(View.VISIBLE);
                            String s = "使用这张券\n到店后，出示该优惠并在收银员确认下点击操作";
                            SpannableString ss = new SpannableString(s);
                            // Index 6 is just past the five-character first line and its newline,
                            // so the instruction line renders at half size.
                            ss.setSpan(new RelativeSizeSpan(0.5f), 6, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            userBtn.setText(ss);
                        }
                    }else if("SECOND_CONFIRM".equalsIgnoreCase(info.payType)){
                            userBtn.setVisibility(View.VISIBLE);
                            String s = "使用这张券\n到店后，出示该优惠并在收银员确认下点击操作";
                            SpannableString ss = new SpannableString(s);
                            ss.setSpan(new RelativeSizeSpan(0.5f), 6, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            userBtn.setText(ss);
                    }

                }

            } else if( info.instanceStatus == 1){
            } else if(info.instanceStatus==2){
            } else if(info.instanceStatus==3){
            } else if(info.instanceStatus==4){
            } else if(info.instanceStatus==5){
            } else if(info.instanceStatus==6){
            } else if(info.instanceStatus==8){
            }
        }
    }

    /**
     * All conditions must hold: the type is not INTIME, the code is non-empty, the right is
     * bought, and the status is 2. discountType must be non-null.
     */
    private boolean isShowCouponCode(RightsDetailInfo info) {
        //银泰类券不展示券码
        boolean isRemoveType1 = info.discountType.equals("INTIME_POINT_COUPON")|| info.discountType.equals("INTIME_GENERIC_COUPON");

        //已购买、状态为2且有券码时才展示
        boolean hasCouponCode = !TextUtils.isEmpty(info.code) && this.isAlreadyBuy()&&info.instanceStatus == 2;
        return !isRemoveType1 && hasCouponCode;
    }

    /**
     * Two pages are shown: the text code with a masked phone number, then the code with its
     * barcode.
     */
    private void updateCouponIdInfo(RightsDetailInfo info) {
        if (isShowCouponCode(info)) {
            String phoneNumber = info.extendsMap.phoneNum;
            // Empty numbers, or numbers of 3 characters or fewer, show a placeholder. Numbers
            // longer than 8 keep everything before the last 8, then four asterisks, then the last
            // 4, so 12345678901 becomes 123****8901. Lengths 4 to 8 are shown unchanged.
            if (TextUtils.isEmpty(phoneNumber)||phoneNumber.length()<=3) {
                phoneNumber = "未绑定";
            } else {
                if(phoneNumber != null && phoneNumber.length() > 8) {
                    phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 8) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                }
            }
            List<View> views = new ArrayList<View>();
            views.add(makeFirstView(info.code, phoneNumber));
            views.add(makeSecondView(info.code));
            BasePagerAdapter adapter = new BasePagerAdapter(views);
            infoViewPager.setAdapter(adapter);
            infoCirclePageIndicator.setViewPager(infoViewPager);
            infoCirclePageIndicator.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);

        } else {
            infoCirclePageIndicator.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated without a parent, since BasePagerAdapter places the view itself.
     */
    private View makeFirstView(String couponId, String phoneNumber) {
        View view = getLayoutInflater().inflate(R.layout.item_rights_code_view, null, false);
        TextView couponCodeTxt = (TextView) view.findViewById(R.id.quan_code);
        TextView phoneNumTxt = (TextView) view.findViewById(R.id.phone_number);
        couponCodeTxt.setText("喵街券码：" + couponId);
        phoneNumTxt.setText("手机：" + phoneNumber);
        return view;
    }

    /**
     * The barcode helper is built per call with a weak reference to the application context, not
     * the activity.
     */
    private View makeSecondView(String couponId) {

        OnsitepaySDKImpl mOnsitepaySDK = new OnsitepaySDKImpl(new WeakReference<Context>(getApplicationContext()));

        View view = getLayoutInflater().inflate(R.layout.item_rights_qrcode_view,null,false);
        TextView couponCodeTxt = (TextView) view.findViewById(R.id.quan_code);
        couponCodeTxt.setText(couponId);

        ImageView couponQRCode = (ImageView) view.findViewById(R.id.quan_qrcode);
        // Barcode bitmap of 320dp by 40dp, converted to pixels for this screen.
        Bitmap bitmap = mOnsitepaySDK.getBarCodeBitmap(UIUtils.dip2px(thisActivity,320),
                UIUtils.dip2px(thisActivity,40),couponId);
        couponQRCode.setImageBitmap(bitmap);

        return view;

    }

    /**
     * A null usageNote leaves the notes block hidden and its old rows in place. A non-null list,
     * even an empty one, shows the block and rebuilds its rows.
     */
    private void updateHowToUse(RightsDetailInfo info) {
        List<String> howToUses = info.usageNote;
        if (howToUses != null) {
            introductionLayout.setVisibility(View.VISIBLE);
            introductionList.removeAllViews();
            int padding = UIUtils.dip2px(this, 5);
            for (String str : howToUses) {
                TextView text = new TextView(this);
                text.setText(str);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Padding derives from a 5dp unit in pixels: three units on the left, one on the
                // right, and half a unit above and below with integer division. At 15px per unit
                // that is 45, 7, 15 and 7.
                text.setPadding(padding * 3, padding / 2, padding, padding / 2);
                introductionList.addView(text);
            }
        }
        // The official introduction link is shown for every loaded model, with or without notes.
        officalIntroductionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * richDesc is passed to H5CommonActivity as its load URL. A tap also sends a tracking event
     * with the snapshot id.
     */
    private void updateMixedDetailLink(final RightsDetailInfo info) {
       final String detailHTMLText = info.richDesc;
       if(!TextUtils.isEmpty(detailHTMLText)) {
           mixedDetailLinkLayout.setVisibility(View.VISIBLE);
           mixedDetailLinkLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent();
                   intent.setClass(RightsBaseActivity.this, H5CommonActivity.class);
                   intent.putExtra("load_url_key", detailHTMLText);
                   startActivity(intent);

                   Properties properties = new Properties();
                   properties.put("snapshotId", "" + info.snapshotId);
                   TBSUtil.ctrlClicked(RightsBaseActivity.this, "RightDetails", properties);
               }
           });
       }
    }

    /**
     * All stores render as one ShopAddressView bound to the whole model, and its phone callback
     * opens the call sheet. A null store list leaves the old view in place, while an empty one
     * clears it.
     */
    private void updateSuitAbleShops(RightsDetailInfo info) {
        List<RightsDetailInfo.StoreInfo> shopList = info.stores;
        if (shopList != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.shop_list);
            layout.removeAllViews();
            int count = shopList.size();
            if (count > 0) {
                ShopAddressView v = new ShopAddressView(this);
                v.bind(info);
                v.setCallPhoneListener(new ShopAddressView.CallPhoneListener() {
                    @Override
                    public void makePhone(RightsDetailInfo.StoreInfo shopInfo) {
                        makePhoneCall(shopInfo.storeId, shopInfo.phoneNum);
                    }
                });
                layout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // INTIME types also get their own info view, rebuilt on each load.
        if (info.discountType.equals("INTIME_POINT_COUPON") || info.discountType.equals("INTIME_GENERIC_COUPON")) {
            intimeShopLayout.setVisibility(View.VISIBLE);
            intimeShopLayout.removeAllViews();
            IntimeRightInfoView v = new IntimeRightInfoView(this);
            v.bind(info);
            intimeShopLayout.addView(v);

        }

        // Only unbought rights with at least one store ask for other rights, using the first
        // store's id.
        if (shopList != null && shopList.size() > 0) {
            if (!isAlreadyBuy()) {
                //其他可接的券
                getCouponRightsBuyStore(shopList.get(0).storeId, String.valueOf(info.snapshotId));
            }
        }
    }

    /**
     * Only the first of several comma-separated numbers is offered. An empty number shows nothing,
     * but the tap is tracked either way, with the shop id stored as a Long.
     */
    private void makePhoneCall(long shopId, String phone){
        if(phone!=null && phone.contains(",")){
            String[] phones = phone.split(",");
            phone = phones[0];
        }

        try{
            if (!TextUtils.isEmpty(phone)) {
                callBtn.setText(phone);
                phonecall.showBottomMenu();
            }
        }catch(ActivityNotFoundException e){
            e.printStackTrace();
        }

        Properties properties = new Properties();
        properties.put("shopId", shopId);
        TBSUtil.ctrlClicked(thisActivity, "ShopCall", properties);
    }

    /**
     * The expiry line is always shown. The sold, received or exchanged count appears only when
     * receiveCount is positive, worded by purchase type.
     */
    private void updateDeadLineViews(RightsDetailInfo info) {
        String deadLineString = "使用时间：" + info.expiryDate;
        deadlineText.setText(deadLineString);
        deadlineText.setVisibility(View.VISIBLE);

        // extendsMap.purchaseType must be non-null whenever receiveCount is positive.
        if(info.receiveCount>0){
            if (info.extendsMap.purchaseType.equals("INGOTS")){
                remainNum.setText("已兑" + info.receiveCount + "份");
            } else if(info.extendsMap.purchaseType.equals("FREE")){
                remainNum.setText("已领" + info.receiveCount + "份");
            }
            else {
                remainNum.setText("已售" + info.receiveCount + "份");
            }

            remainNum.setVisibility(View.VISIBLE);
        }

        // Condition tags use view ids 100, 101 and so on. The old tags are removed by walking ids
        // up from 100 until one is missing, before new ones are added.
        for (int i = 100; deadLineLayout.findViewById(i) != null; i++) {
            deadLineLayout.removeView(deadLineLayout.findViewById(i));
        }

        // Tags are skipped for status 2 and for a null condition list.
        if (info.condition != null&&info.instanceStatus!=2) {
            int refViewId = deadlineText.getId();
            // left starts at the full width, so once the layout has a width the first tag goes
            // below deadlineText. Later tags sit right of the previous one while they fit, and
            // wrap below it otherwise. With width 300 and tags 100, 120 and 90 wide: below (left
            // 100), right (220), below (left 90).
            int left = deadLineLayout.getWidth();
            for (int i=0;i<info.condition.size();i++) {
                int id = 100 + i;
                TextView text = (TextView)getLayoutInflater().inflate(R.layout.rights_tag_textview, deadLineLayout, false);
                text.setId(id);
                text.setText(info.condition.get(i));
                UIUtils.measureView(text);
                int width = text.getMeasuredWidth();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (left + width <= deadLineLayout.getWidth()) {
                    params.addRule(RelativeLayout.RIGHT_OF, refViewId);
                    params.addRule(RelativeLayout.ALIGN_TOP, refViewId);
                    left += width;
                } else {
                    params.addRule(RelativeLayout.BELOW, refViewId);
                    left = width;
                }
                deadLineLayout.addView(text,params);
                refViewId = id;
            }
        }
    }

    /**
     * Closes any progress dialog still open and clears the refresh listener, which captures this
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (mPullRefresh != null) {
            mPullRefresh.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ScrollView>)null);
        }
    }

    /**
     * Binds one list row: the first picture or a default icon, the HTML-styled name, a price
     * chosen by discountType using the detail page's static helpers, and a display-only buy
     * button. SHOW_ONLY_TICKET, BUY_QUAL_TICKET and FREE normal tickets get no price text.
     */
    private static void bindRights(final long mallId, final View item, final RightsDetailInfo model) {

        MJUrlImageView head = (MJUrlImageView) item.findViewById(R.id.image);

        if (model.picUrl != null  && model.picUrl.size()>0 &&!TextUtils.isEmpty(model.picUrl.get(0))) {
            head.setImageUrl(model.picUrl.get(0));
        } else {
            head.setImageResource(R.drawable.miaocard_default_list_rights_icon);
        }

        TextView nameText = (TextView) item.findViewById(R.id.product_name);
        nameText.setText(Html.fromHtml(model.name));

        TextView mainPriceText = (TextView) item.findViewById(R.id.main_price);
        TextView subPriceText = (TextView) item.findViewById(R.id.sub_price);
        TextView ingotPrice = (TextView)item.findViewById(R.id.ingot_price);
        TextView subPrice2 =(TextView)item.findViewById(R.id.sub_price2);

        String discountType = model.discountType;
        if (discountType != null){
            if (discountType.equals("NORMAL_PARKING")) {
                setUpMainPriceOnly(mainPriceText, model);
            }else if (discountType.equals("NORMAL_COUPON")) {
                setUpMainPriceOnly(mainPriceText, model);
            }else if (discountType.equals("SPLITTABLE_COUPON")) {
                setUpMainPriceOnly(mainPriceText, model);
            } else if (discountType.equals("DISCOUNT_RIGHTS")) {
                setUpMainPriceOnly(mainPriceText, model);
            } else if (discountType.equals("REDUCTION_RIGHTS")) {
                setUpMainPriceOnly(mainPriceText, model);
            } else if (discountType.equals("NORMAL_VOUCHER")) {
                setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, model);
            } else if (discountType.equals("NORMAL_TICKET")) {
                if(!model.extendsMap.purchaseType.equals("FREE")) {
                    setUpMainAndSubPrice(mainPriceText, subPriceText,ingotPrice,subPrice2, model);
                }
            } else if (discountType.equals("SHOW_ONLY_TICKET")) {
            } else if (discountType.equals("BUY_QUAL_TICKET")) {
            }
        }

        TextView buyText = (TextView) item.findViewById(R.id.buy);
        TextView buyNotice = (TextView) item.findViewById(R.id.start_time);
        // This must run before setClickable(false), because setOnClickListener inside it makes the
        // button clickable again. Clearing the flag afterwards lets taps on the button reach the
        // row.
        setUpBuyBtnBeforeBuy(null, buyText, buyNotice,null, model,null);

        // 列表项里的购买按钮不响应点击
        buyText.setClickable(false);

        item.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Rows with snapshot id 0 do nothing on tap. Others open the detail page by deep
                // link, with the snapshot and mall ids, and send a tracking event.
                if(model.snapshotId!=0) {
                    String url = "miaojie://coupon/detail?snapshotId=" + model.snapshotId+"&mallId="+mallId;
                    NavUtil.startWithUrl(item.getContext(), url);

                    Properties properties = new Properties();
                    properties.put("snapshotId", "" +model.snapshotId);
                    TBSUtil.ctrlClicked(item.getContext(), "RightEnter",properties);
                }
            }
        });

    }

    /**
     * Inflates against the container without attaching so its layout params apply, binds the row,
     * then appends it at the end.
     */
    public static void bindRightItem(final long mallId, ViewGroup container, final RightsDetailInfo model, LayoutInflater inflater) {
        View rightItemView = inflater.inflate(R.layout.rights_item, container, false);
        bindRights(mallId, rightItemView, model);
        container.addView(rightItemView);
    }

    /**
     * Builds a store row: name, distance and address. When isSuit is set it also wires call and
     * navigation areas; otherwise their icons are hidden. A tap anywhere else on the row opens
     * ShopDetailActivity.
     */
    public static View bindShopItem(final Context context, LayoutInflater inflater, final RightsDetailInfo.StoreInfo storeInfo, final long snapShopId, boolean isSuit, View.OnClickListener onClickListener) {
        View shopItemView = inflater.inflate(R.layout.rights_suite_shop_item, null);

        TextView nameText = (TextView) shopItemView.findViewById(R.id.priv_mall_mall_name);
        nameText.setText(storeInfo.storeName);

        // Distance is shown only when strictly between 0 and 100, in the unit of its suffix.
        // Values up to 0.5 show the nearby label, while 1.234 shows 1.23 with the suffix.
        if (storeInfo.distance > 0 && storeInfo.distance<100) {
            TextView disText =  (TextView) shopItemView.findViewById(R.id.distance_suit_shop);
            if(storeInfo.distance*1000<=500){
                disText.setText("附近");
            }
            else {
                disText.setText(String.format("%.2f", storeInfo.distance) + " 公里");
            }
        }

        TextView addressText = (TextView) shopItemView.findViewById(R.id.priv_mall_mall_addr);

        View callLayout = shopItemView.findViewById(R.id.priv_mall_call);

        if (!TextUtils.isEmpty(storeInfo.address)) {
            addressText.setText(storeInfo.address);
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }

        if (isSuit) {
            ImageView callIcon = (ImageView) shopItemView.findViewById(R.id.call_icon);
            // Without a phone number, the call area is made clickable with a white background so
            // taps stop there, and the icon is hidden.
            if (TextUtils.isEmpty(storeInfo.phoneNum)) {
                callLayout.setClickable(true);
                callLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                callIcon.setVisibility(View.GONE);
            } else {
                callIcon.setOnClickListener(onClickListener);
            }

            ImageView goIcon = (ImageView) shopItemView.findViewById(R.id.go_there_icon);

            View goLayout = shopItemView.findViewById(R.id.priv_mall_go);
            // Navigation needs a map table id, or both indoor ids, or both coordinates. With none
            // of these, the go area is disabled the same way as the call area.
            if (TextUtils.isEmpty(storeInfo.gdTableId) && (TextUtils.isEmpty(storeInfo.gdMallId) || TextUtils.isEmpty(storeInfo.gdStoreId))
                    && (storeInfo.posY == null || storeInfo.posX == null)) {
                goLayout.setClickable(true);
                goLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                goLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // naviOut picks the outdoor map, which needs gdTableId; otherwise the
                        // indoor map needs both gdMallId and gdStoreId. If the chosen path lacks
                        // its ids, nothing opens, but the tracking event still fires.
                        if (storeInfo.naviOut) {
                            if (!TextUtils.isEmpty(storeInfo.gdTableId)) {
                                String title = storeInfo.mallName;
                                // Null coordinates default to 0.0 and are written back into
                                // storeInfo. posY is used as latitude and posX as longitude.
                                if (storeInfo.posY == null) storeInfo.posY = 0.0;
                                if (storeInfo.posX == null) storeInfo.posX = 0.0;
                                Poi poi = new Poi(title, new LatLng(storeInfo.posY, storeInfo.posX));
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("POI_POINT", poi);
                                LatLonPoint latLonPoint = new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
                                bundle.putParcelable("LOCATION_CENTER",latLonPoint);
                                bundle.putLong("MALL_ID",storeInfo.siteId);
                                bundle.putString("SHOP_ID", String.valueOf(storeInfo.storeId));
                                bundle.putString("MAP_ID", storeInfo.gdTableId);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                intent.setClassName(context, MapActivity.class.getName());
                                context.startActivity(intent);
                            }
                        } else {
                            if (!TextUtils.isEmpty(storeInfo.gdMallId) && !TextUtils.isEmpty(storeInfo.gdStoreId)) {
                                Intent intent = new Intent();
                                // The indoor map is an implicit action limited to one package,
                                // with the ids passed as extras.
                                intent.setPackage("com.taobao.quatavio");
                                intent.setAction("android.intent.action.INDOORMAP");
                                intent.putExtra("INDOOR_GAODE_MALL_ID", storeInfo.gdMallId);
                                intent.putExtra("GAODE_STORE_ID_KEY", storeInfo.gdStoreId);
                                intent.putExtra("INDOOR_ALI_MALL_ID", storeInfo.siteId);
                                context.startActivity(intent);
                            }
                        }
                        Properties properties = new Properties();
                        properties.put("shopId", storeInfo.storeId);
                        TBSUtil.ctrlClicked(context, "ShopNav", properties);
                    }
                });
            }
        } else {
            shopItemView.findViewById(R.id.call_icon).setVisibility(View.GONE);
            shopItemView.findViewById(R.id.icon_pos).setVisibility(View.GONE);
            shopItemView.findViewById(R.id.go_there_icon).setVisibility(View.GONE);
        }

        shopItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop_type extra is fixed for rows built here.
                Intent intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("mall_id_key", storeInfo.siteId);
                intent.putExtra("shop_id_key", storeInfo.storeId);
                intent.putExtra("shop_type", 3);
                context.startActivity(intent);

                Properties properties = new Properties();
                properties.put("shopId", storeInfo.storeId);
                // A non-zero snapshot id sends RightShop with that id; zero sends ShopEnter.
                if(snapShopId!=0) {
                    properties.put("snapshotId", ""+snapShopId);
                    TBSUtil.ctrlClicked(context, "RightShop", properties);
                }else{
                    TBSUtil.ctrlClicked(context, "ShopEnter", properties);
                }
            }
        });
        return shopItemView;
    }


    /**
     * Acts only on a showing dialog: transparent window background, width four fifths of the
     * screen, and height -2 (WRAP_CONTENT). A 1080px screen gives 864px.
     */
    protected static void resizeDialog(Dialog dialog) {
        if(dialog != null && dialog.isShowing()){
            Window curWindow = dialog.getWindow();
            curWindow.setBackgroundDrawableResource(R.drawable.transparent);
            curWindow.setLayout((int)((float)UIUtils.getScreenWidth(dialog.getContext()) * 4.0F / 5F),-2);
        }
    }

    /**
     * Toggles the reminder and shows the label updateAlarm returns.
     */
    private static void setAlarm(TextView buy, RightsDetailInfo info) {
        buy.setText(updateAlarm(buy.getContext(), info));
    }

    /**
     * Reads the current schedule state and flips it. With none set, it schedules (true) a
     * notification built from the user id, snapshot id, name and purchaseStart formatted as
     * yyyy-MM-dd HH:mm:ss. With one set, it cancels (false) an equal notification. Each path
     * starts from a string resource as its label and resets it when the call does not succeed.
     */
    private static String updateAlarm(Context context, RightsDetailInfo info){
        String buyText = "";
        boolean hasAlartSetted = CouponNotificationUtil.isTicketNotificationScheduled(String.valueOf(info.snapshotId));
        if (!hasAlartSetted) {
            buyText = context.getString(R.string.mall_preferential_unremind_txt);
            final String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            final String ticketId = String.valueOf(info.snapshotId);
            final String title = info.name;
            final String dateOnSell = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.purchaseStart));
            final String dateUnSell = null;
            CouponNotification couponNotify = new CouponNotification(0, userId, ticketId, title, dateOnSell, dateUnSell);
            CouponNotificationUtil.setupRightsTarget(context, couponNotify, info.snapshotId);

            // Success shows a success notice. Fail, InnerThreeMinute and TimeOut each reset the
            // label to the remind-me text and show a notice or toast.
            CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotification(context, true,couponNotify);
            if (result == CouponNotificationUtil.ScheduleTicketResult.Success) {
                showNotice(context, true, "设置成功", "请关注推送消息");
            } else if (result == CouponNotificationUtil.ScheduleTicketResult.Fail) {
                buyText = "提醒我";
                showNotice(context, false, "设置失败", "请提醒失败，请重试！");
            } else if(result == CouponNotificationUtil.ScheduleTicketResult.InnerThreeMinute){
                buyText = "提醒我";
                ViewUtil.showToast("优惠即将开始，敬请关注");
            }else if(result == CouponNotificationUtil.ScheduleTicketResult.TimeOut){
                buyText = "提醒我";
                ViewUtil.showToast(context.getString(R.string.mall_instant_notification_start));
            }
        } else {
            buyText = context.getString(R.string.mall_preferential_remind_txt);

            final String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
            final String ticketId = String.valueOf(info.snapshotId);
            final String title = info.name;
            final String dateOnSell = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.purchaseStart));
            final String dateUnSell = null;
            CouponNotification couponNotify = new CouponNotification(0, userId, ticketId, title, dateOnSell, dateUnSell);
            CouponNotificationUtil.setupRightsTarget(context, couponNotify, info.snapshotId);

            // When cancelling, any result other than Success switches the label to
            // mall_preferential_unremind_txt.
            CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotification(context, false, couponNotify);
            if (result == CouponNotificationUtil.ScheduleTicketResult.Success) {
                showNotice(context, true, "取消提醒成功", "");
            } else if (result == CouponNotificationUtil.ScheduleTicketResult.Fail) {
                buyText = context.getString(R.string.mall_preferential_unremind_txt);
                showNotice(context, false, "取消提醒失败", "");
            } else{
                buyText = context.getString(R.string.mall_preferential_unremind_txt);
            }
        }
        return buyText;
    }

    /**
     * Sends one receive request for the mall, snapshot and auth code. The handler closes the
     * progress dialog and posts BuyCouponSuccessEvent on 90085. It toasts a failure on 90086 and
     * 90087, and clears the in-flight flag for any message.
     */
    private void receive(final long snapshotId) {
        if (!isReceiveing) {
            isReceiveing = true;
            RightsReceiveBusiness business = new RightsReceiveBusiness(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dismissProgressDialog();
                    switch (msg.what) {
                        case 90085:
                            ReceiveModelInfo model = (ReceiveModelInfo)msg.obj;
                            EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
                            // msg.obj must be a non-null ReceiveModelInfo. success picks the
                            // style, errorMsg fills the title and notice fills the subtitle.
                            showNotice(RightsBaseActivity.this, model.success, model.errorMsg, model.notice);
                            break;
                        case 90086:
                        case 90087:
                            ViewUtil.showToast("领取失败～");
                            break;
                    }
                    isReceiveing = false;
                }
            }, this);
            business.reveive(mMallId, snapshotId, 1,authCode);
        }
    }

    /**
     * Builds a notice with errorMsg as title and sucMsg as subtitle, switching to the fail image
     * and colours when isSuccess is false. The context must be an Activity because of the casts
     * below.
     */
    public static void showNotice(final Context context, boolean isSuccess, String errorMsg, String sucMsg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, R.style.default_notice_dialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_receive_success, null);
        TextView title = (TextView) contentView.findViewById(R.id.notice_title);
        title.setText(errorMsg);
        TextView subTitle = (TextView) contentView.findViewById(R.id.notice_sub_title);
        subTitle.setText(sucMsg);

        if (!isSuccess) {
            ImageView image = (ImageView) contentView.findViewById(R.id.image);
            image.setImageResource(R.drawable.fail_image);
            title.setTextColor(context.getResources().getColor(R.color.fail_text_color));
            subTitle.setTextColor(context.getResources().getColor(R.color.G_black_light_5));
        }

        builder.setView(contentView);
        final Dialog dialog = builder.create();

        // Auto-dismiss after 2000 ms, skipped if the dialog is already closed or the activity is
        // finishing. An IllegalArgumentException from dismiss is only logged.
        final Runnable delayDimiss = new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    if (!((Activity)context).isFinishing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        // Tapping the content, or dismissing by any route, removes the pending runnable so it
        // cannot fire later.
        contentView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                contentView.removeCallbacks(delayDimiss);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentView.removeCallbacks(delayDimiss);
            }
        });


        // Shown only while the activity is alive. resizeDialog does nothing for a dialog that is
        // not showing, so it must run after show.
        if (!((Activity)context).isFinishing()) {
            dialog.show();
        }
        resizeDialog(dialog);

        contentView.postDelayed(delayDimiss, 2000);

    }

    /**
     * Reloads after a card-binding success event, unless the activity is finishing.
     */
    public void onEvent(SuccesOpenBindCardEvent event){
        if(!isFinishing()){
            query();
        }
    }

    /**
     * Reloads after a 365-opening event only when the loaded right needs 365 membership. Before
     * the first load, info is null and nothing happens.
     */
    public void onEvent(Open365Event event) {
        if(!isFinishing()&&info!=null&&info.need365Member){
            query();
        }
    }
}
