/*
 * Request parameters for the removeGdFIdIfNotExistStoreId call. gdFIds is a single string, null
 * until set, and the call needs neither session nor ecode.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdRequest implements IMTOPDataObject {

	public String    API_NAME       = "mtop.taobao.taojie.removeGdFIdIfNotExistStoreId";
	
	public String    VERSION        = "1.0";
	
	public boolean   NEED_ECODE     = false;
	
	public boolean   NEED_SESSION   = false;

	public String gdFIds = null;
}
