/*
 * Discount-rule lookup by type, exposed as public fields. Unlike the other parking requests, both
 * flags default to false, and type starts null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetDiscountRuleByTypeRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.parking.getDiscountRuleByType";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long mall_id = 0;
	public String type = null;
}
