/*
 * Payload holder with a single public field, data, carrying the GetMiaojieItemsWithTagsModel of
 * the item call.
 */
package com.taobao.quatavio.business.mtop;

import com.taobao.shoppingstreets.business.datatype.GetMiaojieItemsWithTagsModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGetmjitemswithtagsResponseData implements IMTOPDataObject{

	public GetMiaojieItemsWithTagsModel data;
}
