/*
 * Serializable holder for a confirmed payment: trade status, trade number, pay channel, zero-pay
 * flag and sign.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;

public class ConfirmPayInfo implements Serializable{
	public String tradeStatus;
	public String tradeNo;
	public PayChannelInfo payChannel;
	public boolean zeroPay;
	public String sign;
}
