/*
 * Shows one shop's detail page as a pull-to-refresh list. The list header holds the shop profile,
 * pay, queue, coupon, card, rights and activity-carousel sections, and the rows are fresh-thing
 * feeds managed by FreshListHelper. Creation wires the top bar, list, header and floating button;
 * initOther then registers a local coupon-reminder receiver and initAsyncTask sends a
 * QueryShopDetailBusiness request. Each business object is built with the shared handler, and
 * handleMessage dispatches on the message code, handing a detail result to initData to fill the
 * header. initData sets mallInfo, mallDetailResult, shopId and mallId, which click handlers read
 * later, so those handlers expect a result to have been loaded. A weakly held Handler subclass
 * drives the looping activity carousel, and a static instance counter lets an older copy of this
 * screen finish itself when a newer copy announces its creation.
 */
package com.taobao.shoppingstreets.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.login4android.Login;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.BenefitAdapter;
import com.taobao.quatavio.adapter.RebateAdapter;
import com.taobao.quatavio.business.AttentionMallItemBusiness;
import com.taobao.quatavio.business.AttentionShopItemBusiness;
import com.taobao.quatavio.business.GetUserPhoneBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieGetUserPhoneResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieHasAlipayAccountResponseData;
import com.taobao.quatavio.business.QueryShopDetailBusiness;
import com.taobao.quatavio.business.QueryUserInfoByTbNicksBusiness;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.shoppingstreets.business.datatype.MallPoiInfo;
import com.taobao.quatavio.business.datatype.PoiInfoFastPayRightsInfo;
import com.taobao.quatavio.business.datatype.PoiInfoRebateRightsInfo;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.business.datatype.ShopActivity;
import com.taobao.quatavio.business.datatype.ShopCardInfo;
import com.taobao.quatavio.business.datatype.ShopDetailParam;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.eventbus.ActivityCreatedEvent;
import com.taobao.shoppingstreets.eventbus.NewFreshThingsCreatedEvent;
import com.taobao.quatavio.fragment.CallPhoneDialogFragment;
import com.taobao.shoppingstreets.helper.SearchHelper;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.shoppingstreets.ui.common.CommonDampView;
import com.quanoto.android.common.permisson.commonview.HorizontalLineView;
import com.taobao.shoppingstreets.ui.poi.PoiGoodsView;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.shoppingstreets.ui.view.PagerPointView;
import com.taobao.shoppingstreets.ui.view.ShopFlagView;
import com.taobao.quatavio.ui.view.ShopPriceTextView;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.quatavio.ui.view.xlistview.OnSingleClickListener;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.MiaoScan;
import com.taobao.quatavio.utils.UIHelper;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.FreshListHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.HuoYanActivity;
import com.taobao.quatavio.activity.BindPhoneNumberActivity;
import com.taobao.quatavio.activity.FreshNewsActivity;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.quatavio.activity.QueueMerchantInfoActivity;
import com.taobao.quatavio.activity.ShopInfoActivity;

/**
 * Besides the pager and list callbacks, the activity is the click listener for header rows wired
 * in initData. It also receives the damp view's refresh callback (onTurn) and the progress
 * dialog's cancel callback (onDialogCancel).
 */
public class ShopDetailActivity extends ScrollActivity implements View.OnClickListener,
        CommonDampView.OnTurnRefreshListener, UIHelper.onDialogCancelListener {
    private static final String TAG = "ShopDetailActivity";
    private QueryShopDetailBusiness mQueryShopDetailBusiness;
    private AttentionMallItemBusiness mAttentionMallItemBusiness;
    private AttentionShopItemBusiness mAttentionShopItemBusiness;

    /**
     * Intent extra key for the scanner mode; both scanner launches in this class put the value 2
     * under it.
     */
    public static final String SCAN_MODE = "scan_mode";
    /**
     * Error codes compared with MallDetailResult.errCode in handleMessage. Each of the two leads
     * to a failure view whose button finishes the screen, instead of the generic failure view.
     */
    public static final int NOT_OPEN_SHOP = 606;
    /**
     * Request code shared by both scanner launches; onActivityResult handles no other code.
     */
    private static final int requestHuoYanCode = 10;
    public static final int CAN_NOT_FIND_SHOP = 607;

    private PullToRefreshListView mPullRefreshListView;//ListView控件
    private PagerPointView pointView;
    private InnerListView couponListView;
    private LinearLayout couponsLayout;
    private LinearLayout cardLayout;
    private LinearLayout cardContainerLayout;
    private LinearLayout panicBuyingListLayout;
    private LinearLayout activityLayout;
    private LinearLayout shopCouponLayout;
    private LinearLayout shopRebateLayout;
    private InnerListView rebateListView;
    private RebateAdapter rebateAdapter;
    private LinearLayout choiceLayout;
    private LinearLayout choiceMoreLayout;
    private ViewPager activityViewPager;
    private LinearLayout rightsRoot;
    private LinearLayout rightsList;
    private LinearLayout payLayout;
    private LinearLayout shopQueueLayout;
    private TextView shopQueueText;
    private LinearLayout priceLayout;
    private TextView tagTextView;
    private ViewGroup addressLayout;
    private TextView addressTextView;
    private ViewGroup phoneLayout;
    private View phoneLine;
    private ViewGroup contactLine;
    private TextView payText;
    private TextView payNumber;
    private Button payButton;
    private FreshListHelper mListViewHelper;
    private boolean isSupportFreshThings;
    private boolean isFollowed;
    /**
     * Taken from the launch extras in initAsyncTask and then overwritten with poiInfo.belong in
     * initData. It feeds tracking properties, navigation extras and feed queries.
     */
    private long mallId;
    /**
     * Starts as the launch extra shop_id_key and is replaced by the server's poiInfo.id once a
     * result arrives. onNewIntent compares incoming ids against it, and the fresh-things event
     * handler filters on it.
     */
    public long shopId;
    private String mapId;
    private MJUrlImageView logoImageView;
    private MJUrlImageView bgImgView;
    private MJUrlImageView choiceImage1;
    private MJUrlImageView choiceImage2;
    private MJUrlImageView choiceImage3;
    private View mHeaderView;
    private View emptyView;
    private TextView mShopName;
    private LinearLayout mShopAttentionLayout;
    private TextView mShopAttentionStat;
    private TextView mShopPrice;
    private View contactLayout;
    private View addAndContactLayout;
    private ViewGroup bgParent;
    private PoiGoodsView poiGoodsView;
    private ViewGroup poiGoodsLayout;

    private BenefitAdapter benefitAdapter;
    private ShopActivityAdapter activityAdapter;
    private MallDetailResult mallDetailResult;
    private QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;
    /**
     * Copy of the on-sale coupons from the latest result. setTicketNotificationView searches it to
     * match a reminder broadcast to a coupon.
     */
    private List<MallCouponInfo> mallCouponInfoList = new ArrayList<MallCouponInfo>();
    private List<String> serviceToolsList = new ArrayList<String>();
    private MallListInfo.MallItemInfo mallInfo = null;
    /**
     * Holds the phone list from the last phone query; the first entry is handed to the queue page.
     */
    private ArrayList<String> userBindPhone = new ArrayList<String>();
    private GetUserPhoneBusiness mGetUserPhoneBusiness;
    private String shopName;
    private String shopLogoUrl;
    /**
     * Shop type from the shop_type extra, defaulting to 3. Values 1 and 3 decide which ids go into
     * the detail query and the indoor map intent.
     */
    private int type;
    private String gdPoiId;
    private CallPhoneDialogFragment callPhoneDialogFragment;
    /**
     * Incremented in every onCreate across all instances. Together with currentInstance it lets
     * onEvent(ActivityCreatedEvent) tell older screens from the newest one.
     */
    public static int instanceCount = 0;
    private int currentInstance = 0;
    /**
     * These lists are the backing data of BenefitAdapter and RebateAdapter, created in
     * initViewHeaderView. initData refills them in place and then notifies the adapters, so
     * replacing them with new list objects would leave the adapters showing stale data.
     */
    private ArrayList<PoiInfoFastPayRightsInfo> payRightsInfos = new ArrayList<PoiInfoFastPayRightsInfo>();
    private ArrayList<PoiInfoRebateRightsInfo> rebateRightsInfos = new ArrayList<PoiInfoRebateRightsInfo>();
    private HashMap<String, View> toolsMap = new HashMap<String, View>();
    private final int scan_barAndQrcode_mode = 2;

    /**
     * List last used to build carousel views; initShopActivityView compares the next list against
     * it and skips rebuilding when they are equal.
     */
    private List<ShopActivity> shopActivityList;
    /**
     * Virtual page count of the looping carousel. The adapter reports 100 pages and maps each one
     * to a real view by modulo.
     */
    private final int MaxViewPagerCount = 100;
    /**
     * Number of real activities in the carousel. A value of 1 turns the pager into a single static
     * page, and 0 means the carousel was never built.
     */
    private int activityCount = 0;
    /**
     * Virtual page the carousel starts on, chosen in initShopActivityView so that it maps to real
     * index 0.
     */
    private int startCount;
    private AnimationHandler animationHandler;
    /**
     * Auto-advance loop for the activity carousel. It holds the activity weakly so delayed
     * messages do not keep a closed screen alive. currentItem mirrors the pager's virtual page and
     * is updated through MSG_PAGE_CHANGED from onPageSelected.
     */
    private static class AnimationHandler extends Handler {
        public static final int MSG_START_ANIMATION = 1;
        public static final int MSG_STOP_ANIMATION = 2;
        public static final int MSG_RESTART_ANIMATION = 3;
        public static final int MSG_PAGE_CHANGED = 4;
        /**
         * Delay in milliseconds between two automatic page advances.
         */
        public static final long MSG_DELAY = 3000;

        private WeakReference<ShopDetailActivity> weakReference;
        private int currentItem = 0;

        public AnimationHandler(WeakReference<ShopDetailActivity> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.logD(TAG, "receive message " + msg.what);
            // A message can still be delivered after the activity has been collected; in that case
            // it is ignored.
            ShopDetailActivity activity = weakReference.get();
            if(null == activity) {
                return;
            }

            // Every message first clears any pending start. This leaves at most the one start that
            // a branch below schedules, so the carousel never advances twice within one delay.
            if(activity.animationHandler.hasMessages(MSG_START_ANIMATION)) {
                activity.animationHandler.removeMessages(MSG_START_ANIMATION);
            }

            switch (msg.what) {
                case MSG_RESTART_ANIMATION: {
                    // Used by onResume: the first advance comes one delay after the screen becomes
                    // visible again.
                    activity.animationHandler.sendEmptyMessageDelayed(MSG_START_ANIMATION, MSG_DELAY);
                    break;
                }
                case MSG_START_ANIMATION: {
                    // With a single activity the adapter reports only one page, so there is
                    // nothing to move to.
                    if(activity.activityCount != 1) {
                        currentItem = currentItem + 1;
                        // Wraps at the adapter's virtual count, so after page 99 the next target
                        // is page 0.
                        if(currentItem >= activity.MaxViewPagerCount) {
                            currentItem = 0;
                        }
                        // The move triggers onPageSelected, which sends MSG_PAGE_CHANGED, and that
                        // branch schedules the next advance. This cycle keeps the loop running
                        // without a timer.
                        activity.activityViewPager.setCurrentItem(currentItem, true);
                    }
                    break;
                }
                case MSG_STOP_ANIMATION: {
                    // Drops every queued message on this handler, including delayed starts, so the
                    // carousel stays still until something schedules a new start.
                    activity.animationHandler.removeCallbacksAndMessages(null);
                    break;
                }
                case MSG_PAGE_CHANGED : {
                    // Adopts the page the pager actually shows, including after a user swipe, so
                    // the next automatic advance continues from there.
                    currentItem = msg.arg1;
                    activity.animationHandler.sendEmptyMessageDelayed(MSG_START_ANIMATION, MSG_DELAY);
                    break;
                }

            }
        }
    }

    /**
     * Maps a virtual pager position to an index into the real activity list for the page dots.
     * Example: position 49 with 3 activities gives 49 % 3 = 1.
     */
    private int getRealPosition(int position, int realViewSize) {
        int temp = position % realViewSize;
        return temp < 0? realViewSize + position:temp;
    }

    /**
     * Pager adapter that repeats the same few activity views across 100 virtual pages so the
     * carousel appears endless in both directions from the middle.
     */
    private class ShopActivityAdapter extends PagerAdapter {
        List<View> views;
        public ShopActivityAdapter(List<View> views) {
            this.views = views;
        }
        @Override
        public int getCount() {
            // Reports one page when there is a single activity, otherwise the 100 virtual pages.
            return activityCount == 1? 1:MaxViewPagerCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page. That is what
            // lets setViews swap in a new set of views.
            return POSITION_NONE;
        }

        /**
         * Pages are left in place here because one view object backs many virtual positions.
         * instantiateItem detaches a view from its current parent before reusing it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: virtual position 50 with 3 views uses view 50 % 3 = 2.
            int temp = position%views.size();
            int pos = temp < 0? views.size() + temp:temp;
            View view = views.get(pos);
            // A view can still be attached for another virtual position, and adding a child that
            // already has a parent throws IllegalStateException. The view is therefore removed
            // from its old parent first.
            ViewParent vp = view.getParent();
            if (vp!=null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        public void setViews(List<View> views) {
            this.views = views;
        }
    }

    private BaseTopBarBusiness tBarBusiness;
    private int bgParentHeight;
    private View cardView;
    private View couponView;

    /**
     * 清除异步任务
     */
    private void cancelAsyncTask() {
        // Drops the detail query and the contact lookup and nulls both fields. This is called from
        // onPause; a new detail query is only started again by initAsyncTask on creation or
        // refresh.
        if (mQueryShopDetailBusiness != null) {
            mQueryShopDetailBusiness.destroy();
            mQueryShopDetailBusiness = null;
        }

        if (queryUserInfoByTbNicksBusiness != null) {
            queryUserInfoByTbNicksBusiness.destroy();
            queryUserInfoByTbNicksBusiness = null;
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Dispatches on the message code sent by the business objects that were given this
        // handler. Each branch casts msg.obj to the response type it expects.
        switch (msg.what) {
            case 61040: {
                // Keeps the result before anything else so later clicks can read it. A new-retail
                // store redirects away at this point, leaving the header unfilled.
                mallDetailResult = (MallDetailResult) msg.obj;
                if (navToNewShopFromData(mallDetailResult)) {
                    return;
                }

                // The loading state is cleared and the pull-to-refresh spinner stopped before the
                // header is filled. A refresh that succeeds therefore ends its spinner even if
                // initData returns early for lack of data.
                loadDataSuccessful();
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();

                initData(mallDetailResult);
                break;
            }

            case 61041: {
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                MallDetailResult data =(MallDetailResult) msg.obj;
                // data may be null here. Only the two known error codes get a failure view with a
                // finish button; anything else gets the generic failure text.
                if (data!=null && data.errCode == NOT_OPEN_SHOP) {
                    toast(getString(R.string.not_open));
                    loadDataFailure(getString(R.string.not_open), "返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else if(data != null && data.errCode == CAN_NOT_FIND_SHOP){
                    ViewUtil.showToast(getString(R.string.mall_search_can_not_find_shop));
                    loadDataFailure(getString(R.string.mall_search_can_not_find_shop), "返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else {
                    ViewUtil.showToast(getString(R.string.mall_search_get_data_failed));
                    loadDataFailure(getString(R.string.mall_search_get_data_failed));
                }
                break;
            }
            case 39313 : {
                // Without network the coupon section is hidden and the failure view shows the
                // no-network text.
                UIUtils.setViewSafeVisible(couponsLayout, false);
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                ViewUtil.showToast(getString(R.string.no_net));
                loadDataFailure(getString(R.string.no_net));
                break;
            }
            case 61042: {
                // This branch only ends the loading state and shows a no-data toast; the header is
                // left as it was.
                dismissProgressDialog();
                mPullRefreshListView.onRefreshComplete();
                ViewUtil.showToast(getString(R.string.mall_shopping_not_data_msg_txt));
                break;
            }
            case 80012: {

                // This branch flips the local follow state via attentionSetting; the next branch
                // only shows a failure toast and leaves the state unchanged.
                attentionSetting();
                break;
            }
            case 80013: {

                ViewUtil.showToast(getString(R.string.mall_rss_mall_failed_message_txt));
                break;
            }
            case 11074: {
                // If closeReversePay is set, the scanner opens instead of the on-site pay page.
                // Otherwise the pay page opens only when the response also carries account
                // details, and a response without an account gives a toast.
                MtopTaobaoTaojieHasAlipayAccountResponseData data = (MtopTaobaoTaojieHasAlipayAccountResponseData) msg.obj;
                if (data.closeReversePay) {
                    Intent intent = new Intent();
                    intent.setClass(ShopDetailActivity.this, HuoYanActivity.class);
                    intent.putExtra(SCAN_MODE, 2);
                    startActivityForResult(intent, requestHuoYanCode);
                } else if (data.hasAlipay) {
                    if (data.alipay != null) {
                        Intent intent = new Intent();
                        intent.putExtra("active_status_desc", data.alipay.activeStatusDesc);
                        intent.putExtra("alipay_account", data.alipay.account);
                        intent.setClass(ShopDetailActivity.this, PayOnsiteNewActivity.class);
                        startActivity(intent);
                    }
                } else {
                    toast(getString(R.string.no_alipay_account));
                }
                break;
            }
            case 11075: {
                toast(getString(R.string.loading_failed));
                break;
            }
            case 11056:{
                MtopTaobaoTaojieGetUserPhoneResponseData resdata = (MtopTaobaoTaojieGetUserPhoneResponseData) msg.obj;
                // The response list replaces the field outright, so the clear above affects only
                // the previous list. Only the first phone is passed to the queue page; with no
                // phone the user is sent to bind one first.
                userBindPhone.clear();
                userBindPhone = resdata.data;
                if (userBindPhone.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("merchant_id", "" + shopId);
                    bundle.putString("merchant_name", shopName);
                    bundle.putString("merchant_logourl", shopLogoUrl);
                    bundle.putString("user_phone", userBindPhone.get(0));
                    bundle.putLong("mall_id", mallId);
                    startActivity(QueueMerchantInfoActivity.class, bundle, false);
                } else {
                    Intent intent = new Intent(this, BindPhoneNumberActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case 11057:{
                userBindPhone.clear();
                toast("获取电话号码失败");
                break;
            }
            case 80098:{
                // Starts an IM conversation with the first user returned for the shop owner's
                // nick. An empty result only dismisses the progress dialog shown in onClick.
                dismissProgressDialog();
                MtopTaobaoTaojieGetUserByTbNickResponseData queryResult = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
                List<UserInfo> users = queryResult.data;

                if (users != null && users.size() > 0){
                    UserInfo user = users.get(0);

                    int userType = user.userType;
                    // A user with userType 2 and talentType 2 is passed to the IM wrapper as type
                    // 3; every other user keeps their own userType.
                    if (user.userType == 2 && user.talentType == 2)  {
                        userType = 3;
                    }

                    CustomMessageInfoWrapper msgWrapper = new CustomMessageInfoWrapper();
                    msgWrapper.tbUserName = user.getTbUserName();
                    msgWrapper.tjUserName = user.tjNick;
                    msgWrapper.storeId = user.storeId;
                    msgWrapper.storeName = user.storeName;
                    msgWrapper.userInfo = user.userInfo;
                    // tbUserId is a string id; an empty value leaves ownerId unset instead of
                    // being parsed.
                    if (!TextUtils.isEmpty(user.tbUserId)){
                        msgWrapper.ownerId = Long.valueOf(user.tbUserId);
                    }
                    msgWrapper.headPicUrl = user.logoUrl;
                    msgWrapper.userType = userType;
                    msgWrapper.type = "shopDetail";

                    IMBundle imBundle = IMBundleImpl.getInstance();
                    imBundle.startConversion(this, msgWrapper);
                }
            }
            break;
            case 70013:{
                dismissProgressDialog();
            }
            break;

        }
    }

    /**
     * Reads the shop identity from the launch extras and starts a detail query whose result
     * returns through handleMessage. Without extras it returns before any request is made.
     */
    public void initAsyncTask() {
        // Makes cancelling the progress dialog call onDialogCancel.
        setDialogCancelListener(this);
        ShopDetailParam shopDetailTask = new ShopDetailParam();

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The list helper receives the launch shop id now, so feed loading can use it before the
        // server's id arrives in initData.
        type = bundle.getInt("shop_type", 3);
        shopId = bundle.getLong("shop_id_key");
        gdPoiId = bundle.getString("gd_poi_id_key");
        if (mListViewHelper != null){
            mListViewHelper.setShopId(shopId);
        }
        LogUtil.logV("shopDetail", "ID : " + shopId);
        // Type 1 with a non-empty gdPoiId adds gdPoiId to the request. shopId is assigned after
        // these branches in every case, so a type 1 request can carry both ids.
        if (type == 1) {
            if (!TextUtils.isEmpty(gdPoiId)) {
                shopDetailTask.gdPoiId = gdPoiId;
            } else {
                shopDetailTask.shopId = shopId;
            }
        } else if (type == 3) {
            shopDetailTask.shopId = shopId;
        }
        shopDetailTask.shopId = shopId;
        shopDetailTask.userId = (PersonalModel.getInstance().getCurrentUserId());
        // Asks the server for up to 10 feed entries with the shop detail.
        shopDetailTask.feedSize = 10;
        mallId = bundle.getLong("mall_id_key");
        // Replaces any previous query object, so only one detail query is held at a time.
        if (mQueryShopDetailBusiness != null) {
            mQueryShopDetailBusiness.destroy();
            mQueryShopDetailBusiness = null;
        }
        mQueryShopDetailBusiness = new QueryShopDetailBusiness(handler, this);
        mQueryShopDetailBusiness.query(shopDetailTask);
    }


    @Override
    public void onDialogCancel() {

        // The user cancelled the loading dialog, so the pending query is dropped and the failure
        // view shows the cancel text.
        if (mQueryShopDetailBusiness != null) {
            mQueryShopDetailBusiness.destroy();
            mQueryShopDetailBusiness = null;
        }
        loadDataFailure(getString(R.string.cancel_request));
    }

    /**
     * Set by initData: false only when the last result carried a non-null, empty fresh-things
     * list. The scroll listener toggles fabShown only while this is true.
     */
    private boolean hasFreshThings;

    /**
     * Fills every header section from one detail result. It runs after the first load and after
     * each refresh, so list-like sections clear their containers before adding views.
     */
    public void initData(MallDetailResult mallDetailResult) {
        MallDetailInfo mallDetailInfo = mallDetailResult.data;

        // A result without data returns before any field or view changes.
        if (null == mallDetailInfo) {
            return;
        }
        // The server's ids replace the launch ids, so later clicks, tracking and feed queries use
        // the shop and mall from the result.
        shopId = mallDetailInfo.poiInfo.id;
        if (mListViewHelper != null){
            mListViewHelper.setShopId(shopId);
        }

        mallId = mallDetailInfo.poiInfo.belong;
        mallInfo = mallDetailInfo.poiInfo;
        shopName = mallInfo.name;
        shopLogoUrl = mallInfo.logoUrl;
        isSupportFreshThings = mallDetailInfo.supportFreshThing;
        MallListInfo.MallItemInfo.MessageTxt mess = mallInfo.attributes;
        // Price stays 0 when the attributes object is missing. A food shop with price 0 shows a
        // dash instead of a formatted price.
        float price = 0.0f;
        if(null != mess){
            mapId = mess.outdoor_table_id;
            price = mess.averagePrice;
        }

        if (mallInfo.isFoodShop) {
            priceLayout.setVisibility(View.VISIBLE);
            if (price == 0) {
                mShopPrice.setText("-");
            } else {
                mShopPrice.setText(getString(R.string.shop_price, mallDetailResult.data.poiInfo.attributes.averagePrice));
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mallInfo.attributes.tag)) {
            tagTextView.setVisibility(View.VISIBLE);
            tagTextView.setText(mallInfo.attributes.tag);
        } else {
            tagTextView.setVisibility(View.GONE);
        }

        loadImage(bgImgView);
        if (!TextUtils.isEmpty(mallInfo.logoUrl)) {
            logoImageView.setImageUrl(mallInfo.logoUrl);
        } else {
            logoImageView.setImageResource(R.drawable.icon_default_brand_logo);
        }

        // The logo carries the INFO key as its tag. Its clicks reach this activity's onClick,
        // which checks the view id and opens the shop info page.
        logoImageView.setTag(ServiceTool.INFO.getKey());
        logoImageView.setOnClickListener(this);

        isFollowed = mallDetailResult.data.followed;
        initFollowView(isFollowed);

        mShopName.setText(mallInfo.name);

        // An address row needs an address plus at least one floor id, gdFId or gdStoreFId.
        // Example: address set, gdFId empty and gdStoreFId set gives true.
        boolean hasAddress = !TextUtils.isEmpty(mallInfo.address) && (!TextUtils.isEmpty(mallInfo.attributes.gdFId) || !TextUtils.isEmpty(mallInfo.gdStoreFId));
        boolean hasContact = mallDetailInfo != null && !TextUtils.isEmpty(mallDetailInfo.getTbUserName());
        boolean hasPhone = !TextUtils.isEmpty(mallInfo.phone);
        // The whole address-and-contact block is hidden when none of the three rows has data.
        boolean hasMoreAddress = hasPhone || hasAddress || hasContact;

        if (!hasMoreAddress){
            addAndContactLayout.setVisibility(View.GONE);
        } else {
            addAndContactLayout.setVisibility(View.VISIBLE);
            if (hasAddress){
                addressLayout.setVisibility(View.VISIBLE);
                addressTextView.setText(mallInfo.address);
                addressLayout.setOnClickListener(this);
            } else {
                addressLayout.setVisibility(View.GONE);
            }

            if (hasContact){
                contactLayout.setVisibility(View.VISIBLE);
                contactLine.setVisibility(View.VISIBLE);
                contactLayout.setOnClickListener(this);
            } else {
                contactLayout.setVisibility(View.GONE);
                contactLine.setVisibility(View.GONE);
            }

            if (hasPhone){
                phoneLayout.setVisibility(View.VISIBLE);
                phoneLine.setVisibility(View.VISIBLE);
                phoneLayout.setOnClickListener(this);
            } else {
                phoneLayout.setVisibility(View.GONE);
                phoneLine.setVisibility(View.GONE);
            }

            // When both phone and contact rows are shown, the phone divider is hidden so a single
            // divider separates them.
            if (hasPhone && hasContact){
                phoneLine.setVisibility(View.GONE);
            }
        }

        // getPayTool and getQueueTool read this field, so it must be assigned before they are
        // called below.
        serviceToolsList = mallDetailInfo.serviceTools;
        initPoiGoodsView(mallDetailInfo.retailItems);
        // The pay section appears only when the service tools include pay or paybill; see
        // getPayTool for which one wins.
        ServiceTool tool = getPayTool();
        if(tool != null) {
            payLayout.setVisibility(View.VISIBLE);
            if(mallDetailResult.data.poiInfo != null) {
                MallListInfo.MallItemInfo.MessageTxt mallMsgTxt  = mallDetailResult.data.poiInfo.attributes;
                if(mallMsgTxt != null) {
                    // An empty title from the server falls back to a fixed default text.
                    if(!TextUtils.isEmpty(mallMsgTxt.fpNowTitle)){
                        payText.setText(mallMsgTxt.fpNowTitle);
                    }else{
                        payText.setText("支付返元宝");
                    }
                    // The sold count is shown only when it is positive; otherwise the text is
                    // cleared.
                    if(mallMsgTxt.fpSoldCount>0){
                        payNumber.setText("已买" + mallMsgTxt.fpSoldCount);
                    }else{
                        payNumber.setText("");
                    }
                }

                // The button uses the server's title when present, otherwise the chosen tool's
                // name. Its tag tells CategoryOnClickListener which tool was pressed.
                if(!TextUtils.isEmpty(mallMsgTxt.fpButtonTitle)){
                    payButton.setText(mallMsgTxt.fpButtonTitle);
                }else{
                    payButton.setText(getString(tool.getNameId()));
                }
                payButton.setTag(tool.getKey());
                payButton.setOnClickListener(new CategoryOnClickListener());
            }
        }else{
            payLayout.setVisibility(View.GONE);
        }
        // 优惠
        if (mallDetailInfo != null && mallDetailInfo.poiInfo != null && mallDetailInfo.poiInfo.poiInfoFastPayRights != null) {
            // Each rights list is copied into its adapter-backed list in place and then displayed.
            // A missing list leaves the previous contents and visibility untouched.
            payRightsInfos.clear();
            payRightsInfos.addAll(mallDetailResult.data.poiInfo.poiInfoFastPayRights);
            displayBenefit(payRightsInfos);
        }
        if (mallDetailInfo != null && mallDetailInfo.poiInfo != null && mallDetailInfo.poiInfo.poiInfoRebateRights != null) {
            rebateRightsInfos.clear();
            rebateRightsInfos.addAll(mallDetailResult.data.poiInfo.poiInfoRebateRights);
            displayRebate(rebateRightsInfos);
        }

        // The queue row appears only when the service tools contain the queue key. Its label comes
        // from setQueueText and its click goes to CategoryOnClickListener.
        ServiceTool queueTool = getQueueTool();
        if (queueTool != null) {
            shopQueueLayout.setVisibility(View.VISIBLE);
            setQueueText(shopQueueText);
            shopQueueLayout.setTag(queueTool.getKey());
            shopQueueLayout.setOnClickListener(new CategoryOnClickListener());
        } else {
            shopQueueLayout.setVisibility(View.GONE);
        }

        // The carousel handles an empty or null list itself by hiding its section.
        initShopActivityView(mallDetailResult.data.activityFeeds);

        // Coupons are copied into mallCouponInfoList so that reminder broadcasts can be matched to
        // them later.
        List<MallCouponInfo> couponList = mallDetailResult.data.onSaleQuans;
        if (couponList != null && couponList.size() > 0) {
            couponsLayout.setVisibility(View.VISIBLE);
            panicBuyingListLayout.setVisibility(View.VISIBLE);
            panicBuyingListLayout.removeAllViews();
            mallCouponInfoList.clear();
            for (MallCouponInfo couponInfo : couponList) {
                mallCouponInfoList.add(couponInfo);
            }
            // Reminder rows are rebuilt together with the coupon rows, so the map is emptied
            // before addCouponChildView refills it.
            ticketNotificationRemindViews.clear();
            for (int i = 0; i < mallCouponInfoList.size(); i++) {
                MallCouponInfo itemInfo = mallCouponInfoList.get(i);
                // Every coupon passes the same server time to CouponNotificationUtil.adjustTime
                // before its row is built.
                String systemTime = mallDetailResult.data.sysTime;
                CouponNotificationUtil.adjustTime(systemTime);
                addCouponChildView(itemInfo);
            }
        } else {
            couponsLayout.setVisibility(View.GONE);
        }

        List<RightsDetailInfo> rights = mallDetailResult.data.onSaleQuansNew;
        // Rights rows are bound by RightsBaseActivity.bindRightItem into rightsList after it is
        // cleared.
        if (rights != null && rights.size() > 0){
            rightsRoot.setVisibility(View.VISIBLE);
            rightsList.removeAllViews();

            for (int i = 0; i < rights.size(); i++){
                RightsDetailInfo info = rights.get(i);
                RightsBaseActivity.bindRightItem(mallId, rightsList, info, getLayoutInflater());
            }
        } else {
            rightsRoot.setVisibility(View.GONE);
        }

        List<ShopCardInfo> cards = mallDetailResult.data.cards;
        // Cards are rebuilt from scratch on each result by clearing the container first.
        if (cards != null && cards.size() > 0){
            cardLayout.setVisibility(View.VISIBLE);

            cardContainerLayout.removeAllViews();
            for (ShopCardInfo cardInfor : cards) {
                addCardChildView(cardInfor);
            }
        } else {
            cardLayout.setVisibility(View.GONE);
        }


        // The feed rows come from the same result; the list helper takes the list as given,
        // including null.
        List<FreshThingsInfo> freshInfos = mallDetailResult.data.freshThings;
        mListViewHelper.initFreshInfos(freshInfos);

        // The floating button is shown only when the shop supports fresh things.
        // updateFloatingMenu also checks that flag.
        if (isSupportFreshThings) {
            updateFloatingMenu(true);
            fabShown = true;
        }

        // Only a non-null empty list counts as "no fresh things": the empty view fills the
        // remaining space and further loading is switched off. A null list takes the else branch,
        // so the empty view is hidden and no-more-data is not set.
        if (freshInfos != null && freshInfos.size() == 0){
            hasFreshThings = false;
            showEmptyView();
            mPullRefreshListView.setNoMoreData(true);
        } else {
            hasFreshThings = true;
            emptyView.setVisibility(View.GONE);
        }
        // The title needs shopName, which is only known at this point.
        setTopBarStyle();
        findViewById(R.id.rt_content_view).setOnClickListener(this);
    }

    /**
     * Sizes the empty view so that the header plus the empty view fill the screen below the status
     * bar. Example: a 1920 px screen, a 60 px status bar and a 1500 px header give 360 px. A
     * header taller than the space gives 0.
     */
    public void showEmptyView(){
        emptyView.setVisibility(View.GONE);
        // The header is measured explicitly because it may not have been laid out yet after
        // initData filled it.
        mHeaderView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.height = (int)(UIUtils.getScreenHeight(this) - UIUtils.getStatusBarHeight(this) - mHeaderView.getMeasuredHeight());
        if(params.height < 0) {
            params.height = 0;
        }
        emptyView.setLayoutParams(params);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.requestLayout();
    }

    /**
     * The adapter already holds the same list, so only visibility and a notify are needed here.
     */
    private void displayBenefit(ArrayList<PoiInfoFastPayRightsInfo> infos) {
        if (infos != null && infos.size() != 0) {
            shopCouponLayout.setVisibility(View.VISIBLE);
            benefitAdapter.notifyDataSetChanged();
        } else {
            shopCouponLayout.setVisibility(View.GONE);
        }
    }

    private void displayRebate(ArrayList<PoiInfoRebateRightsInfo> infos) {
        if (infos != null && infos.size() != 0) {
            shopRebateLayout.setVisibility(View.VISIBLE);
            rebateAdapter.notifyDataSetChanged();
        } else {
            shopRebateLayout.setVisibility(View.GONE);
        }
    }

    private void initPoiGoodsView(List<RetailItem> retailItems) {
        // The goods strip appears only when the result lists retail items.
        if (retailItems != null && retailItems.size() > 0) {
            poiGoodsLayout.setVisibility(View.VISIBLE);
            poiGoodsView.setShopId(mallId);
            poiGoodsView.setShopId(shopId);
            poiGoodsView.setDaos(retailItems);
            poiGoodsView.setLineVisible(false);
        } else {
            poiGoodsLayout.setVisibility(View.GONE);
        }
    }

    private int getFeedImageSize() {
        return ((int) UIUtils.getScreenWidth(this) - UIUtils.dip2px(this, 12.0f)) / 2;
    }

    /**
     * Returns PAYBILL when the tools contain paybill, otherwise PAY when they contain pay,
     * otherwise null; keys match ignoring case. PAYBILL wins regardless of order: for [pay,
     * paybill] the loop sets PAY, then PAYBILL, and stops. For [paybill, pay] it stops at paybill.
     */
    private ServiceTool getPayTool() {
        if(serviceToolsList != null && serviceToolsList.size() > 0) {
            ServiceTool payTool = null;
            for (String key : serviceToolsList) {
                if (key.equalsIgnoreCase(ServiceTool.PAY.getKey())) {
                    payTool = ServiceTool.PAY;
                }else if(key.equalsIgnoreCase(ServiceTool.PAYBILL.getKey())){
                    payTool = ServiceTool.PAYBILL;
                    break;
                }
            }

            return payTool;
        }else{
            return null;
        }
    }

    private void setTopBarStyle() {
        // Applied after each load so the title shows the shop name from the result.
        setStatusBarDark(true);
        tBarBusiness.setTitle(shopName);
        tBarBusiness.rView.setBottomLineVisible(0);
    }

    private void setQueueText(TextView view) {
        // Chooses the queue label from the poi attributes. For a queueing shop where the user
        // holds a ticket, the ticket state picks the text and unknown states hide the view. For a
        // queueing shop where the user holds none, online queueing with state 0 shows the waiting
        // count, and other states use setDataTextView. Shops that do not queue also use
        // setDataTextView.
        if (mallDetailResult != null && mallDetailResult.data.poiInfo.attributes.isQueue) {
            view.setVisibility(View.VISIBLE);
            int state = 0;
            MallListInfo.MallItemInfo.MessageTxt tagRet = mallDetailResult.data.poiInfo.attributes;
            if (tagRet.isUserQueue) {
                state = tagRet.state;
                switch (state) {
                    case 0:
                        view.setText("领号失败");
                        break;
                    case 1:
                        view.setText("取号中");
                        break;
                    case 2:
                    case 3:
                        // For states 2 and 3 the label combines a fixed prefix, the wait value and
                        // a fixed suffix; an empty wait clears the text.
                        if (!TextUtils.isEmpty(mallDetailResult.data.poiInfo.attributes.wait)) {
                            view.setText("前面" + mallDetailResult.data.poiInfo.attributes.wait + "桌");
                        } else {
                            view.setText("");
                        }
                        break;
                    case 4:
                        view.setText("叫号");
                        break;
                    case 5:
                        view.setText("已就餐");
                        break;
                    case 6:
                        view.setText("已过号");
                        break;
                    case 7:
                        view.setText("已取消");
                        break;
                    case 11:
                        view.setText("领号失败");
                        break;
                    default:
                        view.setVisibility(View.GONE);
                        break;
                }
            } else {
                // State 0 with a non-empty wait shows the wait value with a fixed suffix; an empty
                // wait hides the label.
                if(tagRet.isPoiQueue){
                    state = tagRet.state;
                    if (state == 0) {
                        if(!TextUtils.isEmpty(tagRet.wait)){
                            view.setText(mallDetailResult.data.poiInfo.attributes.wait + "桌在排队");
                        }else {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        setDataTextView(state, view);
                    }
                }else if (!tagRet.isPoiQueue) {
                    state = mallDetailResult.data.poiInfo.attributes.state;
                    setDataTextView(state, view);
                }
            }
        } else {
            if (mallDetailResult != null) {
                int state = mallDetailResult.data.poiInfo.attributes.state;
                setDataTextView(state, view);
            }
        }
    }
    /**
     * Maps shop-level states 1, 2, 3 and 9 to fixed labels and hides the view for -1 and every
     * other value.
     */
    private void setDataTextView(int state,TextView view){
        if (state == 1) {
            view.setText("未营业");
        } else if (state == 2) {
            view.setText("无需排队");
        } else if (state == 3) {
            view.setText("需要现场取号");
        } else if (state == 9) {
            view.setText("暂停取号");
        } else if (state == -1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns QUEUE if any key equals the queue key, ignoring case, and null otherwise, including
     * for an empty or null list.
     */
    private ServiceTool getQueueTool() {
        if(serviceToolsList != null && serviceToolsList.size() > 0) {
            ServiceTool queueTool = null;
            for (String key : serviceToolsList) {
                if (key.equalsIgnoreCase(ServiceTool.QUEUE.getKey())) {
                    queueTool = ServiceTool.QUEUE;
                }
            }
            return queueTool;
        }else{
            return null;
        }
    }

    /**
     * Handles service-tool buttons by the ServiceTool key stored in the clicked view's tag.
     * initData tags the pay button and the queue row. Each branch logs a click carrying the common
     * mall and shop properties.
     */
    class CategoryOnClickListener implements View.OnClickListener {

        public CategoryOnClickListener() {

        }

        @Override
        public void onClick(View view) {
            Properties pro = getCommonPropertie();
            String key = (String) view.getTag();
            if (ServiceTool.INDOOR.getKey().equalsIgnoreCase(key)) {
                Intent intent = new Intent(ShopDetailActivity.this,IndoorMapActivity.class);
                // Type 3 sends the attribute floor id and falls back to gdStoreFId when it is
                // empty. Type 1 sends the gdPoiId from the launch extras. Other types send no
                // store id.
                if (type == 3) {
                    intent.putExtra("GAODE_STORE_ID_KEY", TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId);
                    pro.put("gaodePoiId",TextUtils.isEmpty(mallInfo.attributes.gdFId)?""+mallInfo.gdStoreFId:mallInfo.attributes.gdFId);
                } else if (type == 1) {
                    pro.put("gaodePoiId",""+gdPoiId);
                    intent.putExtra("GAODE_STORE_ID_KEY", gdPoiId);
                }
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"ShopNav",pro);
                intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", mallInfo.attributes.gdMallId);
                startActivity(intent);
            } else if (ServiceTool.QUEUE.getKey().equalsIgnoreCase(key)) {
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"Queue",pro);
                //当前状态
                int state = mallInfo.attributes.state;
                if (mallInfo.attributes.isQueue) {
                    // User-held tickets in states 1 to 4 open the queue record list. States 0, 5,
                    // 6, 7 and 11 request the user's phone so a new number can be taken through
                    // the phone branch in handleMessage.
                    if (mallInfo.attributes.isUserQueue) {
                        //已在排队中则跳转至取号记录页面，否则重新取号
                        if (state == 2 || state == 3 || state == 1 || state ==4) {
                            Intent gotoPage = new Intent();
                            gotoPage.setClass(ShopDetailActivity.this, QueueShopRecordActivity.class);
                            startActivity(gotoPage);
                        } else if(state == 0 || state == 11 || state ==5 || state ==6 || state ==7){
                            getUserPhone();
                        }
                    }

                    // For online poi queueing only state 0 leads to taking a number; the other
                    // known states just explain with a toast why not.
                    if (mallInfo.attributes.isPoiQueue) {
                        if (state == 0) {
                            getUserPhone();
                        } else if (state == 1) {
                            toast("本店未营业, 暂时不能领号");
                        } else if (state == 2) {
                            toast("本店现在无需排队");
                        } else if (state == 3) {
                            toast("需现场取号");
                        } else if (state == 9) {
                            toast("商家未联网");
                        } else if (state == -1) {
                            toast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");
                        }
                    }
                }
            } else if (ServiceTool.OUT.getKey().equalsIgnoreCase(key)) {

                // posY is used as latitude and posX as longitude. Both are parsed from strings, so
                // a non-numeric value makes Double.parseDouble throw NumberFormatException.
                String name = mallDetailResult.data.poiInfo.name;
                Double latitude = Double.parseDouble(mallDetailResult.data.poiInfo.posY);
                Double longtitude = Double.parseDouble(mallDetailResult.data.poiInfo.posX);

                Poi poi = new Poi(name, new LatLng(latitude, longtitude), "");

                Bundle bundle = new Bundle();
                bundle.putParcelable("POI_POINT", poi);
                bundle.putLong("MALL_ID", mallId);
                bundle.putString("MAP_ID", mapId);
                bundle.putString("SHOP_ID", mallDetailResult.data.poiInfo.id+"");
                // The map is centred on the same point as the shop marker.
                bundle.putParcelable("LOCATION_CENTER",
                        new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(ShopDetailActivity.this, MapActivity.class);
                startActivity(intent);
                pro.put("shopId",""+mallDetailResult.data.poiInfo.id);
                pro.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"OutdoorNav",pro);
            } else if (ServiceTool.PAY.getKey().equalsIgnoreCase(key)) {
                // Opens the on-site pay page with from_where set to 1 and the current shop and
                // mall ids.
                pro.put("shopId",""+mallDetailResult.data.poiInfo.id);
                pro.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"PayBarCode",pro);
                Bundle bundle = new Bundle();
                bundle.putInt("from_where", 1);
                bundle.putLong("shop_id",shopId);
                bundle.putLong("mall_id",mallId);
                startActivity(PayOnsiteNewActivity.class, bundle,false);
            } else if (ServiceTool.PAYBILL.getKey().equalsIgnoreCase(key)) {
                pro.put("shopId",""+mallDetailResult.data.poiInfo.id);
                pro.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"PaySelf",pro);

                // openNewVerFastBuy picks the newer quick-pay page, built by
                // NavUtil.getUrlWithExtra from QUICK_PAY_URL and a parameter map. Otherwise
                // PAY_BILL_URL gets the store id appended as a query string, for example ending in
                // ?storeId=123.
                if (mallDetailResult.data.poiInfo.attributes.openNewVerFastBuy) {
                    Intent intent = new Intent(ShopDetailActivity.this, H5CommonActivity.class);
                    Map<String, String> baseParams = new HashMap<>();
                    baseParams.put("storeId", String.valueOf(shopId));
                    baseParams.put("storeName", shopName);
                    baseParams.put("__renderHtml", "1");
                    baseParams.put("__renderTitle", shopName);
                    intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null), baseParams));
                    startActivity(intent);
                } else {
                    String skipUrl = CommonUtil.getEnvValue(ApiEnvEnum.PAY_BILL_URL, null);
                    skipUrl += "?storeId=" + shopId;
                    Intent intent = new Intent(ShopDetailActivity.this, H5CommonActivity.class);
                    intent.putExtra("load_url_key", skipUrl);
                    startActivity(intent);
                }

            } else if (ServiceTool.INFO.getKey().equalsIgnoreCase(key)) {
                // Opens the shop info page only once a detail result has provided mallInfo.
                if(mallInfo != null) {
                    TBSUtil.ctrlClicked(ShopDetailActivity.this, "ShopInfo", pro);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ShopInfoKey", mallInfo);
                    bundle.putLong("ShopMallKey", mallId);
                    bundle.putString("MAP_ID", mapId);
                    startActivity(ShopInfoActivity.class, bundle, false);
                }
            }
        }
    }

    /**
     * Sends a follow request for the given shop id through a fresh AttentionShopItemBusiness; its
     * reply reaches handleMessage, where attentionSetting updates the local state.
     */
    private void requestAttentionShopItem(long shopId, String shopName, int type) {
        if (mAttentionShopItemBusiness != null) {
            mAttentionShopItemBusiness.destroy();
            mAttentionShopItemBusiness = null;
        }
        mAttentionShopItemBusiness = new AttentionShopItemBusiness(handler, this);
        mAttentionShopItemBusiness.attentionShop(shopId);
    }

    /**
     * Flips the follow state after the server replied and keeps the cached result in step.
     * followedCount is a decimal string moved by one, for example "12" becomes "11" on unfollow; a
     * non-numeric count makes Long.parseLong throw. The global like counter in PersonalModel moves
     * by the same step, and RssStateChangedEvent reports the change over EventBus.
     */
    private void attentionSetting() {
        RssOprType oprType;
        if (isFollowed) {
            toast(getString(R.string.mall_rss_mall_failed_message_txt));
            isFollowed = false;
            oprType = RssOprType.DIS_ATTENTION;
            mallDetailResult.data.followed = false;
            mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) - 1);
            initFollowView(isFollowed);

            PersonalModel.getInstance().countLikeMinus();
        } else {
            toast(getString(R.string.mall_rss_mall_success_message_txt));
            isFollowed = true;
            oprType = RssOprType.ATTENTION;
            mallDetailResult.data.followed = true;
            mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) + 1);
            initFollowView(isFollowed);

            PersonalModel.getInstance().countLikePlus();
        }
        Properties pro = getCommonPropertie();
        pro.put("followed",""+String.valueOf(isFollowed));

        TBSUtil.ctrlClicked(this,"ShopFollow",pro);
        EventBus.getDefault().post(new RssStateChangedEvent(shopId, RssType.SHOP, oprType));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking properties are refreshed on every resume because shopId and mallId may
        // have changed after a load.
        TBSUtil.updatePageProperties(this,getCommonPropertie() );
        if (isImmersed()) {
            setStatusBarDark(true);
        }

        // Only restarts the carousel when activities exist. animationHandler is created together
        // with them in initShopActivityView, so this check also keeps the handler non-null.
        if (activityCount > 0) {
            animationHandler.sendEmptyMessage(AnimationHandler.MSG_RESTART_ANIMATION);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isImmersed()) {
            setStatusBarDark(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Network work and the carousel stop while the screen is hidden; the carousel restarts in
        // onResume.
        cancelAsyncTask();

        if(null != animationHandler) {
            animationHandler.sendEmptyMessage(AnimationHandler.MSG_STOP_ANIMATION);
        }
        // The list helper's uploadViewFresh is called on every pause.
        if (mListViewHelper != null) {
            mListViewHelper.uploadViewFresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the business objects that onPause does not touch and unregisters the receiver
        // registered in initOther.
        if (mAttentionMallItemBusiness != null) {
            mAttentionMallItemBusiness.destroy();
            mAttentionMallItemBusiness = null;
        }
        if (mAttentionShopItemBusiness != null) {
            mAttentionShopItemBusiness.destroy();
            mAttentionShopItemBusiness = null;
        }
        if(null != mListViewHelper) {
            mListViewHelper.destory();
        }
        if (mGetUserPhoneBusiness != null) {
            mGetUserPhoneBusiness.destroy();
            mGetUserPhoneBusiness = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ticketNotificationRemindReceiver);
    }


    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        // Builds the top bar with its back, search and scan buttons; the title is filled later by
        // setTopBarStyle.
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.t_home_top_bar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, true,true);
        tBarBusiness.rView.setBottomLineVisible(0);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"GoBack",new Properties());
                finish();
            }
        });

        tBarBusiness.rView.getRightSearchBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Falls back to the launch mallId when no result has arrived. Once mallInfo
                // exists, its mall, poi, floor and shop ids are used, each id preferring one field
                // and falling back to another.
                long mallIdForIntent = mallId;
                String gdPoiId = null;
                String shopId = null;
                String gaodeFId = null;
                if(mallInfo != null) {
                    mallIdForIntent = mallInfo.belong;
                    gdPoiId = !TextUtils.isEmpty(mallInfo.gaodePoiId) ? mallInfo.gaodePoiId : mallInfo.attributes.gdPoiId;
                    gaodeFId = !TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.attributes.gdFId : mallInfo.gdStoreFId;
                    shopId = "" + mallInfo.id;
                }

                Properties pro = getCommonPropertie();
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"Search",pro);
                SearchHelper.navToSearchActivity(ShopDetailActivity.this, mallIdForIntent, gdPoiId, null, shopId, gaodeFId,null,null,null,"Page_Shop");
            }
        });

        tBarBusiness.rView.getRightBtn().setIconFont(R.string.topbar_search);
        // The right button launches the scanner in mode 2; its result is handled in
        // onActivityResult under requestHuoYanCode.
        tBarBusiness.rView.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Properties pro = getCommonPropertie();
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"Scan",pro);
                Intent qrCodeIntent = new Intent();
                qrCodeIntent.setClass(ShopDetailActivity.this, HuoYanActivity.class);
                qrCodeIntent.putExtra(SCAN_MODE, 2);
                startActivityForResult(qrCodeIntent, requestHuoYanCode);
            }
        });
    }

    private View mFeedBtn;

    private void initFloatingMenu() {
        // The button opens the fresh-news composer for this shop with the mall, shop and optional
        // gdMallId extras. Its click reads mallInfo, so it expects a detail result to be loaded,
        // and it is only made visible through updateFloatingMenu once the shop supports fresh
        // things.
        mFeedBtn = findViewById(R.id.btn_feed);
        mFeedBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("mall_id_key", mallId);
                if (!TextUtils.isEmpty(mallInfo.attributes.gdMallId)) {
                    bundle.putString("GD_MALL_ID_KEY", mallInfo.attributes.gdMallId);
                }
                bundle.putString("shop_name", shopName);
                bundle.putLong("shop_id", shopId);

                userTrackSendFreshNews();
                startActivity(FreshNewsActivity.class, bundle, false);
            }
        });
    }


    private void initptrListView() {
        // mPullRefreshListView must be assigned before initViewHeaderView, which hands the
        // background views to it for scaling. The list helper is built after the header so it
        // wraps the list that already has the header.
        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.home_refresh_root);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Properties pro = getCommonPropertie();
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"Flush",pro);
                // A refresh re-runs the detail query and resets the feed list. Queued carousel
                // messages are dropped because the new result repositions the carousel in
                // initShopActivityView.
                initAsyncTask();
                mListViewHelper.resetListView();
                if(null != animationHandler) {
                    animationHandler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Loading more asks the helper for the next feed page filtered by this shop.
                queryFresh();
            }

        });
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_shop_detail_header, null);
        initViewHeaderView(mHeaderView);
        mPullRefreshListView.getRefreshableView().addHeaderView(mHeaderView);
        mListViewHelper = new FreshListHelper(this,
                this, mPullRefreshListView, mPullRefreshListView.getRefreshableView(), true);
        mListViewHelper.mListViewApater.setIsShowTopic(true);
        mListViewHelper.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events are forwarded so the pull-to-refresh view keeps its own behaviour.
                // Below, fabShown becomes true once any row past the first is visible and false
                // when scrolled back; both changes happen only while hasFreshThings is true.
                mPullRefreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                //根据滚动位置更新浮动按钮的显示标记
                if(mListViewHelper.mListView.getLastVisiblePosition() >= 1){
                    if(!fabShown) {
                        if(hasFreshThings) {
                            fabShown = true;
                        }
                    }
                } else {
                    if(fabShown) {
                        if(hasFreshThings) {
                            fabShown = false;
                        }
                    }
                }


                // The background container's height is recorded once, on the first scroll after
                // layout has given it a non-zero size.
                if(ShopDetailActivity.this.bgParentHeight == 0) {
                    ShopDetailActivity.this.bgParentHeight = ShopDetailActivity.this.bgParent.getMeasuredHeight();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mPullRefreshListView.onScrollStateChanged(view, scrollState);
                // Feeds that became visible are collected only when scrolling stops, not on every
                // scroll event.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mListViewHelper.scrollAddVisibleFresh(view);
                }
            }
        });
    }


    private void queryFresh() {
        // Builds a storeId condition from the current shopId and asks for the next page without
        // resetting the list.
        String condition = buildCondition(shopId);
        mListViewHelper.getFreshThings(mallId, condition, false);
    }

    private void initViewHeaderView(View vHeader) {
        // Binds every header field from the inflated header, except bgImgView, which is looked up
        // in the activity layout. Both rights adapters are created here over the shared lists,
        // before initData fills them.
        bgParent = (ViewGroup) vHeader.findViewById(R.id.home_mall_bg);
        bgParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TBSUtil.ctrlClicked(ShopDetailActivity.this,"ShopPic",getCommonPropertie());
            }
        });
        mShopName = (TextView) vHeader.findViewById(R.id.t_shop_name);
        mShopAttentionLayout = (LinearLayout) vHeader.findViewById(R.id.lt_attention);
        mShopAttentionStat = (TextView) vHeader.findViewById(R.id.t_attention_text);
        mShopAttentionLayout.setOnClickListener(this);
        couponsLayout = (LinearLayout) vHeader.findViewById(R.id.l_coupon_offer_more_layout);
        logoImageView = (MJUrlImageView) vHeader.findViewById(R.id.ic_mall_logo_img);
        bgImgView = (MJUrlImageView) findViewById(R.id.iv_personal_bg);
        bgImgView.setOnClickListener(this);
        panicBuyingListLayout = (LinearLayout) vHeader.findViewById(R.id.l_panic_buying_list_layout);
        rightsRoot = (LinearLayout) vHeader.findViewById(R.id.rights_root);
        rightsList = (LinearLayout) vHeader.findViewById(R.id.rights_list);
        // The pull-to-refresh view scales the background image inside its container while the list
        // is pulled.
        mPullRefreshListView.setScaleImageParents(bgParent, bgImgView);
        emptyView = vHeader.findViewById(R.id.bottom_empty_view);
        mShopPrice = (TextView) vHeader.findViewById(R.id.t_shop_price);
        payLayout = (LinearLayout) vHeader.findViewById(R.id.lt_shop_pay);
        payText = (TextView) vHeader.findViewById(R.id.t_shop_pay_text);
        tagTextView = (TextView) vHeader.findViewById(R.id.tv_flag_text);
        payButton = (Button) vHeader.findViewById(R.id.btn_shop_pay);
        payNumber = (TextView) vHeader.findViewById(R.id.t_shop_pay_number);

        shopCouponLayout = (LinearLayout) vHeader.findViewById(R.id.lt_shop_coupon);
        couponListView = (InnerListView) vHeader.findViewById(R.id.lt_shop_coupon_listview);
        benefitAdapter = new BenefitAdapter(this,payRightsInfos);
        couponListView.setAdapter(benefitAdapter);

        shopRebateLayout = (LinearLayout) vHeader.findViewById(R.id.lt_shop_rebate);
        rebateListView = (InnerListView) vHeader.findViewById(R.id.lt_shop_rebate_listview);
        rebateAdapter = new RebateAdapter(this,rebateRightsInfos);
        rebateListView.setAdapter(rebateAdapter);

        addAndContactLayout = vHeader.findViewById(R.id.lt_address_tools);
        addressLayout = (ViewGroup) vHeader.findViewById(R.id.lt_address);
        addressTextView = (TextView) vHeader.findViewById(R.id.tv_address);
        phoneLayout = (ViewGroup) vHeader.findViewById(R.id.lt_phone);
        phoneLine = vHeader.findViewById(R.id.view_line_phone);
        contactLine = (ViewGroup) vHeader.findViewById(R.id.view_line_contact);
        contactLayout = vHeader.findViewById(R.id.lt_contact);
        shopQueueLayout = (LinearLayout) vHeader.findViewById(R.id.lt_shop_queue);
        shopQueueText = (TextView) vHeader.findViewById(R.id.t_queue_text);
        priceLayout = (LinearLayout) vHeader.findViewById(R.id.lt_price);
        poiGoodsLayout = (ViewGroup)vHeader.findViewById(R.id.lt_poi_goods);
        poiGoodsView = (PoiGoodsView)vHeader.findViewById(R.id.view_poi_goods);

        activityLayout = (LinearLayout) vHeader.findViewById(R.id.lt_activity);
        activityViewPager = (ViewPager) vHeader.findViewById(R.id.vp_shop_pager);
        pointView = (PagerPointView) vHeader.findViewById(R.id.v_pointview);

        activityViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The page dots show the real activity index, for example virtual page 49 of 3
                // activities lights dot 1.
                pointView.setCurrentIndex(getRealPosition(position, activityCount));
                // Passes the virtual position to the handler so auto-advance continues from the
                // page the user chose.
                animationHandler.sendMessage(Message.obtain(animationHandler, AnimationHandler.MSG_PAGE_CHANGED, position, 0));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state other than dragging schedules an advance, while a starting drag stops
                // the loop until the finger lifts.
                if(state != ViewPager.SCROLL_STATE_DRAGGING) {
                    animationHandler.sendEmptyMessageDelayed(AnimationHandler.MSG_START_ANIMATION, AnimationHandler.MSG_DELAY);
                }else {
                    animationHandler.sendEmptyMessage(AnimationHandler.MSG_STOP_ANIMATION);
                }
            }
        });

        cardLayout = (LinearLayout) vHeader.findViewById(R.id.lt_card);
        cardContainerLayout = (LinearLayout) vHeader.findViewById(R.id.lt_card_container);
        choiceLayout = (LinearLayout) vHeader.findViewById(R.id.lt_choice);
        choiceMoreLayout = (LinearLayout) vHeader.findViewById(R.id.lt_choice_more);
        choiceImage1 = (MJUrlImageView) vHeader.findViewById(R.id.iv_choice_1);
        choiceImage2 = (MJUrlImageView) vHeader.findViewById(R.id.iv_choice_2);
        choiceImage3 = (MJUrlImageView) vHeader.findViewById(R.id.iv_choice_3);
    }

    private void initFollowView(boolean isFollow) {

        // Only the label changes; the follow state itself lives in isFollowed and in the cached
        // result.
        if (isFollow) {
            mShopAttentionStat.setText(getResources().getString(R.string.mall_user_already_rss_txt));
        } else {
            mShopAttentionStat.setText(getResources().getString(R.string.mall_user_rss_txt));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored and passed through NavUrls.handleNavShopDetailIntent before its
        // extras are read, as in onCreate.
        setIntent(intent);
        NavUrls.handleNavShopDetailIntent(getIntent());
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        long newShopId = bundle.getLong("shop_id_key");
        String newGdPoiId = bundle.getString("gd_poi_id_key");

        // A different shop restarts the screen with the new intent and no transition. The same
        // shop id, or a matching non-empty gdPoiId, keeps the current page. Example: showing shop
        // 5 and receiving shop 7 without a gdPoiId finishes and relaunches.
        if (newShopId != shopId && (TextUtils.isEmpty(newGdPoiId) || TextUtils.isEmpty(gdPoiId) || !newGdPoiId.equals(gdPoiId))) {
            finish();
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Retargets the launch intent to NewShopFromPageActivity, starts it, finishes this screen and
     * returns true.
     */
    private boolean navToNewShopFromBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        intent.setClass(this, NewShopFromPageActivity.class);
        // A shop id that arrived as a string extra is replaced by its long value, for example "42"
        // becomes 42L; an empty string is left as it was.
        String shopId =intent.getStringExtra("shop_id_key");

        if (!TextUtils.isEmpty(shopId)) {
            intent.putExtra("shop_id_key", Long.valueOf(shopId));
        }

        startActivity(intent);
        finish();
        return true;
    }

    private boolean navToNewShopFromData(MallDetailResult result) {
        MallDetailInfo info = result.data;
        // Redirects only when the result marks the shop as a new-retail store. The server's id
        // overwrites shop_id_key in the reused intent, and an id of 0 keeps this page.
        if (info != null && info.poiInfo != null && info.poiInfo.newRetailStore) {
            long id = info.poiInfo.id;
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            intent.setClass(this, NewShopFromPageActivity.class);
            bundle.putLong("shop_id_key", id);
            intent.putExtras(bundle);
            if (id != 0) {
                startActivity(intent);
                finish();
                return true;
            }
        }
        return false;
    }

    private void handleIntent() {
    }

    public void addCouponChildView(MallCouponInfo itemInfo) {
        // Appends one coupon row plus a divider to the panic-buying list; initData clears the list
        // first, so rows do not pile up across refreshes. couponView ends up holding the last row
        // built.
        couponView = LayoutInflater.from(this).inflate(R.layout.l_shop_poi_immediate_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);//left、top、right、bottom
        couponView.setLayoutParams(layoutParams);
        setCouponViewValue(couponView, itemInfo);
        couponView.setOnClickListener(new TicketDetail(itemInfo));
        panicBuyingListLayout.addView(couponView);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, 0, 0);//left、top、right、bottom
        HorizontalLineView line = new HorizontalLineView(this);
        line.setLayoutParams(layoutParams1);
        panicBuyingListLayout.addView(line);

    }

    /**
     * Opens a coupon's navigation URL in the web page and logs the coupon id, shop id and URL.
     * Both the row and its logo use this listener.
     */
    class TicketDetail implements View.OnClickListener{
        MallCouponInfo couponInfo;

        public TicketDetail(MallCouponInfo mallCouponInfo) {
            this.couponInfo = mallCouponInfo;
        }

        @Override
        public void onClick(View v) {
            CouponInfo quanInfo = couponInfo.quanInfo;
            String url = quanInfo.getNavUrl();
            Properties pro =  getCommonPropertie();
            pro.put("couponId",""+quanInfo.getQuanId());
            pro.put("shopId",""+String.valueOf(quanInfo.getShopId()));
            pro.put("url",""+url);
            TBSUtil.ctrlClicked(ShopDetailActivity.this,"CouponEnter",pro);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            bundle.putString("title_key", couponInfo.quanInfo.getQuanName());
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    private void setCouponViewValue(View convertView, MallCouponInfo item) {

        // A coupon without quanInfo keeps the inflated layout's default contents.
        if (item.quanInfo == null) {
            return;
        }

        // 根据券类型显示标签
        ShopFlagView shopFlagView = (ShopFlagView) convertView.findViewById(R.id.tv_flag);
        // bizTag values 1, 2 and 6 pick the JI, HUI and DUI flags; other values leave the flag as
        // inflated.
        if(item.quanInfo.getBizTag() == 1){
            shopFlagView.setType(ShopFlagView.ShopFlagType.JI);
        } else if(item.quanInfo.getBizTag() == 2){
            shopFlagView.setType(ShopFlagView.ShopFlagType.HUI);
        }else if(item.quanInfo.getBizTag() == 6){
            shopFlagView.setType(ShopFlagView.ShopFlagType.DUI);
        }

        MJUrlImageView loge_img = (MJUrlImageView) convertView.findViewById(R.id.i_ticket_loge_image);
        if (!TextUtils.isEmpty(item.quanInfo.getQuanLogoUrl())) {
            loge_img.setImageUrl(item.quanInfo.getQuanLogoUrl());
        }
        ImageView iv_new_icon = (ImageView) convertView.findViewById(R.id.iv_new_icon);
        if (item.quanInfo.isNewSales()) {
            iv_new_icon.setVisibility(View.VISIBLE);
        }else {
            iv_new_icon.setVisibility(View.GONE);
        }

        TextView brand_ticket_name_text = (TextView) convertView.findViewById(R.id.t_brand_ticket_name_text);

        if (!TextUtils.isEmpty(item.quanInfo.getQuanName())) {
            brand_ticket_name_text.setText(item.quanInfo.getQuanName());
        } else {
            brand_ticket_name_text.setText("");
        }

        TextView t_coupon_flag = (TextView) convertView.findViewById(R.id.t_coupon_flag);
        TextView preferential_message_text = (TextView) convertView.findViewById(R.id.t_preferential_message_text);

        if(!TextUtils.isEmpty(item.quanInfo.getCouponSubTitleTagText())){
            t_coupon_flag.setVisibility(View.VISIBLE);
            t_coupon_flag.setText(item.quanInfo.getCouponSubTitleTagText());
        } else {
            t_coupon_flag.setVisibility(View.GONE);
        }

        preferential_message_text.setText(TextUtils.isEmpty(item.quanInfo.getCouponSubTitle()) ? "" : item.quanInfo.getCouponSubTitle());

        TextView immediate_price = (TextView) convertView.findViewById(R.id.t_immediate_price);
        ShopPriceTextView immediate_old_price = (ShopPriceTextView) convertView.findViewById(R.id.t_immediate_old_price);
        // A positive points price is shown through the shop_yuanbao_price string. Otherwise the
        // trade price is shown after the currency sign, with "0" when it is empty.
        if (item.quanInfo.getPoints() > 0){
            immediate_price.setText(getString(R.string.shop_yuanbao_price, String.valueOf(item.quanInfo.getPoints())));
        }else{
            immediate_price.setText(getString(R.string.common_rmb) + (TextUtils.isEmpty(item.quanInfo.getTradePrice()) ? "0" : item.quanInfo.getTradePrice()));
        }
        immediate_old_price.setText(getString(R.string.common_rmb) + (!TextUtils.isEmpty(item.quanInfo.getOriPrice()) ? item.quanInfo.getOriPrice() : "0"));

        TextView use_time = (TextView) convertView.findViewById(R.id.t_use_time);
        String time = item.quanInfo.getUseTime();
        // The usage time is shown only for bizTag 1 with a non-empty time.
        if(item.quanInfo.getBizTag() == 1 && !TextUtils.isEmpty(time)){
            use_time.setVisibility(View.VISIBLE);
            use_time.setText(item.quanInfo.getUseTime());
        }else{
            use_time.setVisibility(View.GONE);
        }

        TextView t_immediate_number_txt = (TextView) convertView.findViewById(R.id.t_immediate_number_txt);
        CouponInfo info = item.quanInfo;
        int remainNum = 0;
        // Counts arrive as strings. Integer.valueOf throws NumberFormatException on non-numeric
        // text, and negative counts are clamped to 0, for example "-3" shows 0.
        if (!TextUtils.isEmpty(item.remainingCount)) {
            remainNum = Integer.valueOf(item.remainingCount);
            remainNum = remainNum > 0 ? remainNum : 0;
        }

        int soldNum = 0;
        if (!TextUtils.isEmpty(item.soldCount)) {
            soldNum = Integer.valueOf(item.soldCount);
            soldNum = soldNum > 0 ? soldNum : 0;
        }

        // bizTag 2 always shows the sold count. Other coupons pick their text from the sale state.
        if(item.quanInfo.getBizTag() == 2){
            t_immediate_number_txt.setText(getString(R.string.shop_sold, "" + soldNum));
        } else {
            int couponState = item.quanInfo.getSaleState();

            switch (couponState) {
                //进行中
                case 1:
                    t_immediate_number_txt.setText(String.format(Constant.surplusNumberStr, remainNum));
                    break;
                //排期中,领取提醒
                case 2:
                    // A scheduled coupon registers its row so that a later reminder broadcast can
                    // update this text through setTicketNotificationView.
                    ticketNotificationRemindViews.put(item.quanInfo.getQuanId(), convertView);
                    if (CouponNotificationUtil.isTicketNotificationScheduled(item.quanInfo.getQuanId())) {
                        t_immediate_number_txt.setText(getString(R.string.mall_preferential_unreminded_txt));
                    } else {
                        t_immediate_number_txt.setText(getString(R.string.mall_preferential_remind_txt));
                    }
                    break;
                //已领完
                case 3:
                    t_immediate_number_txt.setText(String.format(Constant.selledNumberStr, soldNum));
                    break;
                default:
                    t_immediate_number_txt.setText(String.format(Constant.surplusNumberStr, remainNum));
                    break;
            }
        }

        loge_img.setOnClickListener(new TicketDetail(item));

        // Non-instant coupons of quanType 3 or 4 replace the price text with a two-price format
        // and hide the struck-through old price; type 4 uses a different format from type 3.
        if (!info.isInstant() && (info.getQuanType()==3 || info.getQuanType()==4)) {
            String oriPrice = TextUtils.isEmpty(info.getOriPrice()) ? "" : info.getOriPrice();
            String tragePrice = TextUtils.isEmpty(info.getTradePrice()) ? "" : info.getTradePrice();

            if (info.getQuanType() == 4) {
                immediate_price.setText(getString(R.string.mall_price_punishment_txt, oriPrice, tragePrice));
            } else {
                immediate_price.setText(getString(R.string.mall_price_discount_txt, oriPrice, tragePrice));
            }
            immediate_old_price.setVisibility(View.GONE);
        }
    }

    private View getShopActivityItemView(ShopActivity activity) {
        // Builds one carousel page; missing title, time or content clears the text, and a missing
        // picture leaves the image as inflated.
        View activityView = LayoutInflater.from(this).inflate(R.layout.item_shop_activity, null);
        MJUrlImageView activityImage = (MJUrlImageView) activityView.findViewById(R.id.i_activity_image);
        TextView activityTitle = (TextView) activityView.findViewById(R.id.tv_activity_name);
        TextView activityTime = (TextView) activityView.findViewById(R.id.tv_activity_time);
        TextView activityContent = (TextView) activityView.findViewById(R.id.tv_activity_content);

        if (activity != null) {
            if(!TextUtils.isEmpty(activity.pic)) {
                activityImage.setImageUrl(activity.pic);
            }
            if(!TextUtils.isEmpty(activity.getTitle())) {
                activityTitle.setText(activity.getTitle());
            }else {
                activityTitle.setText("");
            }

            if(!TextUtils.isEmpty(activity.activityTime))
            {
                activityTime.setText(activity.activityTime);
            }else {
                activityTime.setText("");
            }
            if(!TextUtils.isEmpty(activity.getContent())) {
                activityContent.setText(activity.getContent());
            }else {
                activityContent.setText("");
            }
        }
        // The click listener is attached even for a null activity.
        activityView.setOnClickListener(new ActivityItemClick(activity));
        return activityView;
    }

    /**
     * Opens an activity's actUrl in the web page and logs it as a selected feed.
     */
    class ActivityItemClick implements View.OnClickListener {
        ShopActivity shopActivity;

        public ActivityItemClick(ShopActivity activity) {
            shopActivity = activity;
        }

        @Override
        public void onClick(View v) {
            String url = shopActivity.actUrl;
            Properties pro =  getCommonPropertie();
            pro.put("url",""+ url);
            TBSUtil.ctrlClicked(ShopDetailActivity.this,"SelectedFeedEnter",pro);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    /**
     * Shows the activity carousel or hides it when the list is null or empty; an empty list also
     * forgets the stored list and adapter.
     */
    private void initShopActivityView(List<ShopActivity> acitvities) {

        if (acitvities != null && acitvities.size() > 0) {
            activityLayout.setVisibility(View.VISIBLE);
            boolean needUpdateView = true;
            // An equal list keeps the existing views and handler, so a refresh with unchanged
            // activities only repositions the pager.
            if((null != shopActivityList) && (shopActivityList.equals(acitvities))) {
                needUpdateView = false;
            }

            if(needUpdateView) {
                activityCount =acitvities.size();
                List<View> shopActivityViews = new ArrayList<View>();
                for (ShopActivity activity : acitvities) {
                    View view = getShopActivityItemView(activity);
                    shopActivityViews.add(view);
                }
                shopActivityList = acitvities;
                // The first build attaches a new adapter; later builds swap views into the
                // existing one and notify it, which POSITION_NONE turns into a full page rebuild.
                if (null == activityAdapter) {
                    activityAdapter = new ShopActivityAdapter(shopActivityViews);
                    activityViewPager.setAdapter(activityAdapter);
                }else {
                    activityAdapter.setViews(shopActivityViews);
                    activityAdapter.notifyDataSetChanged();
                }
                // The handler is created here, so animationHandler exists only once a carousel has
                // been built.
                animationHandler = new AnimationHandler(new WeakReference<ShopDetailActivity>(this));
            }
            // Starts near the middle of the 100 virtual pages on a multiple of activityCount, so
            // the first page shown is real index 0 and the user can swipe both ways. Example: 3
            // activities give 50 - 50 % 3 = 48, and 48 % 3 = 0.
            startCount = 50 - 50%activityCount;
            pointView.setCount(activityCount);
            activityViewPager.setCurrentItem(startCount);
        } else {
            shopActivityList = null;
            activityAdapter = null;
            activityLayout.setVisibility(View.GONE);
        }
    }

    public void loadImage(MJUrlImageView bgImgView) {
        // Falls back to the default banner drawable when the shop has no background picture.
        if (!TextUtils.isEmpty(mallInfo.backgroundPic)) {
            this.bgImgView.setImageUrl(mallInfo.backgroundPic);
        } else {
            bgImgView.setImageResource(R.drawable.ic_default_store_banner);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled scan returns no data; a result whose code string is empty is ignored,
            // and anything else goes to MiaoScan for handling.
            case requestHuoYanCode:
                if (data == null) {
                    return;
                }

                Bundle bundle = data.getExtras();
                ScanResultInfo resultInfo = (ScanResultInfo) bundle.getSerializable("scan_result");

                if (TextUtils.isEmpty(resultInfo.codeString)) {
                    return;
                }

                MiaoScan scan = new MiaoScan();
                scan.scanResult(this, resultInfo);
                break;
        }

    }

    /**
     * Fresh properties with mallId and shopId as strings on each call, so callers can add keys
     * without affecting other tracking calls.
     */
    private Properties getCommonPropertie(){
        Properties pro = new Properties();
        pro.put("mallId",""+mallId);
        pro.put("shopId",""+shopId);
        return pro;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Properties pro = getCommonPropertie();
        // Dispatches by view id for the header rows that use this activity as their listener.
        if (id == R.id.iv_personal_bg) {
            TBSUtil.ctrlClicked(ShopDetailActivity.this,"ShopPic",getCommonPropertie());
        } else if (id == R.id.lt_attention) {
            if (isFollowed) {
                // The follow row sends the same shop id whether the shop is followed or not;
                // attentionSetting decides the direction from isFollowed when the reply arrives.
                requestAttentionShopItem(shopId, shopName, 0);
            }else{
                requestAttentionShopItem(shopId, shopName, 1);
            }
        } else if(id == R.id.lt_address) {
            if (mallInfo != null
                    && mallInfo.attributes != null){
                // Only shops whose service tools include the outdoor key open the map; the indoor
                // key matched first leaves the click without navigation.
                if (mallInfo.attributes.serviceTools.contains(ServiceTool.INDOOR.getKey())) {
                    String gdMallId = mallInfo.attributes.gdMallId;

                } else if (mallInfo.attributes.serviceTools.contains(ServiceTool.OUT.getKey())) {
                    // The outdoor map opens only when the shop has both a name and an outdoor map
                    // id. posY and posX are parsed as latitude and longitude.
                    String name = mallInfo.name;
                    if(TextUtils.isEmpty(name) || TextUtils.isEmpty(mallInfo.attributes.outdoor_table_id)){
                        return ;
                    }
                    Double latitude = Double.parseDouble(mallInfo.posY);
                    Double longtitude = Double.parseDouble(mallInfo.posX);

                    Poi poi = new Poi(name, new LatLng(latitude, longtitude), "");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("POI_POINT", poi);
                    bundle.putLong("MALL_ID", mallId);
                    bundle.putString("SHOP_ID", String.valueOf(mallInfo.id));
                    if (mallInfo.attributes != null) {
                        bundle.putString("MAP_ID", mallInfo.attributes.outdoor_table_id);
                    }
                    bundle.putParcelable("LOCATION_CENTER",
                            new LatLonPoint(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(this, MapActivity.class);
                    // CLEAR_TOP brings an existing map screen in the task to the front and closes
                    // the screens above it instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.lt_contact){
            // The contact row opens a progress dialog and looks up the shop owner by nick; the IM
            // conversation starts in handleMessage when the user arrives.
            boolean hasContact = mallDetailResult.data != null && !TextUtils.isEmpty(mallDetailResult.data.getTbUserName());
            if (hasContact){
                queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(handler, this);
                // The nick is embedded in a one-element JSON array string, so backslashes are
                // escaped first and quotes second; the reverse order would double the backslashes
                // added for quotes. Example: the nick a"b is sent as ["a\"b"].
                String tbNick = mallDetailResult.data.getTbUserName();
                showProgressDialog("");
                pro.put("userId", Login.getUserId());
                TBSUtil.ctrlClicked(this,"MTalkToOwner",pro);
                // 转义后拼入 JSON 数组
                String escapedNick = tbNick.replace("\\", "\\\\").replace("\"", "\\\"");
                queryUserInfoByTbNicksBusiness.query("[\"" + escapedNick + "\"]");
            }
        } else if (id == R.id.lt_phone) {
            // The dialog fragment is created once and reused with a fresh phone list on each
            // click.
            if (null == callPhoneDialogFragment) {
                callPhoneDialogFragment = new CallPhoneDialogFragment();
            }
            ArrayList<String> phones = new ArrayList<>();
            // Several numbers are stored comma-separated. Example: "123,456" gives two entries,
            // while a single number is passed as is.
            if (mallInfo.phone.contains(",")) {
                for (String phone : mallInfo.phone.split(",")) {
                    phones.add(phone);
                }
            } else {
                phones.add(mallInfo.phone);
            }
            callPhoneDialogFragment.setPhoneNumbers(phones);
            callPhoneDialogFragment.show(getSupportFragmentManager());
        } else if (id == R.id.rt_content_view || id == R.id.ic_mall_logo_img) {
            // The content area and the logo both open the shop info page once mallInfo is loaded.
            if (mallInfo != null) {
                TBSUtil.ctrlClicked(ShopDetailActivity.this, "ShopIntro", getCommonPropertie());
                Bundle bundle = new Bundle();
                bundle.putParcelable("ShopInfoKey", mallInfo);
                bundle.putLong("ShopMallKey", mallId);
                startActivity(ShopInfoActivity.class, bundle, false);
            }
        } else if(id == R.id.home_mall_bg){
            if(mallInfo == null){
                return;
            }
            // Opens the banner URL in the web page only when the shop has one.
            String url = mallInfo.bannerMkUrl;
            if(TextUtils.isEmpty(url)){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    /**
     * Service-tool keys as they appear in the server's serviceTools lists, each with a label and
     * an icon resource; every lookup in this class ignores case.
     */
    public enum ServiceTool {
        INFO("shopInfo", R.string.shop_shopinfo, R.drawable.ic_info),
        WIFI("freewifi", R.string.mall_service_tools_wifi_code_txt, R.drawable.ic_shop_tool_wifi),
        AR("ar", R.string.mall_service_tools_ar_code_txt, R.drawable.ic_mall_tool_ar),
        INDOOR("navin", R.string.mall_service_tools_indoor_map_code_txt, R.drawable.ic_shop_tool_indoor_map),
        FINDCAR("parksrchcar", R.string.mall_service_tools_find_car_code_txt, R.drawable.ic_shop_tool_park),
        QUEUE("qatno", R.string.mall_service_tools_queue_up_numbers_txt, R.drawable.ic_shop_tool_queue),
        FREECAR("parkfee", R.string.mall_service_tools_free_car_code_txt, R.drawable.ic_free_car),
        KUAIDI("kdtax", R.string.mall_service_tools_kuaidi_code_txt, R.drawable.ic_mall_tool_kuidi),
        OUT("navout", R.string.mall_service_tools_out_map_code_txt, R.drawable.ic_shop_tool_out_door),
        KTV("ktvpre", R.string.mall_service_tools_queue_ktv_code_txt, R.drawable.ic_mall_tool_ktv),
        MOVIE("mvseat", R.string.mall_service_tools_movie_code_txt, R.drawable.ic_shop_tool_movie),
        FINDSHOP("zd", R.string.mall_service_tools_find_shop_txt, R.drawable.ic_shop_tool_find),
        PAY("pay", R.string.mall_service_tools_pay, R.drawable.ic_shop_tool_pay),
        PAYBILL("paybill", R.string.shop_paybill, R.drawable.ic_paybill);

        private String key;
        private int nameId;
        private int imageId;

        private ServiceTool(String key, int nameId, int imageId) {
            this.key = key;
            this.nameId = nameId;
            this.imageId = imageId;
        }

        /**
         * Returns the first tool whose key equals the given key ignoring case, or null when none
         * matches.
         */
        public static ServiceTool get(String key) {
            for (ServiceTool serviceTool : ServiceTool.values()) {
                if (serviceTool.getKey().equalsIgnoreCase(key)) {
                    return serviceTool;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }

        public int getNameId() {
            return nameId;
        }
    }

    /**
     * Tracks whether the floating button should be shown; set by initData and by the list's scroll
     * listener.
     */
    private boolean fabShown = false;

    private void updateFloatingMenu(boolean fabShown) {
        // Does nothing when the shop does not support fresh things or the button is missing.
        // INVISIBLE hides the button but keeps its layout space.
        if (isSupportFreshThings && mFeedBtn != null) {
            if (fabShown) {
                mFeedBtn.setVisibility(View.VISIBLE);
            } else {
                mFeedBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Logs the creation of a new fresh-news entry with the current mall and shop ids.
     */
    private void userTrackSendFreshNews() {
        Properties pro = new Properties();
        pro.put("mallId",""+mallId);
        pro.put("shopId",""+shopId);
        TBSUtil.ctrlClicked(this,"FreshNewsFeedCreateNew",pro);
    }

    private String buildCondition(long shopId) {
        // Builds the feed filter JSON from the shop id. Example: 123 gives {"storeId":"123"}, and
        // 0 gives an empty object.
        if (shopId == 0) {
            return "{}";
        }
        return "{\"storeId\":\"" + shopId + "\"}";
    }

    @Override
    public void startActivity(Class clz, Bundle bundle, boolean isShowContent) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, clz);
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The immersive setting must be made before super.onCreate, which reads it while setting
        // up the window.
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        // This instance takes the next count value. A newer screen raises the static count above
        // this value, which onEvent(ActivityCreatedEvent) uses to close older screens.
        ShopDetailActivity.instanceCount++;
        currentInstance = ShopDetailActivity.instanceCount;

        NavUrls.handleNavShopDetailIntent(getIntent());
        // When the redirect call reports true, creation stops here without inflating this screen's
        // layout.
        if(navToNewShopFromBundle()) {
            return;
        }

        setContentView(R.layout.activity_shop_detail);

        handleIntent();
        // Setup order matters: the list and header are created before initOther, whose query
        // results fill those header views.
        initTopBar();
        initptrListView();
        initFloatingMenu();
        initOther();

    }

    /**
     * Builds one card row and appends it to the card container; initData clears the container
     * first.
     */
    private void addCardChildView(ShopCardInfo cardInfor) {

        cardView = LayoutInflater.from(this).inflate(R.layout.item_shop_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);//left、top、right、bottom
        cardView.setLayoutParams(layoutParams);
        setCardView(cardView, cardInfor);

        cardView.setOnClickListener(new CardItemClick(cardInfor));
        cardContainerLayout.addView(cardView);
    }

    private void setCardView(View cardView, ShopCardInfo item){

        // A missing view or card leaves the row untouched.
        if (cardView == null || item == null){
            return;
        }

        MJUrlImageView ivImage = (MJUrlImageView) cardView.findViewById(R.id.iv_image);
        TextView tvName = (TextView) cardView.findViewById(R.id.tv_card_name);
        TextView tvOriginalTag = (TextView) cardView.findViewById(R.id.tv_original_tag);
        TextView tvOriginalPrice = (TextView) cardView.findViewById(R.id.tv_original_price);
        TextView tvDiscountTag = (TextView) cardView.findViewById(R.id.tv_discount_tag);
        TextView tvDiscountPrice = (TextView) cardView.findViewById(R.id.tv_discount_price);
        TextView tvShopFlag = (TextView) cardView.findViewById(R.id.tv_card_shop);
        ShopFlagView shopFlagView = (ShopFlagView) cardView.findViewById(R.id.tv_flag);
        TextView tvPeopleNum = (TextView) cardView.findViewById(R.id.tv_people_num);
        LinearLayout discountLayout = (LinearLayout) cardView.findViewById(R.id.lt_card_discount);
        LinearLayout discountContentLayout = (LinearLayout) cardView.findViewById(R.id.lt_card_discount_content);

        if (!TextUtils.isEmpty(item.logoPic)){
            ivImage.setImageUrl(item.logoPic);
        }

        shopFlagView.setType(ShopFlagView.ShopFlagType.KA);
        tvName.setText(item.dispalyName);

        // Only the first charge rule forms the card's headline. A cash-back card shows the
        // recharge and gift amounts, and a discount card shows the recharge and the discount.
        int discountSize = item.chargeRules != null ? item.chargeRules.size() : 0;
        if (item.chargeRules != null && discountSize > 0){
            ShopCardInfo.CardRule cardRule = item.chargeRules.get(0);
            if (!item.isPriceDiscount()){
                tvOriginalTag.setText(getString(R.string.shop_card_chongzhi));
                tvOriginalPrice.setText(getString(R.string.shop_price, cardRule.rechargePay));
                tvDiscountTag.setText(getString(R.string.shop_card_song));
                tvDiscountPrice.setText(getString(R.string.shop_price, cardRule.givingValue));
            }else {
                tvOriginalTag.setText(getString(R.string.shop_card_chong));
                tvOriginalPrice.setText(getString(R.string.shop_price, cardRule.rechargePay));
                tvDiscountTag.setText(getString(R.string.shop_card_xiangshou));
                // discountValue is stored in tenths, for example 85 is shown as 8.5.
                tvDiscountPrice.setText(getString(R.string.shop_discount, cardRule.discountValue / 10.0f));
            }

            tvShopFlag.setText(getString(R.string.shop_card_shop, item.scopesNum));
            // An empty sales value shows a plain "0" instead of the formatted people text.
            if (!TextUtils.isEmpty(item.sales)) {
                tvPeopleNum.setText(getString(R.string.shop_card_people, item.sales));
            } else {
                tvPeopleNum.setText("0");
            }

            // Rules after the first are listed as extra text rows; the last one has no bottom
            // margin.
            if (discountSize > 1){
                discountLayout.setVisibility(View.VISIBLE);
                for (int i = 1; i < discountSize; i++) {
                    discountContentLayout.addView(getDiscountView(item.chargeRules.get(i), i == discountSize - 1));
                }
            } else {
                discountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one styled line for an extra charge rule. A rule with a giving value of at least 1
     * uses the gift format; otherwise it uses the discount format, with the discount in tenths.
     */
    private View getDiscountView(ShopCardInfo.CardRule cardRule, boolean isLast){
        boolean song = cardRule.givingValue >= 1;
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        String ruleText;
        if (song){
            ruleText = getString(R.string.shop_card_song_price, cardRule.rechargePay, cardRule.givingValue);
        }else {
            ruleText = getString(R.string.shop_card_chong_price, cardRule.rechargePay, cardRule.discountValue / 10.0f);
        }
        ForegroundColorSpan firstSpan = new ForegroundColorSpan(getResources().getColor(R.color.feeds_number_color));
        ForegroundColorSpan secondSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));

        int firstEnd = 0;
        int secondEnd = 0;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ruleText);
        if (song){
            // For the gift format the first color covers the text up to and including the gift
            // marker, and the red span covers everything after it.
            firstEnd = ruleText.indexOf("送") + 1;
            secondEnd = ruleText.length();
        }else {
            // For the discount format the red span runs from just after the two-character marker
            // to the discount unit marker.
            firstEnd = ruleText.indexOf("享受") + 2;
            secondEnd = ruleText.indexOf("折");
        }

        spannableStringBuilder.setSpan(firstSpan, 0, firstEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(secondSpan, firstEnd, secondEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!song){
            spannableStringBuilder.setSpan(firstSpan, secondEnd, ruleText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every line except the last gets a bottom margin so the rows are spaced evenly.
        if (!isLast){
            layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.common_margin_6));//left、top、right、bottom
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void initOther() {
        // The receiver is registered before the query starts, so reminder broadcasts that arrive
        // while coupons load are not missed; it is unregistered in onDestroy.
        mallCouponInfoList.clear();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(ticketNotificationRemindReceiver, new IntentFilter("ShoppingStreet.CouponNotification"));

        // The progress dialog stays up until handleMessage dismisses it, or the user cancels it,
        // which calls onDialogCancel.
        showProgressDialog(getString(R.string.loading));
        initAsyncTask();

        // Announces this screen's creation; older instances that receive the event finish
        // themselves.
        EventBus.getDefault().post(new ActivityCreatedEvent(ShopDetailActivity.class.getName()));
    }



    /**
     * Opens a card's actUrl in the web page and logs the URL as a card entry.
     */
    class CardItemClick implements View.OnClickListener {
        ShopCardInfo cardInfo;

        public CardItemClick(ShopCardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        public void onClick(View v) {
            String url = cardInfo.actUrl;
            Properties pro = getCommonPropertie();
            pro.put("url", "" + url);
            TBSUtil.ctrlClicked(ShopDetailActivity.this, "CardEnter", pro);
            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", url);
            startActivity(H5CommonActivity.class, bundle, false);
        }
    }

    /**
     * Maps coupon id to its row, filled only for coupons in the scheduled sale state.
     */
    private HashMap<String, View> ticketNotificationRemindViews = new HashMap<String, View>();
    /**
     * Reads the coupon id from the CouponNotificationTicketId extra of each local coupon-reminder
     * broadcast and refreshes that coupon's reminder text.
     */
    private BroadcastReceiver ticketNotificationRemindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ticketId =intent.getStringExtra("CouponNotificationTicketId");
            setTicketNotificationView(ticketId);
        }
    };

    private void setTicketNotificationView(String ticketId) {
        // Nothing to update before coupons are loaded or when the broadcast carries no id.
        if (mallCouponInfoList == null || mallCouponInfoList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(ticketId)) {
            return;
        }

        // A coupon whose row was not registered as scheduled is matched but left unchanged.
        for (MallCouponInfo couponInfo : mallCouponInfoList) {
            if (couponInfo.quanInfo != null && ticketId.equals(couponInfo.quanInfo.getQuanId())) {

                View couponView = ticketNotificationRemindViews.get(ticketId);
                if (couponView != null) {
                    TextView surplusQuanNumber = (TextView) couponView.findViewById(R.id.t_immediate_number_txt);
                    // The reminder text follows the current schedule state, so setting and
                    // clearing a reminder flip the label.
                    if (CouponNotificationUtil.isTicketNotificationScheduled(couponInfo.quanInfo.getQuanId())) {
                        surplusQuanNumber.setText(R.string.mall_preferential_unreminded_txt);
                    } else {
                        surplusQuanNumber.setText(R.string.mall_preferential_remind_txt);
                    }
                }
            }
        }
    }

    @Override
    public void onTurn() {

    }

    private void getUserPhone() {
        // Replaces any previous phone query; the reply reaches the phone branches of
        // handleMessage, which open the queue page or the bind page.
        if (mGetUserPhoneBusiness != null) {
            mGetUserPhoneBusiness.destroy();
            mGetUserPhoneBusiness = null;
        }

        mGetUserPhoneBusiness = new GetUserPhoneBusiness(handler, ShopDetailActivity.this);
        mGetUserPhoneBusiness.query(PersonalModel.getInstance().getCurrentUserId());
    }

    public void onEvent(NewFreshThingsCreatedEvent event) {
        // The work is posted onto the activity's handler, so the list is changed from that
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                FreshThingsInfo freshThingsInfo = event.info;
                if(null != freshThingsInfo) {
                    MallPoiInfo poiInfo = freshThingsInfo.poiInfo;
                    if(null != poiInfo) {
                        // Only entries for this shop are added, and the list scrolls to the top so
                        // the new entry is visible.
                        if(poiInfo.id == shopId) {
                            mListViewHelper.addFreshInfo(event.info);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mListViewHelper.mListView.smoothScrollToPosition(0);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Closes this screen when a newer screen of the same class announces itself. Example: the
     * first screen has currentInstance 1; a second one raises instanceCount to 2 and posts the
     * event. The first sees 2 - 1 = 1 and finishes, while the second sees 0 and stays.
     */
    public void onEvent(ActivityCreatedEvent event) {
        // 新的同类页面打开后关闭旧页面
        if (ShopDetailActivity.class.getName().equals(event.activityName) && instanceCount - currentInstance >= 1) {
            dismissProgressDialog();
            finish();
        }
    }

}
