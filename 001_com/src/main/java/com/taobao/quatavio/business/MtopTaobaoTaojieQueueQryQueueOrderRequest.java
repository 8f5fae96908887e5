/*
 * Queue-order list request at version 2.0. It holds a user id, a page size and a last id, all
 * longs that default to 0, and both request flags are false.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryQueueOrderRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.queue.qryQueueOrder";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long userId = 0;
	public long pageSize = 0;
	public long lastId = 0;
}
