/*
 * Data wrapper that carries an UpdateResultInfo inside the update-list response.
 */
package com.taobao.shoppingstreets.business;

import com.taobao.shoppingstreets.business.datatype.UpdateResultInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAtlasGetBaseUpdateListResponseData implements IMTOPDataObject{
	public UpdateResultInfo data;
}
