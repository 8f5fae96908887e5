/*
 * Payload of the park-car page-info call: a success flag and a ParkCarPageInfo object.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.ParkCarPageInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkCarPageInfoResponseData implements IMTOPDataObject {

	public boolean success;
	public ParkCarPageInfo data;
	
}
