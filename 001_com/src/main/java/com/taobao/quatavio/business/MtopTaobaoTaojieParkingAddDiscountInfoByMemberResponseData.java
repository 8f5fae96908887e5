/*
 * Member discount payload: a single discount record, not a list as in the code-based reply, plus a
 * success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.DiscountParkingInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData implements IMTOPDataObject {
	public DiscountParkingInfo model;
	public boolean success;
}
