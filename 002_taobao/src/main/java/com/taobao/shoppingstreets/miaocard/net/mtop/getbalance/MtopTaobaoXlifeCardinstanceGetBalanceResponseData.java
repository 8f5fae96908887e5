/*
 * Payload of the balance result: a success flag and a MiaoCardGetBalanceInfo model, which hold
 * false and null until they are filled.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getbalance;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceGetBalanceResponseData implements IMTOPDataObject {
	/**
	 *返回值回执
	 */
	public boolean success;
	
	/**
	 *返回值补充说明
	 */
	public MiaoCardGetBalanceInfo model;
}
