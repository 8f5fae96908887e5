/*
 * Queue-number request holding a phone number, a merchant id and a party size in persons, which
 * defaults to 0. Both request flags are true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueGetQueueNumberRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.queue.getQueueNumber";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String phone = null;
	public String merchantId = null;
	public long persons = 0;
}
