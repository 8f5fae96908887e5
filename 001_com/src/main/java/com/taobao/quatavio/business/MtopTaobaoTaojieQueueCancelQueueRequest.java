/*
 * Cancel-queue request that carries only the queue order id, which is null until set. Both request
 * flags default to true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueCancelQueueRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.queue.cancelQueue";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String queueOrderId = null;
}
