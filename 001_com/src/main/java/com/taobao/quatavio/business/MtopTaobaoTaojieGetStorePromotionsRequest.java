/*
 * Request parameters for store promotions, keyed by storeId, with both NEED_ECODE and NEED_SESSION
 * set to true.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetStorePromotionsRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.getStorePromotions";

	public String VERSION = "1.0";

	public boolean NEED_ECODE = true;

	public boolean NEED_SESSION = true;

	public long storeId = 0;	
}
