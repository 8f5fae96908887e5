/*
 * Payload of the outdoor-info call: a success flag and an OutdoorInfo object.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.OutdoorInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetOutdoorInfoResponseData implements IMTOPDataObject {

	public boolean success;
    public OutdoorInfo data;
}
