/*
 * Payload of the card instance rights result, holding a single CardInstantRightModel that is null
 * until filled.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright;

import com.taobao.shoppingstreets.miaocard.net.info.CardInstantRightModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetCardInstantRightsResponseData implements IMTOPDataObject {
	/**
	 *返回值补充说明
	 */
	public CardInstantRightModel model;
}
