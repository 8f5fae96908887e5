/*
 * Request for the short link create API, version 1.0, with ECODE and SESSION off. Its only
 * parameter is url, which is public and starts null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoShortLinkRequest implements IMTOPDataObject {

	public String API_NAME ="mtop.taobao.mos.short.create";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	public String url = null;
}
