/*
 * Keyword-query payload: a list of ForwardShopManagerInfo plus a success flag, the same shape as
 * the non-keyword payload.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.ForwardShopManagerInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData implements IMTOPDataObject{

	public List<ForwardShopManagerInfo> data;
	public boolean success;
	
}
