/*
 * Request body for the confirm-pay call. The API_NAME, VERSION and flag fields describe the call,
 * and the other fields carry the order number, amounts in fen, coupon ids and the pay channel.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.confirmPay";

	public String VERSION = "3.0";

	public boolean NEED_ECODE = true;

	public boolean NEED_SESSION = true;



	/** 实付款*单位：分 */
	public long actPayFee = 0l;


	/** 总价*单位：分 */
	public long totalFee = 0l;


	/** 订单号 */
	public String tradeNo = null;


	/** 优惠券ID列表id1,id2 */
	public String quans = null;


	/** 不参与优惠支付的金额 */
	public long undiscountableFee = 0l;


	/** 支付类型:wx(微信) */
	public String payChannel = null;


}
