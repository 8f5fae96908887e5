/*
 * Charge-rule payload: one rule object, imported from the shoppingstreets datatype package, and a
 * success flag.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.ParkingChargeRuleInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetChargeRuleResponseData implements IMTOPDataObject {
	public ParkingChargeRuleInfo model;
	public boolean success;
}
