/*
 * Request parameters for reading comments on one feed. last_id and sort_type are sent beside
 * feed_id, all starting at 0, and no session or ecode is needed.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetcommentsRequest implements IMTOPDataObject {

 	public String    API_NAME       = "mtop.taobao.taojie.getcomments";
 	
 	public String    VERSION        = "2.0";
 	
 	public boolean   NEED_ECODE     = false;
 	
 	public boolean   NEED_SESSION   = false;

	public long last_id = 0;
	public long  sort_type = 0;
	public long  feed_id = 0;

}
