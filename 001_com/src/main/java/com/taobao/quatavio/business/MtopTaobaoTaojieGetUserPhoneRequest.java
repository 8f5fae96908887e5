/*
 * Request for the user-phone call, with both flags set true and a single userId parameter that is
 * 0 by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserPhoneRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.getUserPhone";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	public long userId = 0;
}
