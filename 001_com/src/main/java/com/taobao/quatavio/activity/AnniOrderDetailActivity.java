/*
 * Shows the full detail of one order and drives its follow-up actions: paying, cancelling,
 * confirming receipt, refunds and logistics. onCreate reads the trade number from the intent,
 * opens a URL built from it and calls finish(), then still binds the views and sends the detail
 * request; each business object posts its result to mHandler, whose switch on msg.what shows
 * toasts, reloads or renders. handleBoughtDetail first fills shared state (refund, gift and
 * promotion lists, quantity, rebate fields) and then runs refresh methods that read it, so the two
 * groups must keep that order. Operation buttons carry an operation code in their tag, and one
 * listener dispatches on it. Paying goes from a pay sign request to Alipay's PayTask, then to
 * repeated paid-order queries capped by queryCount at 20 retries, and ends on a success or failure
 * screen.
 */
package com.taobao.quatavio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.pay.PayTask;
import com.alipay.mobile.facepayment.OnsitepaySDKImpl;
import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.GiftsAfterPaidAdapter;
import com.taobao.quatavio.adapter.ListViewAdapter;
import com.taobao.quatavio.adapter.OnsiteRefundAdapter;
import com.taobao.quatavio.adapter.OrderDetailQuanAdapter;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.BoughtDetailBusiness;
import com.taobao.quatavio.business.CancelRightsOrderBusiness;
import com.taobao.shoppingstreets.business.GetTradePaySignBusiness;
import com.taobao.quatavio.business.GoodsConfirmlogisticsBusiness;
import com.taobao.quatavio.business.MtopTaobaoXlifeGetTradePaySignResponseData;
import com.taobao.quatavio.business.MtopTaobaoXlifeOnsiteBoughtDetailResponseData;
import com.taobao.shoppingstreets.business.QueryRightsOrderAfterPaidBusiness;
import com.taobao.quatavio.business.datatype.BoughtDetailInfo;
import com.taobao.quatavio.business.datatype.GetTradePaySignInfo;
import com.taobao.quatavio.business.datatype.LogistcsTraceInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsTrace;
import com.taobao.shoppingstreets.business.datatype.OnsiteRefundResponses;
import com.taobao.shoppingstreets.business.datatype.Operations;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;
import com.taobao.quatavio.business.datatype.PromotionBillDOS;
import com.taobao.shoppingstreets.business.datatype.QueryRightsOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.ReceivingModesInfo;
import com.taobao.quatavio.business.datatype.RetailSoldItemInfo;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenter;
import com.taobao.quatavio.business.presenter.LogisticsInfoPresenterContract;
import com.taobao.quatavio.business.presenter.OrderDetailPresenter;
import com.taobao.quatavio.business.presenter.OrderDetailPresenterContract;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.eventbus.RefreshItemDetailEvent;
import com.taobao.quatavio.eventbus.RefreshOrderDetailEvent;
import com.taobao.quatavio.nav.NavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.InnerListView;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.quatavio.view.OrderConfirmItemView;
import com.taobao.quatavio.view.OrderDetailItemView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.shoppingstreets.activity.AnniLogisticDetailActivity;
import com.taobao.shoppingstreets.activity.AnniOrderListActivity;

/**
 * Acts as the view of the order detail presenter contract. mPresenter is set only through
 * setPresenter. The OrderDetailPresenter built in onCreate is not kept in a field, so
 * cancelRightsOrder's item-order path works only once that callback has supplied a presenter.
 */
public class AnniOrderDetailActivity extends BaseActivity implements OrderDetailPresenterContract.View{
	public static final String PACKAGE_NAME = "com.taobao.quatavio";
	/**
	 * Compared case-insensitively with payChannel.channel in makeFirstView to pick the payment
	 * method label.
	 */
	public static final String ALIPAY = "alipay";
	/**
	 * Extra key used both to read the incoming trade number and to pass it on to the failure and
	 * refund screens.
	 */
	public static final String TRADE_NO = "trade_no";
	public static final String URL_NEWSALE_REACT = "miaojie://newsale/goodsDetail?";
	/**
	 * Bundle key paired with the value parking when the card package is opened for NORMAL_PARKING
	 * discounts.
	 */
	public static final String COUPONTYPE = "COUPONTYPE";
	/**
	 * Pay channel value that sends payment through the card branch of the pay sign handler. Enough
	 * balance goes on to Alipay; otherwise the recharge dialog opens.
	 */
	public static final String MJ_VCARD = "mj_vcard";
	/**
	 * At most one detail request is kept. boughtDetailRequest destroys the previous instance
	 * before creating a new one, and the other business fields below follow the same pattern.
	 */
	private BoughtDetailBusiness boughtDetailBusiness;
	private Context mContext;
	/**
	 * Last loaded order, null until the first successful load. The operation listener checks it
	 * before the cancel and logistics actions.
	 */
	private BoughtDetailInfo detailInfo;
	private NoticeDialog miaoCardDialog;
	/**
	 * Card number copied from the pay sign response when the card balance is not enough. The
	 * dialog in miaoCard then hands it to the recharge page.
	 */
	private String cardNo;
	private GetTradePaySignBusiness getTradePaySignBusiness;
	private GoodsConfirmlogisticsBusiness goodsConfirmlogisticsBusiness;
	private CancelRightsOrderBusiness mCancelRightsOrderBusiness;
	private QueryRightsOrderAfterPaidBusiness mQueryRightsOrderAfterPaidBusiness;
	private TopBar topBar;
	private View contentView;
	private View loadFailedView;
	private TextView storeName;
	private TextView realFee;
	private TextView countView;
	private TextView tradeStatus;
	LinearLayout shippedHome;
	/**
	 * Parsed from instantIds only when quantity is exactly 1; otherwise it keeps whatever an
	 * earlier load set, starting at 0. The single-quantity coupon buttons put it into their coupon
	 * instance URL.
	 */
	private long instanceId;
	View buyNoteLayout;
	TextView buyNoteText;

	/**
	 * Reset to 0 on every load by updateQuantity. It drives the item count text and the button
	 * layout that subtype 4 orders get.
	 */
	private int quantity;
	private InnerListView itemList;
	private ListViewAdapter<Object> itemAdapter;
	private OrderDetailQuanAdapter orderDetailQuanAdapter;
	/**
	 * Filled in place by updateRights. This same list object is handed to the quan adapter in
	 * initViews, so it is cleared and refilled instead of being replaced.
	 */
	private ArrayList<PromotionBillDOS> promotionBillDOSes = new ArrayList<PromotionBillDOS>();
	private InnerListView rightsListView;
	private LinearLayout rightsUseArea;
	private TextView totalPromotionFee;
	private LinearLayout giftsReturnArea;
	private GiftsAfterPaidAdapter giftsAfterPaidAdapter;
	/**
	 * Gift rows for the gifts adapter. Entries with rebateType 3 are kept out of this list and go
	 * to the rebate fields instead.
	 */
	private ArrayList<PayReturnRights> giftsInfo = new ArrayList<PayReturnRights>();
	private InnerListView giftsListView;
	private LinearLayout alreadyRefundArea;
	private LinearLayout refundDetailArea;
	private InnerListView refundDetailListView;
	private OnsiteRefundAdapter onsiteRefundAdapter;
	/**
	 * Refilled by updateRefundDetail; its size decides whether the refund detail area is shown.
	 */
	private final ArrayList<OnsiteRefundResponses> refundResponses = new ArrayList<OnsiteRefundResponses>();
	private TextView operationDes;
	private RelativeLayout orderOperationButton;
	private Button orderOperationLeft;
	private Button orderOperationRight;
	private Button orderOperationCenter;
	private NoticeDialog confirmLogistics;
	private TextView alipayRedPak;
	private LinearLayout rebateYuanBaoArea;
	private TextView rebateYuanBaoNote;
	/**
	 * Set to true when a rebateType 3 entry is found. The shown code only ever sets it to true, so
	 * once an order has such an entry it stays true for later loads in this activity.
	 */
	private boolean rebateIsIngots = false;
	/**
	 * Quantity from the rebateType 3 entry. It is shown in the rebate note and checked against 0
	 * in refreshRebateYuanbao.
	 */
	private int rebateIngotsNumber;
	private String yuanBaoUrl;
	/**
	 * Copied from each loaded order. Values 5, 6 and 11 pick the native result screens after
	 * payment; every other value picks the H5 result page.
	 */
	private int subOrderType;
	private TextView adjustPrice;
	private LinearLayout adjustPriceArea;
	private String keyStuff;
	private String keyAddress;
	private OrderDetailPresenterContract.Presenter mPresenter;

	LinearLayout newRetailRefund;
	RelativeLayout newRetailRefundArea;
	TextView newRetailRefundValue;
	TextView newRetailREfundNotForAnni;

	public static final int REFUND_APPLY = 1;
	private String tradeNo;
	/**
	 * Counts paid-order query retries after payment. The handler compares it against 20, and it is
	 * passed along with each query. It starts at 0 and the shown code never resets it.
	 */
	private int queryCount;
	/**
	 * Model of the last pay sign response. The handler's retry branches and both result screens
	 * read modelGlobal.tradeNo, so they assume a sign response has already arrived.
	 */
	private GetTradePaySignInfo modelGlobal;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NavUrls.handleNavOrderDetailIntent(getIntent());
		// If the intent has no extras, tradeNo stays null. The concatenation below then sends the
		// literal text "null", and no detail request is sent at the end of onCreate.
		handlerIntentData();
		// Opens the detail URL built from the ORDER_DETAIL_URL value plus "?tradeNo=" plus the raw
		// number, with spaces kept, so "12 34" is sent as written. finish() only asks the system
		// to close the activity, so the setup below still runs.
		NavUtil.startWithUrl(AnniOrderDetailActivity.this, CommonUtil.getEnvValue(ApiEnvEnum.ORDER_DETAIL_URL, null) + "?tradeNo=" + tradeNo);
		finish();

		// The layout must be set before initViews, because every findViewById there reads from it.
		setContentView(R.layout.activity_anni_orderdetail);
		initViews();
		// mContext is assigned after initViews, which passes this directly wherever it needs a
		// context.
		mContext=this;
		inflater = LayoutInflater.from(mContext);
		new OrderDetailPresenter(this);
		// Does nothing when tradeNo is empty; otherwise the number is sent with its spaces
		// removed.
		boughtDetailRequest(tradeNo);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Sends an empty property set to the tracker each time the page resumes.
		TBSUtil.updatePageProperties(this,new Properties());
	}

	/**
	 * Leaves tradeNo untouched when there are no extras. Each loaded detail later overwrites the
	 * value read here with its own trade number.
	 */
	private void handlerIntentData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tradeNo = extras.getString(TRADE_NO);
		}
	}

	/**
	 * Called by the presenter. true shows the loading dialog with an empty message; false
	 * dismisses it.
	 */
	@Override
	public void showProgress(boolean isShow) {
		if (isShow) {
			showProgressDialog("");
		} else {
			dismissProgressDialog();
		}
	}

	/**
	 * A false flag produces no feedback at all.
	 */
	@Override
	public void confirmLogisticsSuccess(boolean flag) {
		if (flag){
			toast("确认收货成功");
		}
	}

	@Override
	public void confirmLogisticsFailed(String errorMsg) {
		toast(errorMsg);
	}

	@Override
	public void setPresenter(OrderDetailPresenterContract.Presenter presenter) {
		mPresenter = presenter;
	}

	/**
	 * Built with the no-argument constructor while the activity object is being constructed, so it
	 * is bound to that thread's Looper, and the view updates below run on that thread. Every
	 * request method in this class passes mHandler, so all their results arrive through this
	 * switch.
	 */
	private final class Handler extends android.os.Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 80217:
				// retry the paid-order query, give up with the server message after 20 tries
				if (queryCount < 20) {
					// The query is sent before the count is bumped. Trace: payment success sends
					// count 0. Each failed answer then retries with the current count and
					// increments it, so counts 0 to 19 go out as retries. The answer to the retry
					// at 19 finds queryCount at 20 and gives up, which makes 21 queries in all.
					queryRightsOrderAfterPaid(modelGlobal.tradeNo);
					queryCount++;
				}else{
					// Only this branch reads msg.obj as text. An empty message skips the toast but
					// still opens the failure screen.
					String text = (String) msg.obj;
					if (!TextUtils.isEmpty(text)) {
						toast(text);
					}
					toOrderFailedActivity(subOrderType);
				}
				break;
			case 80219:
				QueryRightsOrderAfterPaidInfo model = (QueryRightsOrderAfterPaidInfo) msg.obj;
				// TRADE_SUCCESS or TRADE_FINISHED, in any letter case, ends polling with success.
				// Any other status counts as one more attempt under the same limit of 20.
				if (model.getTradeStatus().equalsIgnoreCase("TRADE_SUCCESS")||model.getTradeStatus().equalsIgnoreCase("TRADE_FINISHED")) {
					// Only subtypes 5, 6 and 11 refresh the order list before the success screen
					// opens.
					if ((subOrderType == 5) || (subOrderType == 6) || (subOrderType == 11)) {
						//刷新列表
						AnniOrderListActivity.OrderListRefreshEvent refreshEvent=new AnniOrderListActivity.OrderListRefreshEvent();
						refreshEvent.nopay=true;
						refreshEvent.ticket=false;
						refreshEvent.all=true;
						EventBus.getDefault().post(refreshEvent);
					}
					toOrderConfirmSuccess(subOrderType);
				}else{
					if (queryCount < 20) {
						queryRightsOrderAfterPaid(modelGlobal.tradeNo);
						queryCount++;
					}else{
						toOrderFailedActivity(subOrderType);
					}
				}
				break;
			case 80218:
				// Same retry rule as the first case, but without a toast when it gives up.
				if (queryCount < 20) {
					queryRightsOrderAfterPaid(modelGlobal.tradeNo);
					queryCount++;
				}else{
					toOrderFailedActivity(subOrderType);
				}
				break;
			case 80220:
				// pay sign received
				MtopTaobaoXlifeGetTradePaySignResponseData response=(MtopTaobaoXlifeGetTradePaySignResponseData)msg.obj;
                if (response!=null) {
					// Stored even when the order is not waiting for payment, so later polls and
					// result pages use this trade number.
					modelGlobal = response.getModel();
					// Payment starts only while the status is WAIT_BUYER_PAY in any letter case
					// and a sign is present. Any other response stops here without a toast.
					if (modelGlobal.tradeStatus.equalsIgnoreCase("WAIT_BUYER_PAY") && !TextUtils.isEmpty(modelGlobal.sign)) {
						// For the card channel, the balanceEnough flag chooses between paying with
						// the same sign and opening the recharge dialog. Every other channel pays
						// directly.
						if (modelGlobal.payChannel.channel.equalsIgnoreCase(MJ_VCARD)) {
							if (modelGlobal.payChannel.balanceEnough) {
								toCallAlipay(modelGlobal.sign);
							} else {
								cardNo = modelGlobal.payChannel.cardNo;
								miaoCard();
							}
						} else {
							toCallAlipay(modelGlobal.sign);
						}
					}
				}
				break;
			case 80222:
				// Closes the loading dialog, then shows the error text from msg.obj when there is
				// any.
				dismissProgressDialog();
				String error=(String)msg.obj;
				if (!TextUtils.isEmpty(error)) {
					toast(error);
				}
				break;
			case 80250:
				// receipt confirmed
				dismissProgressDialog();
				toast("成功收货");
				//刷新列表
				AnniOrderListActivity.OrderListRefreshEvent refreshEvent=new AnniOrderListActivity.OrderListRefreshEvent();
				refreshEvent.nopay=true;
				refreshEvent.ticket=false;
				refreshEvent.all=true;
				EventBus.getDefault().post(refreshEvent);
				boughtDetailRequest(tradeNo);
                break;
			// Both codes end in the same toast saying the current order status does not allow the
			// action.
			case 80251:
			case 80252:
				dismissProgressDialog();
				toast("当前订单状态下不允许执行此操作");
                break;
			case 39313:
				dismissProgressDialog();
				toast(getString(R.string.no_net));
				break;
			case 80226:
				// order cancelled
				dismissProgressDialog();
				toast("取消订单成功");
				AnniOrderListActivity.OrderListRefreshEvent refreshEvent1=new AnniOrderListActivity.OrderListRefreshEvent();
				refreshEvent1.ticket=false;
				refreshEvent1.all=true;
				refreshEvent1.nopay=true;
				EventBus.getDefault().post(refreshEvent1);
				// Reloads with spaces removed, which boughtDetailRequest also does internally.
				boughtDetailRequest(tradeNo.replace(" ", ""));
				break;
			case 80227:
				dismissProgressDialog();
				toast("取消订单失败");
				break;
			case 80200:
				// order detail loaded
				dismissProgressDialog();
				MtopTaobaoXlifeOnsiteBoughtDetailResponseData responseData=(MtopTaobaoXlifeOnsiteBoughtDetailResponseData)msg.obj;
				// The model goes straight to handleBoughtDetail, which renders every section from
				// it.
				BoughtDetailInfo boughtInfo = responseData.getModel();
				handleBoughtDetail(boughtInfo);
				break;
			case 80201:
				dismissProgressDialog();
				// Only the load-failed view is made visible; the content view keeps its previous
				// visibility. Tapping the failed view retries the load.
				handleFail();
				break;
			case 80202:
				dismissProgressDialog();
				handleFail();
				break;
			case 80228:
				dismissProgressDialog();
				String error2=(String)msg.obj;
				if (!TextUtils.isEmpty(error2)) {
					toast(error2);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Subtypes 5, 6 and 11 open the native success screen with the current tradeNo and reload the
	 * detail behind it. Any other subtype opens an H5 page at the COUPON_ORDER_RESULT_URL value,
	 * with these parameters added by NavUtil.getUrlWithExtra and the trade number taken from the
	 * pay sign model.
	 */
	private void toOrderConfirmSuccess(int subOrderType) {
		dismissProgressDialog();
		if ((subOrderType == 5) || (subOrderType == 6) || (subOrderType == 11)) {
			Intent intent = new Intent();
			intent.setClass(AnniOrderDetailActivity.this, AnniOrderConfirmSuccessActivity.class);
			intent.putExtra("key_trade_no", tradeNo);
			startActivity(intent);
			boughtDetailRequest(tradeNo.replace(" ", ""));
		} else {
			Intent intent = new Intent(AnniOrderDetailActivity.this,H5CommonActivity.class);
			Map<String,String> params = new HashMap<String, String>();
			params.put("tradeNo",modelGlobal.tradeNo);
			params.put("fromOrderDetail","1");
			params.put("__renderHtml","1");
			params.put("__renderTitle", "交易结果");
			intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.COUPON_ORDER_RESULT_URL, null), params));
			startActivity(intent);
		}
	}
	
	/**
	 * Mirrors toOrderConfirmSuccess. Subtypes 5, 6 and 11 go to PayFailureActivity with the trade
	 * number and from_where set to 1; others get the H5 result page with fail set to 1 and an
	 * empty JSON object as render data.
	 */
	private void toOrderFailedActivity(int subOrderType) {
		dismissProgressDialog();
		if ((subOrderType == 5) || (subOrderType == 6) || (subOrderType == 11)) {
			Bundle bundle = new Bundle();
			bundle.putString(TRADE_NO, tradeNo);
			bundle.putInt("from_where", 1);
			startActivity(PayFailureActivity.class, bundle, true);
		} else {
			Intent intent = new Intent(AnniOrderDetailActivity.this,H5CommonActivity.class);
			Map<String,String> params = new HashMap<String, String>();
			params.put("tradeNo", modelGlobal.tradeNo);
			params.put("fail", "1");
			params.put("__renderHtml","1");
			params.put("__renderTitle", "交易结果");
			params.put("__renderData", "{}");
			intent.putExtra("load_url_key", NavUtil.getUrlWithExtra(CommonUtil.getEnvValue(ApiEnvEnum.COUPON_ORDER_RESULT_URL, null), params));
			startActivity(intent);
		}
		
	}
	
	/**
	 * An empty trade number sends nothing, and since no answer then reaches the handler, the
	 * polling chain ends there. Each call destroys the previous query object, shows the loading
	 * dialog and sends the number with spaces removed ("12 34" becomes "1234"), together with the
	 * current queryCount.
	 */
	private void queryRightsOrderAfterPaid(String tradeNoAfterPaid) {
		if (!TextUtils.isEmpty(tradeNoAfterPaid)) {
			showProgressDialog(getString(R.string.is_loding));
			if (mQueryRightsOrderAfterPaidBusiness != null) {
				mQueryRightsOrderAfterPaidBusiness.destroy();
				mQueryRightsOrderAfterPaidBusiness=null;
			}
			mQueryRightsOrderAfterPaidBusiness = new QueryRightsOrderAfterPaidBusiness(mHandler, this);
			mQueryRightsOrderAfterPaidBusiness.query(tradeNoAfterPaid.replace(" ", ""),queryCount);
		}
	}
	
	/**
	 * Starts Alipay with the server-issued sign. Only the success callback continues the flow: it
	 * starts the paid-order polling with the trade number from the pay sign model.
	 */
	private void toCallAlipay(String sign) {
		PayTask aliPay = new PayTask(this, new PayTask.OnPayListener() {
			@Override
			public void onPaySuccess(Context context, String sourceData, String extra, String orderID) {
				queryRightsOrderAfterPaid(modelGlobal.tradeNo);
			}

			@Override
			public void onPayFailed(Context context, String sourceData, String extra, String orderID) {
				if (TextUtils.equals(sourceData, "8000")) {
				} else {
					if (TextUtils.equals(sourceData, "6001")) {
					} else {
					}
				}


			}
		});
		aliPay.pay(sign, "miaojie://orderlist");
	}


	/**
	 * Initialized while the activity object is being constructed, before onCreate, so it already
	 * exists when the first request is made.
	 */
	private final Handler mHandler = new Handler();


	/**
	 * Binds every view once per activity; later loads only change texts, visibility and adapter
	 * data.
	 */
	private void initViews() {
		topBar = (TopBar) findViewById(R.id.order_detail_topbar);
		topBar.setTopBarItemVisible(true, false, false, false, false);
		topBar.setTitle("订单详情");
		topBar.getIvLeftParent().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AnniOrderDetailActivity.this.finish();
					}
				});
		contentView = (View) findViewById(R.id.content);
		loadFailedView = (View) findViewById(R.id.load_fail);
		storeName = (TextView) findViewById(R.id.store_name);
		tradeStatus = (TextView) findViewById(R.id.trade_status);
		realFee = (TextView) findViewById(R.id.real_fee);
		countView = (TextView) findViewById(R.id.item_count);
		
		itemList = (InnerListView) findViewById(R.id.item_list);
		initListAdapter();
		loadFailedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the detail load with the current tradeNo, which is the server's number
				// once any load has succeeded.
				boughtDetailRequest(tradeNo.replace(" ", ""));
			}
		});

		rightsUseArea = (LinearLayout) findViewById(R.id.rights_use_area);
		rightsListView = (InnerListView) findViewById(R.id.rights_listview);
		// Each adapter gets its backing list here, once. Later loads refill those lists and notify
		// the adapter instead of creating new adapters.
		orderDetailQuanAdapter = new OrderDetailQuanAdapter(this, promotionBillDOSes);
		rightsListView.setAdapter(orderDetailQuanAdapter);
		totalPromotionFee = (TextView) findViewById(R.id.total_promotion_fee);
		
		giftsReturnArea = (LinearLayout) findViewById(R.id.gifts_return_area);
		giftsListView = (InnerListView) findViewById(R.id.gift_listview);
		giftsAfterPaidAdapter = new GiftsAfterPaidAdapter(this, giftsInfo);
		giftsListView.setAdapter(giftsAfterPaidAdapter);
		
		alreadyRefundArea = (LinearLayout) findViewById(R.id.already_refund_area);
		refundDetailArea = (LinearLayout) findViewById(R.id.refund_detail_area);
		refundDetailListView = (InnerListView) findViewById(R.id.refund_detail_listview);
		onsiteRefundAdapter = new OnsiteRefundAdapter(this, refundResponses);
		refundDetailListView.setAdapter(onsiteRefundAdapter);

		operationDes = (TextView) findViewById(R.id.operation_des);
		orderOperationButton = (RelativeLayout) findViewById(R.id.order_operation_description);
		orderOperationLeft = (Button) findViewById(R.id.order_opretioan_left);
		orderOperationRight = (Button) findViewById(R.id.order_opretioan_right);
		orderOperationCenter = (Button) findViewById(R.id.order_opretioan_center);
		alipayRedPak = (TextView) findViewById(R.id.alipay_redpak);
		rebateYuanBaoArea = (LinearLayout) findViewById(R.id.rebate_yuanbao_area);
		rebateYuanBaoArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the rebate page only when a rebateType 3 entry has been seen and it
				// carried a non-empty link.
				if (rebateIsIngots && !TextUtils.isEmpty(yuanBaoUrl)) {
					Intent intent = new Intent();
					intent.setClass(AnniOrderDetailActivity.this, H5CommonActivity.class);
					intent.putExtra("load_url_key", yuanBaoUrl);
					intent.putExtra("title_key", "我的元宝");
					startActivity(intent);
				}
			}
		});
		rebateYuanBaoNote = (TextView) findViewById(R.id.rebate_yuanbao_note);
		
		shippedHome = (LinearLayout) findViewById(R.id.shipped_home);
		buyNoteLayout = findViewById(R.id.lt_buy_note);
		buyNoteText = (TextView) findViewById(R.id.tv_buy_note);
		newRetailRefund = (LinearLayout) findViewById(R.id.new_retail_refund);
		newRetailRefundArea = (RelativeLayout) findViewById(R.id.new_retail_refund_area);
		newRetailRefundValue = (TextView) findViewById(R.id.retail_refund_value);
		newRetailREfundNotForAnni = (TextView)findViewById(R.id.not_for_anni);
		adjustPriceArea = (LinearLayout) findViewById(R.id.adjust_price_area);
		adjustPrice = (TextView) findViewById(R.id.adjust_price);
	}

	/**
	 * Rows hold either the whole order or single retail items, depending on the order subtype
	 * handled in refreshOrderDetail.
	 */
	private void initListAdapter() {
		itemAdapter = new ListViewAdapter<Object>() {
			@Override
			public View initListCell(final int position, View convertView, ViewGroup parent) {
				// A new OrderDetailItemView is created when convertView is null or is not an
				// OrderConfirmItemView; otherwise the recycled view is kept.
				if ((convertView == null) || !(convertView instanceof OrderConfirmItemView)) {
					convertView = new OrderDetailItemView(
							AnniOrderDetailActivity.this);
				}
				Object data = getItem(position);
				// A whole-order row gets no navigation URL. A retail item row is told whether it
				// is the last row, so with 3 items, position 2 gets true. Its URL ends in itemId=
				// plus the item id, so id 42 gives a URL ending in itemId=42.
				if ((data != null) && (data instanceof BoughtDetailInfo)) {
					((OrderDetailItemView) convertView).bind((BoughtDetailInfo) data);
					((OrderDetailItemView) convertView).setNavUrl(null);
				}else if ((data != null) && (data instanceof RetailSoldItemInfo)) {
					boolean lastItem = position == this.size()-1;
					String lastNavUrl = null;
					((OrderDetailItemView) convertView).bind((RetailSoldItemInfo) data,lastItem);
					lastNavUrl = "miaojie://goods/detail?itemId="+((RetailSoldItemInfo) data).itemId;
					((OrderDetailItemView) convertView).setNavUrl(lastNavUrl);
				}
				return convertView;
			}
		};
		itemList.setAdapter(itemAdapter);

	}
	
	/**
	 * Colors the number red between two black text parts. With "15" the full text is 17 characters
	 * long: the 4-character prefix ends at index 4 and the 11-character suffix starts at 17 - 11 =
	 * 6. So indexes 4 to 6 are red, and 0 to 4 and 6 to 17 are black. The red span is exclusive at
	 * its start and inclusive at its end.
	 */
	private void setYuanbaoNoteColor(String ingotsNumber) {
		String color = "恭喜获得" + ingotsNumber + "个元宝奖励,去兑换商品";
		SpannableStringBuilder style = new SpannableStringBuilder(color);
		ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.red));
		ForegroundColorSpan black = new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black));
		style.setSpan(black, 0, "恭喜获得".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(red, "恭喜获得".length(), color.length() - "个元宝奖励,去兑换商品".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tf_D_black)), color.length() - "个元宝奖励,去兑换商品".length(), color.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rebateYuanBaoNote.setText(style);
	}

	/**
	 * Empty numbers are ignored. Otherwise the previous request object is destroyed before a new
	 * one is created, which posts its answer to mHandler, and the number is sent with all spaces
	 * removed.
	 */
	public void boughtDetailRequest(String tradeNo) {
		if (!TextUtils.isEmpty(tradeNo)) {
			showProgressDialog(getString(R.string.is_loding));
			if (boughtDetailBusiness != null) {
				boughtDetailBusiness.destroy();
				boughtDetailBusiness=null;
			}
			boughtDetailBusiness = new BoughtDetailBusiness(mHandler,this);
			boughtDetailBusiness.query(tradeNo.replace(" ", ""));
		}
	}
	
	/**
	 * Same pattern for the pay sign. The answer reaches the handler case that reads a pay sign
	 * response and starts payment.
	 */
	public void getTradePaySignInfo(String tradeNo) {
		if (!TextUtils.isEmpty(tradeNo)) {
			showProgressDialog(getString(R.string.is_loding));
			if (getTradePaySignBusiness != null) {
				getTradePaySignBusiness.destroy();
				getTradePaySignBusiness=null;
			}
			getTradePaySignBusiness = new GetTradePaySignBusiness(mHandler, this);
			getTradePaySignBusiness.query(tradeNo.replace(" ", ""));
		}
	}
	
	/**
	 * Needs a non-empty trade number. Item orders cancel through the presenter, whose result
	 * arrives at cancelOnsiteTradeSuccess or cancelOnsiteTradeFailed. Other orders use
	 * CancelRightsOrderBusiness, whose answer goes to mHandler. Only the second path shows the
	 * loading dialog here.
	 */
	public void cancelRightsOrder(BoughtDetailInfo detailInfo,String tradeNo) {
		if (!TextUtils.isEmpty(tradeNo)) {
			if (detailInfo.isItemOrder()){
				mPresenter.cancelOnsiteTrade(tradeNo);
			}else {
				showProgressDialog(getString(R.string.is_loding));
				if (mCancelRightsOrderBusiness != null) {
					mCancelRightsOrderBusiness.destroy();
					mCancelRightsOrderBusiness = null;
				}
				mCancelRightsOrderBusiness = new CancelRightsOrderBusiness(mHandler, this);
				mCancelRightsOrderBusiness.doCancel(tradeNo.replace(" ", ""));
			}
		}
	}


	/**
	 * The update steps fill shared fields that the refresh steps read: refreshOperationBtns needs
	 * quantity, refreshRightUsed needs promotionBillDOSes, and refreshGiftReturn and
	 * refreshRebateYuanbao need giftsInfo. Running a refresh step first would render the previous
	 * load's values. tradeNo is replaced by the server's number here, so later requests use that
	 * number.
	 */
	private void handleBoughtDetail(BoughtDetailInfo detailInfo) {
		contentView.setVisibility(View.VISIBLE);
		loadFailedView.setVisibility(View.GONE);
		this.tradeNo = detailInfo.tradeNo;
		this.detailInfo = detailInfo;
		subOrderType = detailInfo.subOrderType;
		if (detailInfo!=null) {
			updateRefundDetail(detailInfo);
			updatePayReturnRights(detailInfo);
			updateQuantity(detailInfo);
			updateRights(detailInfo);
			
			refreshOrderDetailHead(detailInfo);
			refreshRightUsed(detailInfo);
			refreshGiftReturn(detailInfo);
			refreshAlreadyRefund(detailInfo);
			refreshRefundDetail(detailInfo);
			refreshOperationBtns(detailInfo);
			// refreshOrderOperation runs after refreshOperationBtns and sets operationDes
			// visibility on its own. A hide done inside refreshOperationBtns therefore lasts only
			// when this step also hides it.
			refreshOrderOperation(detailInfo);
			refreshNewRetailRefund(detailInfo);
		}
	}

	private void handleFail() {
		loadFailedView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only a non-empty list replaces the entries; a null or empty list leaves the previous order's
	 * promotions in place. The adapter is notified later, in refreshRightUsed.
	 */
	private void updateRights(BoughtDetailInfo detailInfo) {
		if ((detailInfo.getPromotionBillDOs() != null) && (detailInfo.getPromotionBillDOs().size() > 0)) {
			ArrayList<PromotionBillDOS> promotionBillDOSes = detailInfo.getPromotionBillDOs();
			this.promotionBillDOSes.clear();
			for (int i = 0; i < promotionBillDOSes.size(); i++) {
				this.promotionBillDOSes.add(promotionBillDOSes.get(i));
			}
		}
	}

	/**
	 * Shown only for subtype 2 with at least one promotion. A negative buyerTotalPromotionFee is
	 * shown as 0元; a value of 0 or more is formatted by UIUtils.transferElement.
	 */
	private void refreshRightUsed(BoughtDetailInfo detailInfo) {
		if ((detailInfo.subOrderType == 2) && (promotionBillDOSes.size() != 0)) {
			rightsUseArea.setVisibility(View.VISIBLE);
			orderDetailQuanAdapter.setSubOrderType(detailInfo.subOrderType);
			orderDetailQuanAdapter.notifyDataSetChanged();
			if (detailInfo.buyerTotalPromotionFee >= 0){
				totalPromotionFee.setText(UIUtils.transferElement(detailInfo.buyerTotalPromotionFee) + "元");
			}else{
				totalPromotionFee.setText("0元");
			}
		} else {
			rightsUseArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * As in updateRights, a null or empty list keeps the previous data. Entries are split by
	 * rebateType: with types [1, 3, 5], entries 1 and 5 go to giftsInfo and the type 3 entry sets
	 * the rebate flag, quantity and link. If several entries have type 3, the last one wins.
	 */
	private void updatePayReturnRights(BoughtDetailInfo detailInfo) {
		if ((detailInfo.getShowGiftAfterPaidDOs() != null) && (detailInfo.getShowGiftAfterPaidDOs().size() > 0)) {
			ArrayList<PayReturnRights> d=detailInfo.getShowGiftAfterPaidDOs();
			this.giftsInfo.clear();
			for (int i=0;i<d.size();i++){
				if (d.get(i).rebateType!=3){
					this.giftsInfo.add(d.get(i));
				}else{
					if (d.get(i).rebateType==3){
						this.rebateIsIngots = true;
						this.rebateIngotsNumber = d.get(i).quantity;
						this.yuanBaoUrl = d.get(i).href;
					}
				}
			}
		}
	}

	/**
	 * The buyer note label is shown with the note appended, or alone when the note is empty. This
	 * method only ever makes the note layout visible, never hides it.
	 */
	private void refreshShipHome(BoughtDetailInfo detailInfo){
		boolean isExpress = initAdressLayout(shippedHome,detailInfo);
		if(isExpress) {
			shippedHome.setVisibility(View.VISIBLE);
			this.buyNoteLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(detailInfo.buyerNote)) {
				this.buyNoteText.setText("买家留言：" + detailInfo.buyerNote);
			} else {
				this.buyNoteText.setText("买家留言：");
			}
		}else{
			shippedHome.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true for any item order with a non-empty receivingModes list, even when its first
	 * entry is null, and false otherwise. Only the first mode is used. logisticType 2 fills the
	 * receiver and address lines, shows alipayRedPak and hides the tip. Any other value fills the
	 * pickup store and address, shows the tip when there is one, and shows codeFlag when status is
	 * 4.
	 */
	private boolean initAdressLayout(View containerView,BoughtDetailInfo detailInfo) {
		boolean isExpress = false;
		TextView recieveType = null;
		TextView goodsReceiver = null;
		TextView goodsReceiverAddress = null;
		TextView receiverTip = null;
		ImageView codeFlag = null;

		if (detailInfo.isItemOrder()){
			if ((null != detailInfo.receivingModes) && (detailInfo.receivingModes.size()>0)){
				ReceivingModesInfo receiveModel = detailInfo.receivingModes.get(0);
				recieveType = (TextView) containerView.findViewById(R.id.recieve_type);
				goodsReceiver = (TextView) containerView.findViewById(R.id.goods_receiver);
				goodsReceiverAddress = (TextView) containerView.findViewById(R.id.goods_receiver_address);
				receiverTip = (TextView) containerView.findViewById(R.id.receiver_tip);
				codeFlag = (ImageView) containerView.findViewById(R.id.code_flag);
				if (receiveModel != null) {
					if (receiveModel.logisticType == 2) {
						alipayRedPak.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(receiveModel.receiverName)) {
							String key = "收货人: "+receiveModel.receiverName;
							// The phone is appended only when a name is present, so name A with
							// phone 123 gives "收货人: A 123". keyStuff is set only when both are
							// present.
							if (!TextUtils.isEmpty(receiveModel.receiverPhone)) {
								key = key + " " + receiveModel.receiverPhone;
								keyStuff = key;
							}
							goodsReceiver.setText(key);
						}
						if (!TextUtils.isEmpty(receiveModel.address)) {
							goodsReceiverAddress.setText("收货地点: " + receiveModel.address);
							keyAddress = "收货地点: " + receiveModel.address;
						}
						receiverTip.setVisibility(View.GONE);
					} else {
						if (!TextUtils.isEmpty(receiveModel.storeName)) {
							goodsReceiver.setText("提货门店: " + receiveModel.storeName);
						}
						if (!TextUtils.isEmpty(receiveModel.address)) {
							goodsReceiverAddress.setText("提货地点: " + receiveModel.address);
						}
						if (!TextUtils.isEmpty(receiveModel.pickUpTimeTips)) {
							receiverTip.setVisibility(View.VISIBLE);
							receiverTip.setText(receiveModel.pickUpTimeTips);
						} else {
							receiverTip.setVisibility(View.GONE);
						}

						if (receiveModel.status == 4) {
							codeFlag.setVisibility(View.VISIBLE);
						}
					}
					// Set for both logistic types, from the mode's tips field.
					recieveType.setText(receiveModel.tips);
				}
				isExpress = true;
			}
		}
		return isExpress;
	}
	
	/**
	 * Item orders show the points row only when the first after-paid entry has rebateType 5, using
	 * its rebateTitle. Other orders show the gifts area when giftsInfo has entries, and then also
	 * refresh the rebate note text.
	 */
	private void refreshGiftReturn(BoughtDetailInfo detailInfo) {
		if (detailInfo.isItemOrder()){
			if (detailInfo.showGiftAfterPaidDOs != null && detailInfo.showGiftAfterPaidDOs.size() > 0) {
				PayReturnRights item = detailInfo.showGiftAfterPaidDOs.get(0);
				if (item != null && item.rebateType == 5) {
					View pointLayout = findViewById(R.id.lt_item_point);
					TextView point = (TextView) pointLayout.findViewById(R.id.tv_item_point);
					pointLayout.setVisibility(View.VISIBLE);
					point.setText(item.rebateTitle);
				}
			}
		}else {
			boolean show = detailInfo.isItemOrder() ? false : true;
			if (giftsInfo.size() == 0) {
				show = false;
			}
			if (show == false) {
				giftsReturnArea.setVisibility(View.GONE);
			} else {
				giftsReturnArea.setVisibility(View.VISIBLE);
				giftsAfterPaidAdapter.notifyDataSetChanged();
				setYuanbaoNoteColor(""+rebateIngotsNumber);
			}
		}
	}

	/**
	 * The list is rebuilt on each load. Subtypes 2 and 4 show the order itself as a single row;
	 * item orders show each retail item from the first logistics module; any other order leaves
	 * the list empty.
	 */
	private void refreshOrderDetail(BoughtDetailInfo detailInfo) {
		itemAdapter.clear();
		if (detailInfo.subOrderType == 2) {
			itemAdapter.add(detailInfo);
			if (detailInfo.buyerTotalPromotionFee >= 0){
				totalPromotionFee.setText(UIUtils.transferElement(detailInfo.buyerTotalPromotionFee) + "元");
			}else{
				totalPromotionFee.setText("0元");
			}
		} else if (detailInfo.subOrderType == 4) {
			itemAdapter.add(detailInfo);
		} else if (detailInfo.isItemOrder()){
			addItemAdapter(detailInfo);
			if (detailInfo.buyerTotalPromotionFee >= 0){
				totalPromotionFee.setText(UIUtils.transferElement(detailInfo.buyerTotalPromotionFee) + "元");
			}else{
				totalPromotionFee.setText("0元");
			}
		}
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds nothing when there are no logistics modules, when the first module is null, or when it
	 * has no items.
	 */
	private void addItemAdapter(BoughtDetailInfo item){
		if ((item.logisticsModules != null) && (item.logisticsModules.size() > 0)) {
			LogisticsInfo logisticsInfo = item.logisticsModules.get(0);
			if ((logisticsInfo != null) && (logisticsInfo.retailSoldItems != null)) {
				for (RetailSoldItemInfo retailSoldItem : logisticsInfo.retailSoldItems) {
					itemAdapter.add(retailSoldItem);
				}
			}
		}
	}

	/**
	 * Depends on giftsInfo, which never holds type 3 entries, so an order whose only after-paid
	 * entry is type 3 hides the rebate area. With entries [1, 3], the area shows the type 3
	 * quantity. When the flag is set but the quantity is negative, the area's visibility is left
	 * as it was.
	 */
	private void refreshRebateYuanbao(BoughtDetailInfo detailInfo) {
		if(giftsInfo.size()>0) {
			ArrayList<PayReturnRights> d = detailInfo.getShowGiftAfterPaidDOs();
			for (int i = 0; i < d.size(); i++) {
				if (d.get(i).rebateType == 3) {
					this.rebateIsIngots = true;
					this.rebateIngotsNumber = d.get(i).quantity;
					this.yuanBaoUrl = d.get(i).href;
				}
			}
			if(rebateIsIngots){
				if(rebateIngotsNumber>=0){
					rebateYuanBaoArea.setVisibility(View.VISIBLE);
					setYuanbaoNoteColor(""+rebateIngotsNumber);
				}
			}else{
				rebateYuanBaoArea.setVisibility(View.GONE);
			}
		}else{
			rebateYuanBaoArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the paid amount text. A fee of 1500 with ingotsAmount "20" gives "¥ " plus
	 * transferElement(1500) plus "加20个元宝". A fee of 0 with "20" gives "20个元宝", and a fee of 0
	 * without ingots gives the formatted zero. The text "null" counts as no ingots. A positive
	 * pointsAmount replaces all of it, so 300 gives "300积分". A negative fee with no points leaves
	 * realFee unchanged.
	 */
	private void refreshFee(BoughtDetailInfo detailInfo) {
		String allcoupon = new String();
		if (detailInfo.buyerTotalFundFee>=0){
			if (detailInfo.buyerTotalFundFee > 0) {
				allcoupon = "¥ " + UIUtils.transferElement(detailInfo.buyerTotalFundFee);
				if (!TextUtils.isEmpty(detailInfo.ingotsAmount) && !detailInfo.ingotsAmount.equalsIgnoreCase("null")) {
					allcoupon = allcoupon + "加" + detailInfo.ingotsAmount + "个元宝";
				}
			} else if (detailInfo.buyerTotalFundFee == 0) {
				if (!TextUtils.isEmpty(detailInfo.ingotsAmount) && !detailInfo.ingotsAmount.equalsIgnoreCase("null")) {
					allcoupon = detailInfo.ingotsAmount + "个元宝";
				} else {
					allcoupon = "¥ " + UIUtils.transferElement(detailInfo.buyerTotalFundFee);
				}
			}
		}
		if (detailInfo.pointsAmount > 0){
			allcoupon = detailInfo.pointsAmount + "积分";
		}
		if (!TextUtils.isEmpty(allcoupon))
			realFee.setText(allcoupon);
		// Any nonzero adjustFee shows the area: -250 is written as "-¥" plus transferElement(250),
		// and 250 as "¥" plus the same formatted value.
		if(detailInfo.adjustFee!=0) {
			adjustPriceArea.setVisibility(View.VISIBLE);
			long adjust = Math.abs(detailInfo.adjustFee);
			if (detailInfo.adjustFee < 0) {
				adjustPrice.setText("-¥" + UIUtils.transferElement(adjust));
			} else{
				adjustPrice.setText("¥" + UIUtils.transferElement(detailInfo.adjustFee));
			}
		}else{
			adjustPriceArea.setVisibility(View.GONE);
		}
		String coupon ;
		// A logistics fee of 0 or less shows the free-shipping text.
		if(detailInfo.logisticsFee>0) {
			coupon = "运费：" + UIUtils.transferElement(detailInfo.logisticsFee) + "元";
		}else{
			coupon = "运费：包邮";
		}
		alipayRedPak.setText(coupon);

		// quantity was set by updateQuantity earlier in the same load. Non-item orders leave
		// countView's visibility unchanged.
		if (detailInfo.isItemOrder()){
			countView.setVisibility(View.VISIBLE);
			countView.setText("共" + quantity + "件商品");
		}
	}
	
	/**
	 * Only subtype 4 with refundStatus 1 shows the already-refunded area.
	 */
	private void refreshAlreadyRefund(BoughtDetailInfo detailInfo) {
		boolean isShow = false;
		if (((detailInfo.subOrderType == 4) && (detailInfo.refundStatus == 1))) {
			isShow = true;
		}
		if (isShow == false) {
			alreadyRefundArea.setVisibility(View.GONE);
		} else {
			alreadyRefundArea.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Unlike the other update steps, this one notifies its adapter at once. A null or empty refund
	 * list keeps the previous entries.
	 */
	private void updateRefundDetail(BoughtDetailInfo detailInfo) {
		if ((detailInfo.getOnsiteRefundResponses() != null) && (detailInfo.getOnsiteRefundResponses().size() > 0)) {
			ArrayList<OnsiteRefundResponses> onsiteRefundResponsesReceiveds = detailInfo.getOnsiteRefundResponses();
			refundResponses.clear();
			for (int i = 0; i < onsiteRefundResponsesReceiveds.size(); i++) {
				this.refundResponses.add(onsiteRefundResponsesReceiveds.get(i));
			}
			onsiteRefundAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Shown only for non-item orders that have at least one refund entry.
	 */
	private void refreshRefundDetail(BoughtDetailInfo detailInfo) {
		boolean isShow = detailInfo.isItemOrder() ? false : true;
		if (refundResponses.size() == 0) {
			isShow = false;
		}
		if (isShow == false) {
			refundDetailArea.setVisibility(View.GONE);
		} else {
			refundDetailArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Non-item orders leave this area untouched. For item orders with a positive refund total,
	 * subtype 11 hides the extra note and other subtypes leave the note as it was. The click
	 * handler reads tradeNo when tapped, so it follows later reloads.
	 */
	private void refreshNewRetailRefund(BoughtDetailInfo detailInfo) {
		if (detailInfo.isItemOrder()) {
			if (detailInfo.buyerTotalRefundFee >0 ) {
				newRetailRefund.setVisibility(View.VISIBLE);
				newRetailRefundValue.setText("¥" + UIUtils.transferElement(detailInfo.buyerTotalRefundFee));
				if (detailInfo.subOrderType == 11){
					newRetailREfundNotForAnni.setVisibility(View.GONE);
				}
				newRetailRefundArea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String url = CommonUtil.getEnvValue(ApiEnvEnum.ORDER_REFUND_URL_NEW, null) + "?tradeNo=" + tradeNo.replace(" ", "");
						NavUtil.startWithUrl(view.getContext(), url);
					}
				});
			}else{
				newRetailRefund.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Decides only operationDes visibility. It is shown for subtype 2 in TRADE_FINISHED or
	 * TRADE_SUCCESS, for subtype 4 in those states when the order is not refunded and quantity is
	 * at least 1, and for subtypes 5 and 6 that have operations. Every other case hides it.
	 */
	private void refreshOrderOperation(BoughtDetailInfo detailInfo) {
		boolean isShow = false;

		if ((detailInfo.subOrderType == 2) && ((detailInfo.statusCode.equalsIgnoreCase("TRADE_FINISHED"))
                || (detailInfo.statusCode.equalsIgnoreCase("TRADE_SUCCESS") ))) {
			isShow = true;
		} else if (detailInfo.subOrderType == 4) {
			if (detailInfo.statusCode.equalsIgnoreCase("TRADE_SUCCESS") || detailInfo.statusCode.equalsIgnoreCase("TRADE_FINISHED")) {
				if (detailInfo.refundStatus == 1) {
					isShow = false;
				} else {
					if (quantity < 1) {
						isShow = false;
					} else {
						isShow = true;
					}
				}
			}
		} else {
			if (detailInfo.subOrderType == 4) {
				if (detailInfo.statusCode.equalsIgnoreCase("WAIT_BUYER_PAY")) {
					if ((detailInfo.getOperations() == null) || (detailInfo.getOperations().size() <= 0)) {
						isShow = false;
					} else {
						isShow = true;
					}
				} else {
					isShow = false;
				}
			}  else {
				if ((detailInfo.subOrderType == 6) || (detailInfo.subOrderType == 5)) {
					if ((detailInfo.getOperations() == null) || (detailInfo.getOperations().size() <= 0)) {
						isShow = false;
					} else {
						isShow = true;
					}
				} else {
					isShow = false;
				}
			}
		}



		if (isShow == false) {
			operationDes.setVisibility(View.GONE);
		} else {
			operationDes.setVisibility(View.VISIBLE);
		}


	}
	
	/**
	 * First decides whether the button bar shows, then fills it. Subtype 4 orders show it when
	 * paid, not refunded and quantity is at least 1, or when the status is WAIT_BUYER_PAY and
	 * there are operations; item orders show it when they have operations.
	 */
	private void refreshOperationBtns(BoughtDetailInfo model) {
		boolean isShow = false;
		if (model.subOrderType == 4) {
			if (model.statusCode.equalsIgnoreCase("TRADE_SUCCESS") || model.statusCode.equalsIgnoreCase("TRADE_FINISHED")) {
				if (model.refundStatus == 1) {
					isShow = false;
				} else {
					if (quantity < 1) {
						isShow = false;
					} else {
						isShow = true;
					}
				}
			} else {
				if (model.statusCode.equalsIgnoreCase("WAIT_BUYER_PAY")) {
					if ((model.getOperations() == null) || (model.getOperations().size() <= 0)) {
						isShow = false;
					} else {
						isShow = true;
					}
				} else {
					isShow = false;
				}
			}
		} else if (model.isItemOrder() && (model.getOperations() != null) && (model.getOperations().size()>0)){
			isShow = true;
		}
		if (isShow == false) {
			orderOperationButton.setVisibility(View.GONE);
		} else {
			orderOperationButton.setVisibility(View.VISIBLE);
			if (model.subOrderType == 4) {
				if (model.statusCode.equalsIgnoreCase("TRADE_SUCCESS") || model.statusCode.equalsIgnoreCase("TRADE_FINISHED") ) {
					if (model.refundStatus == 1) {
						return;
					} else if (quantity == 1) {
						// When nothing is left to refund (canRefundFee and canRefundCount both 0
						// or less), only a center button remains, which opens the coupon instance.
						// Otherwise the left button asks for a refund and the right one opens the
						// coupon instance.
						if (model.canRefundFee <= 0 && model.canRefundCount <= 0) {
							operationDes.setVisibility(View.GONE);
							orderOperationLeft.setVisibility(View.GONE);
							orderOperationRight.setVisibility(View.GONE);
							orderOperationCenter.setVisibility(View.VISIBLE);
							orderOperationCenter.setText("查看券详情");
							orderOperationCenter.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Properties properties = new Properties();
									properties.put("orderId", "" + tradeNo.replace(" ", ""));
									sendUserTrack("RightsMine", properties);
									NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + instanceId);
								}
							});
						} else {
							operationDes.setVisibility(View.GONE);
							orderOperationLeft.setVisibility(View.VISIBLE);
							orderOperationRight.setVisibility(View.VISIBLE);
							orderOperationCenter.setVisibility(View.GONE);
							orderOperationLeft.setText("申请退款");
							orderOperationLeft.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Properties properties = new Properties();
									properties.put("orderId", "" + tradeNo.replace(" ", ""));
									sendUserTrack("OrderRefund", properties);
									String refund = new String();
									// The refund text follows the same rule as refreshFee. A
									// negative canRefundFee passes an empty string as refund_fee.
									if (model.canRefundFee >= 0) {
										if (model.canRefundFee > 0) {
											refund = "¥ "
													+ UIUtils.transferElement(model.canRefundFee);
											if (!TextUtils.isEmpty(model.ingotsAmount) && !model.ingotsAmount.equalsIgnoreCase("null")) {
												refund = refund + "加" + model.ingotsAmount + "个元宝";
											}
										} else if (model.canRefundFee == 0) {
											if (!TextUtils.isEmpty(model.ingotsAmount) && !model.ingotsAmount.equalsIgnoreCase("null")) {
												refund = model.ingotsAmount + "个元宝";
											} else {
												refund = "¥ " + UIUtils.transferElement(model.canRefundFee);
											}
										}
									}
									Bundle bundle = new Bundle();
									bundle.putString(TRADE_NO, tradeNo.replace(" ", ""));
									bundle.putString("refund_fee", refund);
									startActivity(AnniRefundRightsActivity.class, bundle, false);
								}
							});
							orderOperationRight.setText("查看券详情");
							orderOperationRight.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Properties properties = new Properties();
									properties.put("orderId", "" + tradeNo.replace(" ", ""));
									sendUserTrack("RightsMine", properties);
									NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + instanceId);

								}
							});
						}
					} else if (quantity > 1) {
						if (model.canRefundFee <= 0 && model.canRefundCount <= 0) {

							operationDes.setVisibility(View.GONE);
							orderOperationLeft.setVisibility(View.GONE);
							orderOperationRight.setVisibility(View.GONE);
							orderOperationCenter.setVisibility(View.VISIBLE);
							orderOperationCenter.setText("查看我的券");

							orderOperationCenter.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Properties properties = new Properties();
									properties.put("orderId", "" + tradeNo.replace(" ", ""));
									sendUserTrack("RightsMine", properties);
									// NORMAL_PARKING is matched exactly, letter case included, and
									// adds COUPONTYPE parking to the navigation bundle.
									if (model.discountType.equals("NORMAL_PARKING")) {
										Bundle bundle = new Bundle();
										bundle.putString(COUPONTYPE, "parking");
										NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard/", bundle);
									} else {
										NavUtil.startWithUrl(thisActivity,"miaojie://cardPackage/mycard");
									}
								}
							});
						} else {
							operationDes.setVisibility(View.GONE);
							orderOperationLeft.setVisibility(View.VISIBLE);
							orderOperationRight.setVisibility(View.VISIBLE);
							orderOperationCenter.setVisibility(View.GONE);
							orderOperationLeft.setText("申请退款");
							orderOperationLeft.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Properties properties = new Properties();
									properties.put("orderId", "" + tradeNo.replace(" ", ""));
									sendUserTrack("OrderRefund", properties);
									String refund = new String();
									if (model.canRefundFee >= 0) {
										if (model.canRefundFee > 0) {
											refund = "¥ "
													+ UIUtils.transferElement(model.canRefundFee);
											if (!TextUtils.isEmpty(model.ingotsAmount) && !model.ingotsAmount.equalsIgnoreCase("null")) {
												refund = refund + "加" + model.ingotsAmount + "个元宝";
											}
										} else if (model.canRefundFee == 0) {
											if (!TextUtils.isEmpty(model.ingotsAmount) && !model.ingotsAmount.equalsIgnoreCase("null")) {
												refund = model.ingotsAmount + "个元宝";
											} else {
												refund = "¥ " + UIUtils.transferElement(model.canRefundFee);
											}
										}
									}
									Bundle bundle = new Bundle();
									bundle.putString(TRADE_NO, tradeNo.replace(" ", ""));
									bundle.putString("refund_fee", refund);
									startActivity(AnniRefundRightsActivity.class, bundle, false);
								}
							});
							orderOperationRight.setText("查看我的券");
							orderOperationRight.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									Properties properties = new Properties();
									properties.put("orderId", "" + tradeNo.replace(" ", ""));
									sendUserTrack("RightsMine", properties);
									if (model.discountType.equals("NORMAL_PARKING")) {
										Bundle bundle = new Bundle();
										bundle.putString(COUPONTYPE, "parking");
										NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard/", bundle);
									} else {
										NavUtil.startWithUrl(thisActivity, "miaojie://cardPackage/mycard");
									}
								}
							});
						}
					}
				} else {
					// For an unpaid subtype 4 order, an operation with code close goes on the left
					// button and pay on the right, matched case-insensitively; other codes are
					// skipped.
					if (model.statusCode.equalsIgnoreCase("WAIT_BUYER_PAY") && (model.getOperations() != null) && (model.getOperations().size() > 0)) {
						operationDes.setVisibility(View.GONE);
						orderOperationLeft.setVisibility(View.VISIBLE);
						orderOperationRight.setVisibility(View.VISIBLE);
						orderOperationCenter.setVisibility(View.GONE);
						for (int i = 0; i < model.getOperations().size(); i++) {
							if (model.getOperations().get(i).code.equalsIgnoreCase("close")) {
								setOperationBtn(orderOperationLeft, model.getOperations().get(i));
							} else if (model.getOperations().get(i).code.equalsIgnoreCase("pay")) {
								setOperationBtn(orderOperationRight, model.getOperations().get(i));
							}
						}
					}
				}
				// A positive unitPoints hides the left button after it has been set up, for both
				// paid and unpaid subtype 4 orders.
				if (model.unitPoints > 0 ){
					orderOperationLeft.setVisibility(View.GONE);
				}
			} else {
				// The first operation goes on the left, and each later one overwrites the right:
				// with [A, B, C], left is A, right is C and B is not shown. A single operation
				// uses the center button instead.
				if (model.isItemOrder() && (model.getOperations() != null) && (model.getOperations().size() > 0)){
					operationDes.setVisibility(View.GONE);
					Operations mOperationsL = null;
					Operations mOperationsR = null;
					for (int i=0;i<model.getOperations().size();i++){
						if (mOperationsL==null){
							mOperationsL = model.getOperations().get(i);
						}else {
							mOperationsR = model.getOperations().get(i);
						}
					}
					if (mOperationsL != null && mOperationsR != null){
						orderOperationLeft.setVisibility(View.VISIBLE);
						orderOperationRight.setVisibility(View.VISIBLE);
						orderOperationCenter.setVisibility(View.GONE);
						setOperationBtn(orderOperationLeft, mOperationsL);
						setOperationBtn(orderOperationRight, mOperationsR);
					}else{
						if (mOperationsL == null){
							orderOperationLeft.setVisibility(View.GONE);
							orderOperationRight.setVisibility(View.GONE);
							orderOperationCenter.setVisibility(View.GONE);
						}else {
							orderOperationLeft.setVisibility(View.GONE);
							orderOperationRight.setVisibility(View.GONE);
							orderOperationCenter.setVisibility(View.VISIBLE);
							setOperationBtn(orderOperationCenter, mOperationsL);
						}
					}
				}
			}
		}
	}

	/**
	 * The operation code is kept as the view tag so the shared listener can dispatch on it.
	 */
	private void setOperationBtn(TextView operationText,Operations operations){
		operationText.setText(operations.text);
		operationText.setTag(operations.code);
		operationText.setOnClickListener(operationClickListener);
	}

	/**
	 * Codes are matched case-insensitively. pay requests a sign, close cancels, logistics opens
	 * the tracking screen, and confirm asks through a dialog and then tracks the click. An empty
	 * or unknown tag does nothing.
	 */
	private View.OnClickListener operationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String code = (String)view.getTag();
			if (!TextUtils.isEmpty(code)) {
				if (code.equalsIgnoreCase("pay")) {
					if (!TextUtils.isEmpty(tradeNo)) {
						Properties properties = new Properties();
						properties.put("orderId","" + tradeNo.replace(" ", ""));
						sendUserTrack("OrderPay",properties);
						getTradePaySignInfo(tradeNo);
					}
				} else if(code.equalsIgnoreCase("close")){
					if (detailInfo != null) {
						Properties properties = new Properties();
						properties.put("orderId", "" + tradeNo.replace(" ", ""));
						sendUserTrack("OrderCancel", properties);
						cancelRightsOrder(detailInfo, tradeNo);
					}
				} else if (code.equalsIgnoreCase("logistics")){
					if (detailInfo != null) {
						checkLogistics(detailInfo);
					}
				} else if (code.equalsIgnoreCase("confirm")){
					confirmLogisticsRequest();
					Properties properties = new Properties();
					properties.put("orderId","" + tradeNo.replace(" ", ""));
					sendUserTrack("ConfirmReceipt", properties);
				}
			}
		}
	};
	
	/**
	 * refreshFee sets alipayRedPak's shipping text before refreshShipHome, through
	 * initAdressLayout, decides whether it is shown. refreshRebateYuanbao reads giftsInfo, which
	 * updatePayReturnRights filled earlier.
	 */
	private void refreshOrderDetailHead(BoughtDetailInfo detailInfo) {
		refreshOrderTitle(detailInfo);
		refreshOrderHeader(detailInfo);
		refreshOrderCodeInfo(detailInfo);
		refreshFee(detailInfo);
		refreshRebateYuanbao(detailInfo);
		refreshOrderDetail(detailInfo);
		refreshShipHome(detailInfo);
	}
	
	private void refreshOrderTitle(BoughtDetailInfo detailInfo) {
		if (!TextUtils.isEmpty(detailInfo.storeName)) {
			storeName.setText(detailInfo.storeName);
		}
	}
	
	/**
	 * The status text is statusText with refundTip in parentheses, so S and T give "S(T)"; a tip
	 * without a status is dropped. Item orders get the icon header, and others get the plain
	 * colored status line.
	 */
	private void refreshOrderHeader(final BoughtDetailInfo model) {
		View mHeader = findViewById(R.id.lt_header);
		String status = "";
		if (!TextUtils.isEmpty(model.statusText)) {
			status = model.statusText;
			if (!TextUtils.isEmpty(model.refundTip)) {
				status = status + "(" + model.refundTip + ")";
			}
		}
		if (model.isItemOrder()){
			mHeader.setVisibility(View.VISIBLE);
			tradeStatus.setVisibility(View.GONE);
			ImageView headIcon = (ImageView)mHeader.findViewById(R.id.iv_order_head);
			TextView tradeTitle = (TextView)mHeader.findViewById(R.id.tv_order_status);
			final TextView tradeSubStatus = (TextView)mHeader.findViewById(R.id.tv_order_sub_status);
			final TextView tradeStatusTime = (TextView)mHeader.findViewById(R.id.tv_order_time);
			final TextView targetView = (TextView)mHeader.findViewById(R.id.iv_target);
			targetView.setTextColor(getResources().getColor(R.color.white));
			tradeTitle.setText(status);
			boolean showLogistics;
			int headIconId = R.drawable.ic_order_header_success;
			String subStatusTip = "";
			boolean isExpress = false;
			if (model.receivingModes!=null && model.receivingModes.size()>0){
				ReceivingModesInfo receiveModel = model.receivingModes.get(0);
				if (receiveModel != null) {
					if (receiveModel.logisticType == 2) {
						isExpress = true;
					}
				}
			}
			showLogistics = false;
			// tradeStatusValue 2, 3, 4, 8 and 9 each pick their own drawable, with 3 further split
			// on logisticType 2. Any other value keeps the success icon and an empty sub tip.
			if (model.tradeStatusValue == 2){
				headIconId = R.drawable.ic_order_header_wait_pay;
				if (model.tipVO!=null) {
					subStatusTip = model.tipVO.orderInfoTip;
				}
			}else if (model.tradeStatusValue == 3){
				if (isExpress){
					headIconId = R.drawable.ic_order_header_post;
					subStatusTip = getResources().getString(R.string.order_detail_tip_1);
				}else {
					headIconId = R.drawable.ic_order_header_self;
				}
			}else if (model.tradeStatusValue == 4){
				headIconId = R.drawable.ic_order_header_have_post;
				subStatusTip = getResources().getString(R.string.order_detail_tip_3);

				// Tracking is shown only for values 4 and 8, when the first receiving mode has
				// logisticType 2 and there is at least one logistics module.
				if (isExpress && (model.logisticsModules != null) && (model.logisticsModules.size() > 0)) {
					showLogistics = true;
				}
			}else if (model.tradeStatusValue == 8){
				headIconId = R.drawable.ic_order_header_success;
				subStatusTip = getResources().getString(R.string.order_detail_tip_3);
				if (isExpress && (model.logisticsModules != null) && (model.logisticsModules.size() > 0)) {
					showLogistics = true;
				}
			}else if (model.tradeStatusValue == 9){
				headIconId = R.drawable.ic_order_header_closed;
			}

			headIcon.setImageResource(headIconId);
			// tradeTime is a constant empty string, so the time view starts hidden and only the
			// tracking callback can show it.
			final String tradeTime ="";
			if(!TextUtils.isEmpty(tradeTime)){
				tradeStatusTime.setVisibility(View.VISIBLE);
				tradeStatusTime.setText(tradeTime);
			}else{
				tradeStatusTime.setVisibility(View.GONE);
			}
			if (showLogistics){
				targetView.setVisibility(View.VISIBLE);
				mHeader.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						checkLogistics(model);
					}
				});
			}else{
				targetView.setVisibility(View.GONE);
			}
			if (showLogistics) {
				// Queries tracking for the first module's id. A success with at least one trace
				// entry shows that entry's desc through order_detail_tip_4 along with its time; no
				// entries, or a failure, hides both lines.
				LogisticsInfoPresenter logisticsInfoPresenter = new LogisticsInfoPresenter(new LogisticsInfoPresenterContract.View() {
					@Override
					public void queryLogisticsSuccess(LogisticsTrace data) {
						if ((data.trace != null) && (data.trace.size() > 0)) {
							LogistcsTraceInfo info = data.trace.get(0);
							tradeSubStatus.setVisibility(View.VISIBLE);
							tradeSubStatus.setText(getResources().getString(R.string.order_detail_tip_4, info.desc));

							tradeStatusTime.setVisibility(View.VISIBLE);
							tradeStatusTime.setText(info.time);
						} else {
							tradeSubStatus.setVisibility(View.GONE);
							tradeStatusTime.setVisibility(View.GONE);
						}
					}

					@Override
					public void queryLogisticsFailed(String errorMsg) {
						tradeSubStatus.setVisibility(View.GONE);
						tradeStatusTime.setVisibility(View.GONE);
					}

					@Override
					public void setPresenter(LogisticsInfoPresenterContract.Presenter presenter) {

					}
				});
				logisticsInfoPresenter.queryLogistics(model.logisticsModules.get(0).logisticsId);
			}else{
				tradeSubStatus.setVisibility(View.GONE);
				tradeStatusTime.setVisibility(View.GONE);
			}
			// Sets the sub status from subStatusTip after the tracking query has been sent.
			// Whichever of this and the tracking callback writes last decides the text shown.
			if (showLogistics || model.tradeStatusValue == 2){
				if (!TextUtils.isEmpty(subStatusTip)) {
					tradeSubStatus.setVisibility(View.VISIBLE);
					tradeSubStatus.setText(subStatusTip);
				}else{
					tradeSubStatus.setVisibility(View.GONE);
				}
			}
		}else {
			mHeader.setVisibility(View.GONE);
			tradeStatus.setVisibility(View.VISIBLE);
			tradeStatus.setText(status);
			// statusCode is null-checked here. WAIT_BUYER_PAY shows in red and any other status in
			// grey.
			if (model.statusCode != null && model.statusCode.equalsIgnoreCase("WAIT_BUYER_PAY")) {
				tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.red));
			} else {
				tradeStatus.setTextColor(CommonApplication.application.getResources().getColor(R.color.anniversary_A6A6A6));
			}
		}
	}
	
	private void refreshOrderCodeInfo(BoughtDetailInfo detailInfo) {
		makeFirstView(detailInfo);
		makeSecondView(detailInfo);
	}

	/**
	 * outTradeNo is hidden when empty, and no later load in this class shows it again. A missing
	 * phone shows a not-bound text, and only the two known channels set the payment label.
	 */
	private void makeFirstView(BoughtDetailInfo detailInfo) {
		View view = (View) findViewById(R.id.lt_order_info);
		TextView orderNumber = (TextView) view.findViewById(R.id.order_number);
		TextView outTradeNo = (TextView) view.findViewById(R.id.out_trade_no);
		TextView userPhone = (TextView) view.findViewById(R.id.user_phone);
		TextView tradeTime = (TextView) view.findViewById(R.id.trade_time);
		TextView tradeType = (TextView) view.findViewById(R.id.trade_type);
		if (!TextUtils.isEmpty(detailInfo.tradeNo)) {
			orderNumber.setText("订单编号:   " + detailInfo.tradeNo);
		}
		if (!TextUtils.isEmpty(detailInfo.outTradeNo)){
			outTradeNo.setText("商户订单号:  " + detailInfo.outTradeNo);
		}else{
			outTradeNo.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(detailInfo.userPhone)) {
			userPhone.setText("手机号码:     " + detailInfo.userPhone);
		}else{
			userPhone.setText("手机号码: 未绑定");
		}
		if (!TextUtils.isEmpty(detailInfo.gmtCreate)) {
			tradeTime.setText("交易时间:   " + detailInfo.gmtCreate);
		}
		if (detailInfo.payChannel != null) {
			if (detailInfo.payChannel.channel.equalsIgnoreCase(MJ_VCARD)) {
				tradeType.setText("付款方式:   喵卡支付");
			} else if (detailInfo.payChannel.channel.equalsIgnoreCase(ALIPAY)) {
				tradeType.setText("付款方式:   支付宝支付");
			}
		}
	}

	/**
	 * Shown only for item orders with a payIndex whose first receiving mode has logisticType 1.
	 * The payIndex is printed as text and drawn by getBarCodeBitmap at 320 by 40 dp, converted to
	 * pixels with UIUtils.dip2px.
	 */
	private void makeSecondView(BoughtDetailInfo detailInfo) {
		View view = (View) findViewById(R.id.lt_code);
		if (detailInfo.isItemOrder() && !TextUtils.isEmpty(detailInfo.payIndex) && (detailInfo.receivingModes!=null &&detailInfo.receivingModes.size()>0)) {
			ReceivingModesInfo receivingMode = detailInfo.receivingModes.get(0);
			if (receivingMode!=null && receivingMode.logisticType == 1 ) {
				view.setVisibility(View.VISIBLE);
				OnsitepaySDKImpl payPassSDK = new OnsitepaySDKImpl(new WeakReference<Context>(getApplicationContext()));
				TextView quanCode = (TextView) view.findViewById(R.id.quan_code);
				quanCode.setText(detailInfo.payIndex);
				ImageView qrcodeView = (ImageView) view.findViewById(R.id.quan_qrcode);
				Bitmap barCodeBitmap = payPassSDK.getBarCodeBitmap(UIUtils.dip2px(thisActivity, 320.0F), UIUtils.dip2px(thisActivity, 40.0F), detailInfo.payIndex);
				qrcodeView.setImageBitmap(barCodeBitmap);
			}else{
				view.setVisibility(View.GONE);
			}
		}else{
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * "3" gives 3, while an empty or unparsable text such as "abc" leaves 0 and prints the stack
	 * trace. Only quantity 1 reads instantIds: "1001" sets instanceId to 1001, and a parse failure
	 * keeps the previous id.
	 */
	private void updateQuantity(BoughtDetailInfo detailInfo) {
		quantity=0;
		if (!TextUtils.isEmpty(detailInfo.quantity)) {
			try {
				quantity = Integer.parseInt(detailInfo.quantity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (quantity == 1) {
				if (!TextUtils.isEmpty(detailInfo.instantIds)) {
					try {
						instanceId = Long.parseLong(detailInfo.instantIds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * The dialog is built once and reused. Index 0 dismisses it. Index 1 destroys any earlier
	 * confirm request and sends a new one with spaces removed from tradeNo, which is read at tap
	 * time. The answer comes back through mHandler.
	 */
	private void confirmLogisticsRequest(){
		if (!TextUtils.isEmpty(tradeNo)) {
			if (confirmLogistics == null) {
				confirmLogistics = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

					@Override
					public void onClick(View v, int btnIndex) {
						switch (btnIndex) {
						case 0:
							confirmLogistics.dismiss();
							break;
						case 1:
							showProgressDialog(getString(R.string.is_loding));
							if (goodsConfirmlogisticsBusiness != null) {
								goodsConfirmlogisticsBusiness.destroy();
								goodsConfirmlogisticsBusiness = null;
							}
							goodsConfirmlogisticsBusiness = new GoodsConfirmlogisticsBusiness(mHandler, AnniOrderDetailActivity.this);
							goodsConfirmlogisticsBusiness.query(tradeNo
									.replace(" ", ""));
							showProgressDialog(getString(R.string.is_loding));
							break;

						default:
							break;
						}
					}
				});
				confirmLogistics.setNoticeText("请确认已收到全部商品,为免钱货两空哦");
				confirmLogistics.addNoticeButton("取消");
				confirmLogistics.addNoticeButton("确认");
			}
			confirmLogistics.show();
		}	
	}

	/**
	 * Does nothing without a logistics module. Otherwise it tracks the click and opens
	 * AnniLogisticDetailActivity with the first module's id, as a long under logistics_id.
	 */
	private void checkLogistics(BoughtDetailInfo model) {
		if ((model.logisticsModules != null) && (model.logisticsModules.size() > 0)) {
			LogisticsInfo logisticsInfo = model.logisticsModules.get(0);
			if (logisticsInfo != null) {
				Properties properties = new Properties();
				properties.put("orderId", "" + tradeNo.replace(" ", ""));
				sendUserTrack("LogisticsStatusShow", properties);
				Bundle bundle = new Bundle();
				bundle.putLong("logistics_id", logisticsInfo.logisticsId);
				Intent intent=new Intent(this,AnniLogisticDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		}
	}
	
	/**
	 * All click tracking in this class goes through here to TBSUtil.ctrlClicked.
	 */
	private void sendUserTrack(String name, Properties properties) {
		TBSUtil.ctrlClicked(this, name, properties);
	}

	/**
	 * Posts an item refresh event and an order-list refresh event, shows a toast, hides the button
	 * bar at once and then reloads the detail.
	 */
	@Override
	public void cancelOnsiteTradeSuccess() {
		RefreshItemDetailEvent refreshEvent = new RefreshItemDetailEvent();
		EventBus.getDefault().post(refreshEvent);
		AnniOrderListActivity.OrderListRefreshEvent refreshEvent1=new AnniOrderListActivity.OrderListRefreshEvent();
		refreshEvent1.nopay=true;
		refreshEvent1.ticket=false;
		refreshEvent1.all=true;
		EventBus.getDefault().post(refreshEvent1);
		toast("订单取消成功");
		orderOperationButton.setVisibility(View.GONE);
		boughtDetailRequest(tradeNo.replace(" ", ""));
	}

	/**
	 * Failure also shows the message, refreshes the order list, hides the button bar and then
	 * reloads the detail from the server.
	 */
	@Override
	public void cancelOnsiteTradeFailed(String msg) {
		toast(msg);
		AnniOrderListActivity.OrderListRefreshEvent refreshEvent1=new AnniOrderListActivity.OrderListRefreshEvent();
		refreshEvent1.nopay=true;
		refreshEvent1.ticket=false;
		refreshEvent1.all=true;
		EventBus.getDefault().post(refreshEvent1);
		orderOperationButton.setVisibility(View.GONE);
		boughtDetailRequest(tradeNo.replace(" ", ""));
	}

	/**
	 * Any earlier dialog is cancelled before a new one is built. Index 1 opens the recharge page
	 * with the card number from the last pay sign; the listener ignores every other index.
	 */
	public void miaoCard() {
		if (miaoCardDialog != null){
			miaoCardDialog.cancel();
		}
		miaoCardDialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {

			@Override
			public void onClick(View v, int btnIndex) {
				switch (btnIndex) {
				case 1:
					Bundle bundle = new Bundle();
					bundle.putString("CARDNO", cardNo);
					NavUtil.startWithUrl(AnniOrderDetailActivity.this,"miaojie://membership/recharge",bundle);
					break;

				default:
					break;
				}
			}
		});
		miaoCardDialog.setNoticeText("非常抱歉,您的喵卡余额不足");
		miaoCardDialog.addNoticeButton("知道了");
		miaoCardDialog.addNoticeButton("去充值");
		miaoCardDialog.show();
	}


	/**
	 * Named to follow the EventBus main-thread delivery convention. It reloads only when the
	 * event's trade number equals the current one with spaces removed, ignoring case, so a current
	 * "12 34" matches an event carrying "1234".
	 */
	public void onEventMainThread(RefreshOrderDetailEvent event) {
		if ((event.tradeNo!=null)&&(event.tradeNo.equalsIgnoreCase(tradeNo.replace(" ", "")))){
			boughtDetailRequest(tradeNo.replace(" ", ""));
		}
	}
}
