/*
 * Request for the follow-message query: an API name, a version, two flags set true, and the
 * parameters pageSize (0 by default), lastId and a startDate string.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFollowMessagesRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.alibaba.taojie.follow.push.query";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	public int pageSize = 0;
	public long lastId;
	public String startDate;
}
