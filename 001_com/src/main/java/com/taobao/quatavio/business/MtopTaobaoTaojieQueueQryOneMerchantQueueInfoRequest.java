/*
 * Single-merchant queue query that carries only a merchant id, which starts null. The session flag
 * is true and the encode flag is false.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryOneMerchantQueueInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.queue.qryOneMerchantQueueInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	public String merchantId = null;
}
