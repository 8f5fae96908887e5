/*
 * Charge-rule query parameters, exposed as public fields with no accessors. The mall and user ids
 * default to 0 and both request flags default to true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetChargeRuleRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.parking.getChargeRule";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long mall_id = 0;
	public long user_id = 0;
}
