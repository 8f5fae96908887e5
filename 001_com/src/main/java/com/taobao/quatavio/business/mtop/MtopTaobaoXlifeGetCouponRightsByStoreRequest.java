/*
 * Request for the coupon rights of one store, version 1.0 with the session flag true and ecode
 * false; storeId starts at zero and excludeSnapshotIds at null.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetCouponRightsByStoreRequest implements IMTOPDataObject{

	public String API_NAME ="mtop.taobao.xlife.getCouponRightsByStore";
	
	public String VERSION ="1.0";

	public boolean NEED_ECODE =false;

	public boolean NEED_SESSION =true;

	public String excludeSnapshotIds =null;//券ID可以为空
	
	public long storeId = 0;
	
}
