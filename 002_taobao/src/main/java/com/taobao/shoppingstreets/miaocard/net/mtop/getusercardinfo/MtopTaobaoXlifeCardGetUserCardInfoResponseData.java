/*
 * Payload of the user card info result. Unlike the other payloads, its model type comes from the
 * com.taobao.quatavio package.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo;

import com.taobao.quatavio.business.datatype.UserCardInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetUserCardInfoResponseData implements IMTOPDataObject {
	/**
	 *返回值补充说明
	 */
	public UserCardInfoModel model;
}
