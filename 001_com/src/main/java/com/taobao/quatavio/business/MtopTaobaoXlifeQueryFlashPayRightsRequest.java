/*
 * Request for the flash-pay rights query, naming a user and a store by id; it needs a session but
 * no ecode.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryFlashPayRightsRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.queryFlashPayRights";

	public String VERSION = "2.0";

	public boolean NEED_ECODE = false;

	public boolean NEED_SESSION = true;



	/** 用户Id */
	public long userId = 0l;


	/** 店铺Id */
	public long storeId = 0l;


}
