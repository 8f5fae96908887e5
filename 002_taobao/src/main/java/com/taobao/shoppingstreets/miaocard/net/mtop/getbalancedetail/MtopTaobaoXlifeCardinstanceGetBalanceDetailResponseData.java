/*
 * Payload of the balance detail result, holding only a MiaoCardGetBalanceDetailInfo model and,
 * unlike the balance payload, no success flag.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getbalancedetail;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetBalanceDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceGetBalanceDetailResponseData implements IMTOPDataObject {
	/**
	 *返回值补充说明
	 */
	public MiaoCardGetBalanceDetailInfo model;
}
