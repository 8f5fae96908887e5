/*
 * Shows a shop's detail header and fills it from a MallDetailResult. bind() stores the result,
 * shop id and mall id, then runs one init step per section, and each step shows or hides its
 * container. Most steps set showContent when their section has data. Clicks are routed three ways:
 * onClick handles header views by view id, CategoryOnClickListener handles tool views by their
 * String tag, and TicketDetail handles coupon rows. Requests for a phone number, a chat nick or
 * follow state go through the presenter, whose results come back through the NewShopHeaderView
 * callbacks below. initViews registers a local broadcast receiver, which destroy unregisters, so
 * the two calls must be paired.
 */
package com.taobao.quatavio.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.activity.BindPhoneNumberActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.IndoorMapActivity;
import com.taobao.quatavio.activity.MapActivity;
import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.quatavio.activity.QueueMerchantInfoActivity;
import com.taobao.shoppingstreets.activity.QueueShopRecordActivity;
import com.taobao.shoppingstreets.activity.RightsBaseActivity;
import com.taobao.quatavio.activity.ShopInfoActivity;
import com.taobao.quatavio.adapter.MiaojieItemAdapter;
import com.taobao.quatavio.business.MallPopInfo;
import com.taobao.quatavio.business.QueryFeedBackService;
import com.taobao.quatavio.business.datatype.CouponInfo;
import com.taobao.shoppingstreets.business.datatype.Feedback;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.quatavio.business.datatype.MallCouponInfo;
import com.taobao.quatavio.business.datatype.MallDetailInfo;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.MallListInfo;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;
import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.fragment.CallPhoneDialogFragment;
import com.taobao.quatavio.im.CustomMessageInfoWrapper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.model.RssStateChangedEvent;
import com.taobao.quatavio.model.ServiceTool;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.NewShopHeaderPresenter;
import com.taobao.quatavio.presenter.NewShopHeaderPresenterImpl;
import com.taobao.quatavio.presenter.NewShopHeaderView;
import com.taobao.quatavio.service.IMBundleImpl;
import com.quanoto.android.common.permisson.commonview.HorizontalLineView;
import com.taobao.quatavio.ui.view.InsideGridView;
import com.taobao.shoppingstreets.ui.view.ShopFlagView;
import com.taobao.quatavio.ui.view.ShopPriceTextView;
import com.quanoto.android.runtime.utils.CListUtil;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.SUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.view.FeedbackView;

public class NewShopDetailHeaderLayout extends LinearLayout implements View.OnClickListener, NewShopHeaderView {

    /**
     * Last result accepted by bind. Handlers and presenter callbacks read through its data, so
     * they assume bind has succeeded at least once.
     */
    public MallDetailResult mallDetailResult;
    /**
     * The poiInfo of the bound result, the same object as mallDetailResult.data.poiInfo. Name,
     * phone, position and queue attributes are read from it.
     */
    public MallListInfo.MallItemInfo mallInfo;
    /**
     * Service tool keys from result.data.serviceTools. They are handed to the pay view and to
     * ServiceTool.getQueueTool to decide which sections appear.
     */
    public List<String> serviceToolsList;

    /**
     * mallId comes from poiInfo.belong and shopId from poiInfo.id. Both go into every analytics
     * Properties map and into navigation extras.
     */
    public long mallId, shopId;

    /**
     * Assigned only through setPresenter. destroy and the contact, queue and phone paths
     * dereference it, so it must be set before those run.
     */
    public NewShopHeaderPresenter presenter;
    /**
     * Created on the first bind that has items and attached to the grid once; later binds only
     * swap the item list.
     */
    public MiaojieItemAdapter adapter;
    public MiaojieItemAdapter neighborAdapter;

    /**
     * These section containers are never assigned in this class, yet the init steps called from
     * bind dereference them, so the owner must set them before bind.
     */
    public ViewGroup rightLayout;
    public ViewGroup payLayout;
    public ViewGroup queueLayout;
    public ViewGroup couponLayout;
    public ViewGroup itemsLayout;
    public ViewGroup neighborItemsLayout;
    public ViewGroup feedbackLayout;
    public ViewGroup popLayout;
    public ViewGroup activityLl;

    /**
     * Row that opens the full review list; its listener is attached in queryFeedbackSuccess.
     */
    public RelativeLayout viewAllFeedbackRl;

    /**
     * Created lazily on the first bind and inserted at index 0 of their containers, so rebinding
     * refreshes them instead of adding duplicates.
     */
    public NewShopPOPView popItemView = null;
    public NewShopPayView payItemView = null;
    /**
     * Mirrors mallDetailResult.data.followed. It is set in initHeader and then kept in step by the
     * attention callbacks.
     */
    public boolean isFollowed;

    public ViewGroup bgView;
    /**
     * Set to true by each init step that makes its section visible and never set back to false in
     * this class, so it only reports whether some section was shown.
     */
    public boolean showContent = false;
    /**
     * Built on the first phone click and reused, with its number list replaced on each click.
     */
    public CallPhoneDialogFragment callPhoneDialogFragment;

    /**
     * Working copy of result.data.onSaleQuans, refilled by initCoupon. The broadcast receiver
     * searches it to match a coupon id.
     */
    public List<MallCouponInfo> mallCouponInfoList = new ArrayList<>();

    /**
     * Maps a coupon id to its inflated row. Only coupons whose sale state is 2 are put here, so
     * only those rows can be re-texted by the receiver.
     */
    public HashMap<String, View> ticketNotificationRemindViews = new HashMap<>();

    /**
     * Outdoor map id taken from poiInfo.attributes when attributes exist; otherwise it keeps its
     * previous value.
     */
    public String mapId;

    public ViewGroup getBgView() {
        return bgView;
    }

    public NewShopDetailHeaderLayout(Context context) {
        super(context);
    }

    public NewShopDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Order matters: the fields must be stored before the init steps run, because every step reads
     * mallDetailResult, mallInfo or serviceToolsList.
     */
    public void bind(MallDetailResult result) {
        // A result with no data or no poiInfo is ignored entirely and leaves the previously bound
        // state and views untouched.
        if (result.data == null || result.data.poiInfo == null) {
            return;
        }
        mallDetailResult = result;
        MallListInfo.MallItemInfo info = result.data.poiInfo;
        mallInfo = info;
        serviceToolsList = result.data.serviceTools;
        mallId = info.belong;
        shopId = info.id;
        if (info.attributes!=null) {
            mapId = info.attributes.outdoor_table_id;
        }
        // initHeader runs first because it copies the followed flag into isFollowed; the remaining
        // steps are independent and each decides its own section's visibility.
        initHeader();
        initActivity();
        initPay();
        initPop();
        initQueue();
        initCoupon();
        initItemsLayout();
        initNeighborItemsLayout();
        initRight();
    }

    /**
     * Registered in initViews for the local action "ShoppingStreet.CouponNotification". It reads
     * the coupon id extra and refreshes the reminder label on that coupon's row.
     */
    public BroadcastReceiver ticketNotificationRemindReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String id = intent.getStringExtra("CouponNotificationTicketId");

            setTicketNotificationView(id);

        }
    };

    /**
     * For every coupon in mallCouponInfoList whose id matches, it sets the row's number label to
     * the reminded or to-remind string, depending on whether CouponNotificationUtil reports a
     * scheduled notification for that id.
     */
    private void setTicketNotificationView(String id) {

        // An empty id or an empty coupon list leaves every row unchanged.
        if (mallCouponInfoList == null || mallCouponInfoList.isEmpty() ||
                TextUtils.isEmpty(id)) {
            return;
        }

        for (MallCouponInfo mCoupon : mallCouponInfoList) {

            if (mCoupon.quanInfo != null && id.equals(mCoupon.quanInfo.getQuanId())) {

                // An id with no recorded row, which is any coupon not in sale state 2, is skipped
                // without error.
                View view = ticketNotificationRemindViews.get(id);

                if (view != null) {

                    TextView tNumberText = (TextView) view.findViewById(R.id.t_immediate_number_txt);

                    if (CouponNotificationUtil.isTicketNotificationScheduled(mCoupon.quanInfo.getQuanId())) {
                        tNumberText.setText(R.string.mall_preferential_unreminded_txt);
                    } else {
                        tNumberText.setText(R.string.mall_preferential_remind_txt);
                    }
                }
            }
        }

    }

    /**
     * Wires the logo and the intro area to onClick, shows the brand logo or a default drawable,
     * sets the follow label from the bound data and then fills the rest through refreshHeaderInfo.
     */
    private void initHeader() {

        MJUrlImageView mMjUrlImageView = (MJUrlImageView) findViewById(R.id.ic_mall_logo_img);

        ViewGroup lineContent = (ViewGroup) findViewById(R.id.line_content);
        TextView tFollowText = (TextView) findViewById(R.id.t_follow_text);
        ViewGroup rtContent = (ViewGroup) findViewById(R.id.rt_content_view);
        View view = findViewById(R.id.iv_follow_icon);
        ViewGroup ltContent = (ViewGroup) findViewById(R.id.lt_content);
        // The follow state is captured here; afterwards only the attention callbacks change it.
        isFollowed = mallDetailResult.data.followed;
        rtContent.setOnClickListener(this);

        if (!TextUtils.isEmpty(mallInfo.logoUrl)) {
            mMjUrlImageView.setImageUrl(mallInfo.logoUrl);
        } else {
            mMjUrlImageView.setImageResource(R.drawable.icon_default_brand_logo);
        }
        // onClick chooses its branch by view id, so this tag does not decide how a logo click is
        // handled.
        mMjUrlImageView.setTag(ServiceTool.INFO.getKey());
        mMjUrlImageView.setOnClickListener(this);

        // Same text and icon rule as initFollowView: once followed, the label changes and the
        // follow icon is hidden.
        if (isFollowed) {
            tFollowText.setText(getResources().getString(R.string.mall_user_already_rss_txt));
            view.setVisibility(GONE);
        } else {
            tFollowText.setText(getResources().getString(R.string.mall_user_rss_txt));
            view.setVisibility(VISIBLE);
        }

        ltContent.setVisibility(VISIBLE);
        lineContent.setVisibility(VISIBLE);

        refreshHeaderInfo();
    }

    /**
     * Recomputes which header actions are available and refills the name, address, tag and price
     * from mallInfo. It is public and can be called again after mallInfo changes.
     */
    public void refreshHeaderInfo() {

        // Map navigation counts as available only when the shop's own attribute tools contain
        // "navin" or "navout".
        boolean can2Map = isCan2Map();

        boolean can2Phone = false;
        boolean can2Msg = false;
        String address = null;
        String shopName = null;
        boolean isFoodShop = false;
        float avgPrice = 0;
        String shopFlag = null;

        if (mallDetailResult != null) {
            // Chat is enabled only when the result carries a non-empty seller user name, the same
            // test the lt_contact click applies.
            can2Msg = (mallDetailResult.data != null
                    && mallDetailResult.data != null
                    && ! TextUtils.isEmpty(mallDetailResult.data.getTbUserName()));

            can2Phone = (TextUtils.isEmpty(mallInfo.phone) == false);

            shopFlag = mallInfo.attributes == null ? null : mallInfo.attributes.tag;

            // The average price is read only for food shops; every other shop keeps 0 and has its
            // price row hidden below.
            if (mallInfo.isFoodShop) {
                isFoodShop = true;
                if (mallDetailResult.data.poiInfo != null
                        && mallDetailResult.data.poiInfo.attributes != null) {
                    avgPrice = mallDetailResult.data.poiInfo.attributes.averagePrice;
                }
            }

            address = mallInfo.address;
            shopName = mallInfo.name;
        }

        TextView tShopName = (TextView) findViewById(R.id.t_shop_name);

        ViewGroup goMapLt = (ViewGroup) findViewById(R.id.lt_map_go);
        ImageView goMapIcon = (ImageView) findViewById(R.id.iv_mappo_icon);
        TextView goMapTv = (TextView) findViewById(R.id.iv_mapgo_text);

        ViewGroup ltPhone = (ViewGroup) findViewById(R.id.lt_phone);
        ImageView ivPhoneIc = (ImageView) findViewById(R.id.iv_phone_icon);
        TextView ivPhoneText = (TextView) findViewById(R.id.iv_phone_text);

        View ltMsg = findViewById(R.id.lt_contact);
        ImageView ivMsgIc = (ImageView) findViewById(R.id.iv_msg_icon);
        TextView ivMsgText = (TextView) findViewById(R.id.iv_msg_text);

        TextView tvAddress = (TextView) findViewById(R.id.tv_address);
        View separatorLine = findViewById(R.id.view_shoppoi_flag_separatorline);
        TextView tagTv = (TextView) findViewById(R.id.tv_flag_text);
        LinearLayout priceLt = (LinearLayout) findViewById(R.id.lt_price);
        TextView price = (TextView) findViewById(R.id.t_shop_price);

        // Listeners are attached even to disabled buttons; setBtnsEnable turns them off through
        // setEnabled.
        goMapLt.setOnClickListener(this);
        ltPhone.setOnClickListener(this);
        ltMsg.setOnClickListener(this);

        setBtnsEnable(goMapLt,goMapIcon,goMapTv, can2Map);
        setBtnsEnable(ltPhone, ivPhoneIc, ivPhoneText, can2Phone);
        setBtnsEnable(ltMsg, ivMsgIc, ivMsgText, can2Msg);

        // SUtil.f wraps the name and address before they are shown.
        tShopName.setText(SUtil.f(shopName));
        tvAddress.setText(SUtil.f(address));

        // The separator divides the tag from the price, so it appears only when there is both a
        // tag and a food-shop price row.
        if (! TextUtils.isEmpty(shopFlag)) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(shopFlag);
            if (isFoodShop) {
                separatorLine.setVisibility(View.VISIBLE);
            } else {
                separatorLine.setVisibility(View.GONE);
            }
        } else {
            tagTv.setVisibility(View.GONE);
            separatorLine.setVisibility(View.GONE);
        }

        if (isFoodShop) {
            priceLt.setVisibility(View.VISIBLE);
            // An average price of exactly 0 is shown as "-"; any other value, for example 58.5, is
            // formatted through the shop_price string.
            if (avgPrice == 0) {
                price.setText("-");
            } else {
                price.setText(getContext().getString(R.string.shop_price, mallDetailResult.data.poiInfo.attributes.averagePrice));
            }
        } else {
            priceLt.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables a header button and its icon together and tints its label. When
     * SUtil.checkNulls reports a missing view, nothing is changed.
     */
    private void setBtnsEnable(View parent, ImageView iconView,TextView textView, boolean enable){

        if(SUtil.checkNulls(parent, iconView,textView)){
            return;
        }

        parent.setEnabled(enable);
        iconView.setEnabled(enable);
        // Enabled labels use the E color and disabled ones use CA6A6A6, so an unavailable action
        // looks greyed.
        int color = enable ? R.color.E : R.color.CA6A6A6;
        textView.setTextColor(getResources().getColor(color));
    }

    /**
     * Answers whether the map button should be active. A missing mallInfo, missing attributes or
     * an empty tool list all give false.
     */
    private boolean isCan2Map() {

        if(mallInfo!=null && mallInfo.attributes!=null) {
            ArrayList<String> arrayList = mallInfo.attributes.serviceTools;
            if (CListUtil.isEmpty(arrayList)) {
                return false;
            } else {

                // onClick checks the same two keys, with "navin" tried first, so the button's
                // state and its click handling agree.
                return (arrayList.contains("navin") || arrayList.contains("navout"));

            }
        }

        return false;
    }

    /**
     * Updates only the follow label and icon. The attention callbacks use it after they have
     * changed isFollowed.
     */
    private void initFollowView(boolean isAttentioned) {

        TextView t = (TextView) findViewById(R.id.t_follow_text);
        View v = findViewById(R.id.iv_follow_icon);
        if (isAttentioned) {
            t.setText(getResources().getString(R.string.mall_user_already_rss_txt));
            v.setVisibility(GONE);
        } else {
            t.setText(getResources().getString(R.string.mall_user_rss_txt));
            v.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the promotion image when the result has an activity with a picture URL; tapping the
     * image opens the activity's url through NavUtil.
     */
    private void initActivity() {
        MallDetailInfo.ActivityInfo activityInfo = mallDetailResult.data.activity;
        // Without an activity or a picture URL, the whole block is hidden and no listener is set.
        if (activityInfo==null || TextUtils.isEmpty(activityInfo.picUrl)) {
            activityLl.setVisibility(View.GONE);
            return;
        }

        activityLl.setVisibility(View.VISIBLE);
        // Re-reads the same activity object; the click listener captures it, so it opens the url
        // that was present at bind time.
        MallDetailInfo.ActivityInfo activityInfo2 = mallDetailResult.data.activity;
        MJUrlImageView mjUrlImageView = (MJUrlImageView) activityLl.findViewById(R.id.activity_img);
        mjUrlImageView.setImageUrl(activityInfo2.picUrl);
        mjUrlImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.startWithUrl(v.getContext(), activityInfo2.url);
            }
        });

    }

    /**
     * Shows the rights section when onSaleQuansNew has entries, and delegates each entry's row to
     * RightsBaseActivity.bindRightItem with a shared inflater.
     */
    private void initRight() {

        List<RightsDetailInfo> rights = mallDetailResult.data.onSaleQuansNew;

        if (rights != null && rights.size() > 0) {

            rightLayout.setVisibility(VISIBLE);
            showContent = true;

            LinearLayout rightlayout = (LinearLayout) findViewById(R.id.rights_list);
            // Clears rows from an earlier bind so that rebinding does not stack duplicates.
            rightlayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < rights.size(); i++) {


                RightsBaseActivity.bindRightItem(mallId, rightlayout, rights.get(i), inflater);



            }
        } else {

            rightLayout.setVisibility(GONE);

        }


    }

    /**
     * Refreshes the lazily created pay view with the tool keys and the poiInfo, which is null when
     * the data is missing. The section is shown only when that view reports that its root is not
     * hidden.
     */
    private void initPay() {

        if (payItemView == null) {
            // Its tool views share a CategoryOnClickListener, so their clicks are dispatched by
            // tag in that listener.
            payItemView = new NewShopPayView(getContext(), new CategoryOnClickListener());
            payLayout.addView(payItemView.getRootView(), 0);
        }

        payItemView.refresh(serviceToolsList, mallDetailResult!=null&&mallDetailResult.data!=null ? mallDetailResult.data.poiInfo : null);

        if(!payItemView.isRootViewHide()){
            payLayout.setVisibility(VISIBLE);
            showContent = true;
        }else {
            payLayout.setVisibility(GONE);
        }
    }

    /**
     * Same lazy-create-then-refresh pattern as initPay. Here the pop list decides, through the
     * view's isRootViewHide, whether the section shows.
     */
    private void initPop() {

        ArrayList<MallPopInfo> popList = mallDetailResult!=null&&mallDetailResult.data!=null ? mallDetailResult.data.popList : null;

        if (popItemView == null) {
            popItemView = new NewShopPOPView(getContext());
            popLayout.addView(popItemView.getRootView(), 0);
        }

        popItemView.refresh(popList);

        if(!popItemView.isRootViewHide()){
            popLayout.setVisibility(VISIBLE);
            showContent = true;
        }else{
            popLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the queue entry when ServiceTool.getQueueTool finds a queue tool among the service
     * tools, and fills its status text through setQueueText.
     */
    private void initQueue() {

        ServiceTool queueTool = ServiceTool.getQueueTool(serviceToolsList);

        if (queueTool != null) {

            showContent = true;

            queueLayout.setVisibility(VISIBLE);
            TextView queueText = (TextView) findViewById(R.id.t_queue_text);
            setQueueText(queueText);

            // The tool key becomes the view's tag, and CategoryOnClickListener compares that tag
            // against its tool names to pick the queue branch.
            queueLayout.setTag(queueTool.getKey());
            queueLayout.setOnClickListener(new CategoryOnClickListener());
        } else {
            queueLayout.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the coupon list. It copies onSaleQuans into mallCouponInfoList, resets the reminder
     * map and adds a row plus a divider for each coupon.
     */
    private void initCoupon() {

        List<MallCouponInfo> couponInfoList = mallDetailResult.data.onSaleQuans;

        if (couponInfoList != null && couponInfoList.size() > 0) {

            couponLayout.setVisibility(VISIBLE);
            showContent = true;


            LinearLayout l_panic_buying_list_layout = (LinearLayout) findViewById(R.id.l_panic_buying_list_layout);
            l_panic_buying_list_layout.setVisibility(VISIBLE);
            // Old rows are removed because the same container is reused on every bind.
            l_panic_buying_list_layout.removeAllViews();

            // The field list is cleared and then refilled, instead of being replaced, so the
            // receiver always searches the current coupons.
            mallCouponInfoList.clear();

            for (MallCouponInfo mallCouponInfo : couponInfoList) {
                mallCouponInfoList.add(mallCouponInfo);
            }

            // Cleared before the rows are built, because setCouponViewValue re-adds an entry for
            // each coupon that is in sale state 2.
            ticketNotificationRemindViews.clear();

            for (int i = 0; i < mallCouponInfoList.size(); i++) {
                MallCouponInfo couponInfo = mallCouponInfoList.get(i);
                // Hands the server's sysTime to CouponNotificationUtil before each row is built.
                // The value is the same on every iteration.
                CouponNotificationUtil.adjustTime(mallDetailResult.data.sysTime);
                addCouponChildView(l_panic_buying_list_layout, couponInfo);
            }
        } else {
            couponLayout.setVisibility(GONE);
        }
    }


    /**
     * Shows the shop's item grid and points the view-more link at the item list page for this shop
     * and mall.
     */
    private void initItemsLayout() {

        List<GetItemDetailResponseData> items = mallDetailResult.data.mjItems;

        if (items != null && items.size() > 0) {

            itemsLayout.setVisibility(VISIBLE);
            showContent = true;

            MallMoudleBottomView viewMoreView = (MallMoudleBottomView) itemsLayout.findViewById(R.id.view_more_ll);

            // The base page URL falls back to "" when no environment value exists, in which case
            // the link begins with "?pageName=".
            String baseUrl = CommonUtil.getEnvValue(ApiEnvEnum.WX_PAGE_URL, "");

            StringBuilder sb = new StringBuilder();
            sb.append(baseUrl).append("?pageName=item-itemsList&wh_weex=true");


            // For example, base B with shopId 12 and mallId 34 gives
            // "B?pageName=item-itemsList&wh_weex=true&storeId=12&mallId=34".
            String url = String.format("%s&storeId=%s&mallId=%s",
                    sb.toString(),
                    shopId,
                    mallId);

            viewMoreView.bind(url);
            viewMoreView.setDividerLineVisibility(false);

            InsideGridView itemGridView = (InsideGridView) itemsLayout.findViewById(R.id.item_gridview);
            // Turning off the grid's own scroll container leaves scrolling to the enclosing page.
            itemGridView.setScrollContainer(false);

            // The adapter is attached only once; later binds reuse it and just replace its items.
            if (adapter == null) {
                adapter = new MiaojieItemAdapter(getContext());
                itemGridView.setAdapter(adapter);
            }

            adapter.setItemList(items);

        } else { 

            itemsLayout.setVisibility(GONE);
        }
    }


    /**
     * Shows the neighbor items grid when the nested neigborItems list is non-empty. Unlike the
     * other sections, it never sets showContent.
     */
    private void initNeighborItemsLayout() {

        boolean isItemExist = mallDetailResult.data.neigborItems != null
                && mallDetailResult.data.neigborItems.neigborItems != null
                && mallDetailResult.data.neigborItems.neigborItems.size()>0;
        if ( isItemExist ) {
            neighborItemsLayout.setVisibility(VISIBLE);

            List<GetItemDetailResponseData> items = mallDetailResult.data.neigborItems.neigborItems;

            InsideGridView itemGridView = (InsideGridView) neighborItemsLayout.findViewById(R.id.neighbor_items_gridview);
            itemGridView.setScrollContainer(false);

            // Lazily attached once, like the main items adapter.
            if (neighborAdapter == null) {
                neighborAdapter = new MiaojieItemAdapter(getContext());
                itemGridView.setAdapter(neighborAdapter);
            }

            neighborAdapter.setItemList(items);

        } else { // 暂无数据

            neighborItemsLayout.setVisibility(GONE);
        }
    }

    /**
     * Chooses the queue status text from the poi attributes. Without queueing, the shop state goes
     * to setDataTextView. When the user holds a ticket, that ticket's state decides the text.
     * Otherwise, a poi-level queue in state 0 shows the number of waiting tables, and every other
     * case goes back to setDataTextView.
     */
    private void setQueueText(TextView tv) {

        if (mallDetailResult == null || ! mallDetailResult.data.poiInfo.attributes.isQueue) {

            if (mallDetailResult!=null) {
                setDataTextView(mallDetailResult.data.poiInfo.attributes.state, tv);
            }
            return;
        }

        tv.setVisibility(View.VISIBLE);

        if (mallDetailResult.data.poiInfo.attributes.isUserQueue) {

            if (mallDetailResult.data.poiInfo.attributes.state == 0) {

                tv.setText("领号失败");
            } else if (mallDetailResult.data.poiInfo.attributes.state == 1) {

                tv.setText("取号中");
            } else if (mallDetailResult.data.poiInfo.attributes.state == 2 ||
                    mallDetailResult.data.poiInfo.attributes.state == 3) {

                // States 2 and 3 show how many tables are ahead, for example wait "5" gives
                // "前面5桌". An empty wait clears the text.
                if (!TextUtils.isEmpty(mallDetailResult.data.poiInfo.attributes.wait)) {


                    tv.setText("前面" + mallDetailResult.data.poiInfo.attributes.wait + "桌");
                } else {

                    tv.setText("");
                }

            } else if (mallDetailResult.data.poiInfo.attributes.state == 4) {

                tv.setText("叫号");
            } else if (mallDetailResult.data.poiInfo.attributes.state == 5) {

                tv.setText("已就餐");
            } else if (mallDetailResult.data.poiInfo.attributes.state == 6) {

                tv.setText("已过号");
            } else if (mallDetailResult.data.poiInfo.attributes.state == 7) {

                tv.setText("已取消");
            } else if (mallDetailResult.data.poiInfo.attributes.state == 11) {

                tv.setText("领号失败");
            } else {
                tv.setVisibility(View.GONE);
            }

        } else {

            if (mallInfo.attributes.isPoiQueue) {

                // In state 0 the waiting count is shown, for example "3桌在排队". With no count the
                // label is hidden.
                if (this.mallDetailResult.data.poiInfo.attributes.state == 0) {

                    if (!TextUtils.isEmpty(mallInfo.attributes.wait)) {

                        tv.setText(this.mallDetailResult.data.poiInfo.attributes.wait + "桌在排队");
                    } else {

                        tv.setVisibility(View.GONE);
                    }

                } else {

                    setDataTextView(mallDetailResult.data.poiInfo.attributes.state, tv);
                }

            } else {

                setDataTextView(mallDetailResult.data.poiInfo.attributes.state, tv);
            }
        }
    }

    /**
     * Maps a shop queue state to fixed text: states 1, 2, 3 and 9 each get a message, and every
     * other state, including -1, hides the label. Only the hiding branches change visibility.
     */
    private void setDataTextView(int state, TextView tv) {

        if (state == 1) {
            tv.setText("未营业");
        } else if (state == 2) {
            tv.setText("无需排队");
        } else if (state == 3) {
            tv.setText("需要现场取号");
        } else if (state == 9) {
            tv.setText("暂停取号");
        } else if (state == -1) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates one coupon row, fills it and makes it open the coupon page, then appends a divider
     * line, so each coupon adds two children to the list.
     */
    private void addCouponChildView(LinearLayout parentLayout, MallCouponInfo couponInfo) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The row is inflated without a parent, so its layout params are set explicitly before it
        // is added.
        View view = layoutInflater.inflate(R.layout.l_shop_poi_immediate_item, null);
        android.widget.LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutP.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutP);

        setCouponViewValue(view, couponInfo);

        view.setOnClickListener(new TicketDetail(couponInfo));

        parentLayout.addView(view);

        LinearLayout.LayoutParams layoutP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutP1.setMargins(0, 0, 0, 0);

        LinearLayout dividerLine = new HorizontalLineView(getContext());
        dividerLine.setLayoutParams(layoutP1);

        parentLayout.addView(dividerLine);

    }

    /**
     * Fills one coupon row from couponInfo.quanInfo. A coupon without quanInfo keeps the inflated
     * defaults.
     */
    private void setCouponViewValue(View view, MallCouponInfo couponInfo) {

        if (couponInfo.quanInfo == null) {

            return;
        }

        // coupon sub flag
        ShopFlagView shopFlagView = (ShopFlagView) view.findViewById(R.id.tv_flag);
        // Only biz tags 1, 2 and 6 set a flag type; any other tag leaves the flag view as
        // inflated.
        if (couponInfo.quanInfo.getBizTag() == 1) { // 极

            shopFlagView.setType(ShopFlagView.ShopFlagType.JI);
        } else if (couponInfo.quanInfo.getBizTag() == 2) { // 惠

            shopFlagView.setType(ShopFlagView.ShopFlagType.HUI);
        } else if (couponInfo.quanInfo.getBizTag() == 6) { // 兑

            shopFlagView.setType(ShopFlagView.ShopFlagType.DUI);
        }

        MJUrlImageView mMjUrlImageView = (MJUrlImageView) view.findViewById(R.id.i_ticket_loge_image);
        // With no logo URL, the image view is left unchanged.
        if (!TextUtils.isEmpty(couponInfo.quanInfo.getQuanLogoUrl())) {

            mMjUrlImageView.setImageUrl(couponInfo.quanInfo.getQuanLogoUrl());
        }

        ImageView iNewIcon = (ImageView) view.findViewById(R.id.iv_new_icon);

        if (couponInfo.quanInfo.isNewSales()) {

            iNewIcon.setVisibility(VISIBLE);
        } else {

            iNewIcon.setVisibility(GONE);
        }

        TextView tTitle = (TextView) view.findViewById(R.id.t_brand_ticket_name_text);

        if (! TextUtils.isEmpty(couponInfo.quanInfo.getQuanName())) {

            tTitle.setText(couponInfo.quanInfo.getQuanName());
        } else {

            tTitle.setText("");
        }

        TextView tPreferentialFlag = (TextView) view.findViewById(R.id.t_coupon_flag);
        TextView tPreferentialMeassge = (TextView) view.findViewById(R.id.t_preferential_message_text);

        if (! TextUtils.isEmpty(couponInfo.quanInfo.getCouponSubTitleTagText())) {

            tPreferentialFlag.setVisibility(VISIBLE);
            tPreferentialFlag.setText(couponInfo.quanInfo.getCouponSubTitleTagText());
        } else {

            tPreferentialFlag.setVisibility(GONE);
        }

        tPreferentialMeassge.setText(TextUtils.isEmpty(couponInfo.quanInfo.getCouponSubTitle()) ? "" : couponInfo.quanInfo.getCouponSubTitle());

        TextView tPricet = (TextView) view.findViewById(R.id.t_immediate_price);
        ShopPriceTextView tOldPricet = (ShopPriceTextView) view.findViewById(R.id.t_immediate_old_price);

        int points = couponInfo.quanInfo.getPoints();

        // A positive points value shows the price in points; otherwise the trade price is shown
        // after the currency sign, with an empty price shown as "0".
        if(points>0){

            tPricet.setText(getContext().getString(R.string.shop_yuanbao_price, String.valueOf(couponInfo.quanInfo.getPoints())));
        }else{

            tPricet.setText(new StringBuilder()
                    .append(getContext().getString(R.string.common_rmb))
                    .append(TextUtils.isEmpty(couponInfo.quanInfo.getTradePrice()) ? "0" : couponInfo.quanInfo.getTradePrice())
                    .toString());
        }

        tOldPricet.setText(new StringBuilder()
                .append(getContext().getString(R.string.common_rmb))
                .append(! TextUtils.isEmpty(couponInfo.quanInfo.getOriPrice()) ?  couponInfo.quanInfo.getOriPrice() : "0")
                .toString());

        TextView tTime = (TextView) view.findViewById(R.id.t_use_time);

        String useTime = couponInfo.quanInfo.getUseTime();
        // The use time is shown only for biz tag 1, and only when it is non-empty.
        if (couponInfo.quanInfo.getBizTag() == 1 && ! TextUtils.isEmpty(useTime)) {

            tTime.setVisibility(VISIBLE);
            tTime.setText(couponInfo.quanInfo.getUseTime());
        } else {

            tTime.setVisibility(GONE);
        }

        TextView tNumberText = (TextView) view.findViewById(R.id.t_immediate_number_txt);

        CouponInfo quanInfo = couponInfo.quanInfo;
        int soldCount = 0;
        int remainingCount = 0;
        String numberStr = "";

        // Counts are parsed from strings with Integer.valueOf, which throws NumberFormatException
        // on non-numeric text. Negative values are clamped to 0 and empty strings count as 0.
        if (!TextUtils.isEmpty(couponInfo.remainingCount)) {

            remainingCount = Integer.valueOf(couponInfo.remainingCount);
            if (remainingCount <= 0) {

                remainingCount = 0;
            }

        } else {

            remainingCount = 0;
        }

        if (!TextUtils.isEmpty(couponInfo.soldCount)) {

            soldCount = Integer.valueOf(couponInfo.soldCount);
            if (soldCount <= 0) {

                soldCount = 0;
            }
        } else {

            soldCount = 0;
        }

        // The default label is the remaining count. Biz tag 2 always shows the sold count instead.
        // Other tags switch on sale state: 1 shows remaining, 2 shows the reminder text, 3 shows
        // sold, and any other state keeps the remaining-count default.
        numberStr = String.format(Constant.surplusNumberStr, remainingCount);

        if (couponInfo.quanInfo.getBizTag() == 2) { // 惠

            numberStr = getContext().getString(R.string.shop_sold, soldCount + "");
        } else {

            switch (couponInfo.quanInfo.getSaleState()) {

                case 1:

                    numberStr = String.format(Constant.surplusNumberStr, remainingCount);
                    break;
                case 2:

                    if (CouponNotificationUtil.isTicketNotificationScheduled(couponInfo.quanInfo.getQuanId())) {

                        numberStr = getContext().getString(R.string.mall_preferential_unreminded_txt);
                    } else {

                        numberStr = getContext().getString(R.string.mall_preferential_remind_txt);
                    }

                    // Recording the row lets the notification receiver flip this label later
                    // without rebuilding the list.
                    ticketNotificationRemindViews.put(couponInfo.quanInfo.getQuanId(), view);

                    break;
                case 3:

                    // For example, a sold count of "-4" is clamped to 0, so state 3 formats
                    // selledNumberStr with 0.
                    numberStr = String.format(Constant.selledNumberStr, soldCount);
                    break;
            }
        }

        tNumberText.setText(numberStr);


        // Non-instant coupons of type 3 or 4 replace the price set above with a two-price string
        // built from the original and trade price, and hide the separate old price.
        if( !quanInfo.isInstant() && (quanInfo.getQuanType() == 3 || quanInfo.getQuanType() == 4)){

            String oprice = TextUtils.isEmpty(quanInfo.getOriPrice()) ? "" : quanInfo.getOriPrice();
            String tprice = TextUtils.isEmpty(quanInfo.getTradePrice()) ? "" : quanInfo.getTradePrice();

            if(quanInfo.getQuanType() == 4){//惩罚券
                tPricet.setText(getContext().getString(R.string.mall_price_punishment_txt,oprice,tprice));
            }else {
                tPricet.setText(getContext().getString(R.string.mall_price_discount_txt,oprice,tprice));
            }
            tOldPricet.setVisibility(GONE);
        }

    }

    @Override
    public void setPresenter(NewShopHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Creates the presenter implementation for this view and registers the coupon notification
     * receiver. Call destroy later to undo the registration.
     */
    public void initViews() {

        new NewShopHeaderPresenterImpl(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(ticketNotificationRemindReceiver, new IntentFilter("ShoppingStreet.CouponNotification"));
    }

    /**
     * Unregisters the receiver registered in initViews and releases the presenter; it requires
     * setPresenter to have run.
     */
    public void destroy() {

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(ticketNotificationRemindReceiver);
        presenter.destroy();
    }

    /**
     * Click handler for one coupon row. It logs a CouponEnter event with the coupon id, the
     * coupon's shop id and the nav URL, then opens that URL in H5CommonActivity titled with the
     * coupon name.
     */
    private class TicketDetail implements View.OnClickListener {

        public MallCouponInfo couponInfo;

        public TicketDetail(MallCouponInfo couponInfo) {
            this.couponInfo = couponInfo;
        }

        @Override
        public void onClick(View v) {

            CouponInfo quanInfo = couponInfo.quanInfo;
            String navUrl = quanInfo.getNavUrl();
            Properties properties = getCommonPropertie();
            properties.put("couponId",""+quanInfo.getQuanId());
            properties.put("shopId",""+String.valueOf(quanInfo.getShopId()));
            properties.put("url",""+navUrl);
            TBSUtil.ctrlClicked(v.getContext(), "CouponEnter" , properties);

            Bundle bundle = new Bundle();
            bundle.putString("load_url_key", navUrl);
            bundle.putString("title_key", couponInfo.quanInfo.getQuanName());

            startActivity(v.getContext(), H5CommonActivity.class, bundle);
        }
    }

    /**
     * Starts targetActivity from the given context and attaches the bundle's extras when one is
     * given.
     */
    private void startActivity(Context context, Class targetActivity, Bundle bundle) {

        Intent intent = new Intent();
        if (bundle != null) {

            intent.putExtras(bundle);
        }

        intent.setClass(context, targetActivity);
        context.startActivity(intent);
    }

    /**
     * Handles tool views by comparing their String tag case-insensitively with "qatno", "pay" and
     * "paybill". Any other tag only builds the analytics properties and does nothing else.
     */
    private class CategoryOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Properties properties = getCommonPropertie();
            String sName = (String) v.getTag();
            if ("qatno".equalsIgnoreCase(sName)) {
                TBSUtil.ctrlClicked(v.getContext(), "Queue" , properties);
                // Nothing happens unless the shop queues. A user ticket in states 1–4 opens the
                // ticket records, and states 0, 5, 6, 7 or 11 ask the presenter for the user's
                // phone, whose answer arrives in getUserPhoneSuccess or getUserPhoneFail.
                int state = mallInfo.attributes.state;

                if (mallInfo.attributes.isQueue) {
                    if (mallInfo.attributes.isUserQueue) {

                        if (state == 2 || state == 3 || state == 1 || state == 4) {

                            Intent intent = new Intent();
                            intent.setClass(v.getContext(), QueueShopRecordActivity.class);
                            v.getContext().startActivity(intent);
                        } else if (state == 0 || state == 11 || state == 5 || state == 6 || state == 7) {

                            presenter.requestUserPhone();
                        }

                    }

                    // The poi-level check is separate from the user-ticket check above, so both
                    // blocks can act on the same click.
                    if (mallInfo.attributes.isPoiQueue) {

                        if (state == 0) {
                            presenter.requestUserPhone();
                        } else if (state == 1) {

                            ViewUtil.showToast("本店未营业, 暂时不能领号");
                        } else if (state == 2) {

                            ViewUtil.showToast("本店现在无需排队");
                        } else if (state == 3) {

                            ViewUtil.showToast("需现场取号");
                        } else if (state == 9) {

                            ViewUtil.showToast("商家未联网");
                        } else if (state == -1) {

                            ViewUtil.showToast("抱歉,系统任性了，暂时不能线上领号排队,稍后再试试");

                        }
                    }
                }

            } else if ("pay".equalsIgnoreCase(sName)) {

                // Logs PayBarCode and opens the onsite pay screen with from_where 1 and the shop
                // and mall ids.
                properties.put("shopId",""+mallDetailResult.data.poiInfo.id);
                properties.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(getContext(), "PayBarCode" , properties);

                Bundle bundle = new Bundle();
                bundle.putInt("from_where", 1);
                bundle.putLong("shop_id", shopId);
                bundle.putLong("mall_id", mallId);

                startActivity(getContext(), PayOnsiteNewActivity.class, bundle);

            }else if("paybill".equalsIgnoreCase(sName)){

                properties.put("shopId",""+mallDetailResult.data.poiInfo.id);
                properties.put("mallId",""+mallId);
                TBSUtil.ctrlClicked(getContext(), "PaySelf" , properties);
                // When openNewVerFastBuy is set, the quick-pay URL is opened with the store id,
                // the store name and the render flags added by NavUtil.getUrlWithExtra. Otherwise
                // the pay-bill URL gets "?storeId=" appended, for example "…?storeId=12".
                if (mallDetailResult.data.poiInfo.attributes.openNewVerFastBuy) {

                    Intent intent = new Intent(getContext(), H5CommonActivity.class);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("storeId", shopId + "");
                    params.put("storeName", mallInfo.name);
                    params.put("__renderHtml", "1");
                    params.put("__renderTitle", mallInfo.name);
                    String quickPayUrl = CommonUtil.getEnvValue(ApiEnvEnum.QUICK_PAY_URL, null);

                    String url = NavUtil.getUrlWithExtra(quickPayUrl, params);

                    intent.putExtra("load_url_key", url);
                    getContext().startActivity(intent);

                } else {

                    String s = CommonUtil.getEnvValue(ApiEnvEnum.PAY_BILL_URL, null) + "?storeId="+shopId;
                    Intent intent = new Intent(getContext(), H5CommonActivity.class);
                    intent.putExtra("load_url_key",s);
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Handles the header views by view id: the logo and intro area, map navigation, chat and
     * phone.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        Context context = v.getContext();
        Properties properties = getCommonPropertie();

        // The logo and the intro area both open ShopInfoActivity, passing the parcelable mallInfo
        // and the mall id.
        if(id==R.id.ic_mall_logo_img || id==R.id.rt_content_view ){

            if(mallInfo!=null){


                TBSUtil.ctrlClicked(context, "ShopIntro" , getCommonPropertie());

                Bundle bundle = new Bundle();
                bundle.putParcelable("ShopInfoKey", mallInfo);
                bundle.putLong("ShopMallKey", mallId);
                startActivity(context, ShopInfoActivity.class, bundle);
            }

        }else if(id==R.id.lt_map_go){

            if(mallInfo!=null && mallInfo.attributes!=null) {

                ArrayList<String> arrayList = mallInfo.attributes.serviceTools;

                // Indoor navigation takes precedence over outdoor. The store id prefers
                // attributes.gdFId and falls back to mallInfo.gdStoreFId.
                if(arrayList.contains("navin")){

                    String gdStoreId = mallInfo.attributes.gdMallId;

                    TBSUtil.ctrlClicked(context, "ShopNav" , properties);

                    String storeId = TextUtils.isEmpty(mallInfo.attributes.gdFId) ? mallInfo.gdStoreFId : mallInfo.attributes.gdFId;
                    // The "SwitchToH5IndoorMap" config defaults to "true", which opens the indoor
                    // map through a URL; any other value launches IndoorMapActivity with extras
                    // instead.
                    String switchMap = OrangeConfigUtil.getConfig("SwitchToH5IndoorMap", "true");
                    if (switchMap.equals("true")) {

                        String urlNav = "miaojie://tool/indoormap?type=store&supportNewMap=false&mallId=" + mallId
                                + "&gdMallId=" + mallInfo.attributes.gdMallId + "&storeId=" + storeId;
                        NavUtil.startWithUrl(context, urlNav);
                    } else {

                        Intent indoorIntent = new Intent(context, IndoorMapActivity.class);
                        indoorIntent.putExtra("INDOOR_ALI_MALL_ID", mallId);
                        indoorIntent.putExtra("INDOOR_GAODE_MALL_ID", mallInfo.attributes.gdMallId);
                        indoorIntent.putExtra("GAODE_STORE_ID_KEY", storeId);
                        context.startActivity(indoorIntent);
                    }

                }else if(arrayList.contains("navout")){

                    String address = mallInfo.name;
                    // Outdoor navigation needs a shop name and an outdoor table id. posY is parsed
                    // as latitude and posX as longitude, and Double.parseDouble throws on
                    // non-numeric text.
                    if(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(mallInfo.attributes.outdoor_table_id)){

                        Double lat = Double.parseDouble(mallInfo.posY);
                        Double lon = Double.parseDouble(mallInfo.posX);

                        Poi starPoi = new Poi(address, new LatLng(lat.doubleValue(), lon.doubleValue()), "");

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("POI_POINT", starPoi);
                        bundle.putLong("MALL_ID", mallId);
                        bundle.putString("SHOP_ID", String.valueOf(mallInfo.id));
                        if (mallInfo.attributes != null) {
                            
                            bundle.putString("MAP_ID", mallInfo.attributes.outdoor_table_id);
                        }
                        bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(starPoi.getCoordinate().latitude, starPoi.getCoordinate().longitude));

                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(context, MapActivity.class);
                        // CLEAR_TOP brings an existing MapActivity forward and removes the
                        // activities above it instead of stacking another map.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    }

                }

            }
        }else if(id==R.id.lt_contact){

            // Repeats the same user-name test used to enable the button, then asks the presenter
            // for the nick; the answer arrives in getTbNickSuccess or getTbNickFail.
            boolean contact = mallDetailResult.data!=null && !TextUtils.isEmpty(mallDetailResult.data.getTbUserName());
            if(contact){

                presenter.requestTbNick(mallDetailResult.data.getTbUserName());
            }

        }else if(id==R.id.lt_phone){

            TBSUtil.ctrlClicked(context, "PhoneEnter" , properties);

            if(callPhoneDialogFragment==null){
                callPhoneDialogFragment = new CallPhoneDialogFragment();
            }

            // A comma-separated phone field becomes one dialog entry per part without trimming,
            // for example "123,456" becomes ["123","456"].
            ArrayList<String> list = new ArrayList<>();
            if(mallInfo.phone.contains(",")){

                String[] strings = mallInfo.phone.split(",");
                for(String s : strings){
                    list.add(s);
                }
            }else{
                list.add(mallInfo.phone);
            }

            callPhoneDialogFragment.setPhoneNumbers(list);
            // The view's context is cast to FragmentActivity in order to show the dialog.
            callPhoneDialogFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager());
        }
    }

    /**
     * Returns a new Properties holding mallId and shopId as strings on each call, so a caller can
     * add keys without affecting other events.
     */
    private Properties getCommonPropertie() {

        Properties properties = new Properties();
        properties.put("mallId",""+mallId);
        properties.put("shopId",""+shopId);
        return properties;
    }

    /**
     * Wraps {"action":"store_follow_changed"} in an H5MsgEvent and hands it to EventBus.getDefault().post. Any
     * exception is printed and swallowed, so follow handling continues.
     */
    public void sendResultPostEvent() {

        try {

            JSONObject resultObject = new JSONObject();
            resultObject.put("action","store_follow_changed");
            EventBus.getDefault().post(new H5MsgEvent(resultObject.toJSONString()));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /********************************************************************************/
    /***********************************     Feedback     ***************************/
    /********************************************************************************/

    public void queryFeedbackFailed() {
        // A failed review query hides the whole feedback section.
        feedbackLayout.setVisibility(GONE);
    }

    /**
     * Shows the review section with the total count and binds only the first review, whose tap
     * opens its detail page. The view-all row opens the shop's review list.
     */
    public void queryFeedbackSuccess(final QueryFeedBackService.QueryFeedBackResponse result) {
        feedbackLayout.setVisibility(VISIBLE);

        TextView feedbackAmount = (TextView) findViewById(R.id.feedbackAmount);
        feedbackAmount.setText(String.format("评价(%s)", result.totalCount));

        final FeedbackView feedBackView = (FeedbackView) findViewById(R.id.feedback_view);
        if (result != null && result.data != null && result.data.size() > 0) {

            final Feedback mFeedBack = result.data.get(0);

            feedBackView.bind(mFeedBack);
            feedBackView.setOnItemClickListener(new FeedbackView.OnItemClickListener() {
                @Override
                public void click() {
                    StringBuilder sb = new StringBuilder();
                    // The detail URL appends its query right after the environment value, for
                    // example base B, trade numbers 7 and 5 give "BchildTradeNo=7&tradeNo=5".
                    sb.append(CommonUtil.getEnvValue(ApiEnvEnum.REVIEW_DETAIL_URL))
                            .append("childTradeNo=")
                            .append(mFeedBack.tradeNo)
                            .append("&tradeNo=")
                            .append(mFeedBack.parentTradeNo);

                    NavUtil.startWithUrl(getContext(), sb.toString());
                }
            });

        }

        viewAllFeedbackRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // Likewise the list URL is the REVIEW_LIST_URL value followed by "storeId=" and
                // the shop id.
                sb.append(CommonUtil.getEnvValue(ApiEnvEnum.REVIEW_LIST_URL))
                        .append("storeId=")
                        .append(shopId);

                NavUtil.startWithUrl(getContext(), sb.toString());
            }
        });
    }

    /********************************************************************************/
    /***********************************     Feedback     ***************************/
    /********************************************************************************/

    public void getTbNickSuccess(UserInfo data) {
        // A user of type 2 whose talentType is also 2 is sent to the conversation as type 3;
        // otherwise the server's user type is kept.
        int userType = data.userType;
        if (userType == 2 && data.talentType == 2) {
            userType = 3;
        }
        CustomMessageInfoWrapper wrapper = new CustomMessageInfoWrapper();
        wrapper.tbUserName = data.getTbUserName();
        wrapper.tjUserName = data.tjNick;
        wrapper.storeId = data.storeId;
        wrapper.storeName = data.storeName;
        wrapper.userInfo = data.userInfo;
        // ownerId is parsed only from a non-empty tbUserId; Long.valueOf throws on non-numeric
        // text.
        if (!TextUtils.isEmpty(data.tbUserId)) {
            wrapper.ownerId = Long.valueOf(data.tbUserId);
        }

        wrapper.headPicUrl = data.logoUrl;
        wrapper.userType = userType;
        wrapper.type = "shopDetail";

        // Opens the chat with the shop through IMBundleImpl; the view's context must be a
        // BaseActivity for this cast.
        IMBundleImpl.getInstance().startConversion((BaseActivity) getContext(), wrapper);
    }

    @Override
    public void getTbNickFail() {
            ViewUtil.showToast("联系商家失败");
    }

    /**
     * Continues the queue flow with the first phone number on the merchant queue screen. An empty
     * list means no phone is bound yet, so the phone-binding screen opens instead.
     */
    public void getUserPhoneSuccess(List<String> userphoneList) {

        if (userphoneList.size() > 0) {
            Bundle bundle = new Bundle();

            bundle.putString("merchant_id", shopId + "");
            bundle.putString("merchant_name", this.mallInfo.name);
            bundle.putString("merchant_logourl", this.mallInfo.logoUrl);
            bundle.putString("user_phone", userphoneList.get(0));
            bundle.putLong("mall_id", mallId);

            startActivity(getContext(), QueueMerchantInfoActivity.class, bundle);

        } else {

            Intent intent = new Intent(getContext(), BindPhoneNumberActivity.class);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void getUserPhoneFail() {
        ViewUtil.showToast("获取电话号码失败");
    }

    @Override
    public void attentionSuccess() {
        // Marks the shop as followed and raises the stored follower count by one, for example "41"
        // becomes "42", through Long.parseLong, which throws on non-numeric text. It also
        // refreshes the label, updates the personal like count, logs the event and posts both an
        // H5 message and an RssStateChangedEvent.
        isFollowed = true;
        ViewUtil.showToast(getContext().getString(R.string.mall_rss_mall_success_message_txt));
        sendResultPostEvent();
        RssOprType oprType = RssOprType.ATTENTION;
        mallDetailResult.data.followed = true;
        mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) + 1);
        initFollowView(isFollowed);
        PersonalModel.getInstance().countLikePlus();

        Properties properties = getCommonPropertie();
        properties.put("followed","" + String.valueOf(isFollowed));
        TBSUtil.ctrlClicked(getContext(), "ShopFollow" , properties);

        EventBus.getDefault().post(new RssStateChangedEvent(shopId, RssType.SHOP, oprType));
    }

    @Override
    public void attentionFail() {
        ViewUtil.showToast(getContext().getString(R.string.mall_rss_mall_failed_message_txt));
    }

    @Override
    public void unAttentionFail() {
        ViewUtil.showToast(getContext().getString(R.string.mall_cancel_rss_mall_error_message_txt));
    }

    /**
     * Mirror of attentionSuccess: clears the followed state, lowers the count by one (for example
     * "42" becomes "41") and posts the same two events with DIS_ATTENTION.
     */
    @Override
    public void unAttentionSuccess() {
        ViewUtil.showToast(getContext().getString(R.string.mall_cancel_rss_mall_message_txt));
        sendResultPostEvent();
        isFollowed = false;
        RssOprType oprType = RssOprType.DIS_ATTENTION;
        mallDetailResult.data.followed = false;
        mallDetailResult.data.followedCount = String.valueOf(Long.parseLong(mallDetailResult.data.followedCount) - 1);
        initFollowView(isFollowed);
        PersonalModel.getInstance().countLikeMinus();

        Properties properties = getCommonPropertie();
        properties.put("followed","" + String.valueOf(isFollowed));
        TBSUtil.ctrlClicked(getContext(), "ShopFollow" , properties);

        EventBus.getDefault().post(new RssStateChangedEvent(shopId, RssType.SHOP, oprType));
    }

    /**
     * Syncs the followed flag and the label from the presenter's answer without toasts, count
     * changes or events.
     */
    @Override
    public void attentionState(boolean isAttentioned) {
        if (isAttentioned) {
            isFollowed = true;
            mallDetailResult.data.followed = true;
        } else {
            isFollowed = false;
            mallDetailResult.data.followed = false;
        }

        initFollowView(isFollowed);

    }

    /**
     * Replaces the header logo image only when a non-empty URL is given; the logo's tag and
     * listener are unchanged.
     */
    public void setShopLogo(String url) {

        if (!TextUtils.isEmpty(url)) {
            MJUrlImageView view = (MJUrlImageView) findViewById(R.id.ic_mall_logo_img);
            if (view != null) {

                view.setImageUrl(url);
            }
        }
    }

    /**
     * Overwrites the shop name text for a non-empty name; a later refreshHeaderInfo writes
     * mallInfo.name back.
     */
    public void setShopName(String name) {

        if (!TextUtils.isEmpty(name)) {
            TextView view = (TextView) findViewById(R.id.t_shop_name);
            if (view != null) {

                view.setText(name);
            }
        }
    }

}
