/*
 * Request for the fans-list call: an API name, a version and two flags set false, then a page size
 * and three id fields that stay 0 until a caller sets them.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFansListRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.fansList";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	public long page_size = 0;
	public long loginUserId = 0;
	public long last_id = 0;
	public long user_id = 0;
}
