/*
 * Starts payment of a parking fee. pay4Parking copies its seven arguments into a request object
 * and passes it to QueryUtils.doQuery with the callback and ParkingPay4ParkingResponse.class. The
 * reply class holds model, which carries a free flag, the mall and order ids, and a signature
 * string.
 */
package com.taobao.quatavio.business.datamanager;

import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class ParkingPay4ParkingService {
	public static void pay4Parking(String mallId, String carNo, boolean useMember, boolean useVoucher,
							       String vouchers, String memberId, long totalFee, CallBack callBack){
		ParkingPay4ParkingRequest request = new ParkingPay4ParkingRequest(mallId, carNo, useMember, useVoucher, vouchers, memberId, totalFee);
		QueryUtils.doQuery(Api.mtop_taobao_taojie_parking_pay4Parking, request, callBack, ParkingPay4ParkingResponse.class);	
	}
	
	public static class ParkingPay4ParkingRequest extends  RequestParameter {
		/**
		 * mallId is a String here but a long in the response data.
		 */
		public String mallId;
		public String carNo;
		public boolean useMember;
		public boolean useVoucher;
		/**
		 * All chosen vouchers travel as one String, not as a list.
		 */
		public String vouchers;
		public String memberId;
		/**
		 * Passed through unchanged; no unit or range check happens here.
		 */
		public long totalFee;
		
		public ParkingPay4ParkingRequest(String mallId, String carNo, boolean useMember, boolean useVoucher,
									     String vouchers, String memberId, long totalFee){
			this.mallId = mallId;
			this.carNo = carNo;
			this.useMember = useMember;
			this.useVoucher = useVoucher;
			this.vouchers = vouchers;
			this.memberId = memberId;
			this.totalFee = totalFee;
		}	
	}
	
	public static class ParkingPay4ParkingResponse implements Serializable{
		public ParkingPay4ParkingResponseData model;	
	}
	
	public static class ParkingPay4ParkingResponseData implements Serializable{
		public boolean free;
		public long mallId;
		public long orderId;
		public String signStr;
	}
}
