/*
 * Request parameters for listing who liked a feed, with ecode and session both flagged. page_size
 * and last_id sit beside feed_id, and all three start at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryWhoLikeThisFeedRequest implements IMTOPDataObject {

	public String    API_NAME       = "mtop.taobao.taojie.qryWhoLikeThisFeed";
	
	public String    VERSION        = "1.0";
	
	public boolean   NEED_ECODE     = true;
	
	public boolean   NEED_SESSION   = true;

	public long page_size = 0;
	public long last_id = 0;
	public long feed_id = 0;
}
