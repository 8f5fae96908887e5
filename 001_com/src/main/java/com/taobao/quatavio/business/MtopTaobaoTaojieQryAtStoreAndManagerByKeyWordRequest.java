/*
 * Request parameters for a keyword query of stores and managers within a mall. qry_type and
 * mall_id start at 0, and key_word starts at null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordRequest implements IMTOPDataObject {

	public String    API_NAME       = "mtop.taobao.taojie.qryAtStoreAndManagerByKeyWord";
	
	public String    VERSION        = "1.0";
	
	public boolean   NEED_ECODE     = false;
	
	public boolean   NEED_SESSION   = false;

	public String key_word = null;
	public long qry_type = 0;
	public long mall_id = 0;
}
