/*
 * Retail-items payload: a failed flag, not a success flag, beside the RetailItemsInfo data.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.RetailItemsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetRetailItemsResponseData implements IMTOPDataObject{

	public boolean failed;

	public RetailItemsInfo data;


}
