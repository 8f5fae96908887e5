/*
 * Payload holder whose single public field, model, carries one RightsDetailInfo.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.RightsDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetInstanceResponseData implements IMTOPDataObject{

	public RightsDetailInfo model;

}
