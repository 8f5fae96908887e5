/*
 * Drives the pay-to-join-membership flow: create an order, pay it through AliPayHelper, then poll
 * the order status until the trade succeeds or the retry limit is reached. Each outcome is
 * reported to an IMemberOpenCallBack. callMemberOpen clears the counters and stops earlier polling
 * before creating a new order, so an instance runs one flow at a time. The create-order callback
 * keeps tradeNo and passes sign to AliPayHelper.pay. paySuccess starts polling, and each
 * QueryOrderTradeStatusTask run increments queryCount and queries with tradeNo. Missing data, a
 * non-final status and request errors all re-post the task after POLL_INTERVAL_MS. On success the
 * flow can show MemberOpenAnimationView.
 */
package taobao.shoppingstreets.view;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.modular.MLog;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import taobao.shoppingstreets.business.datamanager.CreateMQualificationsOrderService;
import taobao.shoppingstreets.business.datamanager.QueryMQualificationsOrderAfterService;
import taobao.shoppingstreets.util.AliPayHelper;
import taobao.shoppingstreets.util.PopupHelper;
import taobao.shoppingstreets.view.i.IMemberOpenView;
import taobao.shoppingstreets.view.i.IPopupCallback;

public class MemberOpenView implements AliPayHelper.AliPayCallBack, IMemberOpenView,IPopupCallback {
	private BaseActivity activity;

	private IMemberOpenCallBack callBack;
	/**
	 * Created together with statusTask in startPolling and cleared with it in stopPolling;
	 * scheduleQuery re-posts statusTask on this handler.
	 */
	private Handler handler;
	private QueryOrderTradeStatusTask statusTask;
	public static final int	 STATUS_SUCCESS = 1;
	public static final int	 STATUS_WAITING = 2;
	public static final int  POLL_INTERVAL_MS = 1000;

	private static final String TRADE_SUCCESS_STATUS = "TRADE_SUCCESS";
	private static final String TRADE_FINISHED_STATUS = "TRADE_FINISHED";
	/**
	 * queryCount is incremented before each query, so with a limit of 20 the 21st non-final result
	 * triggers the timeout: 20 re-posts at 1000 ms apart, plus request time.
	 */
	private static final int MAX_QUERY_COUNT = 20;

	/**
	 * When true, both network callbacks overwrite the server model with fixed local data.
	 */
	private boolean useMockData = false;			// 是否使用本地MOCK数据

	private boolean showAnimation = false;
	// 查询次数
	private int queryCount = 0;
	private String tradeNo = "";
	/**
	 * Checked by the task at run time, so a run that is already queued does nothing once
	 * stopPolling has cleared this flag.
	 */
	private boolean polling = false;

	/**
	 * 发起开通会员
	 * @param activity
	 * @param promotionId
	 * @param shopId
	 * @param callBack
	 */
	public void callMemberOpen(BaseActivity activity, long promotionId, long shopId, String poiId, boolean showAnimation,final IMemberOpenCallBack callBack){
		this.activity = activity;
		this.showAnimation = showAnimation;
		this.callBack = callBack;
		// Clears the counter and trade number before stopping older polling, so a new flow never
		// inherits a previous queryCount or tradeNo.
		reset();
		stopPolling();
		createOrder(promotionId, shopId, poiId);
	}

	private void reset(){
		queryCount = 0;
		tradeNo = "";
	}

	/**
	 * 创建订单成功
	 * @param data
	 */
	private void onCreateOrderSuccess(CreateMQualificationsOrderService.CreateOrderResponseData data){
		// A missing response or empty sign is reported as createOrderErr(null) and payment is not
		// started.
		if(data==null || TextUtils.isEmpty(data.sign)){
			if(callBack != null){
				callBack.createOrderErr(null);
			}
			return;
		}

		// Kept for every later status query, since polling uses this field rather than a
		// parameter.
		this.tradeNo = data.tradeNo;
		AliPayHelper.pay(activity, data.sign, this);
	}

	/**
	 * 创建订单失败
	 * @param msg
	 */
	private void onCreateOrderError(String msg){
		if(callBack !=null){
			callBack.createOrderErr(msg);
		}
	}

	/**
	 * 支付成功
	 */
	@Override
	public void paySuccess() {
		// Payment success only starts polling; membership is confirmed later by the order status
		// query.
		startPolling();
	}

	/**
	 * 支付失败
	 * @param code
	 */
	@Override
	public void payFailed(int code) {
		if(callBack !=null){
			callBack.payErr(code);
		}
	}

	/**
	 * 支付取消
	 */
	@Override
	public void payCancel() {
		if(callBack!=null){
			callBack.payCancel();
		}
	}

	private void onOrderStatusResult(QueryMQualificationsOrderAfterService.OrderStatusResponseData data){
		if(data==null){
			scheduleQuery();
			return;
		}

		// Either TRADE_SUCCESS or TRADE_FINISHED counts as success; any other value, including
		// null, keeps polling.
		if (TRADE_SUCCESS_STATUS.equals(data.tradeStatus)
				|| TRADE_FINISHED_STATUS.equals(data.tradeStatus)) {
			// Each query shows the progress dialog, so it is hidden here and on timeout.
			hideProgress();
			showOpenAnimation();
			if(callBack!=null){
				callBack.memberOpenSuccess();
			}

			onOpenComplete();
		}
		else {
			scheduleQuery();
		}
	}

	private void onQueryError(String msg){
		// 错误处理跟订单状态未成功一样，需自动重试
		scheduleQuery();
	}
	private void scheduleQuery() {
		// Example: after the 20th query, 20 > 20 is false, so another query is posted; after the
		// 21st, 21 > 20, so polling ends with a timeout.
		if(queryCount > MAX_QUERY_COUNT){
			onQueryTimeout();
		}else {
			handler.postDelayed(statusTask, POLL_INTERVAL_MS);
		}
	}

	/**
	 * 订单查询超时
	 */
	private void onQueryTimeout(){
		hideProgress();
		stopPolling();
		if(callBack!=null){
			// Code 1 is the only value this class passes for a status-query timeout.
			callBack.queryOrderStatusErr(1);
		}
	}

	private void onOpenComplete(){
	}

	public void startPolling() {
		polling = true;
		// Posting at once runs the first query without waiting for POLL_INTERVAL_MS.
		handler = new Handler();
		statusTask = new QueryOrderTradeStatusTask();
		handler.post(statusTask);
	}

	public void stopPolling(){
		polling = false;
		try {
			// The null checks let callMemberOpen call this before any polling has started.
			if(handler!=null && statusTask!=null){
				handler.removeCallbacks(statusTask);
				statusTask = null;
				handler = null;
			}
		}catch (Exception e){
			Log.e("err", e.getLocalizedMessage());
		}
	}

	class QueryOrderTradeStatusTask implements Runnable {
		public void run() {
			if(polling){
				queryCount++;
				queryOrderStatus(tradeNo, queryCount);
				MLog.d("loop", queryCount+"");
			}
		}
	}

	@Override
	public boolean onCallback(int type, Object... args) {
		return false;
	}

	private void showProgress(){
		if(activity !=null){
			activity.showProgressDialog("");
		}
	}
	private void hideProgress(){
		if(activity!=null){
			activity.dismissProgressDialog();
		}
	}
	
	private void showOpenAnimation(){
		if(showAnimation){
			// Type 2 and this object are passed, so the animation's dismissal calls back into
			// onCallback here.
			MemberOpenAnimationView memberView = new MemberOpenAnimationView(activity,2,this);
			memberView.loadResourceImage(R.drawable.gif_member_open);
			PopupHelper.showFullScreen(activity, memberView);			
		}			

	}

	private void createOrder(long promotionId, long shopId, String poiId){
		// The dialog is hidden in each of the three callback branches before the result is
		// handled.
		showProgress();

		CreateMQualificationsOrderService.createOrder(promotionId, 1, shopId, poiId, new CallBack(null) {
			@Override
			public void callBack(ResponseParameter parameter) {
				hideProgress();

				CreateMQualificationsOrderService.CreateOrderResponse response = (CreateMQualificationsOrderService.CreateOrderResponse) parameter.getMtopBaseReturn().getData();
				if (useMockData) {
					// test MOCK
					response.model = new CreateMQualificationsOrderService.CreateOrderResponseData();
					response.model.tradeNo = "123123131";
					response.model.sign = "123123131";
					response.model.success = true;
				}

				// Falls back to the request's message when the body or model is missing.
				if (response == null || response.model == null) {
					onCreateOrderError(parameter.getMsg());
					return;
				}
				CreateMQualificationsOrderService.CreateOrderResponseData data = response.model;
				if (data.success) {
					onCreateOrderSuccess(data);
				} else {
					onCreateOrderError(data.errorMsg);
				}
			}

			@Override
			public void onNetWorkError(ResponseParameter parameter) {
				hideProgress();
				String msg = parameter != null ? parameter.getMsg() : null;
				onCreateOrderError(msg);
			}

			@Override
			public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
				hideProgress();
				String msg = parameter != null ? parameter.getMsg() : null;
				onCreateOrderError(msg);
			}
		});
	}

	private void queryOrderStatus(String tradeNo, int count){
		// Shown on every poll; it is only hidden on success or timeout, not between retries.
		showProgress();

		QueryMQualificationsOrderAfterService.queryOrderStatus(tradeNo, count, new CallBack(null) {
			@Override public void callBack(ResponseParameter parameter) {
				QueryMQualificationsOrderAfterService.OrderStatusResponse response = (QueryMQualificationsOrderAfterService.OrderStatusResponse)parameter.getMtopBaseReturn().getData();
				if(useMockData){
					response.model = new QueryMQualificationsOrderAfterService.OrderStatusResponseData();
					response.model.tradeStatus = "notfinished";
				}
				// A missing body or model is treated as a query error, which retries like a
				// non-final status.
				if (response==null || response.model==null) {
					onQueryError(parameter.getMsg());
					return;
				}

				QueryMQualificationsOrderAfterService.OrderStatusResponseData data = response.model;
				onOrderStatusResult(data);
			}

			@Override
			public void onNetWorkError(ResponseParameter parameter) {
				String msg = parameter != null ? parameter.getMsg() : null;
				onQueryError(msg);
			}

			@Override
			public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
				String msg = parameter != null ? parameter.getMsg() : null;
				onQueryError(msg);
			}
		});
	}
}
