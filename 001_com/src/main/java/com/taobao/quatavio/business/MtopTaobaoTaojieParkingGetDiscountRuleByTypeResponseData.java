/*
 * Discount-rule payload, which carries only a raw string result and no success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData implements IMTOPDataObject {
	public String result;
}
