/*
 * Request for the deleteMessage API, version 1.0, with ECODE and SESSION on. message_id and
 * user_id are public longs starting at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieDeleteMessageRequest implements IMTOPDataObject {
	public String API_NAME ="mtop.taobao.taojie.deleteMessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	//消息id
    public long message_id = 0;
    public long user_id = 0;
}
