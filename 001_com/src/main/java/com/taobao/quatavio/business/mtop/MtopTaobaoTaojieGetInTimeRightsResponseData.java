/*
 * Payload holder with a single public field, model, carrying the IntimeRightModel of the in-time
 * rights call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.IntimeRightModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetInTimeRightsResponseData implements IMTOPDataObject{

	public IntimeRightModel model;
}
