/*
 * Runnable that fetches the coupon list for an auth code and passes it, grouped by coupon type, to
 * a registered callback. Each run sends at most one request, and only on the first run or after
 * the previous request has answered, so repeated runs never stack requests while one is in flight.
 * On success the flat list becomes type headers, each followed by that type's coupons, plus a
 * coupon count. A callback must be set before a response arrives, since the success and failure
 * paths both call it without a null check.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryCouponTask implements Runnable {

	private QueryCouponCallback mQueryCouponCallback;
	private String authCode;

    /**
     * Lets the very first run send at once, even though isFinish starts false.
     */
    private boolean isFirstRequest = true;//第一次要立即发请求
    /**
     * Set true by each callback path, including network errors, which reopen the gate without
     * telling the callback.
     */
    private boolean isFinish;

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setQueryCouponCallback(QueryCouponCallback queryCouponCallback) {
		this.mQueryCouponCallback = queryCouponCallback;
	}

	public QueryCouponTask(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * Groups coupons by type in the order each type first appears, using a LinkedHashMap. Types
	 * CASH, NORMAL, CASH give "CASH", c1, c3, "NORMAL", c2 with a total of 3. Null or empty input
	 * gives an empty list and a total of 0.
	 */
	private BuildedCoupons buildData(List<Coupon> models) {
		List<Object> coupons = new ArrayList<>();
		if(models == null || models.size() == 0)
			return new BuildedCoupons(coupons, 0);
		Map<String, List<Coupon>> couponMap = new LinkedHashMap<String, List<Coupon>>();
		for (Coupon c : models) {
			if (couponMap.get(c.type) == null) {
				couponMap.put(c.type, new ArrayList<Coupon>());
			}
			couponMap.get(c.type).add(c);// add to list
		}
		for (String key : couponMap.keySet()) {
			coupons.add(key);
			coupons.addAll(couponMap.get(key));
		}
		// The total counts coupons only, not the header strings.
		return new BuildedCoupons(coupons, models.size());
	}

	public static class BuildedCoupons {
		private List<Object> coupons;
		private int total;

		public BuildedCoupons(List<Object> coupons, int total) {
			this.coupons = coupons;
			this.total = total;
		}

		public List<Object> getCoupons() {
			return coupons;
		}

		public int getTotal() {
			return total;
		}

		public void setCoupons(List<Object> coupons) {
			this.coupons = coupons;
		}

		public void setTotal(int total) {
			this.total = total;
		}
	}

	public class QueryCouponRequest extends RequestParameter {
		public String seqNo;
		public String authCode;

		public QueryCouponRequest(String seqNo, String authCode) {
			this.seqNo = seqNo;
			this.authCode = authCode;
		}
	}

	@Override
	public void run() {
		// Without an auth code no request is sent, and the gate flags stay as they are.
		if (TextUtils.isEmpty(this.authCode)) {
			return;
		}
        if( isFirstRequest ||isFinish ) {
            isFinish = false;
            final QueryCouponRequest request = new QueryCouponRequest(null, this.authCode);
            CallBack callBack = new CallBack(null) {
                @Override
				public void callBack(ResponseParameter response) {
					QueryCouponResponse responseData = (QueryCouponResponse) response.getMtopBaseReturn().getData();
					// Reports the result under the auth code captured in this request, so a later
					// setAuthCode does not change which code it belongs to.
					mQueryCouponCallback.onSuccess(buildData(responseData.model), request.authCode);
                    isFinish = true;
				}

                @Override
                public void onNetWorkError(ResponseParameter response) {
                    isFinish = true;
                }
                @Override
                public void onResponseFailed(ResponseParameter response, MtopBaseReturn baseReturn) {
                    mQueryCouponCallback.onFailed(response.getMsg());
                    isFinish = true;
                }
			};

            QueryUtils.doQuery(Api.mtop_taobao_xlife_getcouponlist4app, request, callBack, QueryCouponResponse.class);
            // Cleared after the send, so later runs depend only on isFinish.
            isFirstRequest = false;
        }
	}

    public interface QueryCouponCallback {
        void onSuccess(BuildedCoupons buildCoupons, String code);
        void onFailed(String errorCode);
    }

	public static class QueryCouponResponse implements Serializable {
		public List<Coupon> model;
	}

	public static class Coupon implements Serializable {
		public static final String NORMAL = "NORMAL";// 满减
		public static final String CASH = "CASH";// 无门槛

		public String couponRowNo;
		public String codeName;//金额信息
		public String codeAmount;//金额
		public String type;// 券的大类型 NORMAL CASH
		// type值：CASH 无门槛券 NORMAL 满减券
		public String payRule; // 满减券使用条件文案 得用 paymentA ，paymentB两个字段进行拼凑，其中
		// paymentA得和 weiTuoPayment字符串中的属性值进行比较，然后显示weiTuoPayment字符串中的rule字段的属性值
		public String paymentA;
		public String paymentB;
		public String couponDesc; // 券的使用描述
		public String code;//券实例id
		public String startDate; // 券生效时间
		public String endDate; // 券到期时间

		public boolean checked; // 在列表中选择接券时使用
		public boolean usable; // 当前所购物品是否能够使用此券

	}
}
