/*
 * Request for the system-messages call, with both flags set true and the parameters page_size (0
 * by default), last_id and user_id.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMessagesRequest implements IMTOPDataObject {

	public String API_NAME="mtop.taobao.taojie.systemMessages";
	public String VERSION="2.0";
	public boolean NEED_ECODE=true;
	public boolean NEED_SESSION=true;

	public int page_size = 0;
	public long last_id;
	public long user_id;
}
