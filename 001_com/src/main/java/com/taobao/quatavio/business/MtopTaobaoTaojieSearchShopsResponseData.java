/*
 * Payload of the shop search: a success flag, a ShopListPoiInfo list and the searchKey string.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ShopListPoiInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchShopsResponseData implements IMTOPDataObject
{
	public boolean success;
	public java.util.List<ShopListPoiInfo> data;
	public java.lang.String searchKey;

}
