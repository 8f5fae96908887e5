/*
 * Shows the confirmation screen for one trade number, lets the buyer choose between postal
 * delivery and store pickup, and runs payment through the presenter and the Alipay PayTask.
 * onCreate reads the trade number from the intent, builds the presenter (which registers itself
 * through setPresenter) and asks it for the order detail; getOrderConfirmDetailSuccess then fills
 * the pickup options, logistics area, item list and totals, with later steps reading fields set by
 * earlier ones. Pressing pay sends an OrderConfirmPayParam to the presenter, whose answer either
 * starts the PayTask or opens the success screen directly. After the payment SDK reports success,
 * the activity polls queryOrderAfterPaid until a final trade status arrives or the retry limit is
 * hit. receiptWay, logisticFee, deductedFee and logisticsRequestInfo are shared by all these
 * callbacks and decide both what is shown and what is sent.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.pay.PayTask;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.eventbus.MemberCardStatusChangeEvent;
import com.taobao.quatavio.eventbus.RefreshItemDetailEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.presenter.AnniOrderConfirmPresenter;
import com.taobao.quatavio.presenter.AnniOrderConfirmPresenterImpl;
import com.taobao.quatavio.presenter.AnniOrderConfirmView;
import com.taobao.quatavio.ui.LogisticChooseView;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.OrderConfirmItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/***
 * 订单确认信息方式
 *
 */
public class AnniOrderConfirmActivity extends ScrollActivity implements AnniOrderConfirmView, LogisticChooseView.LogisticItemChooseListener {
	
	/**
	 * Request code for the buyer-note screen; onActivityResult uses it to tell the returned note
	 * apart from an address pick.
	 */
	public final static int REQUEST_KEY = 1234;
    public final static String PACKAGE_NAME = "com.taobao.quatavio";
    /**
     * Extra keys read in initIntents; KEY_TRADE_NO is also used to hand the trade number to the
     * success screen.
     */
    public static final String KEY_TRADE_NO = "key_trade_no";
    public static final String KEY_FROM_POS_ORDER = "key_from_pos_order";

    /**
     * Trade status strings from the server; every comparison against them is case-insensitive.
     */
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";//等待买家付款
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";//代确认
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";//交易支付成功
    /**
     * Pay channel names compared with the channel returned by confirmPay; CHANNEL_ALIPAY is also
     * the channel this screen requests.
     */
    public static final String CHANNEL_VCARD = "mj_vcard";
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";//交易完成
    public static final String TRADE_ACCEPTED = "TRADE_ACCEPTED";//买家付款成功 ， 卖家确认了订单
    public static final String TRADE_CLOSED = "TRADE_CLOSED";


    private TopBar mTopBar;
    private View contentView, loadFailView;
    private AnniOrderConfirmPresenter presenter;
    private String tradeNo;
    private boolean isFromPosOrder;
    private View logisticsArea;         // 原始的物流方式选择区域
    private TextView pickupPostView;    // 邮寄按钮
    private TextView pickupSelfView;    // 门店自提按钮
    private View deliverySel;           // 邮寄地址选择区域
    private TextView deliveryUserView, deliveryAddressView, storeNameView;
    private TextView deliveryTip;
    private TextView totalAmountView, totalCountView;//商品合计价格
    private View deliveryTypeSel;       // 点击弹出快递方式
    private LogisticChooseView logisticChooseView;

    private ImageView pickupPostTragetView; // 物流取货的圆圈
    private ImageView pickupSelfTargetView; // 自提取货的圆圈
    private View pickTargetImag;            // 包住圆圈的view
    private TextView tipText;
    private TextView selectedDeliveryView;
    private Button btnPay;
    private long actPayFee;
    /**
     * Fees are whole numbers; getItemValue rewrites actPayFee and totalFee, logisticFee holds the
     * chosen provider's fee, and deductedFee holds the rights deduction from the last loaded
     * detail.
     */
    private long totalFee;
    private long logisticFee;
    private long deductedFee = 0;
    /**
     * Shared retry counter for polling after payment; both the pending-status path and the
     * request-failure path raise it, and polling stops once it reaches 20.
     */
    private int queryCount = 0;

    private InnerListView productListView;
    private ListViewAdapter<OrderDetailInfo.ItemInfo> productsAdapter;
    private String tip;
    private static final int REQUSET_LOGISTICS_MANAGER_CODE = 123;
    private OrderDetailInfo orderDetailInfo;
    private String keyAddress, keyTime;
    /**
     * Address sent with the order when receiptWay is 2. It is one instance, filled field by field
     * from the server default or a picked address, so the picker URL and the pay request always
     * read the latest choice.
     */
    private LogisticsAddressinfo logisticsRequestInfo = new LogisticsAddressinfo();
    private AnniOrderConfirmPresenter mPresenter;
    private String payChannel = CHANNEL_ALIPAY;
    /**
     * Starts at 0 and stays there only if no item supports either way; setPickTypeViews treats any
     * value other than 2 like self pickup.
     */
    private int receiptWay = 0;//收货方式, 1, 自提, 2邮寄

    private boolean isOrderPickPostEnable = false;  // 订单是否支持邮寄
    private boolean isOrderPickSelfEnable = false;  // 订单是否支持自提
    private OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo defaultPickPostInfo;     // 邮寄信息
    private OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo defaultPickSelfInfo;     // 原始自提信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_order_confirm);
        // Lets the nav layer adjust the incoming intent before initIntents reads its extras.
        NavUrls.handleOrderConfirmIntent(getIntent());

        initIntents();
        // 构造时通过 setPresenter 回调设置 mPresenter
        new AnniOrderConfirmPresenterImpl(this);
        // Views must exist before the detail request, because its callbacks write straight into
        // them.
        initViews();
        if (mPresenter != null) {
            mPresenter.getOrderConfirmDetail(tradeNo);
        }

    }

    private void initIntents() {
        Bundle b = this.getIntent().getExtras();
        // Without extras, tradeNo stays null and isFromPosOrder stays false; the first detail
        // request then goes out with a null trade number.
        if (b != null) {
            tradeNo = b.getString(KEY_TRADE_NO);
            isFromPosOrder = b.getBoolean(KEY_FROM_POS_ORDER, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, getCommonProperties()); // UT埋点
    }

    private void initViews() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        // Only the left (back) item of the top bar is shown, and tapping it closes the screen.
        mTopBar.setTopBarItemVisible(true, false, false, false, false);
        mTopBar.setTitle("确认订单");
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentView = findViewById(R.id.content);
        loadFailView = findViewById(R.id.load_fail);
        // The failure view doubles as a retry button; onClick reloads the order detail when it is
        // tapped.
        loadFailView.setOnClickListener(this);

        logisticsArea = findViewById(R.id.logistics__area);
        pickupPostView = (TextView) findViewById(R.id.tv_pick_post);
        pickupSelfView = (TextView) findViewById(R.id.tv_pick_self);
        pickupPostTragetView = (ImageView) findViewById(R.id.iv_pick_post_target);
        pickupSelfTargetView = (ImageView) findViewById(R.id.iv_pick_self_target);
        pickTargetImag = findViewById(R.id.pick_image);
        tipText = (TextView) findViewById(R.id.tip_text);

        deliverySel = findViewById(R.id.pickup_delivery_info);
        deliveryUserView = (TextView) findViewById(R.id.pickup_userinfo);
        deliveryAddressView = (TextView) findViewById(R.id.pickup_delivery_address);
        deliveryTip = (TextView) findViewById(R.id.pickup_delivery_tip);
        storeNameView = (TextView) findViewById(R.id.store_name);
        totalAmountView = (TextView) findViewById(R.id.fund_total_value);
        totalCountView = (TextView) findViewById(R.id.item_count);
        btnPay = (Button) findViewById(R.id.pay_button);
        deliveryTypeSel = findViewById(R.id.select_pickup);
        selectedDeliveryView = (TextView) findViewById(R.id.selected_delivery);

        productListView = (InnerListView) findViewById(R.id.product_info_area);
        productsAdapter = new ListViewAdapter<OrderDetailInfo.ItemInfo>() {
            @Override
            public View initListCell(int i, View view, ViewGroup viewGroup) {
                // A recycled row is reused only if it is already an OrderConfirmItemView; any
                // other view is replaced.
                if (view == null || !(view instanceof OrderConfirmItemView)) {
                    view = new OrderConfirmItemView(AnniOrderConfirmActivity.this);
                }
                OrderConfirmItemView itemView = (OrderConfirmItemView) view;
                // Rows are bound with the current receiptWay, so setPickTypeViews calls
                // notifyDataSetChanged after changing it to rebind every row.
                itemView.bind(receiptWay, getItem(i));
                return view;
            }
        };
        productListView.setAdapter(productsAdapter);
        deliverySel.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        deliveryTypeSel.setOnClickListener(this);
        findViewById(R.id.lt_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pickup_delivery_info) {
            // 地址选择
            if (receiptWay == 2) {
                sendUserTrack("AddressSelect", getCommonProperties());// 地址选择
                NavUtil.startWithUrlForResult(v.getContext(), "miaojie://deliverAddress?selAddressId=" + logisticsRequestInfo.addressId,
                        REQUSET_LOGISTICS_MANAGER_CODE);
            }
        } else if (id == R.id.pay_button) {
            sendUserTrack("PayConfirm", getCommonProperties());// 确认支付
            confirmPay();
        } else if (id == R.id.select_pickup) {
            sendUserTrack("LogisticsSelect", getCommonProperties());// 物流选择
            // The chooser exists only after initPickTypeViews found postal logistics info; it
            // reopens at the last index reported by logisticItemChooesed.
            if (logisticChooseView != null) {
                logisticChooseView.showBottomMenu(logisticIndex);
            }
        } else if (id == R.id.lt_message) {
            // Opens the note editor with the current note; the edited text comes back under the
            // same key and request code.
            Intent tipInter = new Intent(this, OrderDetailTipActivity.class);
            tipInter.putExtra("TipKey", tip);
            startActivityForResult(tipInter, REQUEST_KEY);
        } else if (id == R.id.load_fail) {
            if (mPresenter != null) {
                mPresenter.getOrderConfirmDetail(tradeNo);
            }
        }
    }

    private void confirmPay() {
        // Nothing is sent until a detail has loaded, because the fees and item ids all come from
        // orderDetailInfo.
        if (mPresenter != null && orderDetailInfo != null) {
            OrderConfirmPayParam orderConfirmPayParam = new OrderConfirmPayParam();
            if (!TextUtils.isEmpty(tradeNo)) {
                orderConfirmPayParam.tradeNo = tradeNo;
            }
            // actPayFee is the value last computed by getItemValue (total minus deduction plus
            // adjustment); the logistic fee is not added into it here.
            orderConfirmPayParam.actPayFee = actPayFee;
            orderConfirmPayParam.totalFee = totalFee;
            orderConfirmPayParam.undiscountableFee = orderDetailInfo.undiscountableAmount;
            orderConfirmPayParam.payChannel = payChannel;
            orderConfirmPayParam.selectedReceiptWay = receiptWay;
            // Item ids go as a JSON array string, or as an empty string when there are no items.
            orderConfirmPayParam.soldItemIds = getItemsJson();
            if (!TextUtils.isEmpty(tip)) {
                orderConfirmPayParam.buyerNote = tip;
            }
            // The address travels as JSON only for postal delivery; pickup orders send none.
            if (receiptWay == 2) {
                orderConfirmPayParam.deliverAddress = JSON.toJSONString(logisticsRequestInfo);
            }
            mPresenter.confirmPay(orderConfirmPayParam);
        }
    }

    private String getItemsJson() {
        // For example, two items with soldItemId 11 and 42 give "[11,42]".
        if (orderDetailInfo != null && orderDetailInfo.items != null && orderDetailInfo.items.size() > 0) {
            ArrayList<Long> array = new ArrayList<>();
            for (OrderDetailInfo.ItemInfo itemInfo : orderDetailInfo.items) {
                array.add(itemInfo.soldItemId);
            }

            return JSON.toJSONString(array);
        }

        return "";
    }

    @Override
    public void getOrderConfirmDetailSuccess(OrderDetailInfo info) {
        // The order of the next steps matters: initPickUpData sets receiptWay, the default
        // logistics info and the address that setupLogisticsArea and setPickTypeViews display, and
        // initPickTypeViews sets logisticFee before setupTotalPriceView adds it into the total.
        orderDetailInfo = info;
        contentView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        // initPickUpData leaves logisticFee untouched, so after a reload the fee from the earlier
        // detail remains until initPickTypeViews or a provider choice replaces it.
        initPickUpData(info);
        setupLogisticsArea(info);// 物流方式选择
        setupStoreNameView(info);
        setupItemsView(info);
        setTipView();
        setupTotalPriceView(info);
    }

    private void toCallAlipay(String sign) {
        PayTask payTask = new PayTask(AnniOrderConfirmActivity.this, new PayTask.OnPayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String resultInfo, String tradeNo) {
                // Polling always starts with the activity's tradeNo field, not the trade number
                // passed back by the SDK, and with the current queryCount (0 on the first
                // payment).
                queryOrderAfterPaid(AnniOrderConfirmActivity.this.tradeNo, queryCount);
            }

            @Override
            public void onPayFailed(Context context, String status, String statusMessage, String resultInfo) {
                // Status 8000 is skipped entirely, leaving the user on this screen; 6001 (payment
                // abandoned) opens the temporary order detail, and any other status goes to the
                // failure screen.
                if (!TextUtils.equals(status, "8000")) {
                    if (TextUtils.equals(status, "6001")) {//放弃支付
                        //跳转到临时订单详情页
                        Intent intent = new Intent();
                        intent.setClass(AnniOrderConfirmActivity.this, TemporaryOrderDetailActivity.class);
                        intent.putExtra("trade_no", tradeNo);
                        startActivity(intent);
                        finish();
                    } else {
                        toPayFailedActivity();
                    }
                }
            }
        });
        // The second argument is the app URL handed to the pay SDK together with the server-signed
        // order string.
        payTask.pay(sign, "miaojie://orderlist");
    }

    private void queryOrderAfterPaid(String tradeNo, int queryCount) {
        if (!TextUtils.isEmpty(tradeNo) && mPresenter != null) {
            mPresenter.queryOrderAfterPaid(tradeNo, queryCount);
        }
    }

    @Override
    public void confirmPaySuccess(ConfirmPayInfo info) {
        // The item-detail refresh event and the cart refresh flag are set whatever the result, as
        // soon as the confirm call returns.
        EventBus.getDefault().post(new RefreshItemDetailEvent());
        dismissProgressDialog();
        GlobalVar.isRefreshCartManager = true;
        if (info != null) {
            // Payment starts only when a sign is present and the trade still awaits the buyer.
            // With the vcard channel it starts only if balanceEnough is true, otherwise nothing
            // happens; an alipay channel or a missing channel object both start it.
            if (!TextUtils.isEmpty(info.sign) && WAIT_BUYER_PAY.equalsIgnoreCase(info.tradeStatus)) {
                //去支付
                if (info.payChannel != null) {
                    if (!TextUtils.isEmpty(info.payChannel.channel) && info.payChannel.channel.equalsIgnoreCase(CHANNEL_VCARD)) {
                        if (info.payChannel.balanceEnough) {
                            toCallAlipay(info.sign);
                        }

                    } else if (!TextUtils.isEmpty(info.payChannel.channel) && info.payChannel.channel.equalsIgnoreCase(CHANNEL_ALIPAY)) {
                        //调用支付宝支付
                        toCallAlipay(info.sign);
                    }
                } else {
                    //调用支付宝支付
                    toCallAlipay(info.sign);
                }

            }
            // An order that is already paid or accepted needs no payment step and goes straight to
            // the success screen; this cannot fire together with the block above, which requires
            // WAIT_BUYER_PAY.
            if (!TextUtils.isEmpty(info.tradeStatus) &&
                    (info.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) ||
                            info.tradeStatus.equalsIgnoreCase(TRADE_FINISHED) ||
                            info.tradeStatus.equalsIgnoreCase(TRADE_ACCEPTED))) {
                //支付成功 or 交易成功 or 买家付款成功
                toOrderConfirmSuccess();
            }
        }
    }

    @Override
    public void confirmPayFailed(String errorCode, String msg) {
        dismissProgressDialog();
        // Error code 20015 reloads the order detail instead of showing a message; every other code
        // just shows the server message in a toast.
        if (errorCode.equalsIgnoreCase("20015")) {
            if (mPresenter != null) {
                mPresenter.getOrderConfirmDetail(tradeNo);
            }
        } else {
            toast(msg);
        }
    }

    @Override
    public void queryOrderAfterPaidSuccess(QueryOrderAfterPaidInfo info) {
        dismissProgressDialog();
        if (info != null && !TextUtils.isEmpty(info.tradeStatus)) {
            // A closed trade fails at once; any other non-final status polls again. Trace: the
            // first poll is sent with 0; each pending answer while queryCount is below 20 sends
            // one more and adds 1, so after the 20th re-query a pending answer goes to the failure
            // screen.
            if (!info.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) && !info.tradeStatus.equalsIgnoreCase(TRADE_FINISHED) && !info.tradeStatus.equalsIgnoreCase(TRADE_ACCEPTED)) {
                //去查询，直到支付成功 or 交易成功 or 买家付款成功
                if (info.tradeStatus.equalsIgnoreCase(TRADE_CLOSED)) {
                    toPayFailedActivity();
                } else if (queryCount < 20) {
                    // The request is made before the counter is raised, so it carries the count of
                    // earlier retries.
                    queryOrderAfterPaid(this.tradeNo, queryCount);
                    queryCount += 1;
                } else {
                    toPayFailedActivity();
                }
            } else {
                EventBus.getDefault().post(new MemberCardStatusChangeEvent());
                // Orders started from a POS order go to the pay-success screen; the others go to
                // the order-confirm success screen.
                if (isFromPosOrder) {
                    Bundle mbundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClass(this, PaySuccessActivity.class);
                    intent.putExtra("trade_no", tradeNo);
                    this.startActivity(intent);
                    this.finish();
                } else {
                    toOrderConfirmSuccess();
                }

            }

        } else {
            // A null answer or an empty status counts as a failed payment and is not retried.
            toPayFailedActivity();
        }
    }

    private void setTipView() {
        // An empty or null note clears the label rather than leaving earlier text.
        if (TextUtils.isEmpty(tip)) {
            tipText.setText("");
        } else {
            tipText.setText(tip);
        }
    }

    /**
     * Both end screens finish this activity so that back does not return to a paid order.
     */
    private void toOrderConfirmSuccess() {
        Intent intent = new Intent();
        intent.setClass(this, AnniOrderConfirmSuccessActivity.class);
        intent.putExtra(KEY_TRADE_NO, tradeNo);
        startActivity(intent);
        this.finish();
    }

    private void toPayFailedActivity() {
        Bundle mbundle = new Bundle();
        // Tells the failure screen where it was opened from and which trade it is about.
        mbundle.putInt("from_where", 1);
        mbundle.putString("trade_no", tradeNo);
        startActivity(PayFailureActivity.class, mbundle, true);
        finish();
    }

    @Override
    public void queryOrderAfterPaidFailed() {
        dismissProgressDialog();
        // A failed query request uses the same counter and limit as a pending status, so errors
        // and pending answers together allow at most 20 re-queries.
        if (queryCount < 20) {
            queryOrderAfterPaid(tradeNo, queryCount);
            queryCount += 1;
        } else {
            toPayFailedActivity();
        }

    }

    @Override
    public void getDefaultDeliverAddressSuccess(LogisticsAddressinfo info) {
        // Copies field by field into the shared logisticsRequestInfo rather than replacing it. A
        // null info leaves the stored address as it was but shows both labels as not set.
        if (info != null) {
            logisticsRequestInfo.address = info.address;
            logisticsRequestInfo.addressDetail = info.addressDetail;
            logisticsRequestInfo.addressId = info.addressId;
            logisticsRequestInfo.area = info.area;
            logisticsRequestInfo.town = info.town;
            logisticsRequestInfo.devisionCode = info.devisionCode;
            logisticsRequestInfo.city = info.city;
            logisticsRequestInfo.defaultAddr = info.defaultAddr;
            logisticsRequestInfo.fullName = info.fullName;
            logisticsRequestInfo.mobile = info.mobile;
            logisticsRequestInfo.phone = info.phone;
            logisticsRequestInfo.province = info.province;
            logisticsRequestInfo.postCode = info.postCode;

            // The name line needs both the name and the mobile number; if either is empty it shows
            // as not set.
            if (!TextUtils.isEmpty(info.fullName) && !TextUtils.isEmpty(info.mobile)) {
                keyAddress = getString(R.string.delivery_user_info) + " " + info.fullName + " " + info.mobile;
                deliveryUserView.setText(keyAddress);
            } else {
                deliveryUserView.setText(getString(R.string.delivery_user_info) + " 未设置");
            }
            if (!TextUtils.isEmpty(info.address)) {
                keyTime = getString(R.string.delevery_address) + " " + info.address;
                deliveryAddressView.setText(keyTime);
            } else {
                deliveryAddressView.setText(getString(R.string.delevery_address) + " 未设置");
            }
        } else {
            deliveryUserView.setText(getString(R.string.delivery_user_info) + " 未设置");
            deliveryAddressView.setText(getString(R.string.delevery_address) + " 未设置");
        }
    }

    @Override
    public void getDefaultDeliverAddressFailed(String errorMsg) {
        toast(errorMsg);
    }

    /**
     * 商品列表价格/运费
     */
    private void setupTotalPriceView(OrderDetailInfo info) {
        // The deduction is kept from the last detail that carried rights data; a detail without it
        // leaves the old value in place.
        if (info.rights != null && info.rights.rightsCandidateDO != null) {
            deductedFee = info.rights.rightsCandidateDO.deductedFee;
        }
        long totalPrice = getItemValue();
        // A negative total leaves the button text and state unchanged, while the summary below
        // still shows the amount.
        if (totalPrice >= 0) {
            enbalePayButton(true);
            btnPay.setText(UIUtils.transferElement(totalPrice) + "元 确认付款");
        }
        // The count is the sum of item quantities, not the number of rows.
        totalCountView.setText(getString(R.string.pickup_item_count, getItemCount()));
        totalAmountView.setText("¥" + UIUtils.transferElement(totalPrice));

    }

    /**
     * 商品的价格
     */
    private long getItemValue() {
        // Worked example: totalAmount 10000, deductedFee 500, adjustAmount -200 and logisticFee
        // 800 give actPayFee 9300 and a returned total of 10100. Requires orderDetailInfo to be
        // loaded.
        actPayFee = orderDetailInfo.totalAmount - deductedFee + orderDetailInfo.adjustAmount;//实际付款 = 商品总额+调整金额-使用权益
        totalFee = orderDetailInfo.totalAmount;//商品总额
        long itemValue = actPayFee + logisticFee;//总金额
        return itemValue;
    }

    /***
     * 商品总数
     */
    private int getItemCount() {
        int itemCount = 0;
        if (orderDetailInfo != null && orderDetailInfo.items != null && orderDetailInfo.items.size() > 0) {
            for (OrderDetailInfo.ItemInfo itemInfo : orderDetailInfo.items) {
                itemCount += itemInfo.quantity;
            }
        }

        return itemCount;
    }

    /**
     * Clickability and colours are set together so the button looks disabled whenever it cannot be
     * pressed.
     */
    private void enbalePayButton(boolean enable) {
        if (enable) {
            btnPay.setClickable(enable);
            btnPay.setBackgroundColor(getResources().getColor(R.color.red));
            btnPay.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnPay.setClickable(enable);
            btnPay.setBackgroundColor(getResources().getColor(R.color.pay_disable_color));
            btnPay.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
        }
    }

    /**
     * 填充商品数据
     */
    private void setupItemsView(OrderDetailInfo info) {
        // Cleared first so that a reload replaces the old rows instead of adding to them; an empty
        // item list leaves the list empty.
        productsAdapter.clear();
        if (info != null && info.items != null && info.items.size() != 0) {
            productsAdapter.addAll(info.items);
            productsAdapter.notifyDataSetChanged();
        }
    }

    private void setupStoreNameView(OrderDetailInfo info) {
        storeNameView.setText(info.storeName);
    }

    @Override
    public void getOrderConfirmDetailFailed(String errorMsg) {
        // Only the failure view is shown; the content view keeps whatever it showed before.
        loadFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(AnniOrderConfirmPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 初始化邮寄/自提数据
     *
     * @param info
     */
    private void initPickUpData(OrderDetailInfo info) {
        // All flags and defaults are reset so that a reload does not keep options from the earlier
        // detail.
        isOrderPickPostEnable = false;
        isOrderPickSelfEnable = false;
        defaultPickSelfInfo = null;
        defaultPickPostInfo = null;
        if (info.items != null && info.items.size() > 0) {
            // The order supports a way as soon as any single item supports it.
            for (OrderDetailInfo.ItemInfo itemInfo : info.items) {
                if (itemInfo != null) {
                    if (itemInfo.supportPickPost()) {
                        isOrderPickPostEnable = true;
                    }
                    if (itemInfo.supportSelfPost()) {
                        isOrderPickSelfEnable = true;
                    }
                }
            }
        }
        // 邮寄方式优先
        if (isOrderPickPostEnable) {
            // Postal delivery wins when both ways are possible; when neither is, receiptWay keeps
            // its previous value.
            receiptWay = 2;
        } else if (isOrderPickSelfEnable) {
            receiptWay = 1;
        }
        // 取数据
        if (info.itemsLogistics != null && info.itemsLogistics.size() > 0) {
            // When several entries share a receipt way, the last one seen wins.
            for (OrderDetailInfo.LogisticsAndItemInfo itemInfo : info.itemsLogistics) {
                if (itemInfo != null) {
                    if (itemInfo.receiptWay == 1) {// 门店自提
                        defaultPickSelfInfo = itemInfo.orderLogistics;
                    } else if (itemInfo.receiptWay == 2) { // 邮寄
                        defaultPickPostInfo = itemInfo.orderLogistics;
                    }
                }
            }
        }

        // 如果邮寄信息返回了默认地址，就赋值给默认地址
        if (defaultPickPostInfo != null && defaultPickPostInfo.address != null) {
            LogisticsAddressinfo info1 = defaultPickPostInfo.address;
            logisticsRequestInfo.address = info1.address;
            logisticsRequestInfo.addressId = info1.addressId;
            logisticsRequestInfo.addressDetail = info1.addressDetail;
            logisticsRequestInfo.area = info1.area;
            logisticsRequestInfo.town = info1.town;
            logisticsRequestInfo.devisionCode = info1.devisionCode;
            logisticsRequestInfo.city = info1.city;
            logisticsRequestInfo.defaultAddr = info1.defaultAddr;
            logisticsRequestInfo.fullName = info1.fullName;
            logisticsRequestInfo.mobile = info1.mobile;
            logisticsRequestInfo.phone = info1.phone;
            logisticsRequestInfo.province = info1.province;
            logisticsRequestInfo.postCode = info1.postCode;
        }
    }

    /**
     * 物流区域
     */
    private void setupLogisticsArea(OrderDetailInfo info) {
        // POS orders and details without logistics entries hide the whole choice area, so the pick
        // buttons, provider chooser and logistic fee are never set up.
        if (isFromPosOrder) {
            logisticsArea.setVisibility(View.GONE);
        } else if (info == null) {
            logisticsArea.setVisibility(View.GONE);
        } else {
            if (info.itemsLogistics == null || info.itemsLogistics.size() == 0) {
                logisticsArea.setVisibility(View.GONE);
            } else {
                logisticsArea.setVisibility(View.VISIBLE);
                initPickTypeViews();
                setPickTypeViews();
            }
        }

    }


    /**
     * 初始化物流取货按钮
     */
    private void initPickTypeViews() {

        // The tags use the same codes as receiptWay (2 postal, 1 pickup) and are read back in
        // pickListener.
        pickupPostView.setTag(2);
        pickupSelfView.setTag(1);

        pickupPostView.setOnClickListener(pickListener);
        pickupSelfView.setOnClickListener(pickListener);

        // 邮寄按钮
        if (defaultPickPostInfo == null) {
            // Without postal info there is no provider chooser, and logisticFee keeps its current
            // value.
            return;
        }
        logisticChooseView = new LogisticChooseView(AnniOrderConfirmActivity.this, defaultPickPostInfo.logisticsProviders, AnniOrderConfirmActivity.this);
        // 判断是否需要包邮输出
        if (defaultPickPostInfo.logisticsProviders.get(0).fee > 0) {
            logisticFee = defaultPickPostInfo.logisticsProviders.get(0).fee;
            selectedDeliveryView.setText(defaultPickPostInfo.logisticsProviders.get(0).logisticsProviderName + ": " + UIUtils.transferElement(defaultPickPostInfo.logisticsProviders.get(0).fee) + getString(R.string.common_rmb_unit));
        } else {
            selectedDeliveryView.setText(defaultPickPostInfo.logisticsProviders.get(0).logisticsProviderName);
        }
    }

    private View.OnClickListener pickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Properties properties = new Properties();
            // The tracking properties include shop, first item and trade number only once the
            // detail has loaded.
            if (orderDetailInfo != null) {
                properties.put("shopId", orderDetailInfo.storeId);
                if (orderDetailInfo.items != null && orderDetailInfo.items.size() > 0) {
                    properties.put("itemId", orderDetailInfo.items.get(0).itemId);
                }
                properties.put("tradeNo", tradeNo);
            }
            int type = (Integer) v.getTag();
            // Tapping the already chosen way does nothing; a real change redraws the views and
            // sends one tracking event.
            if (type == 2) {
                if (receiptWay != 2) {
                    receiptWay = 2;
                    setPickTypeViews();
                    TBSUtil.ctrlClicked(v.getContext(), "LogisticsToHome", properties);// 到家
                }
            } else {
                if (receiptWay != 1) {
                    receiptWay = 1;
                    setPickTypeViews();
                    TBSUtil.ctrlClicked(v.getContext(), "OwnDelivery", properties);// 跳转到自提的逻辑
                }
            }
        }
    };


    /**
     * 设置逻辑选择的view
     */
    private void setPickTypeViews() {
        // In postal mode the pickup button is enabled only if some item supports pickup, and the
        // address labels show logisticsRequestInfo; in pickup mode the reverse holds and the
        // labels show the store.
        if (receiptWay == 2) {
            pickupPostView.setSelected(true);
            pickupPostTragetView.setVisibility(View.VISIBLE);
            pickupSelfView.setEnabled(isOrderPickSelfEnable);
            pickupSelfTargetView.setVisibility(View.GONE);
            if (isOrderPickSelfEnable) {
                pickupSelfView.setSelected(false);
            }
            pickTargetImag.setVisibility(View.VISIBLE);
            deliveryTip.setVisibility(View.GONE);
            // 收货地址
            if (!TextUtils.isEmpty(logisticsRequestInfo.fullName) && !TextUtils.isEmpty(logisticsRequestInfo.mobile)) {
                keyAddress = getString(R.string.delivery_user_info) + " " + logisticsRequestInfo.fullName + " "
                        + logisticsRequestInfo.mobile;
                deliveryUserView.setText(keyAddress);
            } else {
                deliveryUserView.setText(getString(R.string.delivery_user_info) + " 未设置");
            }
            if (!TextUtils.isEmpty(logisticsRequestInfo.address)) {
                keyTime = getString(R.string.delevery_address) + " " + logisticsRequestInfo.address;
                deliveryAddressView.setText(keyTime);
            } else {
                deliveryAddressView.setText(getString(R.string.delevery_address) + " 未设置");
            }

            deliveryTypeSel.setVisibility(View.VISIBLE);
            productsAdapter.notifyDataSetChanged();
        } else {
            pickupSelfView.setSelected(true);
            pickupPostView.setEnabled(isOrderPickPostEnable);// 邮寄按钮可用不可用
            pickupSelfTargetView.setVisibility(View.VISIBLE);
            pickupPostTragetView.setVisibility(View.GONE);
            if (isOrderPickPostEnable) {
                pickupPostView.setSelected(false);
            }
            pickTargetImag.setVisibility(View.GONE);
            deliveryTip.setVisibility(View.VISIBLE);
            // Needs orderDetailInfo to be loaded, as it shows the store name.
            deliveryUserView.setText(getString(R.string.goods_pickup_store) + " " + orderDetailInfo.storeName);
            if (defaultPickSelfInfo != null ) {
                // The pickup address is city, area and street joined without separators, read from
                // the default pickup info's address.
                keyAddress = getString(R.string.goods_pickup_address) + " " + defaultPickSelfInfo.address.city + defaultPickSelfInfo.address.area + defaultPickSelfInfo.address.address;
                deliveryAddressView.setText(keyAddress);
                // The pickup time tip is updated only when a time string exists; otherwise the tip
                // keeps its earlier text.
                if (defaultPickSelfInfo.pickupTime!=null && !TextUtils.isEmpty(defaultPickSelfInfo.pickupTime.pickupTimeStr )) {
                    deliveryTip.setText("请在" + defaultPickSelfInfo.pickupTime.pickupTimeStr + "前到门店提货");
                }
            }
            deliveryTypeSel.setVisibility(View.GONE);
            productsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUSET_LOGISTICS_MANAGER_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picked address comes back as a serializable extra and is applied through
                    // the same path as the default address, which updates both the stored address
                    // and the labels.
                    LogisticsAddressinfo info = (LogisticsAddressinfo) data.getSerializableExtra("SEL_ADDRESS");
                    getDefaultDeliverAddressSuccess(info);
                }
                break;
            case REQUEST_KEY:
                if(resultCode == Activity.RESULT_OK && data != null){
                    // The returned note replaces the current one, and an empty note clears the
                    // label.
                    tip = data.getStringExtra("TipKey");
                    setTipView();
                }
                break;
        }
    }

    /**
     * Index of the last chosen provider; it starts at 0, matching the first provider that
     * initPickTypeViews shows by default.
     */
    private int logisticIndex = 0;
    @Override
    public void logisticItemChooesed(OrderDetailInfo.LogisticsAndItemInfo.LogisticsInfo.LogisticsProviderInfo info, int index) {
        // The index is kept so the bottom menu reopens at the last chosen provider. A fee of 0 or
        // less sets logisticFee to 0, and the total is recomputed.
        logisticIndex = index;
        if (info.fee > 0) {
            logisticFee = info.fee;
            selectedDeliveryView.setText(info.logisticsProviderName + ": " + UIUtils.transferElement(info.fee) + getString(R.string.common_rmb_unit));
        } else {
            logisticFee = 0;
            selectedDeliveryView.setText(info.logisticsProviderName);
        }
        setupTotalPriceView(orderDetailInfo);
    }

    @Override
    public void showProgress() {
        // Shows the shared progress dialog with the loading text; dismissProgress below hides the
        // same dialog.
        showProgressDialog(getString(R.string.is_loding));
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * @return 获取UT埋点共同的参数
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        // Concatenating with an empty string means a null tradeNo is sent as the text "null"
        // rather than failing.
        String orderId = "" + tradeNo;
        properties.put("orderId", orderId);
        return properties;
    }

    /**
     * 发送UT埋点
     */
    private void sendUserTrack(String name, Properties properties) {
        // Sends one click event under the given name with the given properties.
        TBSUtil.ctrlClicked(this, name, properties);
    }
}
