/*
 * Payload holder with a single public field, model, carrying the IntimeRightModel of the pre
 * in-time call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.IntimeRightModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetPreInTimeRightsResponseData implements IMTOPDataObject{

	public IntimeRightModel model;

}
