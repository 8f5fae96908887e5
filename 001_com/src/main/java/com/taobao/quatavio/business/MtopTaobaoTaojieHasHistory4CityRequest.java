/*
 * Request data object for the has-history check; it carries only the API name, version and two
 * flags, with no input fields.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieHasHistory4CityRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.taojie.hasHistory4City";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
}
