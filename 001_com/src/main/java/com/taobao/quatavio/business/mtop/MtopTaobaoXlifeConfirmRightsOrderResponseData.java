/*
 * Payload holder with a single public field, model, carrying the ConfirmRightsOrderInfo of the
 * confirm call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.quatavio.business.datatype.ConfirmRightsOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmRightsOrderResponseData implements IMTOPDataObject{

	public ConfirmRightsOrderInfo model;
	
}
