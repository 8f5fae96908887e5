package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * Amounts are whole longs, but quantity is a string.
 */
public class RefundOrderDoInfo implements Serializable {

	public long id;
	public long storeId;
	public long canRefundAmount;	//优惠券部分可申请退款金额
	public long originalRefundAmount;	//原价部分可申请退款金额
	public long refundAmount;		//本次申请退款金额
	public String quantity;		//商品总数量
	public int refundStatus;		//退款状态
	public String outRefundId;		//外部退款ID 退款流水
	public String storeName;
	public long userId;
	public String refundReason;		//退款原因
	public String refundNo;			//商户退款单号
	public String refundTime;		//退款时间
	public int initiatorType;		//发起退款方
	public int refundSource;		//退款来源
	public String fundChange;		//代金券变动情况
	public String tradeNo;	//交易号
	
}
