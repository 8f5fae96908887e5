/*
 * Payload holder with a single public field, model, carrying the CreateRightsInfo of the create
 * call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.CreateRightsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCreateRightsOrderResponseData implements IMTOPDataObject{

	public CreateRightsInfo model;

}
