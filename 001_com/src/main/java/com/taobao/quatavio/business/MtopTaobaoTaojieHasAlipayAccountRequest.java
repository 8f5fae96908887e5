/*
 * Request for the HasAlipayAccount call. It carries only an API name, a version and two flags set
 * true, and takes no parameters.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieHasAlipayAccountRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.hasAlipayAccount";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
}
