/*
 * Runs a quick-pay screen for one store. The user types an amount, can mark part of it as excluded
 * from discounts, picks coupons and a pay channel, then confirms and pays through the Alipay
 * PayTask. Each edit to an amount field schedules a create-order request on a Timer 500 ms later,
 * and each coupon toggle sends a recalculation request. Every request object is built with
 * mHanlder, and each result comes back as a Message whose what code selects a branch. That branch
 * rewrites the shared fields (model, tradeNo, deductedFee, actPayFee, rightsInfos, rebateInfos,
 * payChannel) and the views. A confirm-pay result starts the payment SDK, whose success callback
 * polls the order status until success, closure or a retry limit.
 */
package com.taobao.quatavio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.pay.PayTask;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.RebateRightsAdapter;
import com.taobao.quatavio.adapter.RightsAdapter;
import com.taobao.quatavio.business.ConfirmPayBusiness;
import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.quatavio.business.DiscountDescInfo;
import com.taobao.quatavio.business.FastBuyCreateOrderBusiness;
import com.taobao.quatavio.business.FastBuyCreateOrderInfo;
import com.taobao.quatavio.business.FastBuyCreateOrderParam;
import com.taobao.quatavio.business.MtopTaobaoXlifeConfirmPayResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeFastBuyCreateOrderResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryFlashPayRightsResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeRecalRightsSelectionResponseData;
import com.taobao.quatavio.business.PayChannelInfo;
import com.taobao.quatavio.business.QueryFlashPayRightsBusiness;
import com.taobao.quatavio.business.QueryOrderAfterPaidBusiness;
import com.taobao.quatavio.business.RecalRightsBusiness;
import com.taobao.quatavio.business.datatype.ConfirmPayParam;
import com.taobao.quatavio.business.datatype.ConfirmPayParam.QuansSortParam;
import com.taobao.quatavio.business.datatype.MtopResponseInfo;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.shoppingstreets.business.datatype.QueryFlashPayRightsInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.Recal2RightsModelInfo;
import com.taobao.quatavio.business.datatype.RecalRightParam;
import com.taobao.quatavio.business.datatype.RecalRightsInfo;
import com.taobao.quatavio.business.datatype.ShowGiftsAfterPaidInfo;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.quatavio.model.CancelAfterVerificationEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.NoticeDialog.NoticeDialogListener;
import com.taobao.quatavio.ui.view.ZeroOrderDialog;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import com.taobao.shoppingstreets.activity.ScrollActivity;

/**
 * Extends ScrollActivity, which supplies the showProgressDialog, dismissProgressDialog, toast and
 * three-argument startActivity helpers called throughout without a local definition.
 */
public class FastBuyActivity extends ScrollActivity {
    public static final String PACKAGE_NAME  = "com.taobao.quatavio";
    /**
     * Trade status values, compared case-insensitively with tradeStatus strings from the
     * confirm-pay and post-payment query results. TRADE_SUCCESS and TRADE_FINISHED lead to the
     * success screen, TRADE_CLOSED to the failure screen, and WAIT_BUYER_PAY starts payment.
     */
    public static final String TRADE_FINISHED              = "TRADE_FINISHED";
    public static final String TRADE_SUCCESS               = "TRADE_SUCCESS";
    public static final String TRADE_CLOSED                = "TRADE_CLOSED";
    public static final String WAIT_BUYER_PAY              = "WAIT_BUYER_PAY";
    public static final String WAIT_FOR_CONFIRM            = "WAIT_FOR_CONFIRM"; 
    
    
    /**
     * Intent extra keys read by hanldeIntentData: the store id as a long and the name used as the
     * top bar title.
     */
    public static final String STORE_ID        = "store_id";
    public static final String SHOP_NAME       = "shop_name";
    
    public BaseTopBarBusiness tBarBusiness       = null;
    public MJUrlImageView mButton;         //优惠券选中图标
    public RelativeLayout actPayfeeArea;   // 活动金额
    public RelativeLayout actNoDiscountArea;
    /**
     * Trade number from the latest create-order result. It is sent back with the next create-order
     * request, and it is also put into the failure screen's bundle.
     */
    public String tradeNo          = null;
    public ConfirmPayBusiness  mConfirmPayBusiness;
    public PayChannelInfo  mPayChannelInfo;
    public String subject  = null;
    /**
     * Amount left to pay after coupon deductions. initfastBuyDetail and the recalculation branch
     * of the handler both compute it as model.totalAmount minus deductedFee, and confirmPay sends
     * it.
     */
    public long actPayFee;
    public FastBuyCreateOrderBusiness  mFastBuyCreateOrderBusiness;
    /**
     * Payment coupons. The handler clears and refills this same list, which was handed to
     * rightsAdapter at construction, and then notifies the adapter instead of replacing the
     * reference. The select toggles edit the selected flags in place.
     */
    public ArrayList<RecalRightsInfo> rightsInfos  = new ArrayList<RecalRightsInfo>();  //优惠券集合
    public InnerListView rightsListView;          //优惠券listview
    public RightsAdapter   rightsAdapter;
    
    public InnerListView rebateListView; //返利券列表
    public TextView realFee;       //实际付款金额
    public View noFavourBanner;
    public RelativeLayout noFavourArea;
    public EditText totalMoneyEditText; //付款金额输入框
    public EditText noFavourEditText;   //不参加优惠金额
    public RelativeLayout miaoCardPayArea;
    public RelativeLayout miaoCardSelectArea;
    public Context             mContext                = null;
    public MJUrlImageView miaoCardSelectIcon;
    public LinearLayout rebateYuanBaoArea;  // 赠送元宝
    public MJUrlImageView rebateYuanBaoIcon;
    public TextView rebateYuanBaoName; //赠送返利券的名字
    public TextView rebateYuanBaoNumber;   //赠送元宝的数量
    public RecalRightsBusiness mRightsBusiness;
    public QueryOrderAfterPaidBusiness  mQueryOrderAfterPaidBusiness;
    public View rebateYuanbaoBanner;   //返利券的banner
    
    public DiscountDescInfo discountDescInfo;
    public NoticeDialog insufficientDialog;
    public RebateRightsAdapter rebateRightsAdapter; //返利券adapter
    /**
     * Rebate coupons, refilled in place like rightsInfos. A non-empty list also switches the gift
     * row from its icon to its banner.
     */
    public ArrayList<RecalRightsInfo> rebateInfos = new ArrayList<RecalRightsInfo>();  //返利券集合
    /**
     * Scratch list reused by recalRights to build the options string; it is cleared on each call
     * before refilling.
     */
    public ArrayList<String> optionsList = new ArrayList<String>();
    public QueryFlashPayRightsBusiness mQueryFlashPayRightsBusiness;
    
    /**
     * Latest create-order result. It is null until the first create-order response arrives, and
     * confirmPay and recalRights return without a request while it is null.
     */
    public FastBuyCreateOrderInfo model;
    /**
     * Store id from the intent. When the extra is absent it is 0, and queryFlashPayRights then
     * returns without sending anything.
     */
    public long storeId;
    /**
     * Entered amount multiplied by 100 and stored as a long; for example "12.3" becomes 1230.
     * Create-order requests are skipped while it is 0 or less.
     */
    public long  totalFee;       //付款金额
    /**
     * Part of the amount excluded from discounts, scaled by 100 like totalFee. It is set to 0 when
     * the undiscountable section is closed.
     */
    public long  undiscountableFee;      //不参加优惠的金额
    /**
     * Set to alipay in onCreate, then changed by initPayChannel and the channel row toggle. It is
     * compared case-insensitively with CHANNEL_VCARD and CHANNEL_ALIPAY and sent with confirm-pay.
     */
    public String payChannel;           //支付通道(mj_vcard-喵卡支付,alipay-支付宝支付)
    public TextView labelYuan;
    public TextView labelYuan2;
    /**
     * Coupon deduction from the latest create-order or recalculation result. It is subtracted from
     * model.totalAmount to get actPayFee.
     */
    public long deductedFee = 0;   //优惠券扣除金额
    public TextView noFavourTextView;
    /**
     * Whether the undiscountable-amount input section is open; the no-discount row's click
     * listener flips it.
     */
    public boolean selected = false;
    public String shopName;
    public TextView noticeTextView;
    /**
     * Retry counter for the post-payment order query. The payment success callback and three
     * handler branches share it, and it is only ever incremented, so the limits of 20 and 5 apply
     * to the running total of queries.
     */
    public int queryCount = 0;
    public MJUrlImageView showButton;
    public RelativeLayout showNoDiscountArea;
    
    public Button payButton;   //确认付款按钮
    public RelativeLayout zeroNoticeArea;    //0元单提示
    /**
     * Explanation for the zero-amount order notice. It is copied from the rights note of the
     * latest create-order or recalculation result and shown by showZeroNotice.
     */
    public String note;        //0元单说明
    /**
     * The what code of the reset message posted by InitPayTimerTask and handled first in mHanlder.
     */
    public static final int UPDATE_EMPTY_VIEW  = 0x123456;
    
    /**
     * 小数位
     */
    public final int DECIMAL_DIGITS = 2;
    /**
     * Exclusive upper bound on an amount in yuan. Both input filters refuse a keystroke that would
     * make the value 100000 or more.
     */
    public final int digitInteger = 100000;
    
    /**
     * Delay timers for create-order and reset work. They are created in initViews, recreated where
     * a schedule site finds null, and cancelled and nulled in onDestroy. Each schedule call adds a
     * separate task, so several quick edits each run their own delayed task.
     */
    public Timer fastCreateTimer = null;
    public Timer initPayTimer = null;
    
    /**
     * Filter for the amount field. Returning null accepts the keystroke as typed. Returning dest's
     * replaced span keeps the old text, which refuses the keystroke. Returning a shortened source
     * keeps only the allowed leading characters.
     */
    public InputFilter lengthfilterTotal = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
             // Deletions arrive as an empty source; accepting them as they are keeps backspace
             // working.
             if ("".equals(source.toString())) {// 删除等特殊字符，直接返回
                 return null;
             }
             // A lone dot is passed through. The amount field's text watcher clears the field if
             // the whole text is just a dot.
             if (source.toString().equalsIgnoreCase(".")) {
                 return null;
             }
             String dValue = dest.toString();
             // The split is taken from the current text before the new characters are appended, so
             // the fraction check below counts only the digits already present.
             String[] splitArray = dValue.split("\\.");
             try {
                 // The candidate value is the old text with the new characters appended at the
                 // end. For example, dest "99999" plus "9" gives 999999, which is at least 100000,
                 // so the old text is kept.
                 dValue += source.toString();
                 double input = Double.parseDouble(dValue.toString());
                 if (input >= digitInteger) {
                     return dest.subSequence(dstart, dend);
                 }
             } catch (Exception e) {
                 e.printStackTrace();
                 return null;
             }
             if (splitArray.length > 1) {
                 String dotValue = splitArray[1];
                 // diff is how many fraction digits would exceed two. With dest "12.3", diff is 1
                 // + 1 - 2 = 0 and the keystroke is kept. With dest "12.34", diff is 1, so a typed
                 // "5" is cut to an empty string.
                 int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                 if (diff > 0) {
                     return source.subSequence(start, end - diff);
                 }
             }
             return null;
         }
     }; 
    /**
     * Filter for the undiscountable field. It follows the rules of lengthfilterTotal and also
     * refuses a value larger than the number currently in the amount field.
     */
    public InputFilter lengthfilterDiscount = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
             if ("".equals(source.toString())) { // 删除等特殊字符，直接返回
                 return null;
             }
             if (source.toString().equalsIgnoreCase(".")) {
                 return null;
             }
             String dValue = dest.toString();
             String[] splitArray = dValue.split("\\.");
             try {
                 dValue += source.toString();
                 double input = Double.parseDouble(dValue.toString());
                 // If the amount field is empty or not a number, this parse throws, and the catch
                 // accepts the keystroke.
                 double input1 = Double.parseDouble(totalMoneyEditText.getText().toString());
                 // For example, with the amount field at "50", typing "6" after "5" gives 56,
                 // which is more than 50, so the old text is kept.
                 if (input >= digitInteger || input > input1) {
                     return dest.subSequence(dstart, dend);
                 }
             } catch (Exception e) {
                 e.printStackTrace();
                 return null;
             }
             if (splitArray.length > 1) {
                 String dotValue = splitArray[1];
                 int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                 if (diff > 0) {
                     return source.subSequence(start, end - diff);
                 }
             }
             return null;
         }
     }; 
     
     /**
      * Focuses the field at once and shows the soft keyboard 200 ms later from the thread of a new
      * Timer. Every call creates its own Timer.
      */
     public void openInputMethod(final EditText mEditText) {
        mEditText.requestFocus();
        //弹出软键盘
        Timer timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                inputManager.showSoftInput(mEditText, 0);
            }
        }, 200);
    }
    
    /**
     * Hides the keyboard for the focused view's window. When nothing has focus, getCurrentFocus
     * returns null, and the resulting exception is caught and printed.
     */
    public void closeInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Order matters here. The intent must be read before initViews, which titles the top bar with
     * shopName, and before queryFlashPayRights, which needs storeId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastbuy);
        mContext = this;
        payChannel = "alipay";
        hanldeIntentData(getIntent());
        initViews();
        queryFlashPayRights();
    }
    
    /**
     * Calls destroy on the create-order, recalculation, confirm-pay and flash-pay-rights request
     * objects and nulls them. It then cancels both timers, each inside its own try block so a
     * failure in one does not skip the other.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mFastBuyCreateOrderBusiness){
            mFastBuyCreateOrderBusiness.destroy();
            mFastBuyCreateOrderBusiness = null;
        }
        if(null != mRightsBusiness){
            mRightsBusiness.destroy();
            mRightsBusiness = null;
        }
        if(null != mConfirmPayBusiness){
            mConfirmPayBusiness.destroy();
            mConfirmPayBusiness = null;
        }
        if(null != mQueryFlashPayRightsBusiness){
            mQueryFlashPayRightsBusiness.destroy();
            mQueryFlashPayRightsBusiness = null;
        }
        try {
            cancelFastCreateTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cancelInitPayTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Without extras, storeId stays 0 and shopName stays null.
     */
    private void hanldeIntentData(Intent intent){
        Bundle data = intent.getExtras();
        if(null == data){
            return;
        }
        storeId = data.getLong(STORE_ID);
        shopName = data.getString(SHOP_NAME);
    }
    
    /**
     * 返利券赠送
     */
    private void displayCreateOrderYuanBao(FastBuyCreateOrderInfo fastBuyCreateOrderInfo){
        // Shows only the first gift in the list. When rebate coupons are listed, the banner is
        // shown and the icon hidden; otherwise the reverse. Callers therefore refill rebateInfos
        // before calling this. The name and count views keep their previous text when the new
        // value is empty.
        ArrayList<ShowGiftsAfterPaidInfo> showGiftsAfterPaid = fastBuyCreateOrderInfo.showGiftsAfterPaid;
        if(null != showGiftsAfterPaid){
            if(null != showGiftsAfterPaid && showGiftsAfterPaid.size() > 0){
                rebateYuanBaoArea.setVisibility(View.VISIBLE);
                if(null !=  rebateInfos && rebateInfos.size() > 0){
                    rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.VISIBLE);
                }else{
                    rebateYuanBaoIcon.setVisibility(View.VISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
                }
                
                if(!TextUtils.isEmpty(showGiftsAfterPaid.get(0).rebateName)){
                    rebateYuanBaoName.setText(showGiftsAfterPaid.get(0).rebateName);
                }
                if(!TextUtils.isEmpty(showGiftsAfterPaid.get(0).quantity)){
                    rebateYuanBaoNumber.setText(showGiftsAfterPaid.get(0).quantity + "个元宝");
                }
            }else{
                rebateYuanBaoArea.setVisibility(View.GONE);
            }
        }else{
            rebateYuanBaoArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * Same display as displayCreateOrderYuanBao, for a recalculation result whose gift quantity is
     * numeric. A quantity of 0 or less leaves the old count text in place.
     */
    private void displayRecalRightsYuanBao(Recal2RightsModelInfo recal2RightsModelInfo){
        ArrayList<PayReturnRights> showGiftsAfterPaid = recal2RightsModelInfo.showGiftsAfterPaid;
        if(null != showGiftsAfterPaid){
            if(null != showGiftsAfterPaid && showGiftsAfterPaid.size() > 0){
                rebateYuanBaoArea.setVisibility(View.VISIBLE);
                if(null !=  rebateInfos && rebateInfos.size() > 0){
                    rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.VISIBLE);
                }else{
                    rebateYuanBaoIcon.setVisibility(View.VISIBLE);
                    rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
                }
                
                if(!TextUtils.isEmpty(showGiftsAfterPaid.get(0).rebateName)){
                    rebateYuanBaoName.setText(showGiftsAfterPaid.get(0).rebateName);
                }
                if(showGiftsAfterPaid.get(0).quantity > 0){
                    rebateYuanBaoNumber.setText(showGiftsAfterPaid.get(0).quantity + "个元宝");
                }
            }else{
                rebateYuanBaoArea.setVisibility(View.GONE);
            }
        }else{
            rebateYuanBaoArea.setVisibility(View.GONE);
        }
    }
    
    /**
     * Clickability and colors change together: red with white text when enabled, the disabled
     * colors otherwise. The button is disabled at start and by the reset message. It is enabled
     * when a nonzero amount is entered and when a create-order result gives a non-negative payable
     * amount.
     */
    private void enbalePayButton(boolean b){
        if(b){
            payButton.setClickable(b);
            payButton.setBackgroundColor(getResources().getColor(R.color.red));
            payButton.setTextColor(getResources().getColor(R.color.white));
        }else{
            payButton.setClickable(b);
            payButton.setBackgroundColor(getResources().getColor(R.color.pay_disable_color));
            payButton.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
        }
    }
    
    /**
     * 付款金额为空或为0时，延时重置付款区域
     */
    private void initPayView(){
        // Posts the reset 400 ms later through InitPayTimerTask, creating the Timer first if the
        // field is null.
        if(null != initPayTimer){
            initPayTimer.schedule(new InitPayTimerTask(), 400);
        }else{
            initPayTimer = new Timer();
            initPayTimer.schedule(new InitPayTimerTask(), 400);
        }
    }
    
    /**
     * Finds and wires every view. The two text watchers, the no-discount toggle and the coupon
     * select listener start server requests, and the pay button starts confirmPay.
     */
    private void initViews(){
        //topbar start
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.fastBuy_topbar, BaseTopBarBusiness.class,
				BaseTopBarStyle.class);
		tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
		// The top bar's left button hides the keyboard and then closes the screen.
		tBarBusiness.rView.getLeftBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    UIUtils.hideInputMethod((Activity)mContext);
				finish();
			}
		});
		tBarBusiness.setTitle(shopName);
		tBarBusiness.rView.getTvRight().setTextColor(getResources().getColor(R.color.red));
		tBarBusiness.rView.getTvRight().setTextSize(14);
        //topbar end
        
        actPayfeeArea = (RelativeLayout)findViewById(R.id.act_payfee_area);
        noticeTextView = (TextView)findViewById(R.id.notice_textview);
        // Tapping the amount row hides its hint text and opens the keyboard on the amount field.
        actPayfeeArea.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                noticeTextView.setVisibility(View.GONE);
                openInputMethod(totalMoneyEditText);
            }
        });
        // The timer is created here so the first schedule call can use it without the null branch.
        initPayTimer = new Timer();
        labelYuan = (TextView)findViewById(R.id.yuan_label);
        totalMoneyEditText = (EditText)findViewById(R.id.totalMoney);
        // Android applies the filter before the text changes, so the watcher below only sees text
        // that lengthfilterTotal let through.
        totalMoneyEditText.setFilters(new InputFilter[] {lengthfilterTotal}); 
        totalMoneyEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A text that is only a dot is cleared. The setText call here re-enters this
                // watcher with the new text.
                if(s.toString().trim().substring(0).equals(".")){ 		
                    totalMoneyEditText.setText(""); 		
                }
                // A leading zero followed by another digit is replaced by that second digit alone.
                // For example "05" becomes "5" and "012" becomes "1", while "0.5" is left as it
                // is.
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1&&!s.toString().substring(1, 2).equals(".")){
                    totalMoneyEditText.setText(s.subSequence(1, 2));
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the unit label, converts the text into totalFee and
                // schedules a create-order request.
                if(!TextUtils.isEmpty(totalMoneyEditText.getText().toString())){
                    labelYuan.setVisibility(View.VISIBLE);
                    noticeTextView.setVisibility(View.GONE);
                    
                    try {
                        String msg = totalMoneyEditText.getText().toString();
                        if(null != msg){
                            float price = Float.valueOf(msg);
                            // Adding 0.5 before the cast rounds to the nearest unit, so float
                            // error cannot lose one: "12.3" gives about 1229.9999, plus 0.5, cast
                            // to 1230.
                            totalFee = (long) (price*100+0.5);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        initViews();
                        return;
                    }
                    
                    try {
                        // A zero amount such as "0" or "0.0" creates no order; the screen is reset
                        // after 400 ms instead.
                        if(0 == totalFee){
                            initPayView();
                            return;
                        }
                        enbalePayButton(true);
                        // The create-order request runs 500 ms later on the timer's thread.
                        if(null != fastCreateTimer){
                            fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                        }else{
                            fastCreateTimer = new Timer();
                            fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initViews();
                    }
                }else{
                    // Empty text shows the hint again and schedules the delayed reset of totals,
                    // coupons and the pay button.
                    labelYuan.setVisibility(View.GONE);
                    noticeTextView.setVisibility(View.VISIBLE);
                    initPayView();
                }
                
            }
        });
        
        actNoDiscountArea = (RelativeLayout)findViewById(R.id.act_nodiscount_area);
        // Tapping the undiscountable row opens the keyboard on its field and hides its hint.
        actNoDiscountArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openInputMethod(noFavourEditText);
                noFavourTextView.setVisibility(View.GONE);
            }
        });
        noFavourArea = (RelativeLayout)findViewById(R.id.no_favour_area);
        noFavourBanner = (View)findViewById(R.id.no_favour_banner);
        noFavourTextView = (TextView)findViewById(R.id.noDiscout_textview);
        labelYuan2 = (TextView)findViewById(R.id.yuan_label_2);
        noFavourEditText = (EditText)findViewById(R.id.noDiscountMoney);
        // The create-order timer is created here, before any watcher can schedule on it.
        fastCreateTimer = new Timer();
        noFavourEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone dot becomes "0." with the cursor after it, whereas the amount field
                // clears a lone dot.
                if(s.toString().trim().substring(0).equals(".")){    
                    s = "0"+s;
                    noFavourEditText.setText(s);
                    noFavourEditText.setSelection(2);
                }
                // Same leading-zero rule as the amount field, with the cursor placed after the
                // single remaining digit.
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1&&!s.toString().substring(1, 2).equals(".")){
                    noFavourEditText.setText(s.subSequence(1, 2));
                    noFavourEditText.setSelection(1);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text updates undiscountableFee. If the amount field also has text,
                // totalFee is re-read from it and a create-order request is scheduled carrying
                // both values.
                if(!TextUtils.isEmpty(noFavourEditText.getText().toString())){
                    labelYuan2.setVisibility(View.VISIBLE);
                    noFavourTextView.setVisibility(View.GONE);
                    
                    try {
                        String msg = noFavourEditText.getText().toString();
                        if(null != msg){
                            float price = Float.valueOf(msg);
                            undiscountableFee = (long) (price*100);
                        }
                        
                        if(!TextUtils.isEmpty(totalMoneyEditText.getText().toString())){
                            try {
                                String payAmount = totalMoneyEditText.getText().toString();
                                if(null != payAmount){
                                    float payPrice = Float.valueOf(payAmount);
                                    // totalFee is recomputed here from the amount field by
                                    // multiplying by 100 and casting, replacing the value the
                                    // amount watcher stored.
                                    totalFee = (long) (payPrice*100);
                                }
                                
                                // A zero amount schedules the reset instead of creating an order.
                                if(0 == totalFee){
                                    initPayView();
                                    return;
                                }
                                enbalePayButton(true);
                                if(null != fastCreateTimer){
                                    fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                                }else{
                                    fastCreateTimer = new Timer();
                                    fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                                }
                            } catch (Exception e) {
                                // A parse failure in either field also schedules the delayed
                                // reset.
                                initPayView();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        initPayView();
                        e.printStackTrace();
                    }
                    
                    
                }else{
                    // Emptying the field swaps the unit label back to the hint.
                    labelYuan2.setVisibility(View.GONE);
                    noFavourTextView.setVisibility(View.VISIBLE);
                }
                
            }
        });
        noFavourEditText.setFilters(new InputFilter[] {lengthfilterDiscount}); 
        showButton = (MJUrlImageView)findViewById(R.id.no_discount_icon);
        showNoDiscountArea = (RelativeLayout)findViewById(R.id.no_discount_area);
        // Toggles the undiscountable section. Closing it clears the field, zeroes
        // undiscountableFee and schedules a create-order request with the zero value. Opening it
        // only reveals the input.
        showNoDiscountArea.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(selected){
                    showButton.setImageResource(R.drawable.quickpay_unselected);
                    noFavourArea.setVisibility(View.GONE);
                    noFavourBanner.setVisibility(View.GONE);
                    selected = false;
                    // This setText fires the watcher's empty branch, which only swaps labels; the
                    // fee itself is zeroed on the next lines.
                    noFavourEditText.setText("");
                    undiscountableFee = 0;
                    if(null != fastCreateTimer){
                        fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                    }else{
                        fastCreateTimer = new Timer();
                        fastCreateTimer.schedule(new FastCreateTimerTask(), 500);
                    }
                }else{
                    showButton.setImageResource(R.drawable.rights_xuanzhong);
                    noFavourArea.setVisibility(View.VISIBLE);
                    noFavourBanner.setVisibility(View.VISIBLE);
                    selected = true;
                }
            }
        });
        rightsListView = (InnerListView)findViewById(R.id.rights_listview);
        rightsAdapter = new RightsAdapter(FastBuyActivity.this, rightsInfos);
        rightsListView.setAdapter(rightsAdapter);
        // A coupon's select button flips its selected flag only when the coupon is available, then
        // sends the whole list to recalRights. The adapter is notified once the recalculation
        // result refills the list.
        rightsAdapter.setOnButtonClickListener(new RightsAdapter.OnButtonClickListener() {   
            @Override
            public void onClick(View v, int position) {
                mButton = (MJUrlImageView)v.findViewById(R.id.rights_selected_icon);
                if(rightsInfos.get(position).available){
                    if(rightsInfos.get(position).selected){
                        rightsInfos.get(position).selected = false;
                    }else{
                        rightsInfos.get(position).selected = true;
                    }
                    recalRights(rightsInfos);
                }
            }
        });
        // The coupon description page needs discountDescInfo from the flash-pay rights result;
        // until that arrives, the click does nothing. The store id is tracked before navigating.
        rightsAdapter.setOnCouponClickListener(new RightsAdapter.OnCouponClickListener() {
            
            @Override
            public void onClick(View v, int position) {
                if(null != discountDescInfo){
                    Properties properties = new Properties();
                    properties.put("shopId", storeId + "");
                    sendUserTrack("RightsInfo", properties);
                    Intent intent = new Intent();
                    intent.setClass(FastBuyActivity.this, PayCouponDesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("desc_dis", discountDescInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        
        // Rebate coupons are only displayed; no click listener is attached to this list.
        rebateListView = (InnerListView)findViewById(R.id.rebate_listview);
        rebateRightsAdapter = new RebateRightsAdapter(FastBuyActivity.this, rebateInfos);
        rebateListView.setAdapter(rebateRightsAdapter);
        
        // The payable total shows 0 until an order result arrives.
        realFee = (TextView)findViewById(R.id.real_fee);
        realFee.setText("¥ " + 0);
        payButton = (Button)findViewById(R.id.pay_button);
        // The pay button is not clickable until a nonzero amount is entered.
        payButton.setClickable(false);
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmPay returns early until a create-order result has set model.
                confirmPay();
            }
        });
        zeroNoticeArea = (RelativeLayout)findViewById(R.id.zero_notice_area);
        // Shows the zero-amount order explanation held in note. Response handling makes this area
        // visible only when a result carries a non-empty note.
        zeroNoticeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                properties.put("shopId", storeId + "");
                sendUserTrack("ZeroOrderInfo", properties);
                showZeroNotice();
            }
        });
        
        // Gift and pay-channel views. Their visibility is set later from response data by the gift
        // display methods and initPayChannel.
        rebateYuanBaoArea = (LinearLayout)findViewById(R.id.rebate_yuanbao_area);
        rebateYuanBaoIcon = (MJUrlImageView)findViewById(R.id.rebate_yuan_icon);
        rebateYuanBaoName = (TextView)findViewById(R.id.rebate_yuanbao_name);
        rebateYuanBaoNumber = (TextView)findViewById(R.id.rebate_yuanbao_number);
        rebateYuanbaoBanner = (View)findViewById(R.id.rebate_yuanbao_banner);
        miaoCardPayArea = (RelativeLayout)findViewById(R.id.miaocard_pay_area);
        miaoCardSelectArea = (RelativeLayout)findViewById(R.id.channel_selected_area);
        miaoCardSelectIcon = (MJUrlImageView)findViewById(R.id.channel_selected_icon);
    }
    
    private void showZeroNotice(){
        // The dialog shows note, and its button listener is empty.
        ZeroOrderDialog mDialog = new ZeroOrderDialog(FastBuyActivity.this, new ZeroOrderDialog.NoticeDialogListener() { 
            @Override 
            public void onClick(View v) { 
                
            } 
        }, note);
        mDialog.show();
    }
    
    /**
     * 支付通道初始化
     * @param payChannels
     */
    private void initPayChannel(ArrayList<PayChannelInfo> payChannels){
        // Sets payChannel and the card row from the server's channel list. A null list leaves
        // everything unchanged; otherwise the default is Alipay with the card row hidden.
        if(null == payChannels){
            return;
        }
        miaoCardPayArea.setVisibility(View.GONE);
        payChannel = CHANNEL_ALIPAY;
        // With several channels, finding the card channel shows the card row preselected and sets
        // payChannel to it. For example, [alipay, mj_vcard] ends with payChannel set to
        // CHANNEL_VCARD.
        if(payChannels.size() > 1){
            PayChannelInfo channelInfo;
            for(int i = 0;i < payChannels.size(); i++){
                channelInfo  = payChannels.get(i);
                if(null != channelInfo){
                    if(channelInfo.channel.equalsIgnoreCase(CHANNEL_VCARD)){
                        miaoCardPayArea.setVisibility(View.VISIBLE);
                        miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                        payChannel = CHANNEL_VCARD;
                    }
                }
            }
            
            // Each call installs a new toggle listener that switches payChannel between the card
            // and Alipay and swaps the icon to match.
            miaoCardSelectArea.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(payChannel.equalsIgnoreCase(CHANNEL_VCARD)){
                        miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.quickpay_unselected));
                        payChannel = CHANNEL_ALIPAY;
                    }else if(payChannel.equalsIgnoreCase(CHANNEL_ALIPAY)){
                        miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                        payChannel = CHANNEL_VCARD;
                    }
                }
            });
            
        }else if(payChannels.size() == 1){
            // With one channel, the row gets an empty listener, replacing any earlier toggle, so
            // the choice cannot be changed. A card-only list shows the row selected, and an
            // Alipay-only list hides it.
            miaoCardSelectArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            });
            if(payChannels.get(0).channel.equalsIgnoreCase(CHANNEL_VCARD)){
                miaoCardPayArea.setVisibility(View.VISIBLE);
                miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
                payChannel = CHANNEL_VCARD;
            }else if(payChannels.get(0).channel.equalsIgnoreCase(CHANNEL_ALIPAY)){
                miaoCardPayArea.setVisibility(View.GONE);
                payChannel = CHANNEL_ALIPAY;
            }
        }
    }
    
    /**
     * Computes actPayFee from the order total and the current deductedFee, which the caller must
     * set first. For example, totalAmount 5000 and deductedFee 800 give 4200. A negative result
     * leaves the button and totals untouched.
     */
    private void initfastBuyDetail(FastBuyCreateOrderInfo fastBuy){
        actPayFee = fastBuy.totalAmount - deductedFee;
        if(actPayFee >= 0){
            enbalePayButton(true);
            realFee.setText("¥ " + UIUtils.transferElement(actPayFee));
            payButton.setText(UIUtils.transferElement(actPayFee) + "元 确认付款");
        }
    }
    /**
     * Loads the store's candidate coupons, discount description and pay channels for the current
     * user. The result arrives in the handler's flash-pay rights branch. Any earlier request
     * object is destroyed first, so only the newest one is kept.
     */
    private void queryFlashPayRights(){
        if(0 == storeId){
            return;
        }
        showProgressDialog(getString(R.string.is_loding));
        if(null != mQueryFlashPayRightsBusiness){
            mQueryFlashPayRightsBusiness.destroy();
            mQueryFlashPayRightsBusiness = null;
        }
        mQueryFlashPayRightsBusiness = new QueryFlashPayRightsBusiness(mHanlder, this);
        mQueryFlashPayRightsBusiness.query(PersonalModel.getInstance().getCurrentUserId(), storeId);
    }
    
    /**
     * Runs on the Timer thread through FastCreateTimerTask. It sends the amount, the
     * undiscountable part, the store id and any trade number from an earlier create-order result.
     * Nothing is sent while totalFee is 0 or less.
     */
    private void fastBuyCreateOrde(){
        if(totalFee <= 0){
            return;
        }
        FastBuyCreateOrderParam param = new FastBuyCreateOrderParam();
        if(!TextUtils.isEmpty(tradeNo)){
            param.tradeNo = tradeNo;
        }
        param.storeId = storeId;
        param.totalFee = totalFee;
        param.undiscountableFee = undiscountableFee;
        if(null != mFastBuyCreateOrderBusiness){
            mFastBuyCreateOrderBusiness.destroy();
            mFastBuyCreateOrderBusiness = null;
        }
        mFastBuyCreateOrderBusiness = new FastBuyCreateOrderBusiness(mHanlder, FastBuyActivity.this);
        mFastBuyCreateOrderBusiness.query(param);
    }

    /**
     * Submits payment for the current order with the payable and entered amounts, the chosen
     * channel and a JSON list of the selected coupons. It needs model to be set, and the handler's
     * confirm-pay branch continues the flow.
     */
    private void confirmPay(){
        if(null == model){
            return;
        }
        ConfirmPayParam param = new ConfirmPayParam();
        
        if(!TextUtils.isEmpty(model.tradeNo)){
            param.tradeNo = model.tradeNo;
        }
        param.actPayFee = actPayFee;
        param.totalFee = totalFee;
        param.undiscountableFee = undiscountableFee;
        param.payChannel = payChannel;
        // Each selected coupon is added in one of three forms. It carries only a snapshot id when
        // it has neither an instance id nor an id list, and a single instance id when instanceId
        // is nonzero. Otherwise its instance ids are joined with commas, so [11, 12] becomes
        // "11,12".
        if(null != this.rightsInfos && this.rightsInfos.size() > 0){
            QuansSortParam quanSParam = new QuansSortParam();
            for(int i = 0;i < rightsInfos.size(); i++) {
                if (rightsInfos.get(i).selected){
                    if(rightsInfos.get(i).instanceId == 0 && rightsInfos.get(i).instanceIds == null){
                        quanSParam.addSortField(rightsInfos.get(i).deductedFee, rightsInfos.get(i).snapshotId);
                    }else if(rightsInfos.get(i).instanceId != 0){
                        quanSParam.addSortField(rightsInfos.get(i).deductedFee, rightsInfos.get(i).instanceId + "", rightsInfos.get(i).snapshotId);
                    }else{
                        ArrayList<String> instanceIds = new ArrayList<String>();
                        if(rightsInfos.get(i).instanceIds.size() > 0){
                            for(int j = 0; j < rightsInfos.get(i).instanceIds.size(); j++){
                                instanceIds.add(rightsInfos.get(i).instanceIds.get(j) + "");
                            }
                        }
                        quanSParam.addSortField(rightsInfos.get(i).deductedFee, listToStringDou(instanceIds), rightsInfos.get(i).snapshotId);
                    }
                }
            }
            // quans is set only when at least one coupon is selected, serialized by fastjson from
            // the collected fields.
            if(null != quanSParam && null != quanSParam.getSortFields() && quanSParam.getSortFields().size() > 0){
                param.quans = JSON.toJSONString(quanSParam.getSortFields());
            }
        }
        Properties properties = new Properties();
        properties.put("shopId", storeId + "");
        properties.put("orderId", model.tradeNo + "");
        sendUserTrack("PayConfirm", properties);
        showProgressDialog(getString(R.string.is_loding));
        if(null != mConfirmPayBusiness){
            mConfirmPayBusiness.destroy();
            mConfirmPayBusiness = null;
        }
        mConfirmPayBusiness = new ConfirmPayBusiness(mHanlder, FastBuyActivity.this);
        mConfirmPayBusiness.query(param);
    }
    
       
    /**
     * Asks the server to recompute deductions for the current selection, and needs model to be
     * set. The result is handled by the handler's recalculation branch, which refills both lists
     * and the payable amount.
     */
    private void recalRights(ArrayList<RecalRightsInfo> rightsInfos){
        if(null == model){
            return;
        }
        RecalRightParam param = new RecalRightParam();
        param.userId = PersonalModel.getInstance().getCurrentUserId();
        
        // The store id and trade number come from the create-order result rather than from the
        // intent.
        if(0 != model.storeId){
            param.storeId = model.storeId;
        }
        if(!TextUtils.isEmpty(model.tradeNo)){
            param.tradeNo = model.tradeNo;
        }
        if(null != rightsInfos && rightsInfos.size() > 0){
            optionsList.clear();
            for(int i = 0;i < rightsInfos.size(); i++){
                // Each coupon is encoded as index:selected. For example, two coupons with index 0
                // selected and index 1 not give "0:true_1:false" after the underscore join.
                String option = rightsInfos.get(i).index + ":" + rightsInfos.get(i).selected;
                optionsList.add(option);
            }
            param.options = listToStringHen(optionsList);
        }
        param.totalFee = totalFee;
        param.undiscountableFee = undiscountableFee;
        showProgressDialog(getString(R.string.is_loding));
        if(null != mRightsBusiness){
            mRightsBusiness.destroy();
            mRightsBusiness = null;
        }
        mRightsBusiness = new RecalRightsBusiness(mHanlder, FastBuyActivity.this);
        mRightsBusiness.query(param);
    }
    
    /**
     * Joins with commas and no leading separator. A null list gives null, an empty list gives "",
     * and ["a","b"] gives "a,b".
     */
    public static String listToStringDou(List<String> list) {  
        if (list == null) {  
            return null;  
        }  
        StringBuilder result = new StringBuilder();  
        boolean first = false;  
        //第一个前面不拼接","  
        for(String string : list) {  
            if(first) {  
                result.append(",");  
            }else{
                first = true;
            }  
            result.append(string);  
        }  
        return result.toString();  
    }
    
    /**
     * Same join with underscores, used for the recalculation options string.
     */
    public static String listToStringHen(List<String> list) {  
        if (list == null) {  
            return null;  
        }  
        StringBuilder result = new StringBuilder();  
        boolean first = false;  
        //第一个前面不拼接"_"  
        for(String string : list) {  
            if(first) {  
                result.append("_");  
            }else{
                first = true;
            }  
            result.append(string);  
        }  
        return result.toString();  
    } 
    
    /**
     * Receives every request result. It is created while the activity is constructed, so it uses
     * the main thread's looper and its branches can touch views. The progress dialog is dismissed
     * first for every message, then the what code picks a branch.
     */
    public Handler mHanlder = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg); 
            int what = msg.what; 
            dismissProgressDialog();
            switch(what){
                // Reset after an empty or zero amount: the total shows 0, paying is disabled and
                // the gift row is hidden. The store's coupons and channels are also reloaded.
                case UPDATE_EMPTY_VIEW:
                    realFee.setText("¥ " + 0);
                    enbalePayButton(false);
                    queryFlashPayRights();
                    payButton.setText("确认付款");
                    rebateYuanBaoArea.setVisibility(View.GONE);
                    break;
                // Recalculation result: refreshes the zero-order note, both coupon lists, the gift
                // row, deductedFee and actPayFee, and the pay channels.
                case 80110:
                    MtopTaobaoXlifeRecalRightsSelectionResponseData recalRightResponse = (MtopTaobaoXlifeRecalRightsSelectionResponseData)msg.obj;
                    if(null != recalRightResponse.getModel()){
                        if(null != recalRightResponse.getModel().rights && null != recalRightResponse.getModel().rights.rights){
                            if(!TextUtils.isEmpty(recalRightResponse.getModel().rights.note)){
                                note = recalRightResponse.getModel().rights.note;
                                zeroNoticeArea.setVisibility(View.VISIBLE);
                            }else{
                                zeroNoticeArea.setVisibility(View.GONE);
                            }
                            ArrayList<RecalRightsInfo> paymentRights = recalRightResponse.getModel().rights.rights;
                            if(paymentRights.size() > 0){
                                rightsInfos.clear();
                                for(int index = 0; index < paymentRights.size(); index++){
                                    rightsInfos.add(paymentRights.get(index));
                                }
                                if(rightsInfos.size() > 0){
                                    rightsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                rightsInfos.clear();
                                rightsAdapter.notifyDataSetChanged();
                            }
                        }
                        // The rebate list is refilled before the gift row is drawn, because the
                        // gift display checks rebateInfos to choose between icon and banner.
                        if(null != recalRightResponse.getModel().rights.rebateRights){
                            ArrayList<RecalRightsInfo> reBateRights = recalRightResponse.getModel().rights.rebateRights;
                            if(null !=  reBateRights && reBateRights.size() > 0){
                                rebateInfos.clear();
                                for(int index = 0; index < reBateRights.size(); index++){
                                    rebateInfos.add(reBateRights.get(index));
                                }
                                if(rebateInfos.size() > 0){
                                    rebateRightsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                rebateInfos.clear();
                                rebateRightsAdapter.notifyDataSetChanged();
                            }
                            
                        }
                        //显示赠送的元宝
                        displayRecalRightsYuanBao(recalRightResponse.getModel());
                        // The payable amount is updated only once an order model exists, using
                        // this response's deduction.
                        if(null != model){
                            deductedFee = recalRightResponse.getModel().rights.deductedFee;
                            actPayFee = model.totalAmount - deductedFee;
                            realFee.setText("¥ " + UIUtils.transferElement(actPayFee));
                            payButton.setText(UIUtils.transferElement(actPayFee) + "元 确认付款");
                        }
                        
                        if(null != recalRightResponse.getModel().payChannels &&
                                recalRightResponse.getModel().payChannels.size() > 0){
                            initPayChannel(recalRightResponse.getModel().payChannels);
                        }
                        
                    }
                    break;
                // Error strings carried in msg.obj are shown as toasts when non-empty; the same
                // pattern repeats in the other string cases.
                case 80108:
                    String error = (String) msg.obj;
                    if(!TextUtils.isEmpty(error)){
                        toast(error);
                    }
                    break;
                // Create-order result: stores model and tradeNo and refreshes both coupon lists
                // and the gift row. deductedFee is set before initfastBuyDetail so the payable
                // amount uses this response's deduction.
                case 80114:
                    MtopTaobaoXlifeFastBuyCreateOrderResponseData createOrderResponse = (MtopTaobaoXlifeFastBuyCreateOrderResponseData)msg.obj;
                    model = createOrderResponse.getModel();
                    if(null != model){
                        tradeNo = model.tradeNo;
                        if(null != model.rights){
                            deductedFee = model.rights.deductedFee;
                            if(!TextUtils.isEmpty(model.rights.note)){
                                note = model.rights.note;
                                zeroNoticeArea.setVisibility(View.VISIBLE);
                            }else{
                                zeroNoticeArea.setVisibility(View.GONE);
                            }
                        }
                        //展示支付券
                        if(null != model.rights && null != model.rights.rights){
                            ArrayList<RecalRightsInfo> paymentRights = createOrderResponse.getModel().rights.rights;
                            if(null != paymentRights && paymentRights.size() > 0){
                                rightsInfos.clear();
                                for(int index = 0; index < paymentRights.size(); index++){
                                    rightsInfos.add(paymentRights.get(index));
                                }
                                if(rightsInfos.size() > 0){
                                    rightsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                rightsInfos.clear();
                                rightsAdapter.notifyDataSetChanged();
                            }
                        }
                        
                        //展示返利券
                        if(null != model.rights && null != model.rights.rebateRights){
                            ArrayList<RecalRightsInfo> reBateRights = model.rights.rebateRights;
                            if(null !=  reBateRights && reBateRights.size() > 0){
                                rebateInfos.clear();
                                for(int index = 0; index < reBateRights.size(); index++){
                                    rebateInfos.add(reBateRights.get(index));
                                }
                                if(rebateInfos.size() > 0){
                                    rebateRightsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                rebateInfos.clear();
                                rebateRightsAdapter.notifyDataSetChanged();
                            }
                        }
                        //返利券赠送
                        displayCreateOrderYuanBao(model);
                        initfastBuyDetail(model);
                        if(null != model.payChannels && model.payChannels.size() > 0){
                            initPayChannel(model.payChannels);
                        }
                    }
                    break;
                case 80116:
                    String message = (String) msg.obj;
                    if(!TextUtils.isEmpty(message)){
                        toast(message);
                    }
                    break;
                // Both of these codes show the same no-network toast.
                case 39313:
                    toast(getString(R.string.no_net));
                    break;
                case 80109:
                    toast(getString(R.string.no_net));
                    break;
                // Confirm-pay result. When the trade is waiting for payment, the signed string
                // goes to the payment SDK in three cases: for the card channel when its balance
                // suffices, for Alipay directly, and when no channel info came back.
                case 800101:
                    ConfirmPayInfo confirmPay = ((MtopTaobaoXlifeConfirmPayResponseData) msg.obj).getModel();
                    mPayChannelInfo = confirmPay.payChannel;
                    if(confirmPay.tradeStatus.equalsIgnoreCase(WAIT_BUYER_PAY)){
                        if(null != mPayChannelInfo){
                            if(!TextUtils.isEmpty(mPayChannelInfo.channel) && mPayChannelInfo.channel.equalsIgnoreCase(CHANNEL_VCARD)){
                                if(mPayChannelInfo.balanceEnough){
                                    if(!TextUtils.isEmpty(confirmPay.sign)){
                                        toCallAlipay(confirmPay.sign);
                                    }
                                }else{ 
                                    // When the card balance is short, the balance is shown in a
                                    // dialog that offers a recharge, and handling stops here.
                                    // Without a card number no dialog is shown and the SDK is not
                                    // started.
                                    String msg1 = "余额不足,您的喵卡最多可以支付" + UIUtils.transferElement(mPayChannelInfo.balance) + "元"; 
                                    if(!TextUtils.isEmpty(mPayChannelInfo.cardNo)){
                                        insufficientNote(msg1, mPayChannelInfo.cardNo);
                                        return;
                                    }
                                }
                            }
                            if(!TextUtils.isEmpty(mPayChannelInfo.channel) && mPayChannelInfo.channel.equalsIgnoreCase(CHANNEL_ALIPAY)){
                                if(!TextUtils.isEmpty(confirmPay.sign)){
                                    toCallAlipay(confirmPay.sign);
                                }
                            }
                        }else{
                            if(!TextUtils.isEmpty(confirmPay.sign)){
                                toCallAlipay(confirmPay.sign);
                            }
                        }
                    }
                    // A trade that is already successful or finished goes straight to the success
                    // screen after announcing it on EventBus.
                    if(confirmPay.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || confirmPay.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)){
                        Bundle bundle = new Bundle();
                        bundle.putString( "trade_no", confirmPay.tradeNo);
                        EventBus.getDefault().post(new CancelAfterVerificationEvent(true));
                        startActivity(PaySuccessActivity.class, bundle, false);
                        finish();
                    }
                    break;
                // Post-payment status. Success posts both events and opens the success screen with
                // the order's trade number, and closed opens the failure screen. Any other status
                // queries again while fewer than 20 queries have been made, then opens the failure
                // screen.
                case 80113:
                    QueryOrderAfterPaidInfo queryOrder = ((MtopTaobaoXlifeQueryOrderAfterPaidResponseData)msg.obj).getModel();
                    if(null != queryOrder){
                        if(null != queryOrder.tradeStatus){
                            if(queryOrder.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || queryOrder.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)){
                                EventBus.getDefault().post(new CancelAfterVerificationEvent(true));
                                String cardNo = null;
                                if(null != mPayChannelInfo){
                                    cardNo = mPayChannelInfo.cardNo;
                                }
                                // cardNo is null when the confirm-pay result carried no
                                // pay-channel info.
                                EventBus.getDefault().post(new CardPaySucessEvent(cardNo));
                                Bundle bundle1 = new Bundle();
                                Intent i = new Intent();
                                i.setClass(FastBuyActivity.this, PaySuccessActivity.class);
                                i.putExtra( "trade_no", model.tradeNo);
                                startActivity(i);
                                finish();
                            }else if(queryOrder.tradeStatus.equalsIgnoreCase(TRADE_CLOSED)){
                                toPayFailedActivity();
                            }else{
                                if(queryCount < 20){
                                    queryOrderAfterPaid(model.tradeNo, queryCount);
                                    queryCount++;
                                }else{
                                    toPayFailedActivity();
                                }
                            }
                        }
                    }
                    break;
                // Query error: the message is toasted and the query retried under the same limit
                // of 20.
                case 80111:
                    String errorStauts = (String)msg.obj;
                    if(!TextUtils.isEmpty(errorStauts)){
                        toast(errorStauts);
                    }
                    if(queryCount < 20){
                        queryOrderAfterPaid(model.tradeNo, queryCount);
                        queryCount++;
                    }else{
                        toPayFailedActivity();
                    }
                    break;
                // Flash-pay rights result: fills both lists from the candidate set, keeps
                // discountDesc for the coupon description page and applies the pay channels.
                case 80209:
                    QueryFlashPayRightsInfo queryFlashPayRightsInfo = ((MtopTaobaoXlifeQueryFlashPayRightsResponseData)msg.obj).getModel();
                    if(null != queryFlashPayRightsInfo){
                        if(null != queryFlashPayRightsInfo.rights &&
                                null != queryFlashPayRightsInfo.rights.rightsCandidateDO){
                            ArrayList<RecalRightsInfo> paymentRights = queryFlashPayRightsInfo.rights.rightsCandidateDO.rights;
                            if(null != paymentRights && paymentRights.size() > 0){
                                rightsInfos.clear();
                                for(int index = 0; index < paymentRights.size(); index++){
                                    rightsInfos.add(paymentRights.get(index));
                                }
                                if(rightsInfos.size() > 0){
                                    rightsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                rightsInfos.clear();
                                rightsAdapter.notifyDataSetChanged();
                            }
                            
                            ArrayList<RecalRightsInfo> reBateRights = queryFlashPayRightsInfo.rights.rightsCandidateDO.rebateRights;
                            if(null !=  reBateRights && reBateRights.size() > 0){
                                rebateInfos.clear();
                                for(int index = 0; index < reBateRights.size(); index++){
                                    rebateInfos.add(reBateRights.get(index));
                                }
                                if(rebateInfos.size() > 0){
                                    rebateRightsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                rebateInfos.clear();
                                rebateRightsAdapter.notifyDataSetChanged();
                            }
                            
                        }
                        
                        if(null != queryFlashPayRightsInfo.rights){
                            discountDescInfo = queryFlashPayRightsInfo.rights.discountDesc;
                        }
                    }
                    if(null != queryFlashPayRightsInfo){
                        if(null != queryFlashPayRightsInfo.payChannels &&
                                queryFlashPayRightsInfo.payChannels.size() > 0){
                            initPayChannel(queryFlashPayRightsInfo.payChannels);
                        }
                    }
                    break;
                case 80211:
                    String queryFlashPayRightsfail = (String)msg.obj;
                    if(!TextUtils.isEmpty(queryFlashPayRightsfail)){
                        toast(queryFlashPayRightsfail);
                    }
                    break;
                // For return code 20015, the create-order request is resent with the current
                // fields, without the totalFee check that fastBuyCreateOrde makes. The return
                // message is toasted whenever it is non-empty.
                case 80099:
                    MtopResponseInfo responseInfo = (MtopResponseInfo)msg.obj;
                    if(null == responseInfo){
                        return;
                    }
                    if(responseInfo.getRetCode().equalsIgnoreCase("20015")){
                        FastBuyCreateOrderParam param = new FastBuyCreateOrderParam();
                        if(!TextUtils.isEmpty(tradeNo)){
                            param.tradeNo = tradeNo;
                        }
                        param.storeId = storeId;
                        param.totalFee = totalFee;
                        param.undiscountableFee = undiscountableFee;
                        if(null != mFastBuyCreateOrderBusiness){
                            mFastBuyCreateOrderBusiness.destroy();
                            mFastBuyCreateOrderBusiness = null;
                        }
                        mFastBuyCreateOrderBusiness = new FastBuyCreateOrderBusiness(mHanlder, FastBuyActivity.this);
                        mFastBuyCreateOrderBusiness.query(param);
                    }
                    if(!TextUtils.isEmpty(responseInfo.getRetMsg())){
                        toast(responseInfo.getRetMsg());
                    }
                    break;
                // Retry with a lower limit. Because the shared counter is compared with 5, this
                // goes straight to the failure screen if earlier retries already reached 5.
                case 80112:
                    if(queryCount < 5){
                        queryOrderAfterPaid(model.tradeNo, queryCount);
                        queryCount++;
                    }else{
                        toPayFailedActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    

        
    /**
     * Reports the store id as page properties each time the screen is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        Properties properties = new Properties();
        properties.put("shopId", storeId + "");
        TBSUtil.updatePageProperties(this, properties);
    }
    
    /**
     * Starts the Alipay PayTask with the server's signed order string. On success, status polling
     * begins with the current queryCount. The failure callback is empty, so the user stays on this
     * screen.
     */
    private void toCallAlipay(final String orderInfo){
        PayTask aliPay = new PayTask(this, new PayTask.OnPayListener() {
            @Override
            public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                queryOrderAfterPaid(model.tradeNo, queryCount);
            }

            @Override
            public void onPayFailed(Context context, String resultStatus, String memo, String result) {
            }
        });
        aliPay.pay(orderInfo, "miaojie://orderlist");
    }
    /**
     * 扣款不足
     * @param mString
     */
    
    private void insufficientNote(String mString,final String cardNo){
        // Any earlier dialog is cancelled, so only the newest one stays open.
        if(null != insufficientDialog){
            insufficientDialog.cancel();
        }
        
        // whichButton 1 opens the recharge route with the card number under CARDNO; whichButton 0
        // does nothing.
        insufficientDialog = new NoticeDialog(this, new NoticeDialogListener() {
            @Override
            public void onClick(View btn, int whichButton) {
                switch (whichButton) {
                case 0:
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("CARDNO", cardNo);
                    NavUtil.startWithUrl(FastBuyActivity.this, "miaojie://membership/recharge", bundle);
                    break;
                default:
                    break;
                }
            }
        });
        insufficientDialog.setNoticeText(mString);
        insufficientDialog.addNoticeButton("取消");
        insufficientDialog.addNoticeButton("为喵卡充值");
        insufficientDialog.show();
    }
    
    /**
     * Sends one status query for the trade. Its queryCount parameter hides the field; callers pass
     * the field and increment it afterwards. Nothing is sent without a trade number.
     */
    private void queryOrderAfterPaid(String tradeNo, int queryCount){
        if(TextUtils.isEmpty(tradeNo)){
            return;
        }
        showProgressDialog(getString(R.string.is_loding));
        if(null != mQueryOrderAfterPaidBusiness){
            mQueryOrderAfterPaidBusiness.destroy();
            mQueryOrderAfterPaidBusiness = null;
        }
        mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(mHanlder, this);
        mQueryOrderAfterPaidBusiness.query(tradeNo, queryCount);
    }
    
    /**
     * Back and Enter key-ups hide the keyboard. Every key-up is reported as handled, and the
     * superclass is not called.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_UP && ( keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER)){
            UIUtils.hideInputMethod(this);
        }
        return true;
    }
    
    /**
     * Opens the failure screen with the tradeNo field and from_where set to 1, then closes this
     * screen.
     */
    private void toPayFailedActivity(){
        Bundle bundle = new Bundle();
        bundle.putString("trade_no", tradeNo);
        bundle.putInt("from_where", 1);
        startActivity(PayFailureActivity.class, bundle, false);
        finish();
    }
    
    /**
     * Forwards a click event with its properties to TBSUtil under this activity.
     */
    private void sendUserTrack(String eventName, Properties properties){
        TBSUtil.ctrlClicked(FastBuyActivity.this,eventName, properties);
    }
    
    /**
     * Runs on the Timer thread and only posts UPDATE_EMPTY_VIEW, so the view reset itself happens
     * on the handler's thread.
     */
    class InitPayTimerTask extends TimerTask{
        public InitPayTimerTask(){
            super();
        }
        
        @Override
        public void run() {
            Message msg = mHanlder.obtainMessage(UPDATE_EMPTY_VIEW);
            mHanlder.sendMessage(msg);
        }
    }
    
    /**
     * Calls fastBuyCreateOrde directly on the Timer thread; the response still arrives through
     * mHanlder.
     */
    class FastCreateTimerTask extends TimerTask{
        public FastCreateTimerTask(){
            super();
        }
        
        @Override
        public void run() {
            fastBuyCreateOrde();
        }
    }
    
    /**
     * Cancelling discards tasks still waiting. Nulling the field lets the null-checked schedule
     * sites create a fresh Timer.
     */
    private void cancelFastCreateTimer(){
        try {
            if(null != fastCreateTimer){
                fastCreateTimer.cancel();
                fastCreateTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelInitPayTimer(){
        try {
            if(null != initPayTimer){
                initPayTimer.cancel();
                initPayTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Channel names compared case-insensitively with the server's channel strings. CHANNEL_VCARD
     * is the card channel described on payChannel, and CHANNEL_ALIPAY is the default.
     */
    public static final String CHANNEL_VCARD = "mj_vcard";
    public static final String CHANNEL_ALIPAY = "alipay";
}
