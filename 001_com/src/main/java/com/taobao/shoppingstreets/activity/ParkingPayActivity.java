/*
 * Shows the parking fee for one car, lets the user attach member-card and shopping-code discounts,
 * and starts payment for it. The ParkChargeParam from the launching intent is held in
 * globalChargeParam. Each resume, pull-to-refresh, discount cancel or return from an add screen
 * re-sends that param through getUserParkCharge. Every network reply arrives at the one Handler,
 * which redraws the amounts, discount lists, add buttons and pay button based on msg.what. The pay
 * button sends the same param to PayforParkBusiness. A free order then opens the success page at
 * once; otherwise a payment intent is started, and a local broadcast receiver opens the success
 * page using the mallId and orderId saved from the pay reply.
 */
package com.taobao.shoppingstreets.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.adapter.DiscountAdapter;
import com.taobao.quatavio.adapter.MemberShopDiscountAdapter;
import com.taobao.quatavio.business.GetParkChargeInfoBusiness;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData;
import com.taobao.quatavio.business.MtopTaobaoTaojieParkingPayForParkingResponseData;
import com.taobao.quatavio.business.PayforParkBusiness;
import com.taobao.quatavio.business.datatype.DiscountParkingInfo;
import com.taobao.shoppingstreets.business.datatype.ParkChargeInfo;
import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;
import com.taobao.quatavio.business.datatype.ParkingConfigV0Info;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshScrollView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.ParkingPlanDialog;

import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.taobao.quatavio.activity.ParkingAddMemberActivity;
import com.taobao.quatavio.activity.ParkingChargeRuleActivity;
import com.taobao.quatavio.activity.ParkingPaySuccessActivity;

/**
 * Both business objects are given the handler field, so every UI update below runs on the main
 * thread inside handleMessage.
 */
public class ParkingPayActivity extends ScrollActivity {
    /**
     * Set as the package of the payment intent in toCallAliPay, so that intent resolves only to
     * activities in this package.
     */
    public static final String PACKAGE_NAME= "com.taobao.quatavio";
    private TextView payParkingCarNumber;
    private TextView cardType;
    private TextView payMoneyValue;
    private TextView parkingCarTime;
    private TextView parkingRule;//收费规则
    /**
     * Tapping this opens the charge-rule page for globalChargeParam.mallId.
     */
    private TextView parkingRuleDetail;

    private TextView memberAdd;
    private TextView shopCodeAdd;

    private Button payButton;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private InnerListView parkingDiscountListView;
    private ListView memberDiscountListview;
    private ListView shopDiscountListView;

    /**
     * Each business object is kept so it can be destroyed before a new one replaces it, and again
     * in onDestroy.
     */
    private GetParkChargeInfoBusiness mGetParkChargeInfoBusiness;
    /**
     * Last charge-info reply. It stays null until the first successful query. The add-member click
     * and the payment tracking code check it before reading result.model.
     */
    private MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData result;
    /**
     * Replaced on every pay tap, so at most one pay request object is held at a time.
     */
    private PayforParkBusiness mPayforParkBusiness;
    private NoticeDialog noticeDialog;

    private DiscountAdapter discountAdapter;
    /**
     * These three lists are filled from model.chargeDetails by discountType. They are the same
     * list objects given to the adapters in initViews, so the handler clears and refills them in
     * place rather than assigning new lists.
     */
    private ArrayList<DiscountParkingInfo> parkingDiscountDatas = new ArrayList<>();
    private ArrayList<DiscountParkingInfo> memberDiscountDatas = new ArrayList<>();
    private ArrayList<DiscountParkingInfo> shoppingDiscountDatas = new ArrayList<>();
    private MemberShopDiscountAdapter memberDiscountAdapter;
    private MemberShopDiscountAdapter shopDiscountAdapter;

    private RelativeLayout addMemberCardLayout;
    private RelativeLayout addShopCodeLayout;
    private RelativeLayout parkingPayLayout;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int requestMemberCode = 11;
    public static final int requestShopCode = 12;

    private Context mContext;
    private long mallId;
    private long orderId;

    /**
     * Sent to the add-member screen as "add_member_state". The handler sets it to 1 when only
     * card-id lookup is supported, 2 when only phone lookup is supported, and 3 when both are.
     * When neither is supported it keeps its last value, starting at 3.
     */
    private int memberAddState = 3;
    /**
     * Set only in the charge-info branch of the handler, and only when shopping-code discounts are
     * supported. Until then it stays false.
     */
    private boolean isSupportMulitShoppingCode;
    /**
     * Compared with model.carParkingState. State 4 has no branch in the pay-button block, so in
     * that state the button keeps whatever text and background it already had.
     */
    private static final int PARKING_STATE_NO_FOUND = 0;
    private static final int PARKING_STATE_NEED_CHARGE = 1;
    private static final int PARKING_STATE_FREE_LEAVING = 2;
    private static final int PARKING_STATE_NEED_MORE_CHARGE = 3;
    private static final int PARKING_STATE_FREE_CHARGE = 4;

    /**
     * discountType values that route a charge detail into the member list or the shopping list.
     * Every other type goes to the parking discount list.
     */
    private static final int DISCOUNT_MEMBER = 6;
    private static final int DISCOUNT_SHOPPING = 7;

    private BaseTopBarBusiness tBarBusiness;

    /**
     * Shared request state. initData replaces this initial instance with the intent's param. The
     * discount cancel listeners blank some of its fields, and onActivityResult swaps in the param
     * returned by the add screens.
     */
    private ParkChargeParam globalChargeParam = new ParkChargeParam();

    /**
     * initData runs before initViews, so globalChargeParam already holds the intent's param before
     * any listener or onResume can read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_payment);
        mContext = this;
        initData();
        initViews();
    }

    /**
     * Looks up the views and wires the listeners. No data is loaded here; the first query starts
     * in onResume.
     */
    private void initViews(){
        this.tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.top_bar,BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tBarBusiness.setTitle("缴纳停车费");

        mPullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_view);
        // A pull down re-queries the charges. The handler ends the refresh animation when any
        // reply arrives.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getUserParkCharge();
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ScrollView> refreshView) {
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });

        payParkingCarNumber = (TextView) findViewById(R.id.pay_parkingcar_number);
        cardType = (TextView) findViewById(R.id.card_type);
        payMoneyValue = (TextView) findViewById(R.id.pay_money_value);
        parkingCarTime = (TextView) findViewById(R.id.parking_car_time);
        parkingRule = (TextView) findViewById(R.id.parking_rule);
        parkingRuleDetail = (TextView) findViewById(R.id.parking_rule_detail);
        parkingRuleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule page is tracked with empty properties, unlike the add and cancel
                // clicks, which send mallId and carId.
                Properties properties = new Properties();
                sendUserTrack("ParkFeeRule", properties);
                Intent intent = new Intent();
                intent.setClass(ParkingPayActivity.this, ParkingChargeRuleActivity.class);
                intent.putExtra("mall_id", globalChargeParam.mallId);
                startActivity(intent);
            }
        });

        addMemberCardLayout = (RelativeLayout) findViewById(R.id.member_card_layout);
        memberAdd = (TextView) findViewById(R.id.member_add);
        // Opens the add-member screen for a result. That screen gets the current param and
        // memberAddState, and it returns an updated param under the same key.
        memberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", "" + globalChargeParam.mallId);
                properties.put("carId", "" + globalChargeParam.carNo);
                sendUserTrack("MemberCardAdd", properties);

                Intent intent = new Intent();
                intent.setClass(ParkingPayActivity.this, ParkingAddMemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("park_charge_param", globalChargeParam);
                intent.putExtras(bundle);
                intent.putExtra("add_member_state", memberAddState);
                // The remembered phone number and card id are passed only after a reply has
                // arrived and only when they are not empty, so the add screen can prefill them.
                if (result != null){
                    if (!TextUtils.isEmpty(result.model.remeberedPhoneNumber)){
                        intent.putExtra("add_member_phone", result.model.remeberedPhoneNumber);
                    }
                    if (!TextUtils.isEmpty(result.model.remeberedMemberCardId)){
                        intent.putExtra("add_member_cardid", result.model.remeberedMemberCardId);
                    }
                }

                startActivityForResult(intent, requestMemberCode);
            }
        });
        // Both add buttons start disabled. They become usable only after a charge-info reply
        // enables them.
        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
        memberAdd.setClickable(false);

        addShopCodeLayout = (RelativeLayout) findViewById(R.id.shopping_receipt_layout);
        shopCodeAdd = (TextView) findViewById(R.id.Shoppingreceipt_add);
        // Opens the shopping-code screen for a result. It passes the param and the multi-code
        // flag; the flag stays false until a reply says shopping-code discounts are supported.
        shopCodeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("mallId", "" + globalChargeParam.mallId);
                properties.put("carId", "" + globalChargeParam.carNo);
                sendUserTrack("ReceiptAdd", properties);

                Intent intent = new Intent();
                intent.setClass(ParkingPayActivity.this, ParkingAddShopCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("park_charge_param", globalChargeParam);
                bundle.putBoolean("IS_SUPPORTMULTISHOPPINGCODE",isSupportMulitShoppingCode);
                intent.putExtras(bundle);
                startActivityForResult(intent, requestShopCode);
            }
        });

        shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
        shopCodeAdd.setClickable(false);

        payButton = (Button) findViewById(R.id.parking_pay_button);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payParkingFee();
            }
        });

        // Each adapter is built on its field list, so later notifyDataSetChanged calls show the
        // refilled contents.
        parkingDiscountListView = (InnerListView) findViewById(R.id.listView_parking_discount);
        discountAdapter = new DiscountAdapter(this, parkingDiscountDatas);
        parkingDiscountListView.setAdapter(discountAdapter);

        memberDiscountListview = (ListView) findViewById(R.id.listView_member_discount);
        memberDiscountAdapter = new MemberShopDiscountAdapter(this, memberDiscountDatas);
        memberDiscountListview.setAdapter(memberDiscountAdapter);
        // Cancelling a member discount hides the list, blanks both member lookup keys and
        // re-queries. The handler shows the list again only if the new reply still holds
        // member-type discounts.
        memberDiscountAdapter.setOnInformClickListener(new MemberShopDiscountAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int postion) {
                if(globalChargeParam!=null)
                {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("carId", "" + globalChargeParam.carNo);
                    sendUserTrack("MemberCardCancel", properties);
                    memberDiscountListview.setVisibility(View.GONE);
                    globalChargeParam.memberCardId = "";
                    globalChargeParam.phoneNumber = "";
                    getUserParkCharge();
                }
            }
        });

        shopDiscountListView = (ListView) findViewById(R.id.listView_shopping_discount);
        shopDiscountAdapter = new MemberShopDiscountAdapter(this, shoppingDiscountDatas);
        shopDiscountListView.setAdapter(shopDiscountAdapter);
        // Cancelling a shopping discount blanks shoppingCode, hides the list and re-queries.
        shopDiscountAdapter.setOnInformClickListener(new MemberShopDiscountAdapter.OnInformClickListener() {
            @Override
            public void onClick(View view, int postion) {
                if(globalChargeParam!=null)
                {
                    Properties properties = new Properties();
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("carId", "" + globalChargeParam.carNo);
                    sendUserTrack("ReceiptCancel", properties);
                    // Also clears the shared GlobalVar.datas collection before the re-query.
                    GlobalVar.datas.clear();
                    shopDiscountListView.setVisibility(View.GONE);
                    globalChargeParam.shoppingCode = "";
                    getUserParkCharge();
                }
            }
        });
    }

    /**
     * Width bands used for the free-leaving button text. For example, a width of 1440 is high and
     * 720 falls to the default sizes. A width of exactly 2000 matches neither this helper nor the
     * super-high one, so it also gets the default sizes.
     */
    private boolean isHighScreenResolution(){
        return UIUtils.getScreenWidth(this) >= 1080 && UIUtils.getScreenWidth(this) < 2000;
    }

    private boolean isSuperHighScreenResolution(){
        return UIUtils.getScreenWidth(this) > 2000;
    }

    /**
     * Uses mContext, which onCreate sets to this activity, so it measures the same screen as the
     * other helpers.
     */
    private boolean isLowScreenResolution(){
        return UIUtils.getScreenWidth(mContext) <= 540;
    }

    /**
     * Receives every reply from both business objects. Each case reads msg.obj as a different
     * type, chosen by msg.what.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // These two steps run for every message, known or not, so a reply of any kind closes
            // the loading dialog and ends pull-to-refresh.
            dismissProgressDialog();
            mPullToRefreshScrollView.onRefreshComplete();
            MtopTaobaoTaojieParkingPayForParkingResponseData responseData;
            String paramString;
            switch (what){
                // This branch only shows the no_net string; the screen keeps its last data.
                case 39313:
                    toast(getString(R.string.no_net));
                    break;
                case 90022:
                    // Stored before the UI update so the later click and tracking code can read
                    // it.
                    result = (MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData)msg.obj;
                    ArrayList<DiscountParkingInfo> discountInfoList;

                    ParkChargeInfo model = result.model;

                    //是否支持添加会员卡
                    ParkingConfigV0Info parkingConfigVO = model.parkingConfigVO;
                    // A first pass that enables the member button from the lookup config alone.
                    // The parking-state and discount blocks further down can override it, and the
                    // last one to run decides.
                    if (parkingConfigVO.supportQueryMemberByCardId && !parkingConfigVO.supportQueryMemberByPhoneNumber){
                        memberAddState = 1;
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                    }else if (parkingConfigVO.supportQueryMemberByPhoneNumber && !parkingConfigVO.supportQueryMemberByCardId){
                        memberAddState = 2;
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                    }else if (parkingConfigVO.supportQueryMemberByCardId && parkingConfigVO.supportQueryMemberByPhoneNumber){
                        memberAddState = 3;
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                    }else if (!parkingConfigVO.supportQueryMemberByCardId && !parkingConfigVO.supportQueryMemberByPhoneNumber){

                        // When neither lookup is supported, memberAddState is left unchanged and
                        // only the button is disabled.
                        memberAdd.setClickable(false);
                        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                    }

                    // Cleared before every refill so the lists never carry entries from an earlier
                    // reply.
                    if (memberDiscountDatas.size()>0)
                        memberDiscountDatas.clear();
                    if(shoppingDiscountDatas.size() > 0)
                        shoppingDiscountDatas.clear();

                    if(parkingDiscountDatas.size() > 0)
                        parkingDiscountDatas.clear();

                    //优惠信息
                    discountInfoList = model.chargeDetails;
                    // Example: details with types 6, 7 and 1 add one entry each to the member,
                    // shopping and parking lists. A null or empty chargeDetails leaves all three
                    // lists empty.
                    if (discountInfoList != null && discountInfoList.size() > 0){
                        for (int i=0; i < discountInfoList.size(); i++){
                            if(discountInfoList.get(i).discountType == DISCOUNT_MEMBER)
                                memberDiscountDatas.add(discountInfoList.get(i));
                            else if(discountInfoList.get(i).discountType == DISCOUNT_SHOPPING)
                                shoppingDiscountDatas.add(discountInfoList.get(i));
                            else
                                parkingDiscountDatas.add(discountInfoList.get(i));
                        }
                    }
                    discountAdapter.notifyDataSetChanged();
                    // When member discounts exist, they take the add button's place. When there
                    // are none, the add button is shown again, but the member list's visibility is
                    // not changed here.
                    if (memberDiscountDatas.size() > 0)
                    {
                        memberDiscountAdapter.notifyDataSetChanged();
                        memberDiscountListview.setVisibility(View.VISIBLE);
                        memberAdd.setVisibility(View.GONE);
                    }
                    else
                    {
                        memberDiscountAdapter.notifyDataSetChanged();
                        memberAdd.setVisibility(View.VISIBLE);
                    }
                    // The shopping list is refreshed here. Whether it is shown is decided later,
                    // in the charge-state discount block.
                    shopDiscountAdapter.notifyDataSetChanged();



                    //停车车牌、卡类型
                    if (!TextUtils.isEmpty(model.parkingIdentiferStr)){
                        payParkingCarNumber.setText(model.parkingIdentiferStr);
                    }

                    // The plan label and its dialog appear only when a plan with a name is
                    // present; otherwise the label is hidden.
                    if (model.parkingPlanDetail != null && !TextUtils.isEmpty(model.parkingPlanDetail.planName)){
                        cardType.setVisibility(View.VISIBLE);
                        cardType.setText(model.parkingPlanDetail.planName);
                        cardType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Properties properties = new Properties();
                                // Tracks with GlobalVar.parkMallId and the reply's car identifier,
                                // not with globalChargeParam.
                                properties.put("mallId", GlobalVar.parkMallId);
                                properties.put("carId", model.parkingIdentiferStr);
                                sendUserTrack("CarVIPInfo", properties);
                                ParkingPlanDialog planDialog = new ParkingPlanDialog(ParkingPayActivity.this,model.parkingPlanDetail);
                                planDialog.show();
                            }
                        });
                    }else{
                        cardType.setVisibility(View.GONE);
                    }

                    //总费用
                    if (!TextUtils.isEmpty(model.totalCount)){
                        payMoneyValue.setText(model.totalCount);
                    }

                    //停车时间
                    if (!TextUtils.isEmpty(model.parkedTimeStr)){
                        parkingCarTime.setText(model.parkedTimeStr);
                    }

                    //收费规则
                    if (!TextUtils.isEmpty(model.chargingRuleStr)){
                        parkingRule.setText(model.chargingRuleStr);
                    }

                //缴费按钮
                    if (model.carParkingState == PARKING_STATE_NO_FOUND){
                        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                        memberAdd.setClickable(false);

                        shopCodeAdd.setClickable(false);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));

                        // Only the text and background change. The click listener stays, so a tap
                        // still calls payParkingFee.
                        payButton.setText("未停入,无需缴费");
                        payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_payment_disable));
                    }else if (model.carParkingState == PARKING_STATE_NEED_CHARGE){
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));

                        shopCodeAdd.setClickable(true);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.enable_member_add));

                        // With an empty calculatedCount, the button keeps its previous text and
                        // background.
                        if (!TextUtils.isEmpty(model.calculatedCount)){
                            payButton.setText("实付" + model.calculatedCount + "元 去缴费");
                            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_blue));
                        }
                    }
                    else if (model.carParkingState == PARKING_STATE_FREE_LEAVING){
                        memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                        memberAdd.setClickable(false);

                        shopCodeAdd.setClickable(false);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));

                        // Already paid. The button shows a two-part notice asking the user to
                        // leave within leaveMins minutes, and nothing is shown if leaveMins is
                        // empty.
                        if (!TextUtils.isEmpty(model.leaveMins)){
                            SpannableString span = new SpannableString("已缴费\n");
                            String string = "请于" + model.leaveMins + "分钟内离场,以免产生超时费用";
                            SpannableString span1 = new SpannableString(string);
                            if(isSuperHighScreenResolution()){
                                // The first span covers indexes 0 to 4, the three characters of
                                // "已缴费" plus the newline. AbsoluteSizeSpan with an int takes
                                // pixels, so a screen 2160 wide gets 60 px for the first line and
                                // 50 px for the second.
                                span.setSpan(new AbsoluteSizeSpan(60), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span1.setSpan(new AbsoluteSizeSpan(50), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else if(isHighScreenResolution()){
                                span.setSpan(new AbsoluteSizeSpan(50), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span1.setSpan(new AbsoluteSizeSpan(40), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            else if(isLowScreenResolution())
                            {
                                span.setSpan(new AbsoluteSizeSpan(30), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span1.setSpan(new AbsoluteSizeSpan(20), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            else{
                                span.setSpan(new AbsoluteSizeSpan(40), 0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                span1.setSpan(new AbsoluteSizeSpan(30), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append(span).append(span1);
                            payButton.setText(ssb);
                            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_payment_note_disable));
                            payButton.setTextColor(getResources().getColor(R.color.button_disable_color));
                        }
                    }
                    else if (model.carParkingState == PARKING_STATE_NEED_MORE_CHARGE){
                        memberAdd.setClickable(true);
                        memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));

                        shopCodeAdd.setClickable(true);
                        shopCodeAdd.setTextColor(getResources().getColor(R.color.enable_member_add));

                        if (!TextUtils.isEmpty(model.calculatedCount)){
                            payButton.setText("超时费用" + model.calculatedCount + "元 去续费");
                            payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_click_blue));
                        }
                    }

                    // Final override for the two payable states. Discount entry depends on
                    // canUseDiscount and the config flags, and this block replaces the button
                    // states set above.
                    if(model.carParkingState == PARKING_STATE_NEED_CHARGE || model.carParkingState == PARKING_STATE_NEED_MORE_CHARGE){
                        if(model.canUseDiscount)
                        {
                            if(parkingConfigVO.supportShoppingCodeDiscount)
                            {
                                shopDiscountListView.setVisibility(View.VISIBLE);
                                isSupportMulitShoppingCode = parkingConfigVO.supportMulitShoppingCode;
                                // In single-code mode, the add button is enabled only while no
                                // shopping discount is applied. For example, with
                                // supportMulitShoppingCode false and one shopping entry already
                                // present, the button is disabled.
                                if (isSupportMulitShoppingCode || (!isSupportMulitShoppingCode && shoppingDiscountDatas.size() == 0))
                                {
                                    shopCodeAdd.setClickable(true);
                                    shopCodeAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                                }
                                else
                                {
                                    shopCodeAdd.setClickable(false);
                                    shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                                }
                            }
                            else
                            {
                                shopCodeAdd.setClickable(false);
                                shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                            }

                            if (parkingConfigVO.supportQueryMemberByCardId || parkingConfigVO.supportQueryMemberByPhoneNumber)
                            {
                                memberAdd.setClickable(true);
                                memberAdd.setTextColor(getResources().getColor(R.color.enable_member_add));
                            }
                            else
                            {
                                memberAdd.setClickable(false);
                                memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                            }
                        }
                        else
                        {
                            memberAdd.setClickable(false);
                            memberAdd.setTextColor(getResources().getColor(R.color.disable_member_add));

                            shopCodeAdd.setClickable(false);
                            shopCodeAdd.setTextColor(getResources().getColor(R.color.disable_member_add));
                        }
                    }



                    break;
                case 90023:
                    // A non-empty message opens the no-parking dialog; an empty one is ignored.
                    paramString = (String) msg.obj;
                    if (!TextUtils.isEmpty(paramString)){
                        noticeNoParkingCar(paramString);
                    }
                    break;
                case 90019:
                    responseData = (MtopTaobaoTaojieParkingPayForParkingResponseData) msg.obj;
                    // Saved in fields because the payment broadcast arrives later, and the
                    // receiver reads these to open the success page.
                    mallId = responseData.model.mallId;
                    orderId = responseData.model.orderId;

                    // A free order skips payment: it is tracked as a success and opens the success
                    // page directly. Tracking happens only if a charge-info reply has been
                    // received.
                    if(responseData.model.isFree){
                        Properties properties = new Properties();
                        if(result != null){
                            properties.put("mallId", "" + globalChargeParam.mallId);
                            properties.put("carId", "" + globalChargeParam.carNo);
                            if (result != null){
                                properties.put("feePark", "" + result.model.totalCount);
                                properties.put("feeActual", "" + result.model.calculatedCount);
                                properties.put("parktime", "" + result.model.parkedTimeStr);
                                properties.put("payStatus", "success");
                            }
                            sendUserTrack("ParkFeePay", properties);
                        }
                        Intent intent = new Intent();
                        intent.setClass(ParkingPayActivity.this, ParkingPaySuccessActivity.class);
                        intent.putExtra("mall_id", mallId);
                        intent.putExtra("oder_id", orderId);
                        startActivity(intent);
                        finish();
                    }else{
                        // Otherwise payment starts only with a non-empty SignStr. Without one,
                        // nothing else happens after the loading dialog closes.
                        if (!TextUtils.isEmpty(responseData.model.SignStr)){
                            toCallAliPay(responseData.model.SignStr);
                        }
                    }
                    break;
                case 90020:
                    // Shows the server's message, or a fixed fallback text when it is empty.
                    paramString = (String) msg.obj;
                    if (!TextUtils.isEmpty(paramString)){
                        toast(paramString);
                    }else {
                        toast("获取支付信息失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no result data, for example after a back press on the add screen, the current param
        // is kept.
        if (data == null)
            return;

        switch (requestCode){
            case requestMemberCode:
                globalChargeParam = (ParkChargeParam) data.getExtras().getSerializable("park_charge_param");
                if (globalChargeParam != null)
                    getUserParkCharge();
                break;
            case requestShopCode:

                globalChargeParam = (ParkChargeParam) data.getExtras().getSerializable("park_charge_param");
                if (globalChargeParam != null)
                    getUserParkCharge();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then replaces any earlier pay request and sends the current param.
     * The reply reaches the handler as a success or failure case.
     */
    private void payParkingFee(){
        showProgressDialog(getString(R.string.is_loding));
        if (mPayforParkBusiness != null){
            mPayforParkBusiness.destroy();
            mPayforParkBusiness = null;
        }

        mPayforParkBusiness = new PayforParkBusiness(handler, this);
        // Unlike getUserParkCharge, these fields are sent as stored: carNo does not go through
        // replaceBlank and no userId is set.
        mPayforParkBusiness.query(globalChargeParam.mallId, globalChargeParam.phoneNumber, globalChargeParam.memberCardId, globalChargeParam.shoppingCode, globalChargeParam.carNo, globalChargeParam.parkingCardId);
    }

    /**
     * The launching intent must carry "park_charge_param". onResume and getUserParkCharge read its
     * fields without checking for null.
     */
    private void initData() {
        globalChargeParam = (ParkChargeParam) getIntent().getSerializableExtra("park_charge_param");
    }

    @Override
    public void onResume(){
        super.onResume();
        if(null != noticeDialog) {
            noticeDialog.cancel();
        }
        // On a return from an add screen, onActivityResult runs before onResume. This call
        // therefore destroys the business object started there and sends a new query with the
        // updated param.
        getUserParkCharge();

        Properties properties = new Properties();
        properties.put("mallId", "" + globalChargeParam.mallId);
        properties.put("carId", "" + globalChargeParam.carNo);
        // Page-level tracking properties are refreshed on each resume, using the current mallId
        // and carId.
        TBSUtil.updatePageProperties(this, properties);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Covers a payment whose broadcast never arrived; after a broadcast is handled, the
        // receiver has already unregistered itself.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (mPayforParkBusiness != null){
            mPayforParkBusiness.destroy();
            mPayforParkBusiness = null;
        }

        if (mGetParkChargeInfoBusiness != null){
            mGetParkChargeInfoBusiness.destroy();
            mGetParkChargeInfoBusiness = null;
        }
    }

    /**
     * 请求用户停车费用信息
     */
    private void getUserParkCharge(){
        // Copies the lookup fields into a new ParkChargeParam, adds the current user id, and
        // whitespace-strips the car number. globalChargeParam itself is left unchanged.
        showProgressDialog(getString(R.string.is_loding));
        ParkChargeParam mParam = new ParkChargeParam();
        mParam.userId = PersonalModel.getInstance().getCurrentUserId();
        mParam.carNo = replaceBlank(globalChargeParam.carNo);
        mParam.mallId = globalChargeParam.mallId;
        mParam.phoneNumber = globalChargeParam.phoneNumber;
        mParam.memberCardId = globalChargeParam.memberCardId;
        mParam.shoppingCode = globalChargeParam.shoppingCode;
        mParam.parkingCardId = globalChargeParam.parkingCardId;


        // The earlier query object is destroyed before a new one is made, so only one charge query
        // is held at a time.
        if (mGetParkChargeInfoBusiness != null){
            mGetParkChargeInfoBusiness.destroy();
            mGetParkChargeInfoBusiness = null;
        }

        mGetParkChargeInfoBusiness = new GetParkChargeInfoBusiness(handler, this);
        mGetParkChargeInfoBusiness.query(mParam);
    }

    /**
     * Removes all whitespace from str. For example, "AB 12\t34" becomes "AB1234", and null becomes
     * an empty string.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The \s* alternative already matches tabs, carriage returns and newlines; its empty
            // matches are replaced with nothing, so they do not change the result.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    /**
     * 无停车记录提醒
     * @param note
     */
    private void noticeNoParkingCar(String note){
        // Kept in a field so onResume can cancel it. A button reporting code 0 finishes the
        // activity; other codes do nothing.
        noticeDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int code) {
                switch (code) {
                    case 0:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        noticeDialog.setNoticeText(note);
        noticeDialog.addNoticeButton(getString(R.string.default_note_noparking));
        noticeDialog.show();
    }

    /**
     * 完成支付宝付款
     * @param sign
     */
    private void toCallAliPay(String sign){

        // Listens for both outcome actions, which arrive as local broadcasts handled by receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        myIntentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // Unregistering first keeps a repeated payment attempt from registering the same receiver
        // twice, which would handle each broadcast twice.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, myIntentFilter);

        Intent intent = new Intent();
        // The signed order string from the pay reply is passed unchanged as "order_info".
        intent.setPackage(PACKAGE_NAME);
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info",sign);
        startActivity(intent);
    }

    /**
     * Handles one payment outcome and then unregisters itself. The success page uses the mallId
     * and orderId saved from the pay reply.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent returns before unregistering, so the receiver stays registered.
            if(intent == null){
                return;
            }

            if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")){
                String resultStatus = intent.getStringExtra("resultStatus");
                if (TextUtils.equals(resultStatus, "8000")) {    //正在处理中
                }else if (TextUtils.equals(resultStatus, "6001")) {  //用户中途取消
                }else {
                    // Any failure status other than the two marked above is tracked as a failure,
                    // but only if a charge-info reply exists. In every failure case, the screen
                    // stays open.
                    Properties properties = new Properties();
                    if(result != null){
                        properties.put("mallId", "" + globalChargeParam.mallId);
                        properties.put("carId", "" + globalChargeParam.carNo);
                        if (result != null){
                            properties.put("feePark", "" + result.model.totalCount);
                            properties.put("feeActual", "" + result.model.calculatedCount);
                            properties.put("parktime", "" + result.model.parkedTimeStr);
                            properties.put("payStatus", "failed");
                        }
                        sendUserTrack("ParkFeePay", properties);
                    }

                }
            } else {
                // The only other registered action is the success one, so this branch treats the
                // broadcast as a completed payment.
                Properties properties = new Properties();
                if(result != null){
                    properties.put("mallId", "" + globalChargeParam.mallId);
                    properties.put("carId", "" + globalChargeParam.carNo);
                    if (result != null){
                        properties.put("feePark", "" + result.model.totalCount);
                        properties.put("feeActual", "" + result.model.calculatedCount);
                        properties.put("parktime", "" + result.model.parkedTimeStr);
                        properties.put("payStatus", "success");
                    }
                    sendUserTrack("ParkFeePay", properties);
                }

                // The extra key "oder_id" matches the one used on the free-order path.
                Intent intent1 = new Intent();
                intent1.setClass(ParkingPayActivity.this, ParkingPaySuccessActivity.class);
                intent1.putExtra("mall_id", mallId);
                intent1.putExtra("oder_id", orderId);
                startActivity(intent1);
                finish();
            }
            // Unregistering here ties each registration to one outcome. The next payment attempt
            // registers the receiver again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    /**
     * Sends a click event under pageKey with this activity as context.
     */
    private void sendUserTrack(String pageKey, Properties properties){
        TBSUtil.ctrlClicked(this,pageKey,properties);
    }
}
