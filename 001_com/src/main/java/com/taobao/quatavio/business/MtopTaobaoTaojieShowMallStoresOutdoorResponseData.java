/*
 * Payload of the outdoor mall-stores call: a success flag and an OutdoorBrandsInfo list from the
 * shoppingstreets datatype package.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.OutdoorBrandsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresOutdoorResponseData implements IMTOPDataObject
{
	public boolean success;
	public java.util.List<OutdoorBrandsInfo> data;

}
