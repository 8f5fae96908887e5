/*
 * Request parameters for the store-and-manager query without a keyword. It matches the keyword
 * variant except that it has no key_word.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryAtStoreAndManagerRequest implements IMTOPDataObject {

	public String    API_NAME       = "mtop.taobao.taojie.qryAtStoreAndManager";
	
	public String    VERSION        = "1.0";
	
	public boolean   NEED_ECODE     = false;
	
	public boolean   NEED_SESSION   = false;

	public long qry_type = 0;
	public long mall_id = 0;
}
