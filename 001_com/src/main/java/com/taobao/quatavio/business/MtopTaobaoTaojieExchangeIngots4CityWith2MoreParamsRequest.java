/*
 * Request data object for the ingot exchange call, holding the API name, version, two flags and
 * the three inputs that ExchangeIngotsBusiness.query fills.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.taojie.exchangeIngots4CityWith2MoreParams";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String cityNameOrCode = null;
	public long calorieAmount = 0;
	public long mallID = 0;
}
