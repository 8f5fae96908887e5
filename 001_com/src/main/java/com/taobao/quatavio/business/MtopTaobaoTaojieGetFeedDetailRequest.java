/*
 * Request parameters for the version 2.0 feed-detail call, which needs no session or ecode. All
 * three ids start at 0 until the caller sets them.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFeedDetailRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getFeedDetail";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long feed_owner_user_id = 0;
	public long user_id = 0;
	public long feed_id = 0;
}
