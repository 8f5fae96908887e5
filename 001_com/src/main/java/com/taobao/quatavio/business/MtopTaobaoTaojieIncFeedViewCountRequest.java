/*
 * Request parameters for the incFeedViewCount call. viewRecordString is a single string, null by
 * default, and is sent alongside userId without any session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieIncFeedViewCountRequest implements IMTOPDataObject {

	public String    API_NAME       = "mtop.taobao.taojie.incFeedViewCount";
	
	public String    VERSION        = "1.0";
	
	public boolean   NEED_ECODE     = false;
	
	public boolean   NEED_SESSION   = false;

	public long userId = 0;
	public String viewRecordString = null;

}
