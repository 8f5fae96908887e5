/*
 * Payload holder whose public model field carries a list of RightsDetailInfo, one entry per coupon
 * right.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetCouponRightsByStoreResponseData implements IMTOPDataObject{

	public List<RightsDetailInfo> model;

}
