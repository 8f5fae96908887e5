/*
 * Payload holder with a single public field, data, carrying the GetChannelRightsModel of the
 * rights call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.GetChannelRightsModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetChannelRightsResponseData implements IMTOPDataObject{

	public GetChannelRightsModel data;
}
