/*
 * Drives a coupon order screen: it confirms the order for the snapshotId passed in the intent,
 * shows prices for the purchase type the server returns, and places the order on the pay button.
 * Network business objects report back by posting messages to mHanlder, and each handler branch
 * updates the shared fields (purchaseType, unit prices, couponNum, totalCanBuy, model) that the
 * quantity listener and pay button later read. Startup runs the points-balance lookup and the
 * confirm request. A confirm reply fills the head and prices, then asks for rebate items. A paid
 * order is polled by trade number until success, failure or the retry limit opens a result screen.
 */
package com.taobao.shoppingstreets.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.adapter.BasePagerAdapter;
import com.taobao.quatavio.business.ConfirmRightsOrderBusiness;
import com.taobao.quatavio.business.CreateRightsOrderBusiness;
import com.taobao.quatavio.business.PreCallRebateItemsBusiness;
import com.taobao.shoppingstreets.business.QueryRightsOrderAfterPaidBusiness;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datatype.ConfirmRightsOrderInfo;
import com.taobao.shoppingstreets.business.datatype.CreateRightsInfo;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.shoppingstreets.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.QueryUserPointsService;
import com.taobao.quatavio.eventbus.BuyCouponSuccessEvent;
import com.taobao.quatavio.model.ExchangePointsSuccess;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.AddAndSubNumView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.shoppingstreets.ui.view.viewpager.CirclePageIndicator;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;
import taobao.shoppingstreets.util.AliPayHelper;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.BuyCouponFailedActivity;
import com.taobao.quatavio.activity.BuyCouponSuccessActivity;
import com.taobao.quatavio.activity.ExchangeActivity;

/**
 * Screen state lives in public fields that the handler, listeners and dialogs share, so any field
 * must be set by the confirm reply before the pay button can read it.
 */
public class BuyCouponActivity extends ScrollActivity {
    public ViewPager viewPager;
    public CirclePageIndicator circlePageIndicator;
    public TextView subNameText;
    public TextView nameText;//店铺名称
    public View emptyImage;
    public ConfirmRightsOrderBusiness mConfirmRightsOrderBusiness;
    public CreateRightsOrderBusiness mCreateRightsOrderBusiness;
    public QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;
    public PreCallRebateItemsBusiness preCallRebateItemsBusiness;
    /**
     * Polling retries after payment so far, starting at 0 and never reset here. Each branch that
     * polls stops at 20 and opens the failure screen instead.
     */
    public int queryCount = 0;
    /**
     * Head image URLs, replaced only when the confirm reply carries a non-null list.
     */
    public final List<String> picList = new ArrayList<String>(10);
    public Context mContext;
    public BaseTopBarBusiness tBarBusiness;

    public AddAndSubNumView couponNumView;
    public TextView couponTotal;
    public TextView couponPrice;
    public TextView ingotsAmount;
    public TextView ingotsTotalAmount;
    public TextView rebateYuanBaoName;
    public TextView couponOrigPrice;
    public RelativeLayout miaocardarea;
    public RelativeLayout miaocard_pay_area;
    public RelativeLayout rebateYuanbaoArea;
    public MJUrlImageView miaocardicon;
    public Button couponPay;
    /**
     * Quantity chosen in the add/sub view. It starts at 1 in onCreate and is multiplied by every
     * unit price to get totals.
     */
    public int couponNum;
    public String purchaseType;
    /**
     * Unit money price from the confirm reply. It is shown through UIUtils.transferElement and
     * compared with miaoCardbalance. For INGOTS and POINTS it keeps its old value (0 unless set
     * before).
     */
    public long couponPriceValue;//真实的金额
    public long ingotsPriceValue;
    public long miaoCardbalance;
    /**
     * Purchase limit from the confirm reply. A positive value caps the quantity, 0 blocks every
     * change, and a negative value sets no cap.
     */
    public int totalCanBuy;
    public String userPhoneNum;
    /**
     * Points balance parsed from the points service. It stays 0 until that reply arrives, so a
     * points purchase with any cost counts as short until then.
     */
    public double pointsRemain;
    public long totalMoney;
    /**
     * Points total for couponNum coupons, recomputed in the POINTS branch and the quantity
     * listener. Together with pointsRemain it decides between the exchange dialog and the
     * not-enough dialog.
     */
    public long totalPoints;
    public long pointsPriceValue;//兑换1张券所需要的积分
    /**
     * Comma-joined store ids built from the confirm reply and sent with the rebate request. An
     * empty value skips that request.
     */
    public String storeIdStr;
    public List<ConfirmRightsOrderInfo.ChannelInfo>channel;
    /**
     * Set by hasMiaoCard to the first "mj_vcard" channel, together with miaoCardbalance. miaoCard
     * reads its cardNo, which is valid only after hasMiaoCard has returned true.
     */
    public ConfirmRightsOrderInfo.ChannelInfo miaoCardInfo;
    public NoticeDialog miaoCardDialog;
    public NoticeDialog yuanBaoDialog;
    public NoticeDialog jifenDialog;
    /**
     * Result of the last create-order reply. Its tradeNo is used for polling and for the result
     * screens, so those paths need an order to have been created first.
     */
    public CreateRightsInfo model;
    public long snapshotId;
    /**
     * Toggled by tapping miaocard_select_area. The "mj_vcard" channel is used only when this is
     * true and the channel exists.
     */
    public boolean select=true;//喵卡选项是否被选中,true表示被选中
    public static final String PACKAGE_NAME = "com.taobao.shoppingstreets";

    public static final String MIAOCARD_PAID = "MIAOCARD_PAID";
    public static final String POINTS_PAID = "POINTS_PAID";
    /**
     * Order status strings, compared ignoring case with model.status and the polled trade status.
     */
    public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";
    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
    public static final String TRADE_FINISHED = "TRADE_FINISHED";
    public static final String TRADE_CLOSED = "TRADE_CLOSED";
    /**
     * Bundle keys passed to the result activities.
     */
    public static final String TRADE_NO = "trade_no";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";

    /**
     * Receives the replies that the business objects post, keyed on msg.what, with msg.obj cast to
     * the type each branch expects. Every branch returns, so nothing falls past the switch.
     */
    public Handler mHanlder = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Runs before every branch, so the progress dialog closes on any reply, but only once
            // flag shows the points lookup has finished.
            tryDismiss();
            switch (what) {
                case 39313:
                    toast(getString(R.string.no_net));
                    return;
                case 80213:
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error))
                        toast(error);
                    return;
                case 80214:
                    // Confirm reply: stores channels and phone number, then lays out prices for
                    // the purchase type. MONEY and MONEY_INGOTS may show the card area, while
                    // INGOTS and POINTS hide it.
                    ConfirmRightsOrderInfo info = (ConfirmRightsOrderInfo) msg.obj;
                    channel=info.payChannel;
                    userPhoneNum=info.getExtendsMap().phoneNum;
                    if(info!=null){
                        // purchaseType is only overwritten with a non-empty value, but the
                        // comparisons below read the reply's own purchaseType.
                        if(!TextUtils.isEmpty(info.getExtendsMap().purchaseType)){
                            purchaseType=info.getExtendsMap().purchaseType;
                        }
                        if(info.getExtendsMap().purchaseType.equalsIgnoreCase("MONEY")) {
                            // Besides showing the card area, hasMiaoCard caches the card channel
                            // and its balance for the pay button.
                            if(hasMiaoCard(channel)){
                                miaocard_pay_area.setVisibility(View.VISIBLE);
                            }
                            couponPriceValue=info.getExtendsMap().moneyAmount;
                            ingotsAmount.setVisibility(View.GONE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setVisibility(View.VISIBLE);
                            couponPrice.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().moneyAmount));
                            couponOrigPrice.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().origPrice.longValue()));
                            ingotsTotalAmount.setVisibility(View.GONE);
                            couponTotal.setVisibility(View.VISIBLE);
                            // Totals are unit price times couponNum. When the page first opens
                            // couponNum is 1, so the total equals the unit price.
                            couponTotal.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().moneyAmount*couponNum));
                            couponPay.setText(UIUtils.transferElement(couponPriceValue*couponNum)+"元"+"    确认付款");
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }else if(info.getExtendsMap().purchaseType.equalsIgnoreCase("INGOTS")){
                            miaocard_pay_area.setVisibility(View.GONE);
                            ingotsPriceValue=info.getExtendsMap().ingotsAmount;
                            ingotsAmount.setVisibility(View.GONE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().origPrice.longValue()));
                            // INGOTS is paid without money, so the button always reads "0元"
                            // whatever the quantity.
                            couponPrice.setText(ingotsPriceValue+"个元宝");
                            ingotsTotalAmount.setVisibility(View.GONE);
                            couponTotal.setVisibility(View.VISIBLE);
                            couponTotal.setText((ingotsPriceValue*couponNum)+"个元宝");
                            couponPay.setText("0元"+"   确认付款");
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }else if(info.getExtendsMap().purchaseType.equals("POINTS")){
                           pointsPriceValue=info.getExtendsMap().pointAmount;
                            miaocard_pay_area.setVisibility(View.GONE);
                            couponOrigPrice.setVisibility(View.GONE);
                            ingotsAmount.setVisibility(View.GONE);
                            ingotsTotalAmount.setVisibility(View.GONE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponTotal.setVisibility(View.VISIBLE);
                            // Example: 100 points per coupon and 3 coupons gives totalPoints 300
                            // and button text "确认支付(300积分)".
                            totalPoints=pointsPriceValue*couponNum;
                            couponPrice.setText(pointsPriceValue+" 积分");
                            couponTotal.setText((pointsPriceValue*couponNum)+" 积分");
                            String payText = "确认支付(" + totalPoints + "积分)";
                            // Index 4 is where "(" starts after the four-character prefix, so in
                            // "确认支付(300积分)" the 12dp span covers "(300积分)".
                            int rightsStart = 4;
                            int rightsEnd = payText.length();
                            SpannableStringBuilder builder = new SpannableStringBuilder(payText);
                            AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(12,true);
                            builder.setSpan(span1, rightsStart, rightsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            couponPay.setText(builder);
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }else if(info.getExtendsMap().purchaseType.equalsIgnoreCase("MONEY_INGOTS")){
                            if(hasMiaoCard(channel)){
                                miaocard_pay_area.setVisibility(View.VISIBLE);
                            }
                            couponPriceValue=info.getExtendsMap().moneyAmount;
                            ingotsPriceValue=info.getExtendsMap().ingotsAmount;
                            ingotsAmount.setVisibility(View.VISIBLE);
                            couponPrice.setVisibility(View.VISIBLE);
                            couponOrigPrice.setVisibility(View.VISIBLE);
                            couponPrice.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().moneyAmount));
                            couponOrigPrice.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().origPrice.longValue()));
                            ingotsAmount.setText("加"+ingotsPriceValue+"个元宝");
                            ingotsTotalAmount.setVisibility(View.VISIBLE);
                            couponTotal.setVisibility(View.VISIBLE);
                            couponTotal.setText("¥ "+UIUtils.transferElement(info.getExtendsMap().moneyAmount*couponNum));
                            // Example: 5 per coupon and couponNum 2 gives "加10个元宝", length 6.
                            // Index 0 ("加") is dark, indices 1 to 3 ("10") are red, and indices 3
                            // to 6 ("个元宝") are dark again.
                            String payText = "加" + ingotsPriceValue * couponNum + "个元宝";

                            SpannableStringBuilder builder = new SpannableStringBuilder(payText);
                            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
                            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
                            int rightsStart = 1;        //数字部分标红
                            // The last three characters are the fixed suffix, so this end index
                            // leaves only the digits between it and the leading character.
                            int rightsEnd = payText.length() - 3;
                            builder.setSpan(span2, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(span1, rightsStart, rightsEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder.setSpan(span2, payText.length() - 3, payText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ingotsTotalAmount.setText(builder);

                            String payText2 = new String();
                            // payText2 stays empty when the money total is negative, and the
                            // button then shows only the confirm label.
                            if (couponPriceValue * couponNum >= 0) {
                                payText2 = UIUtils.transferElement(couponPriceValue * couponNum) + "元";
                            }

                            String payText3 = payText2 + "    确认付款";
                            couponPay.setText(payText3);
                            couponPay.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                        // The limit is stored here, after the prices are shown, and is read by the
                        // quantity listener.
                        totalCanBuy = info.getTotalCanBuy();
                        updateHead(info);
                        List<ConfirmRightsOrderInfo.StoreInfo> stores = info.getStores();
                        // Store ids are joined with commas and no trailing comma. Example: ids 11,
                        // 22 and 33 with storeIdStr empty give "11,22,33".
                        if (stores != null && stores.size() > 0) {
                           for(int i=0;i<stores.size();i++){
                               if(i==stores.size()-1){
                                   if(!TextUtils.isEmpty(storeIdStr)){
                                       storeIdStr=storeIdStr + stores.get(i).storeId;

                                   }else {
                                       storeIdStr=""+stores.get(i).storeId;

                                   }

                               }else {
                                   if(!TextUtils.isEmpty(storeIdStr)){
                                       storeIdStr=storeIdStr + stores.get(i).storeId + ",";

                                   }else {
                                       storeIdStr=stores.get(i).storeId + ",";

                                   }

                               }
                           }
                        }
                        // The rebate request is sent only after store ids and prices are in place,
                        // because it reads storeIdStr, couponPriceValue and couponNum.
                        precallRebateItemsRequest();
                    }
                    return;
                case 80211:
                     // Create-order reply. On success, the status decides between paying through
                     // Alipay, doing nothing, or going straight to a result screen.
                     model = (CreateRightsInfo) msg.obj;
                     if (model != null) {
                         if (model.success == true) {
                                if(model.status!=null) {
                                    if (model.status.equalsIgnoreCase(WAIT_BUYER_PAY)) {
                                        if (!TextUtils.isEmpty(model.sign)) {
                                          // Only WAIT_BUYER_PAY with a non-empty sign opens
                                          // payment. The payment callback then starts polling with
                                          // model.tradeNo.
                                          toCallAlipay(model.sign);
                                        }
                                    } else if (model.status.equalsIgnoreCase(TRADE_SUCCESS)) {
                                        // 不做处理
                                    } else {
                                        // Any status other than WAIT_BUYER_PAY or TRADE_SUCCESS is
                                        // treated as done. POINTS goes to ExchangeActivity with
                                        // the phone number, and the other types go to
                                        // BuyCouponSuccessActivity.
                                        if (purchaseType.equalsIgnoreCase("POINTS")) {
                                            EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
                                            Bundle bundle = new Bundle();
                                            bundle.putString(TRADE_NO, model.tradeNo);
                                            bundle.putString(USER_PHONE_NUMBER, userPhoneNum);
                                            bundle.putLong("snapshotId", snapshotId);
                                            startActivity(ExchangeActivity.class, bundle, false);
                                            // Posts the expected remaining points, found by
                                            // subtracting totalPoints from the balance read at
                                            // startup.
                                            EventBus.getDefault().post(new ExchangePointsSuccess(pointsRemain - totalPoints));
                                            finish();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(TRADE_NO, model.tradeNo);
                                            bundle.putLong("snapshotId", snapshotId);
                                            startActivity(BuyCouponSuccessActivity.class, bundle, false);
                                            finish();
                                        }
                                    }
                                }
                         } else {
                             // Failed creation: too few ingots opens the yuanBao dialog only when
                             // a URL was given, and any other failure shows the server's errorMsg
                             // and notice.
                             if(model.ingotsNotEnough)
                             {
                                 if(TextUtils.isEmpty(model.ingotsUrl)==false)
                                     yuanBao(model.ingotsUrl);
                             }else {
                                 RightsBaseActivity.showNotice(mContext,false,model.errorMsg, model.notice);
                             }
                         }
                     }
                     return;
                // Both of these codes are consumed without action, apart from tryDismiss above.
                case 80212:
                case 80215:
                    return;
                case 80216:
                    String errorMsg = (String) msg.obj;
                    if(TextUtils.isEmpty(errorMsg)==false)
                        toast(errorMsg);
                    return;
                case 80217:
                    String queryError = (String) msg.obj;
                    if(TextUtils.isEmpty(queryError)==false)
                        toast(queryError);
                    // A failed poll shows its error and retries with the same tradeNo. After 20
                    // retries the failure screen opens.
                    if (queryCount < 20) {
                        queryRightsOrderAfterPaid(model.tradeNo);
                        queryCount++;
                    } else {
                        buyCouponFailedAcitivity();
                    }
                    return;
                // Poll result: TRADE_SUCCESS or TRADE_FINISHED opens the success screen and
                // TRADE_CLOSED the failure screen. Any other status polls again under the same
                // limit of 20. A null reply or null status stops polling without a screen.
                case 80219:
                    QueryRightsOrderAfterPaidInfo obj = (QueryRightsOrderAfterPaidInfo) msg.obj;
                    if (obj != null) {
                        if (obj.getTradeStatus() != null) {
                            if (obj.getTradeStatus().equalsIgnoreCase(TRADE_SUCCESS) ||
                                    obj.getTradeStatus().equalsIgnoreCase(TRADE_FINISHED)) {
                                EventBus.getDefault().post(new BuyCouponSuccessEvent(snapshotId));
                                Bundle bundle = new Bundle();
                                bundle.putString(TRADE_NO, model.tradeNo);
                                bundle.putLong("snapshotId", snapshotId);
                                startActivity(BuyCouponSuccessActivity.class, bundle, false);
                                finish();
                            } else if (obj.getTradeStatus().equalsIgnoreCase(TRADE_CLOSED)) {
                                buyCouponFailedAcitivity();
                            } else {
                                if (queryCount < 20) {
                                 queryRightsOrderAfterPaid(model.tradeNo);
                                 queryCount++;
                                } else {
                                     buyCouponFailedAcitivity();
                                }
                            }
                        }
                    }
                    return;
                // This reply carries no payload to check and always polls again until the limit of
                // 20.
                case 80218:
                    if (queryCount < 20) {
                        queryRightsOrderAfterPaid(model.tradeNo);
                        queryCount++;
                    } else {
                        buyCouponFailedAcitivity();
                    }
                    return;
                case 80243:
                    String rebateError = (String) msg.obj;
                    if(TextUtils.isEmpty(rebateError)==false)
                        toast(rebateError);
                    return;
                case 80241:
                    PayReturnRights info2 = (PayReturnRights) msg.obj;
                    // The rebate area shows only when a reply exists with a positive quantity.
                    // Otherwise it is hidden.
                    if(info2!=null&&info2.quantity>0) {
                        rebateYuanbaoArea.setVisibility(View.VISIBLE);
                        setYuanbaoNoteColor("" + info2.quantity);
                    }else{
                        rebateYuanbaoArea.setVisibility(View.GONE);
                    }
                    return;
                default:
                    break;
            }
        }
    };

    /**
     * 购买卡券失败
     */
    private void buyCouponFailedAcitivity() {
        // Opens the failure screen with the last order's trade number and closes this one. model
        // must be set, as it is on every calling path.
        Bundle bundle = new Bundle();
        bundle.putString(TRADE_NO, model.tradeNo);
        bundle.putLong("snapshotId", snapshotId);
        startActivity(BuyCouponFailedActivity.class, bundle, false);
        finish();
    }

    /**
     * 确认订单
     */
    private void confirmRightsOrderRequest() {
        // A snapshotId of 0 is the intent's default value, so no request is sent without one.
        if (snapshotId == 0)
            return;
        showProgressDialog(getString(R.string.is_loding));
        if (mConfirmRightsOrderBusiness != null) {
            mConfirmRightsOrderBusiness.destroy();
            mConfirmRightsOrderBusiness = null;
        }
        // Any earlier business object is destroyed first, so only the newest confirm request posts
        // to the handler.
        mConfirmRightsOrderBusiness = new ConfirmRightsOrderBusiness(mHanlder, this);
        mConfirmRightsOrderBusiness.query(snapshotId);
    }

    /**
     * 创建卡券订单
     */
    private void createRightsOrderRequest(String type) {
        // Silently skips when there is no snapshot or the quantity is not positive, so no dialog
        // opens and no tracking is sent.
        if (snapshotId == 0 || couponNum <= 0 )
            return;
        Properties properties = new Properties();
        properties.put("snapshotId",""+snapshotId);
        properties.put("cnt",(couponNum));
        sendUserTrack("PayConfirm",properties);
        showProgressDialog(getString(R.string.is_loding));
        String City=PersonalModel.getInstance().getLastSelectCityName();
        if (mCreateRightsOrderBusiness != null) {
            mCreateRightsOrderBusiness.destroy();
            mCreateRightsOrderBusiness = null;
        }
        mCreateRightsOrderBusiness = new CreateRightsOrderBusiness(mHanlder, this);
        // type is "mj_vcard" or "alipay" from the pay button, or null from the points exchange
        // dialog. The city is the last one the user selected.
        mCreateRightsOrderBusiness.query(snapshotId, couponNum,City,type);
    }

    /**
     * 查询购买完成，卡券的状态
     */
    private void queryRightsOrderAfterPaid(String tradeNo) {
        // An empty trade number sends no poll, and a progress dialog is not shown in that case.
        if (TextUtils.isEmpty(tradeNo))
            return;
        showProgressDialog(getString(R.string.is_loding));
        if (mQueryRightsOrderAfterPaidBusiness != null) {
            mQueryRightsOrderAfterPaidBusiness.destroy();
            mQueryRightsOrderAfterPaidBusiness = null;
        }
        mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(mHanlder, this);
        // queryCount is passed along, so the server sees which retry this is.
        mQueryRightsOrderAfterPaidBusiness.query(tradeNo, queryCount);
    }
    private void precallRebateItemsRequest() {
        // Skipped until the confirm reply has filled storeIdStr. The money amount sent is the
        // current unit price times quantity.
        if(TextUtils.isEmpty(storeIdStr)==false){
            showProgressDialog(getString(R.string.is_loding));
            if (preCallRebateItemsBusiness != null) {
                preCallRebateItemsBusiness.destroy();
                preCallRebateItemsBusiness = null;
            }
            preCallRebateItemsBusiness = new PreCallRebateItemsBusiness(mHanlder, this);
            preCallRebateItemsBusiness.query(PersonalModel.getInstance().getCurrentUserId(),
                    storeIdStr, couponPriceValue*couponNum);
        }

    }

    private void toCallAlipay(String sign) {
        // Outcome drives the flow: success starts polling, a failure code opens the failure
        // screen, and cancel leaves the user on this page.
        AliPayHelper.pay(this, sign, new AliPayHelper.AliPayCallBack() {
            @Override
            public void paySuccess() {
                queryRightsOrderAfterPaid(model.tradeNo);
            }

            @Override
            public void payFailed(int code) {
                buyCouponFailedAcitivity();
            }

            @Override
            public void payCancel() {
            }
        });
    }

    /**
     * Dismisses the progress dialog only when flag is true. flag becomes true when the points
     * lookup completes and is cleared in onResume.
     */
    public void tryDismiss() {
        if (flag)
            dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buycoupon);
        mContext = this;
        // The quantity starts at 1, and the snapshotId from the intent keys every request. Views
        // must exist before the confirm reply fills them, so initViews and initHead run before the
        // confirm request.
        couponNum = 1;
        snapshotId = getIntent().getLongExtra("snapshotId", 0L);
        initViews();
        getPointsBalance();
        initHead();
        confirmRightsOrderRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化滚动图片的Head
     */
    private void initHead() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        emptyImage = findViewById(R.id.emptyImage);
        nameText = (TextView) findViewById(R.id.text);
        subNameText = (TextView) findViewById(R.id.subText);
    }

    /**
     * Gate for tryDismiss, set when the points request completes.
     */
    public boolean flag;

    /**
     * Wires the top bar, quantity view, pay button and card toggle. The card pay area starts
     * hidden until a confirm reply finds an "mj_vcard" channel.
     */
    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.buy_coupon_topbar,
                BaseTopBarBusiness.class, BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tBarBusiness.setTitle("订单确认");
        miaocard_pay_area=(RelativeLayout)findViewById(R.id.miaocard_pay_area);
        miaocard_pay_area.setVisibility(View.GONE);
        couponNumView = (AddAndSubNumView)findViewById(R.id.add_and_sub);
        // Quantity change: applies the purchase limit, refreshes totals for the current
        // purchaseType, then asks for rebate items again with the new amount.
        couponNumView.setOnNumChangeListener(new AddAndSubNumView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // couponNum takes the new value before the limit check. With num above a positive
                // limit, the view is reset to totalCanBuy and a notice is shown.
                couponNum = num;
                if (totalCanBuy > 0) {
                    if (num > totalCanBuy) {
                        couponNumView.setNum(totalCanBuy);
                        RightsBaseActivity.showNotice(view.getContext(), false,
                                "限购了", "别太贪心,给别人留点吧~");
                        return;
                    }
                } else if (totalCanBuy == 0) {
                    RightsBaseActivity.showNotice(view.getContext(), false,
                            "限购了", "别太贪心,给别人留点吧~");
                    return;
                }
                // Before the confirm reply sets purchaseType, only the quantity is stored.
                if(TextUtils.isEmpty(purchaseType)) {
                    return;
                }
                if(purchaseType.equalsIgnoreCase("MONEY")) {
                    couponTotal.setText("¥ "+UIUtils.transferElement(couponPriceValue*couponNum));
                    couponPay.setText(UIUtils.transferElement(couponPriceValue*couponNum)+"元"+"    确认付款");
                    // totalMoney is updated only for MONEY.
                    totalMoney=(couponPriceValue*couponNum);
                }else if(purchaseType.equalsIgnoreCase("INGOTS")){
                    couponTotal.setText((ingotsPriceValue*couponNum)+"个元宝");
                    couponPay.setText("0元"+"   确认付款");
                } else if(purchaseType.equalsIgnoreCase("POINTS")){
                    couponPrice.setText(pointsPriceValue+" 积分");
                    couponTotal.setText((pointsPriceValue*couponNum)+" 积分");
                    totalPoints=pointsPriceValue*couponNum;
                    String payText = "确认支付(" + totalPoints + "积分)";
                    int rightsStart = 4;
                    int rightsEnd = payText.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(payText);
                    AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(12,true);
                    builder.setSpan(span1, rightsStart, rightsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponPay.setText(builder);
                }else  if(purchaseType.equalsIgnoreCase("MONEY_INGOTS")){
                    couponTotal.setText("¥ "+UIUtils.transferElement(couponPriceValue*couponNum));
                    String payText =  "加" + ingotsPriceValue * couponNum + "个元宝";

                    SpannableStringBuilder builder = new SpannableStringBuilder(payText);
                    ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
                    int rightsStart = 1;//数字部分标红
                    int rightsEnd = payText.length()-3;
                    builder.setSpan(span2, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(span1, rightsStart, rightsEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(span2, payText.length()-3, payText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ingotsTotalAmount.setText(builder);
                    String payText2 = new String();
                    if( couponPriceValue*couponNum >= 0 ) {
                        payText2 = UIUtils.transferElement( couponPriceValue * couponNum ) + "元";
                    }
                    String payText3 =  payText2 + "    确认付款";
                    couponPay.setText(payText3);
                }

                // Reached only when the limit check passes and purchaseType is known.
                precallRebateItemsRequest();
            }
        });
        couponPrice = (TextView)findViewById(R.id.coupon_price);
        couponOrigPrice = (TextView)findViewById(R.id.orig_price);
        // Draws the original price with a strike-through line.
        couponOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        couponTotal = (TextView)findViewById(R.id.coupon_total);
        couponPay = (Button)findViewById(R.id.buy_coupon_button);
        // Does nothing until purchaseType is known. POINTS checks the balance and then confirms in
        // a dialog, and the other types choose a payment channel.
        couponPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(purchaseType!=null) {
                        if (purchaseType.equals("POINTS")) {
                            // Example: a balance of 250 against totalPoints 300 opens the
                            // not-enough dialog instead of the exchange dialog.
                            if (pointsRemain < totalPoints) {//积分不够
                                jifen_notenough();
                            } else {
                                exchange();
                            }
                        } else {

                            // hasMiaoCard also refreshes miaoCardbalance before the comparison
                            // below.
                            if (hasMiaoCard(channel) && select) {
                                // Example: balance 500 with unit price 300 and 2 coupons (600) is
                                // short, so the recharge dialog opens. A balance of exactly 600
                                // pays by card.
                                if (miaoCardbalance < couponPriceValue*couponNum) {
                                    miaoCard(miaoCardbalance);
                                } else {
                                    createRightsOrderRequest("mj_vcard");
                                }
                            } else {
                                // Used when there is no card channel or the card option is
                                // deselected.
                                createRightsOrderRequest("alipay");
                            }
                        }
                    }
            }
        });
        ingotsAmount=(TextView)findViewById(R.id.ingots_amount);
        ingotsTotalAmount=(TextView)findViewById(R.id.ingots_total_amount);
        rebateYuanbaoArea=(RelativeLayout)findViewById(R.id.rebate_yuanbao_area);
        rebateYuanBaoName=(TextView)findViewById(R.id.rebate_yuanbao_name);
        miaocardarea=(RelativeLayout)findViewById(R.id.miaocard_select_area);
        miaocardicon=(MJUrlImageView) findViewById(R.id.miaocard_select_icon);
        // Tapping the card row switches the icon and the select flag between chosen and not
        // chosen.
        miaocardarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select) {
                    miaocardicon.setImageResource(R.drawable.rights_xuanze);
                    select = false;
                } else {
                    miaocardicon.setImageResource(R.drawable.rights_xuanzhong);
                    select = true;
                }
            }
        });
    }


    /**
     * 设置带颜色的元宝说明文本
     * @param yuanbaoCount 元宝数
     */
    private void setYuanbaoNoteColor(String yuanbaoCount){
        // The prefix is eight characters, so the count starts at index 8 and the last three
        // characters are the suffix. Example: count "15" gives length 13, and indices 8 to 10 are
        // red.
        String rightsTag = "支付并使用可获得"+yuanbaoCount+"个元宝";
        int rightsStart = 8;
        int rightsEnd = rightsTag.length() -3;
        SpannableStringBuilder builder = new SpannableStringBuilder(rightsTag);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
        builder.setSpan(span2, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span1, rightsStart, rightsEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(span2, rightsTag.length() -3, rightsTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rebateYuanBaoName.setText(builder);
    }


    /**
     * 更新Head图片信息
     * @param info
     */
    private void updateHead(ConfirmRightsOrderInfo info) {

        // A null list keeps the previous pictures, while an empty one clears to the placeholder
        // image.
        if (info.getPicUrl() != null) {
            picList.clear();
            picList.addAll(info.getPicUrl());
        }
        if (picList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        }else {
            emptyImage.setVisibility(View.GONE);
        }
        // Builds a cycling pager. Each page is a new center-cropped image view, using the
        // adapter's getRealPosition to index picList.
        BasePagerAdapter adapter = new BasePagerAdapter(picList) {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MJUrlImageView view = new MJUrlImageView(BuyCouponActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setImageUrl(picList.get(getRealPosition(position)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return view;
            }
        };
        //支持循环滚动
        adapter.isCycleFlow(true);
        viewPager.setAdapter(adapter);
        if (picList.size() > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(viewPager);
            circlePageIndicator.setRealCount(picList.size());
            // Rounds the middle index down to a multiple of the picture count, so scrolling can go
            // both ways. Example: a middle of 500 with 3 pictures gives 498.
            final int theFirstItem = viewPager.getAdapter().getCount() / 2
                    - (viewPager.getAdapter().getCount() / 2 % picList.size());
            //从中间位置开始,以便双向循环滚动
            viewPager.setCurrentItem(theFirstItem, true);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        List<ConfirmRightsOrderInfo.StoreInfo> stores = info.getStores();
        if (stores != null && stores.size() > 0) {
            ConfirmRightsOrderInfo.StoreInfo store = stores.get(0);
            //如果是一个店铺，显示店铺名称
            if (info.getStoreCount() == 1) {
                nameText.setText(store.storeName);
                nameText.setVisibility(View.VISIBLE);
            }

            //多个店铺时显示第一家店铺名称及店铺数
            else if (info.getStoreCount() > 1) {
                nameText.setText(store.storeName
                        + "等" + info.getStoreCount() + "家");
                nameText.setVisibility(View.VISIBLE);
            }
        }

        // Html.fromHtml turns the HTML name into plain text before display.
        subNameText.setText(Html.fromHtml(info.getName()).toString());
        subNameText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the dismiss gate on every resume, so replies that arrive afterward close the
        // progress dialog only after the points request completes again.
        flag = false;
        Properties properties = new Properties();
        properties.put("snapshotId",""+snapshotId);
        TBSUtil.updatePageProperties(this, properties);
    }

    private void sendUserTrack(String controlName,Properties properties){
        TBSUtil.ctrlClicked(this,controlName,properties);
    }

    /**
     * 获取积分余额
     */
    private void getPointsBalance(){
        showProgressDialog(getString(R.string.is_loding));
        QueryUserPointsService pointsService = new QueryUserPointsService();
        // Loads the current user's points. The callback stores the balance, and onRequestComplete
        // then opens the dismiss gate.
        pointsService.getPoints(null, PersonalModel.getInstance().getCurrentUserId(), null, null, new CallBack(this) {
            @Override
            public void callBack(ResponseParameter parameter) {
                QueryUserPointsService.GetPointsResponseData data = (QueryUserPointsService.GetPointsResponseData)parameter.getMtopBaseReturn().getData();
                if (data!=null){
                    // data.model holds the balance as text and is parsed as a double. A null data
                    // object leaves pointsRemain unchanged.
                    pointsRemain = Double.parseDouble(data.model);
                }
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map<String, Object> jsonResult, MtopResponse response) {
                super.onRequestComplete(remoteContext, jsonResult, response);
                // flag is set before tryDismiss, so the progress dialog shown by this request
                // closes here.
                flag = true;
                tryDismiss();
            }
        });
    }

    /**
     * Returns true for a list with an "mj_vcard" channel (compared ignoring case). Null or empty
     * lists return false.
     */
    private boolean hasMiaoCard(List<ConfirmRightsOrderInfo.ChannelInfo> channel){
        if(channel==null||channel.isEmpty()==true){
            return false;
        }
        int i=0;
        for (i=0;i<channel.size();i++){
            // The first match wins, and its info and balance are cached in fields.
            if(channel.get(i).channel.equalsIgnoreCase("mj_vcard")){
                miaoCardInfo=channel.get(i);
                miaoCardbalance=channel.get(i).balance;
                return true;
            }
        }
        return false;
    }

    public void miaoCard(long money){
        // Any earlier dialog is cancelled, so only one recharge dialog is shown.
        if(miaoCardDialog != null){
            miaoCardDialog.cancel();
        }
        miaoCardDialog = new NoticeDialog(this,new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // The second button opens the recharge page with the cached cardNo and closes this
                // screen. The first button has no handler action.
                if(index == 1){
                    Bundle bundle = new Bundle();
                    bundle.putString("CARDNO", miaoCardInfo.cardNo);
                    NavUtil.startWithUrl(BuyCouponActivity.this, "miaojie://membership/recharge?", bundle);
                    finish();
                }
            }
        });
        miaoCardDialog.setNoticeText("余额不足,您的喵卡最多可以支付"+UIUtils.transferElement(money)+"元");
        miaoCardDialog.addNoticeButton("取消");
        miaoCardDialog.addNoticeButton("为喵卡充值");
        miaoCardDialog.show();
    }
    /**
     * 积分兑换弹框
     */
    public void exchange(){
        // Replaces any open points dialog. The first button dismisses it, and the second creates
        // the order with a null channel type.
        if(jifenDialog != null){
            jifenDialog.cancel();
        }
        jifenDialog = new NoticeDialog(this,new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                if(index == 0){
                    jifenDialog.dismiss();
                }else if(index == 1){
                    createRightsOrderRequest(null);
                }
            }
        });
        jifenDialog.setNoticeText("兑换将使用您的" + totalPoints + "个积分\n确认兑换吗?");
        jifenDialog.addNoticeButton("不兑换");
        jifenDialog.addNoticeButton("兑换");
        jifenDialog.show();
    }
    /**
     * 积分不够弹框
     */
    public void jifen_notenough(){
        if(jifenDialog != null){
            jifenDialog.cancel();
        }
        // The only button closes this whole screen, not just the dialog.
        jifenDialog = new NoticeDialog(this,new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                finish();
            }
        });

        jifenDialog.setNoticeText("非常抱歉,您的积分不够\n购物攒积分哦!");
        jifenDialog.addNoticeButton("知道了");
        jifenDialog.show();
    }

    private void yuanBao(final String url){
        if(yuanBaoDialog != null){
            yuanBaoDialog.cancel();
        }
        yuanBaoDialog = new NoticeDialog(this,new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // The first button closes this screen, and the second opens the given URL in
                // H5CommonActivity with a fixed title. A failed start is printed, not thrown.
                if(index == 0){
                    finish();
                }else if(index == 1){
                    try {
                        Intent i = new Intent();

                        i.setClass(BuyCouponActivity.this,H5CommonActivity.class);
                        i.putExtra("load_url_key", url);
                        i.putExtra("title_key", "我的元宝");

                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        yuanBaoDialog.setNoticeText("抱歉,您在喵街里的元宝数不够!了解如何赚元宝?");
        yuanBaoDialog.addNoticeButton("取消");
        yuanBaoDialog.addNoticeButton("去看看");
        yuanBaoDialog.show();
    }

}
