/*
 * Payload of the code-based discount reply: a list of discount records plus a success flag, both
 * public and unchecked.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.DiscountParkingInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData implements IMTOPDataObject {
	public ArrayList<DiscountParkingInfo> model;
	public boolean success;
}
