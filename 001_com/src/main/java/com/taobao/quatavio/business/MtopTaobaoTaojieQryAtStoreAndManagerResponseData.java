/*
 * Payload of the non-keyword query: a ForwardShopManagerInfo list and a success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.ForwardShopManagerInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryAtStoreAndManagerResponseData implements IMTOPDataObject{
	
	public List<ForwardShopManagerInfo> data;
	public boolean success;

}
