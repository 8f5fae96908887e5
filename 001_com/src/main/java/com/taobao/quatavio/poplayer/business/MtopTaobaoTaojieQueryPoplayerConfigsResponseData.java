/*
 * Response payload with the configs result, an integer error code and a success flag as public
 * fields, and no logic.
 */
package com.taobao.quatavio.poplayer.business;

import com.taobao.shoppingstreets.poplayer.business.datatype.PoplayerConfigsResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryPoplayerConfigsResponseData implements IMTOPDataObject {

	public PoplayerConfigsResult data;
	public int errCode;
	public boolean success;

}
