/*
 * Singleton that maps fully qualified class names of activities and fragments to UT page names,
 * and sets up the TBS SDK. getInstance creates the instance lazily under a lock and fills the map
 * once. getPageName looks up the object's runtime class first, then asks a BaseActivity or
 * BaseContainerFragment for its own name, and finally falls back to the class name.
 * getWxUtPageNmae does a plain lookup by any key string, including the one entry that is not a
 * class name. Event holds the ids of custom events.
 */
package com.taobao.quatavio.utils.ut;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.AboutActivity;
import com.taobao.shoppingstreets.activity.AnniLogisticDetailActivity;
import com.taobao.shoppingstreets.activity.AnniLogisticsAddressActivity;
import com.taobao.shoppingstreets.activity.AnniOrderListActivity;
import com.taobao.quatavio.activity.AnniRefundRightsActivity;
import com.taobao.shoppingstreets.activity.AnniversaryItemDetailActivity;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.CityAndMallSelectActivity;
import com.taobao.quatavio.activity.ConversationActivity;
import com.taobao.quatavio.activity.ConversationFriendsListActivity;
import com.taobao.shoppingstreets.activity.GoodsFilterActivity;
import com.taobao.quatavio.activity.GroupChatOperationActivity;
import com.taobao.quatavio.activity.GroupManageActivity;
import com.taobao.quatavio.activity.GroupManagerSettingActivity;
import com.taobao.quatavio.activity.GroupQrCodeActivity;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.activity.MemberCodeActivity;
import com.taobao.quatavio.activity.ParkingAddMemberActivity;
import com.taobao.shoppingstreets.activity.ParkingAddShopCodeActivity;
import com.taobao.quatavio.activity.ParkingChargeRuleActivity;
import com.taobao.quatavio.activity.ParkingNewMainActivity_;
import com.taobao.quatavio.activity.ParkingScanReceiptActivity;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.shoppingstreets.activity.PaySearchActivity;
import com.taobao.quatavio.activity.PrivateChatOperationActivity;
import com.taobao.quatavio.activity.QueueMerchantInfoActivity;
import com.taobao.shoppingstreets.activity.QueueShopRecordActivity;
import com.taobao.shoppingstreets.activity.RealScanActivity;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.activity.RightsDetailActivity;
import com.taobao.shoppingstreets.activity.RightsSuitShopListActivity;
import com.taobao.quatavio.activity.SettingsActivity;
import com.taobao.quatavio.activity.ShakeActivity;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;
import com.taobao.quatavio.activity.UgcSecondaryActivity;
import com.taobao.shoppingstreets.astore.buy.activity.MJOrderActivity;
import com.taobao.quatavio.fragment.BaseContainerFragment;
import com.taobao.quatavio.fragment.UgcFragment;
import com.taobao.quatavio.photo.activity.PhotoBrowserActivity;
import com.taobao.shoppingstreets.shoppingguide.home.fragment.ShoppingGuideHomeFragment;
import com.taobao.statistic.TBS;

import java.util.HashMap;

/**
 * UT打点工具类
 * 维护页面和打点的映射关系
 */
public class MiaojieStatistic {
    /**
     * Created lazily and only read or written inside mLock.
     */
    private static MiaojieStatistic mInstance;
    private static final Object mLock = new Object();

    // 页面名称映射
    private HashMap<String, String> statisticMapping = new HashMap<>();

    /**
     * The whole body holds mLock, so only one instance is built and initMapping runs once. Every
     * call takes the lock, even after the instance exists.
     */
    public static MiaojieStatistic getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new MiaojieStatistic();
                // The map is filled before the instance is returned, and both happen under the
                // lock, so no caller can see an empty map.
                mInstance.initMapping();
            }
            return mInstance;
        }
    }

    /**
     * Keys come from Class.getName(). Putting a key a second time replaces its value, so each
     * class ends up with a single name.
     */
    private void initMapping() {
        statisticMapping.put(MainActivity.class.getName(), "Page_Main");
        statisticMapping.put(UgcFragment.class.getName(), "Page_Immerse");
        statisticMapping.put(QueueMerchantInfoActivity.class.getName(), "Page_Queue");
        statisticMapping.put(QueueShopRecordActivity.class.getName(), "Page_QueueRecords");
        statisticMapping.put(ShakeActivity.class.getName(), "Page_Shake");
        statisticMapping.put(RealScanActivity.class.getName(), "Page_Scan");
        statisticMapping.put(PayOnsiteNewActivity.class.getName(), "Page_Pay");
        statisticMapping.put(SettingsActivity.class.getName(), "Page_Settings");
        statisticMapping.put(AboutActivity.class.getName(), "Page_About");
        statisticMapping.put(PaySearchActivity.class.getName(), "Page_PaySelf");
        statisticMapping.put(ParkingAddMemberActivity.class.getName(), "Page_MemberCardAdd");
        statisticMapping.put(ParkingAddShopCodeActivity.class.getName(), "Page_ReceiptAdd");
        statisticMapping.put(ParkingChargeRuleActivity.class.getName(), "Page_ParkFeeRule");
        statisticMapping.put(CityAndMallSelectActivity.class.getName(), "Page_MallSelect");
        statisticMapping.put(MemberCodeActivity.class.getName(), "Page_MbrCard");
        statisticMapping.put(PhotoBrowserActivity.class.getName(), "Page_PhotoBrowser");
        // RightsBaseActivity and RightsDetailActivity share "Page_Right", so a page name cannot
        // always be traced back to one class.
        statisticMapping.put(RightsBaseActivity.class.getName(), "Page_Right");
        statisticMapping.put(RightsDetailActivity.class.getName(), "Page_Right");
        statisticMapping.put(RightsSuitShopListActivity.class.getName(), "Page_ValidShops");
        statisticMapping.put(GoodsFilterActivity.class.getName(), "Page_Items");
        statisticMapping.put(ParkingNewMainActivity_.class.getName(), "Page_ParkFeeV3");
        statisticMapping.put(ParkingScanReceiptActivity.class.getName(), "Page_ParkFeeReceiptAdd");

        statisticMapping.put(TemporaryOrderDetailActivity.class.getName(), "Page_AnniOrderDetail");
        statisticMapping.put(AnniLogisticDetailActivity.class.getName(), "Page_AnniLogisticDetail");
        statisticMapping.put(AnniOrderListActivity.class.getName(), "Page_MyOrders");
        statisticMapping.put(AnniRefundRightsActivity.class.getName(), "Page_AnniRefundRights");
        statisticMapping.put(AnniversaryItemDetailActivity.class.getName(), "Page_Item");
        statisticMapping.put(AnniLogisticsAddressActivity.class.getName(), "Page_LogAdd");
        statisticMapping.put(MJOrderActivity.class.getName(), "Page_ItemOrderConfirm");
        statisticMapping.put(ConversationActivity.class.getName(), "Page_Mtalks");
        statisticMapping.put(PrivateChatOperationActivity.class.getName(), "Page_ChatSetting");
        statisticMapping.put(GroupChatOperationActivity.class.getName(), "Page_GroupChatSetting");
        statisticMapping.put(ConversationFriendsListActivity.class.getName(), "Page_ConcatAddressList");
        statisticMapping.put(ShoppingGuideHomeFragment.class.getName(), "Page_Guide");
        statisticMapping.put(GroupManageActivity.class.getName(), "Page_GroupManage");
        statisticMapping.put(GroupManagerSettingActivity.class.getName(), "Page_Manager");
        statisticMapping.put(GroupQrCodeActivity.class.getName(), "Page_GroupCode");

        statisticMapping.put(MainActivity.class.getName(), "Page_Main");
        statisticMapping.put(MainActivity.class.getName(), "Page_Main");

        statisticMapping.put(UgcSecondaryActivity.class.getName(), "Page_ContentDetail");
        // This key contains a hyphen, which no Java class name can hold, so only getWxUtPageNmae
        // can return this entry.
        statisticMapping.put("im-groupInvite", "JoinGroupEnter");

    }

    /**
     * Order of lookup: mapped runtime class, then the object's own getUTPageName, then the fully
     * qualified class name. For example, an unmapped BaseActivity whose getUTPageName returns ""
     * ends up named by its class.
     */
    public String getPageName(Object object) {
        if (object == null) {
            // A null object gets "Page_UnKnow" rather than an exception.
            return "Page_UnKnow";
        }
        // Only the exact runtime class is looked up, so a subclass of a mapped class does not
        // inherit its page name.
        String pageName = statisticMapping.get(object.getClass().getName());
        // TextUtils.isEmpty treats null and "" the same, so an empty mapped value also falls
        // through.
        if (TextUtils.isEmpty(pageName)) {
            if (object instanceof BaseActivity) {
                pageName = ((BaseActivity) object).getUTPageName();
            } else if (object instanceof BaseContainerFragment) {
                pageName = ((BaseContainerFragment) object).getUTPageName();
            }
        }
        if (TextUtils.isEmpty(pageName)) {
            // The last fallback is the fully qualified class name, so the result is never empty
            // for a non-null object.
            pageName = object.getClass().getName();
        }
        return pageName;
    }

    /**
     * Returns null for an unknown key and has none of the fallbacks in getPageName.
     */
    public String getWxUtPageNmae(String pageKey) {
        return statisticMapping.get(pageKey);
    }

    /**
     * Configures TBS with environment, security key, security support and channel, and calls
     * TBS.init() only after all of them.
     */
    public void initTBs(Context applicationContext, String securityAppKey, String appSecret, String channel) {
        //设置SDK环境
        TBS.setEnvironment(applicationContext);
        //设置安全图片的appkey
        TBS.setKey(securityAppKey, appSecret);
        //开启安全图片组件
        TBS.turnOnSecuritySDKSupport();
        //设置渠道
        TBS.setChannel(channel);
        //初始化TBS SDK
        TBS.init();
    }

    /**
     * Each constant's id is the event identifier string, which can differ from the constant's
     * name; for example poi_follow has id "MallFollow" and kinetonem has "Kinetonem".
     */
    public enum Event {
        poi_follow("MallFollow", "订阅商场"),
        location_outdoor("miao_update_location", "GPS和地图埋点"),
        nearest_mall("nearest_mall", "距离最近的商场"),
        feed_like_deleted("feed_like_deleted", "取消喜欢帖子成功"),
        feed_like_added("feed_like_added", "喜欢帖子成功"),
        feed_comment_added("FeedComment", "评论帖子成功"),
        feed_comment_deleted("FeedCommentDeleted", "删除评论成功"),
        feed_deleted("feed_deleted", "删除帖子成功"),
        feed_report("feed_report", "举报帖子成功"),
        feed_created("feed_created", "发帖成功"),
        privilege_show_coupon_code("privilege_show_coupon_code", "选择福利二维码"),
        wifi_success("wifi_success", "wifi连接成功"),
        wifi_fail("wifi_fail", "wifi连接失败"),
        background_to_foreground("background_to_foreground", "App前后台切换"),
        wifi_mac("wifi_mac", "所连wifi的mac"),
        ibeacon("ibeacon", "ibeacon信息"),
        CarLocateSuccess("CarLocateSuccess", "定位成功"),
        kinetonem("Kinetonem", "动线信息"),
        RoutingOut("RoutingOut", "导航退出"),
        life_circle("life_circle", "应用的生命周期"),
        NotificationReach("NotificationReach", "push到达"),

        CalorieStart("CalorieStart", "启动卡路里"),
        CalorieStartSuccess("CalorieStartSuccess", "启动卡路里成功"),
        CalorieStartFailed("CalorieStartFailed", "启动失败"),
        CalorieLocateSuccess("CalorieLocateSuccess", "定位成功"),
        CalorieLocateFailed("CalorieLocateFailed", "定位失败"),
        CalorieDataError("CalorieDataError", "卡路里传感器数据异常"),
        SystemNotified("SystemNotified", "通过系统消息打开卡路里"),
        AliveNotified("AliveNotified", "通过运行消息打开卡路里"),

        MallPoiFailed("MallPoiFailed", "请求mallpoi失败");



        /**
         * The only field a constant exposes.
         */
        public final String id;

        Event(String pid, String name) {
            this.id = pid;
        }
    }

}
