/*
 * Loads an order that is waiting for confirmation, lets the user toggle discount rights and pick a
 * payment channel, then submits payment and follows the order to a success or failure screen. Each
 * network step creates a business object bound to mHanlder, and its result comes back as a Message
 * whose what code picks a branch in handleMessage. Those branches update the shared fields model,
 * deductedFee, rightsInfos, rebateInfos, payChannel and note, which the later steps read. The flow
 * runs like this: onCreate reads the trade number and loads the order; tapping a right asks the
 * server to recalculate; the pay button sends a confirmation; a payment that still needs the buyer
 * is handed to the external payment app. That app's local broadcast then either opens the failure
 * screen or starts polling the order status, with at most 20 retries after the first query.
 * Recalculation and confirmation both return early until model has been loaded.
 */
package com.taobao.quatavio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.RebateRightsAdapter;
import com.taobao.quatavio.adapter.RightsAdapter;
import com.taobao.quatavio.business.ConfirmPayBusiness;
import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.quatavio.business.DiscountDescInfo;
import com.taobao.quatavio.business.GetWait4ConfirmOrderBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeConfirmPayResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetWait4ConfirmOrderResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeQueryOrderAfterPaidResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeRecalRightsSelectionResponseData;
import com.taobao.quatavio.business.PayChannelInfo;
import com.taobao.quatavio.business.QueryOrderAfterPaidBusiness;
import com.taobao.quatavio.business.RecalRightsBusiness;
import com.taobao.quatavio.business.datatype.ConfirmPayParam;
import com.taobao.quatavio.business.datatype.GetWait4ConfirmOrderInfo;
import com.taobao.quatavio.business.datatype.MtopResponseInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.Recal2RightsModelInfo;
import com.taobao.quatavio.business.datatype.RecalRightParam;
import com.taobao.quatavio.business.datatype.RecalRightsInfo;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.ZeroOrderDialog;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.ScrollActivity;

public class PayConfirmActivity extends ScrollActivity{
	/**
	 * Bundle key for the trade number. It is read from the launch intent and written into the
	 * bundles sent to the success and failure screens.
	 */
	public static final String TRADE_NO = "trade_no";
	
	/**
	 * Trade status strings, always compared with equalsIgnoreCase against the status in a server
	 * response.
	 */
	public static final String TRADE_CLOSED = "TRADE_CLOSED";
	public static final String TRADE_FINISHED = "TRADE_FINISHED";
	public static final String TRADE_SUCCESS = "TRADE_SUCCESS";
	public static final String WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
	public static final String WAIT_FOR_CONFIRM = "WAIT_FOR_CONFIRM";

	/**
	 * Channel ids sent as ConfirmPayParam.payChannel and matched, ignoring case, against server
	 * channels. payChannel is only ever assigned one of these two.
	 */
	public static final String CHANNEL_VCARD = "mj_vcard";
	public static final String CHANNEL_ALIPAY = "alipay";
	
	/**
	 * Package set on the payment intent in toCallAliPay, so the implicit action resolves only
	 * inside that package.
	 */
	public static final String PACKAGE_NAME = "com.taobao.quatavio";
	
	/**
	 * Null when the launch intent has no extras or no TRADE_NO. In that case getWait4ConfirmOrder
	 * returns and nothing loads.
	 */
	private String tradeNo;
	private BaseTopBarBusiness tBarBusiness;
	private TextView storeNameTextView;
	private TextView payMoneyValueTextView;
	private TextView noDiscountValueTextView;
	private TextView realPay;
	private LinearLayout rightsArea;
	private InnerListView rightsListview;
	private RightsAdapter rightsAdapter;
	
	private MJUrlImageView mButton;
	/**
	 * Backing list of rightsAdapter. It is refilled in place (clear, then add) instead of
	 * replaced, so the adapter keeps showing the same list object. Its selected flags are toggled
	 * in place and read by recalRights and confirmPay.
	 */
	private ArrayList<RecalRightsInfo> rightsInfos = new ArrayList<RecalRightsInfo>();

	private Button payButton;
	private RecalRightsBusiness mRightsBusiness;
	private QueryOrderAfterPaidBusiness mQueryOrderAfterPaidBusiness;
	private ConfirmPayBusiness mConfirmPayBusiness;
	/**
	 * Scratch buffer reused by recalRights. It is cleared before each build.
	 */
	private ArrayList<String> optionsList = new ArrayList<String>();
	private Context mContext = null;
	private long undiscountableFee;
	private GetWait4ConfirmOrderBusiness mGetWait4ConfirmOrderBusiness;
	private long totalFee;
	/**
	 * Amount taken off model.totalAmount for the price shown and for actPayFee. It starts at 0, so
	 * an order without rights shows its full total. Example: totalAmount 5000 and deductedFee 1200
	 * give transferElement(3800).
	 */
	private long deductedFee = 0;
	private String payChannel ;
	/**
	 * Number of status-query retries made so far. It is checked against 20 before each retry.
	 */
	private int queryCount = 0;
	
	private LinearLayout giftArea;
	private InnerListView rebateListView;
	private RebateRightsAdapter rebateRightsAdapter;
	/**
	 * Backing list of rebateRightsAdapter, refilled in place. Both yuanbao display methods also
	 * read it to choose between showing the banner and showing the icon.
	 */
	private ArrayList<RecalRightsInfo> rebateInfos = new ArrayList<RecalRightsInfo>();
	/**
	 * Set when an order loads. A coupon tap opens the description screen only while this is
	 * non-null.
	 */
	private DiscountDescInfo discountDescInfo;
	
	private RelativeLayout zeroNoticeArea;
	/**
	 * Text shown by ZeroOrderDialog. It is overwritten only when a response carries a non-empty
	 * note; otherwise the notice area is hidden and the old text stays.
	 */
	private String note;
	
	private RelativeLayout miaoCardPayArea;
	private RelativeLayout miaoCardSelectArea;
	private MJUrlImageView miaoCardSelectIcon;
	/**
	 * Channel info from the last confirm response. Its cardNo is sent with CardPaySucessEvent on
	 * success and passed to the recharge dialog.
	 */
	private PayChannelInfo mPayChannelInfo;
	
	private LinearLayout rebateYuanBaoArea;
	private MJUrlImageView rebateYuanBaoIcon;
	private TextView rebateYuanBaoName;
	private TextView rebateYuanBaoNumber;
	
	/**
	 * Only the latest dialog is kept. insufficientNote cancels the previous one before building a
	 * new one.
	 */
	private NoticeDialog insufficientDialog;
	/**
	 * The loaded order. It stays null until a load response carries a model, and confirmPay and
	 * recalRights do nothing while it is null.
	 */
	private GetWait4ConfirmOrderInfo model;
	private View rebateYuanbaoBanner;
	/**
	 * The views must exist before any response reaches the handler, so initViews runs first.
	 * payChannel defaults to the alipay channel so that confirmPay has a channel even when no
	 * response lists any. The load starts only after the trade number has been read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_confirm);
		mContext = this;
		initViews();
		payChannel = CHANNEL_ALIPAY;
		hanldeIntentData(getIntent());
		initData();

	}

	/**
	 * Bundle.getString returns null for a missing key, so tradeNo can end up null here as well.
	 */
	private void hanldeIntentData(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		tradeNo = bundle.getString(TRADE_NO);
	}

	private void initData() {
		getWait4ConfirmOrder(tradeNo);
	}
	
	/**
	 * tradeNo+"" turns a null trade number into the text "null". Properties is a Hashtable and
	 * would throw on a null value.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Properties prop = new Properties();
		prop.put("orderId",tradeNo+"");
		TBSUtil.updatePageProperties(this, prop);
	}
	
	/**
	 * LocalBroadcastManager ignores unregistering a receiver it does not hold, so this is fine
	 * when no payment was ever started.
	 */
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**
	 * Finds the views and attaches the adapters and listeners. onCreate calls it before the first
	 * request, because the handler branches write into these views.
	 */
	private void initViews(){
		tBarBusiness = MiaoBarFactory.createTopBarBusiness(this, R.id.pay_confirm_topbar, BaseTopBarBusiness.class, BaseTopBarStyle.class);
		tBarBusiness.setTopBarItemVisible(true, false, false, false, false);
		tBarBusiness.setTitle("确认订单");
		
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		storeNameTextView = (TextView)findViewById(R.id.store_name);
		payMoneyValueTextView = (TextView)findViewById(R.id.pay_money_value);
		noDiscountValueTextView = (TextView)findViewById(R.id.no_discount_value);
		realPay = (TextView )findViewById(R.id.real_pay);
		
		rightsArea = (LinearLayout)findViewById(R.id.rights_area);
		rightsListview = (InnerListView)findViewById(R.id.rights_listview);
		rightsAdapter = new RightsAdapter(this, rightsInfos);
		rightsListview.setAdapter(rightsAdapter);
	
		// Taps on rights that are not available are ignored. Otherwise the selected flag flips and
		// the whole list goes to recalRights. The server response then refills rightsInfos, so the
		// state shown after the reply is the server's.
		rightsAdapter.setOnButtonClickListener(new RightsAdapter.OnButtonClickListener() {
			
			@Override
			public void onClick(View view,int position) {	
				mButton = (MJUrlImageView)view.findViewById(R.id.rights_selected_icon);
				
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
		
		// model is read here for storeId. It is set in the same load branch that sets
		// discountDescInfo, so it is non-null whenever this guard passes.
		rightsAdapter.setOnCouponClickListener(new RightsAdapter.OnCouponClickListener() {
			
			@Override
			public void onClick(View view, int position) {
				if(discountDescInfo != null){
					Properties properties = new Properties();
					properties.put("shopId",""+model.storeId);
					properties.put("orderId",tradeNo);
					sendUserTrack("RightsInfo", properties);
					Intent intent = new Intent();
					intent.setClass(PayConfirmActivity.this, PayCouponDesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("desc_dis", discountDescInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
		giftArea = (LinearLayout)findViewById(R.id.gift_return_area);
		rebateListView = (InnerListView)findViewById(R.id.rebate_listview);
		rebateRightsAdapter = new RebateRightsAdapter(this, rebateInfos);
		rebateListView.setAdapter(rebateRightsAdapter);
		
		zeroNoticeArea = (RelativeLayout)findViewById(R.id.zero_notice_area);
		
		// Shows the current note in a dialog.
		zeroNoticeArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showZeroNotice();
			}
		});
		
		payButton = (Button)findViewById(R.id.payment_button);
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				confirmPay();
				
			}
		});
		
		miaoCardPayArea = (RelativeLayout)findViewById(R.id.miaocard_pay_area);
		miaoCardSelectArea = (RelativeLayout)findViewById(R.id.miaocard_select_area);
		miaoCardSelectIcon = (MJUrlImageView)findViewById(R.id.miaocard_select_icon);
		
		rebateYuanBaoArea = (LinearLayout)findViewById(R.id.rebate_yuanbao_area);
		rebateYuanBaoIcon = (MJUrlImageView)findViewById(R.id.rebate_yuan_icon);
		rebateYuanBaoName = (TextView)findViewById(R.id.rebate_yuanbao_name);
		rebateYuanBaoNumber = (TextView)findViewById(R.id.rebate_yuanbao_number);
		rebateYuanbaoBanner = findViewById(R.id.rebate_yuanbao_banner);
		
	}
	
	/**
	 * Picks the payment channel from a server list. A null list leaves everything unchanged, and
	 * the callers only pass non-empty lists. The choice resets to alipay first. For example,
	 * [alipay, mj_vcard] shows the card area with the card selected and lets the user toggle
	 * between the two. A single alipay entry hides the area.
	 */
	private void initPayChannel(ArrayList<PayChannelInfo> payChannels){
		if(payChannels == null)
			return;
		
		// The area is hidden first, so it becomes visible only when a card-channel entry is found
		// below.
		miaoCardPayArea.setVisibility(View.GONE);
		
		payChannel = CHANNEL_ALIPAY;
		if(payChannels.size() > 1){
			// If the list has several card entries, each one sets the same state. Null entries are
			// skipped.
			for(int i = 0; i < payChannels.size(); i ++){
				PayChannelInfo channelInfo = payChannels.get(i);
				if(channelInfo == null)
					continue;
				if(channelInfo.channel.equalsIgnoreCase(CHANNEL_VCARD)){
					miaoCardPayArea.setVisibility(View.VISIBLE);
					miaoCardSelectIcon.setImageDrawable(getResources().getDrawable(R.drawable.rights_xuanzhong));
					payChannel = CHANNEL_VCARD;
				}
			}
			
			// Toggles between the two channels. The icon shows the selected state, and payChannel
			// follows the icon.
			miaoCardSelectArea.setOnClickListener(new View.OnClickListener() {
				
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
			// With only one channel, tapping the select area does nothing, so the user cannot
			// switch away from the single server-offered channel.
			miaoCardSelectArea.setOnClickListener(new View.OnClickListener() {
				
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
	 * The listener does nothing itself. The dialog shows the note from the latest response that
	 * carried one.
	 */
	private void showZeroNotice(){
		 ZeroOrderDialog dialog = new ZeroOrderDialog(this,new ZeroOrderDialog.NoticeDialogListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		 },note);
		 dialog.show();
	}
	
	/**
	 * Along with clickability, the colors change so the button also looks enabled or disabled.
	 */
	private void enbalePayButton(boolean enable){
		if(enable){
			payButton.setClickable(true);
			payButton.setBackgroundColor(getResources().getColor(R.color.red));
			payButton.setTextColor(getResources().getColor(R.color.white));
		}else{
			payButton.setClickable(enable);
			payButton.setBackgroundColor(getResources().getColor(R.color.pay_disable_color));
			payButton.setTextColor(getResources().getColor(R.color.pay_disable_text_color));
		}
		
	}
	
	/**
	 * Created with the no-argument constructor during field initialization, so it uses the looper
	 * of the thread creating the activity, and every business result runs there. Every message
	 * first dismisses the progress dialog, so any result ends the spinner started by a request.
	 */
	Handler mHanlder = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg == null){
				return;
			}
			int msgWhat = msg.what;
			dismissProgressDialog();
			switch(msgWhat){
				// network unavailable
				case 39313:
					toast(getString(R.string.no_net));
					break;
				case 80109:
					toast(getString(R.string.no_net));
					break;
				// request failed with an mtop error
				case 80099:
					MtopResponseInfo errorInfo = (MtopResponseInfo)msg.obj;
					if(errorInfo == null){
						return;
					}
					// For retCode "20015" the order is loaded again through initData. Any
					// non-empty message is shown as a toast either way.
					if(errorInfo.getRetCode().equalsIgnoreCase("20015")){
						initData();
					}
					
					if(!TextUtils.isEmpty(errorInfo.getRetMsg())){
						toast(errorInfo.getRetMsg());
					}
					break;
				// order awaiting confirmation loaded
				case 80107:
					
					// Order loaded. The steps run in this order: deductedFee and note are set
					// first, then the rights and rebate lists. The rebate list has to come before
					// displayWait4OrderYuanbao because that method reads rebateInfos. Pay channels
					// come next. initOrderDetail runs last because it uses deductedFee for the
					// amounts and enables the pay button.
					MtopTaobaoXlifeGetWait4ConfirmOrderResponseData getWait4ConfirmOrderResponseData = (MtopTaobaoXlifeGetWait4ConfirmOrderResponseData)msg.obj;
					model = getWait4ConfirmOrderResponseData.getModel();
					if(model == null){
						return;
					}
					
					// When rights or rightsCandidateDO is missing, deductedFee and both lists keep
					// their previous values. On the first load those are 0 and empty.
					if(model.rights != null && model.rights.rightsCandidateDO != null){
						deductedFee = model.rights.rightsCandidateDO.deductedFee;
						
						if(!TextUtils.isEmpty(model.rights.rightsCandidateDO.note)){
							note = model.rights.rightsCandidateDO.note;
							zeroNoticeArea.setVisibility(View.VISIBLE);
						}else{
							zeroNoticeArea.setVisibility(View.GONE);
						}
					}
					if(model.rights != null && model.rights.rightsCandidateDO != null){
						ArrayList<RecalRightsInfo> rightsCandidateInfos = getWait4ConfirmOrderResponseData.getModel().rights.rightsCandidateDO.rights;
						// Entries are copied into the existing list so the adapter keeps its
						// reference.
						if(rightsCandidateInfos != null && rightsCandidateInfos.size() > 0){
							rightsInfos.clear();
							for(int j = 0; j < rightsCandidateInfos.size(); j ++){
								rightsInfos.add(rightsCandidateInfos.get(j));
							}
							if(rightsInfos.size() > 0){
								rightsArea.setVisibility(View.VISIBLE);
								rightsAdapter.notifyDataSetChanged();
							}
						}else{
							rightsInfos.clear();
							rightsArea.setVisibility(View.GONE);
						}
						
						ArrayList<RecalRightsInfo> rebateRights = getWait4ConfirmOrderResponseData.getModel().rights.rightsCandidateDO.rebateRights;
						if(rebateRights != null && rebateRights.size() > 0){
							rebateInfos.clear();
							for(int k = 0;k < rebateRights.size(); k++){
								rebateInfos.add(rebateRights.get(k));
							}
							if(rebateInfos.size() > 0){
								giftArea.setVisibility(View.VISIBLE);
								rebateRightsAdapter.notifyDataSetChanged();
							}else{
								giftArea.setVisibility(View.GONE);
							}
						}else{
							rebateInfos.clear();
							giftArea.setVisibility(View.GONE);
						}
						// discountDesc is taken only when rightsCandidateDO is present. Otherwise
						// the previous value stays.
						discountDescInfo = model.rights.discountDesc;
					}
					
					displayWait4OrderYuanbao(model);
					
					ArrayList<PayChannelInfo> payChannels0 = getWait4ConfirmOrderResponseData.getModel().payChannels;
					// A null or empty channel list keeps the current payChannel.
					if(payChannels0 != null && payChannels0.size() > 0){
						initPayChannel(payChannels0);
					}
					
					initOrderDetail(model);
					
					break;
				// plain text messages
				case 80105:
				case 80108:
					String text = (String)msg.obj;
					if(!TextUtils.isEmpty(text)){
						toast(text);
					}
					break;
				// rights recalculated
				case 80110:
					// Recalculation result. The price is recomputed from the loaded
					// model.totalAmount minus the new deductedFee. Example: totalAmount 2000 and
					// deductedFee 500 show transferElement(1500) on both the button and the
					// real-pay line. model is non-null here because recalRights returns early
					// without it.
					MtopTaobaoXlifeRecalRightsSelectionResponseData recalRightsResponseData = (MtopTaobaoXlifeRecalRightsSelectionResponseData)msg.obj;
					ArrayList<RecalRightsInfo> rights = recalRightsResponseData.getModel().rights.rights;
					
					deductedFee = recalRightsResponseData.getModel().rights.deductedFee;
					payButton.setText(UIUtils.transferElement(model.totalAmount-deductedFee)+"元 确认支付");
					realPay.setText("¥"+UIUtils.transferElement(model.totalAmount-deductedFee));
					
					if(rights != null && rights.size() > 0){
						rightsInfos.clear();
						for(int i = 0; i < rights.size(); i ++){
							rightsInfos.add(rights.get(i));
						}
						if(rightsInfos.size() > 0){
							rightsArea.setVisibility(View.VISIBLE);
							rightsAdapter.notifyDataSetChanged();
						}
					}else{
						rightsInfos.clear();
						rightsArea.setVisibility(View.GONE);
					}
					
					// Rebate rights are replaced the same way as in the load branch.
					ArrayList<RecalRightsInfo> rebateRights1 = recalRightsResponseData.getModel().rights.rebateRights;
					if(rebateRights1 != null && rebateRights1.size() > 0){
						rebateInfos.clear();
						for(int k = 0;k < rebateRights1.size(); k++){
							rebateInfos.add(rebateRights1.get(k));
						}
						if(rebateInfos.size() > 0){
							giftArea.setVisibility(View.VISIBLE);
							rebateRightsAdapter.notifyDataSetChanged();
						}else{
							giftArea.setVisibility(View.GONE);
						}
					}else{
						rebateInfos.clear();
						giftArea.setVisibility(View.GONE);
					}
					
					// This also reads rebateInfos, so it stays after the rebate list update. When
					// the response has no rebate rights, rebateInfos has been emptied above.
					displayRecalRightsYuanbao(recalRightsResponseData.getModel());
					
					ArrayList<PayChannelInfo> payChannels = recalRightsResponseData.getModel().payChannels;
					if(payChannels != null && payChannels.size() > 0){
						initPayChannel(payChannels);
					}
					
					// The note comes from the recalculated rights, not from a candidate object as
					// in the load branch.
					if(!TextUtils.isEmpty(recalRightsResponseData.getModel().rights.note)){
						note = recalRightsResponseData.getModel().rights.note;
						zeroNoticeArea.setVisibility(View.VISIBLE);
					}else{
						zeroNoticeArea.setVisibility(View.GONE);
					}
					
					break;
				// order status after payment
				case 80113:
					// Status after payment. TRADE_SUCCESS or TRADE_FINISHED posts
					// CardPaySucessEvent (its card number is null without channel info), then
					// opens the success screen and finishes this one. TRADE_CLOSED goes to the
					// failure screen. Any other status polls again until the retry limit is
					// reached.
					MtopTaobaoXlifeQueryOrderAfterPaidResponseData queryOrderAfterPaidResponseData = (MtopTaobaoXlifeQueryOrderAfterPaidResponseData)msg.obj;
					QueryOrderAfterPaidInfo queryOrderAfterPaidInfo = queryOrderAfterPaidResponseData.getModel();
					if(queryOrderAfterPaidInfo == null){
						return;
					}
					if(queryOrderAfterPaidInfo.tradeStatus == null){
						return;
					}
					
					if(queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)){
						String cardNo = null;
						if(mPayChannelInfo != null){
							cardNo = mPayChannelInfo.cardNo;
						}
						EventBus.getDefault().post(new CardPaySucessEvent(cardNo));
						Bundle bundle = new Bundle();
						bundle.putString(TRADE_NO, queryOrderAfterPaidResponseData.getModel().tradeNo);
						PayConfirmActivity.this.startActivity(PaySuccessActivity.class, bundle,false);
						finish();
					}else if(queryOrderAfterPaidInfo.tradeStatus.equalsIgnoreCase(TRADE_CLOSED)){
						toPayFailureActivity();
					}else{
						// The current count is passed before it is increased. Example: at
						// queryCount 19 a query goes out with 19 and the count becomes 20. The
						// next non-final result then opens the failure screen.
						if(queryCount < 20){
							queryOrderAfterPaid(model.tradeNo,queryCount);
							queryCount++;
						}else{
							toPayFailureActivity();
						}
					}
					
					break;
				// order status query failed, retry up to 20 times
				case 80111:
					// A failed status query toasts its message and uses up one retry from the same
					// limit of 20.
					String msgObj = (String)msg.obj;
					if(!TextUtils.isEmpty(msgObj)){
						toast(msgObj);
					}
					
					if(queryCount < 20){
						queryOrderAfterPaid(model.tradeNo,queryCount);
						queryCount++;
					}else{
						toPayFailureActivity();
					}
					
					break;
				// Retries the same way, but shows no toast.
				case 80112:
					if(queryCount < 20){
						queryOrderAfterPaid(model.tradeNo,queryCount);
						queryCount++;
					}else{
						toPayFailureActivity();
					}
						
					break;
				// Nothing to do here beyond the dismissal that already happened above.
				case 80106:
					
					break;
				// payment confirmed
				case 800101:
					// Confirm response. The channel info is kept for the success event. When the
					// buyer still has to pay, the sign goes to the payment app if the channel is
					// alipay, if it is the card channel with enough balance, or if there is no
					// channel info. A card without enough balance shows the recharge dialog
					// instead. An empty sign starts nothing.
					MtopTaobaoXlifeConfirmPayResponseData confirmPayResponseData = (MtopTaobaoXlifeConfirmPayResponseData)msg.obj;
					ConfirmPayInfo confirmPayInfo = confirmPayResponseData.getModel();
					mPayChannelInfo = confirmPayInfo.payChannel;
					if(confirmPayInfo.tradeStatus.equalsIgnoreCase(WAIT_BUYER_PAY)){
						
						if(mPayChannelInfo != null){
							if(!TextUtils.isEmpty(mPayChannelInfo.channel) && mPayChannelInfo.channel.equalsIgnoreCase(CHANNEL_VCARD)){
								if(mPayChannelInfo.balanceEnough){
									if(!TextUtils.isEmpty(confirmPayInfo.sign)){
										toCallAliPay(confirmPayInfo.sign);
									}
								}else{
									// The maximum the card can pay goes into the notice text. When
									// cardNo is empty the dialog is skipped. Neither branch below
									// matches the card channel, so this status then leads to
									// nothing more.
									String noticeText = "余额不足,您的喵卡最多可以支付" + UIUtils.transferElement(mPayChannelInfo.balance) + "元";
									if(!TextUtils.isEmpty(mPayChannelInfo.cardNo)){
										insufficientNote(noticeText,mPayChannelInfo.cardNo);
										return;
									}
								}
							}
							
							if(!TextUtils.isEmpty(mPayChannelInfo.channel) && mPayChannelInfo.channel.equalsIgnoreCase(CHANNEL_ALIPAY)){
								if(!TextUtils.isEmpty(confirmPayInfo.sign)){
									toCallAliPay(confirmPayInfo.sign);
								}
							}
							
						}else{
							if(!TextUtils.isEmpty(confirmPayInfo.sign)){
								toCallAliPay(confirmPayInfo.sign);
							}
						}
					}
					
					// A trade that is already paid goes straight to the success screen without
					// opening the payment app.
					if(confirmPayInfo.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || confirmPayInfo.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)){
						Bundle bundle = new Bundle();
						bundle.putString(TRADE_NO, confirmPayInfo.tradeNo);
						PayConfirmActivity.this.startActivity(PaySuccessActivity.class, bundle,false);
						finish();
					}
					
					break; 
				default:
					break;		
			}
		}
	};
	
	/**
	 * Negative amounts leave their fields as they were. The real-pay amount is totalAmount minus
	 * deductedFee, and the pay button is enabled only here, after the amounts are shown.
	 */
	private void initOrderDetail(GetWait4ConfirmOrderInfo model){
		if(!TextUtils.isEmpty(model.storeName)){
			storeNameTextView.setText(model.storeName);
		}
		
		if(model.totalAmount >= 0){
			payMoneyValueTextView.setText("¥"+UIUtils.transferElement(model.totalAmount));
		}
		if(model.undiscountableAmount >= 0){
			noDiscountValueTextView.setText("¥"+UIUtils.transferElement(model.undiscountableAmount));
		}
		
		realPay.setText("¥"+UIUtils.transferElement(model.totalAmount-deductedFee));
		payButton.setText(UIUtils.transferElement(model.totalAmount-deductedFee)+"元 确认支付");
		enbalePayButton(true);
	}
	
	/**
	 * An empty trade number returns before the progress dialog opens. The previous business object
	 * is destroyed and replaced, so the field always holds the latest request's object.
	 */
	private void queryOrderAfterPaid(String tradeNo, int queryCount){
		if(TextUtils.isEmpty(tradeNo))
			return;
		
		showProgressDialog(getString(R.string.is_loding));
		
		if(mQueryOrderAfterPaidBusiness != null){
			mQueryOrderAfterPaidBusiness.destroy();
			mQueryOrderAfterPaidBusiness = null;
		}
		mQueryOrderAfterPaidBusiness = new QueryOrderAfterPaidBusiness(mHanlder,this);
		mQueryOrderAfterPaidBusiness.query(tradeNo,queryCount);
	}
	
	/**
	 * Same pattern: with an empty trade number nothing is shown or sent. Otherwise the old
	 * business object is destroyed before a new request starts.
	 */
	public void getWait4ConfirmOrder(String tradeNo){
		if(TextUtils.isEmpty(tradeNo))
			return;
		
		showProgressDialog(getString(R.string.is_loding));
		
		if(mGetWait4ConfirmOrderBusiness != null){
			mGetWait4ConfirmOrderBusiness.destroy();
			mGetWait4ConfirmOrderBusiness = null;
		}
		mGetWait4ConfirmOrderBusiness = new GetWait4ConfirmOrderBusiness(mHanlder,this);
		mGetWait4ConfirmOrderBusiness.query(tradeNo);
	}
	
	/**
	 * Builds the payment request. actPayFee is totalAmount minus deductedFee. Only selected rights
	 * are added to quans, which is sent as JSON. If no right is selected, quans is never set. With
	 * model null this returns before any dialog or request.
	 */
	private void confirmPay(){
		ConfirmPayParam confirmPayParam = new ConfirmPayParam();
		if(model == null){
			return;
		}
		
		showProgressDialog(getString(R.string.is_loding));
		
		confirmPayParam.tradeNo = model.tradeNo;
		confirmPayParam.actPayFee = model.totalAmount-deductedFee;
		confirmPayParam.totalFee = model.totalAmount;
		confirmPayParam.undiscountableFee = model.undiscountableAmount;
		confirmPayParam.payChannel = payChannel;
		
		if(rightsInfos != null && rightsInfos.size() > 0){
			ConfirmPayParam.QuansSortParam quansParam = new ConfirmPayParam.QuansSortParam();
			for(int i = 0; i < rightsInfos.size(); i++){
				RecalRightsInfo rightsInfo = rightsInfos.get(i);
				if(!rightsInfo.selected){
					continue;
				}
				// An instanceId of 0 with no id list means the right has no instance, so it is
				// sent with only its fee and snapshot id.
				if(rightsInfos.get(i).instanceId == 0 && rightsInfos.get(i).instanceIds == null){
					quansParam.addSortField(rightsInfos.get(i).deductedFee,rightsInfos.get(i).snapshotId);
				}else{
					if(rightsInfos.get(i).instanceId != 0){
						quansParam.addSortField(rightsInfos.get(i).deductedFee,String.valueOf(rightsInfos.get(i).instanceId),rightsInfos.get(i).snapshotId);
					}else{
						// Several instance ids are joined with commas. Example: [11, 12] becomes
						// "11,12". An empty id list gives an empty joined value.
						ArrayList<String> stringArrayList = new ArrayList<String>();
						if(rightsInfos.get(i).instanceIds.size() > 0){
							for(int j = 0;j < rightsInfos.get(i).instanceIds.size(); j ++){
								stringArrayList.add(String.valueOf(rightsInfos.get(i).instanceIds.get(j)));
							}
						}
						quansParam.addSortField(rightsInfos.get(i).deductedFee,listToStringDou(stringArrayList),rightsInfos.get(i).snapshotId);
					}
				}
			}
			
			if(quansParam.getSortFields() != null && quansParam.getSortFields().size() > 0){
				confirmPayParam.quans = JSON.toJSONString(quansParam.getSortFields());
			}
		}
		
		// The tracking event uses the trade number from the launch intent, while the request uses
		// model.tradeNo.
		Properties p = new Properties();
		p.put("shopId",""+model.storeId);
		p.put("orderId",tradeNo);
		sendUserTrack("PayCommit",p);
		
		
		if(mConfirmPayBusiness != null){
			mConfirmPayBusiness.destroy();
			mConfirmPayBusiness = null;
		}
		mConfirmPayBusiness = new ConfirmPayBusiness(mHanlder,this);
		mConfirmPayBusiness.query(confirmPayParam);
		
	}
	
	/**
	 * Asks the server to recalculate rights for the current selection. Each right is sent as
	 * index:selected, joined with underscores. Example: index 0 selected and index 1 not gives
	 * "0:true_1:false". The order fields are copied only when non-zero, non-empty or non-negative;
	 * otherwise the param keeps its defaults.
	 */
	private void recalRights(ArrayList<RecalRightsInfo> rightsInfos){
		
		if(model == null){
			return;
		}
		RecalRightParam param = new RecalRightParam();
		if(model.userId != 0l){
			param.userId = model.userId;
		}
		
		if(model.storeId != 0l){
			param.storeId = model.storeId;
		}
		
		if(!TextUtils.isEmpty(model.tradeNo)){
			param.tradeNo = model.tradeNo;
		}
		
		if(model.totalAmount >= 0){
			param.totalFee = model.totalAmount;
		}
		
		if(model.undiscountableAmount >= 0){
			param.undiscountableFee = model.undiscountableAmount;
		}
		
		if(rightsInfos != null && rightsInfos.size() > 0){
			optionsList.clear();
			for(int j = 0;j < rightsInfos.size(); j++){
				String option = rightsInfos.get(j).index + ":" + rightsInfos.get(j).selected;
				optionsList.add(option);
			}
			param.options = listToStringHen(optionsList);
		}
		showProgressDialog(getString(R.string.is_loding));
		
		if(mRightsBusiness != null){
			mRightsBusiness.destroy();
			mRightsBusiness = null;
		}
		mRightsBusiness = new RecalRightsBusiness(mHanlder,this);
		mRightsBusiness.query(param);
		
	}
	
    /**
     * Joins the items with commas and no separator before the first. Example: ["a","b"] gives
     * "a,b". A null list returns null.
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
            }else {  
                first = true;  
            }  
            result.append(string);  
        }  
        return result.toString();  
    } 
    
    /**
     * Same join with underscores. Example: ["0:true","1:false"] gives "0:true_1:false". A null
     * list returns null.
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
            }else {  
                first = true; 
            }  
            result.append(string);  
        }  
        return result.toString();  
    } 
    
    /**
     * Handles the payment app's result. On the failed action, any resultStatus other than "8000"
     * or "6001" opens the failure screen, and those two leave the user on this screen. Any other
     * action starts the status polling with the current queryCount. The receiver unregisters
     * itself after each broadcast, so the next one is handled only after toCallAliPay registers it
     * again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
    	@Override
        public void onReceive(Context context, Intent intent) {
    		if(intent == null)
    			return;
    		if(intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")){
    			String payResultStatus = intent.getStringExtra("resultStatus");
    			if (!TextUtils.equals(payResultStatus, "8000")&& !TextUtils.equals(payResultStatus, "6001")){
    				toPayFailureActivity();
    			}
    		}else{
    			queryOrderAfterPaid(model.tradeNo,queryCount);
    		}
    		
    		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver); 
    		
    	}
    };
	
	/**
	 * Removing the receiver before registering it keeps repeated payments from registering it
	 * twice, which would deliver each result twice. It is registered before the payment screen
	 * starts, so the result broadcast cannot arrive before the receiver is ready.
	 */
	private void toCallAliPay(String orderInfo){
		IntentFilter intentFilter=new IntentFilter();   
		intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED"); 
		intentFilter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter); 
		
		Intent intent = new Intent();
		intent.setPackage(PACKAGE_NAME);
		intent.setAction("com.alipay.mobilepay.android");
		intent.putExtra("order_info", orderInfo);
		this.startActivity(intent);
	}
	
	/**
	 * Passes the trade number from the launch intent together with from_where, and finishes so
	 * Back does not return to this screen.
	 */
	private void toPayFailureActivity(){
		
		Bundle bundle = new Bundle();
		bundle.putString(TRADE_NO, tradeNo);
		bundle.putInt("from_where", 2);
		PayConfirmActivity.this.startActivity(PayFailureActivity.class, bundle,false);
		finish();
	}
	
	/**
	 * A callback with which equal to 1 opens the recharge page with the card number under key
	 * CARDNO. A callback with 0 does nothing here.
	 */
	private void insufficientNote(String noticeText,final String miaoCardNo){
		if (insufficientDialog != null) {
			insufficientDialog.cancel();
		}

		insufficientDialog = new NoticeDialog(this,new NoticeDialog.NoticeDialogListener() {
					@Override
					public void onClick(View view, int which) {
						switch (which) {
						case 0:
							break;
						case 1:
							Bundle bundle = new Bundle();
							bundle.putString("CARDNO", miaoCardNo);
							NavUtil.startWithUrl(PayConfirmActivity.this, "miaojie://membership/recharge", bundle);
							break;
						}
					}
				});

		insufficientDialog.setNoticeText(noticeText);
		insufficientDialog.addNoticeButton("取消");
		insufficientDialog.addNoticeButton("为喵卡充值");
		insufficientDialog.show();
	}
	
	/**
	 * Shows only the first gift. When rebate rights exist the banner is shown and the icon hidden;
	 * otherwise the reverse. The name is set only when non-empty and the count only when the
	 * quantity is above 1, so otherwise the earlier text stays. Example: quantity 3 shows "3"
	 * followed by the unit text. A null or empty list hides the area.
	 */
	private void displayWait4OrderYuanbao(GetWait4ConfirmOrderInfo model){
		if(model.showGiftsAfterPaid == null){
			rebateYuanBaoArea.setVisibility(View.GONE);
			return;
		}
		
		if(model.showGiftsAfterPaid != null && model.showGiftsAfterPaid.size() > 0){
			rebateYuanBaoArea.setVisibility(View.VISIBLE);
			if(rebateInfos != null && rebateInfos.size() > 0){
				rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
				rebateYuanbaoBanner.setVisibility(View.VISIBLE);
			}else{
				rebateYuanBaoIcon.setVisibility(View.VISIBLE);
				rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
			}
			if(!TextUtils.isEmpty(model.showGiftsAfterPaid.get(0).rebateName)){
				rebateYuanBaoName.setText(model.showGiftsAfterPaid.get(0).rebateName);
			}
			if(model.showGiftsAfterPaid.get(0).quantity > 1){
				rebateYuanBaoNumber.setText(model.showGiftsAfterPaid.get(0).quantity+"个元宝");
			}
		}else{
			rebateYuanBaoArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same display rules as displayWait4OrderYuanbao, but read from the recalculation model. The
	 * caller has to refresh rebateInfos first.
	 */
	private void displayRecalRightsYuanbao(Recal2RightsModelInfo model){
		if(model.showGiftsAfterPaid == null){
			rebateYuanBaoArea.setVisibility(View.GONE);
			return;
		}
		
		if(model.showGiftsAfterPaid != null && model.showGiftsAfterPaid.size() > 0){
			rebateYuanBaoArea.setVisibility(View.VISIBLE);
			if(rebateInfos != null && rebateInfos.size() > 0){
				rebateYuanBaoIcon.setVisibility(View.INVISIBLE);
				rebateYuanbaoBanner.setVisibility(View.VISIBLE);
			}else{
				rebateYuanBaoIcon.setVisibility(View.VISIBLE);
				rebateYuanbaoBanner.setVisibility(View.INVISIBLE);
			}
			
			if(!TextUtils.isEmpty(model.showGiftsAfterPaid.get(0).rebateName)){
				rebateYuanBaoName.setText(model.showGiftsAfterPaid.get(0).rebateName);
			}
			
			if(model.showGiftsAfterPaid.get(0).quantity > 1){
				rebateYuanBaoNumber.setText(model.showGiftsAfterPaid.get(0).quantity+"个元宝");
			}
		}else{
			rebateYuanBaoArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends a control-click tracking event for this page under the given control name.
	 */
	private void sendUserTrack(String controlName,Properties p){
		TBSUtil.ctrlClicked(this, controlName, p);
	}
}
